/*
 * Runs the rider's home screen: a map with nearby vehicle markers, a pickup address worked out
 * from the device location, up to two favorite destinations that open booking, and a panel for
 * scheduling a ride today or tomorrow. onCreate builds the presenters, and onCreateView binds
 * views before starting map, location and favorites work, whose results come back through the
 * listener callbacks. Location updates start the address lookup and, on the first update only, the
 * nearby vehicle request. AddressResultReceiver sets pickUpLocation, which the favorite shortcuts
 * need before they launch booking. Confirming a schedule stores the converted time in the session
 * and opens the search screen.
 */
package com.lordeto.rider.screens.home.home_fragment.view;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lordeto.rider.R;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.google_api.model.Geometry;
import com.lordeto.rider.google_api.model.GoogleLocation;
import com.lordeto.rider.google_api.model.PlaceModel;
import com.lordeto.rider.mapsTask.FetchAddressIntentService;
import com.lordeto.rider.mapsTask.IMapTaskPresenter;
import com.lordeto.rider.mapsTask.MapLocationListener;
import com.lordeto.rider.mapsTask.MapTaskPresenterImpl;
import com.lordeto.rider.mapsTask.MapViewListener;
import com.lordeto.rider.screens.booking_screen.view.BookingActivity;
import com.lordeto.rider.screens.dialog.view.NotificationDialogActivity;
import com.lordeto.rider.screens.favorites.favorite_activity.model.FavoriteList;
import com.lordeto.rider.screens.favorites.favorite_activity.model.ShowFavoriteBean;
import com.lordeto.rider.screens.home.home_activity.view.HomeActivity;
import com.lordeto.rider.screens.home.home_fragment.model.NearByVehicleModel;
import com.lordeto.rider.screens.home.home_fragment.presenter.HomeMapPresenterImpl;
import com.lordeto.rider.screens.home.home_fragment.presenter.IHomeMapPresenter;
import com.lordeto.rider.screens.notifications.model.NotificationsItem;
import com.lordeto.rider.screens.search_screen.view.SearchLocationActivity;
import com.lordeto.rider.utils.UserAppConstant;
import com.lordeto.rider.utils.UserCustomToast;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HomeFragment
        extends Fragment
        implements MapLocationListener, HomeMapViewListener, MapViewListener, View.OnClickListener {

    private Activity activity;
    private IMapTaskPresenter mapTaskPresenter;
    private LinearLayout ll_favorites;
    private LinearLayout ll_favlocation1;
    private LinearLayout ll_favlocation2;
    private LinearLayout ll_today;
    private LinearLayout ll_tomorrow;
    private EditText et_location;
    private TextView tvFavoriteName1;
    private TextView tvFavoriteName2;
    private TextView tv_favorite;
    private TextView tv_favorite2;
    private TextView tv_today;
    private TextView tv_TodayTitle;
    private TextView tv_TomorrowTitle;
    private TextView tv_tomorrow;
    private TextView tv_shceduleRide;
    private TimePicker timepicker;
    private Button btn_confirm;
    /**
     * Which day chip is chosen: the ll_today and ll_tomorrow clicks switch it, and both
     * time_Picker and the confirm button branch on it.
     */
    private int selection = UserAppConstant.SCHEDULETODAY;
    private String toolbarTitle;
    /**
     * Stays null until the address receiver accepts a usable address; while it is null, each
     * location update asks for the address again and the favorite shortcuts do nothing.
     */
    private PlaceModel pickUpLocation;
    /**
     * Null until the first location update, so nearby vehicles are requested only once.
     */
    private LatLng currentLocation;
    private GoogleMap googleMap;
    /**
     * One MarkerOptions is reused for every vehicle: icon and anchor are set in onMapMapReady, and
     * position and rotation are overwritten for each marker.
     */
    private MarkerOptions options = new MarkerOptions();
    private IHomeMapPresenter homeMapPresenter;
    private AddressResultReceiver mResultReceiver;
    /**
     * Filled by onSuccessFavoriteList from list indexes 0 and 1; null until then.
     */
    private FavoriteList favorite1, favorite2;
    private RelativeLayout rl_scheduleRide;
    private View view_schedule;
    private View viewLine;
    /**
     * Written by time_Picker; current_time is sent to the search screen and AMPM is read by the
     * confirm check.
     */
    private String current_time, AMPM;
    /**
     * Result of convertServerDateToFormat, null if the built string failed to parse.
     */
    private String scheduledate;
    /**
     * Replaced by the constructor argument, which may be null; onViewCreated checks for that.
     */
    NotificationsItem notificationsItem = new NotificationsItem();
    private View bottomView;
    private boolean isCardEnabled = false;

    /**
     * Used by the system when it re-creates the fragment; no notification is opened then.
     */
    public HomeFragment() {
    }

    /**
     * The given notification is shown in NotificationDialogActivity once the view exists, if it
     * has a message and the user has a token.
     */
    public HomeFragment(NotificationsItem notificationsItem) {
        this.notificationsItem = notificationsItem;
    }

    /**
     * Returns the ID of the device's default time zone
     *
     * @return default time zone ID
     */
    private static String getTimeZoneID() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getID();
    }

    /**
     * @param dateInputString into String
     * @param input_pattern   into String
     * @param outputDate      into String
     * @return the local date converted to UTC in the output pattern, or null if it can't be parsed
     */
    private static String convertServerDateToFormat(String dateInputString, String input_pattern, String outputDate) {
        // Both formatters use the default locale, so month names in the input must match the
        // device language.
        SimpleDateFormat userFormat = new SimpleDateFormat(input_pattern);
        SimpleDateFormat serverFormat = new SimpleDateFormat(outputDate);
        // The output is formatted in the default zone, the same zone whose offset localToUtc
        // subtracted, so the printed wall-clock time is shifted back by the offset and followed by
        // a literal Z.
        serverFormat.setTimeZone(TimeZone.getTimeZone(getTimeZoneID()));
        Date date = null;
        try {
            date = userFormat.parse(dateInputString);
            date = localToUtc(date);
        } catch (ParseException pe) {
            // A parse failure leaves date null, so the method returns null.
            pe.printStackTrace();
        }
        if (date != null) {
            return serverFormat.format(date);
        } else {
            return null;
        }
    }

    /**
     * To convert from local date to UTC date
     *
     * @param localDate is passing to convert into UTC
     * @return it will return converted time from local to UTC
     */
    private static Date localToUtc(Date localDate) {
        // getOffset is taken at that instant, so daylight saving is included; with an offset of
        // +5:30 (19800000 ms), 09:30 becomes 04:00.
        return new Date(localDate.getTime() - TimeZone.getDefault().getOffset(localDate.getTime()));
    }

    /**
     * onCreate method is called to create fragment
     *
     * @param savedInstance is storing previous saved instance state
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Presenters are built here, before onCreateView uses mapTaskPresenter and
        // homeMapPresenter.
        setupInstances();
        // The returned instance is discarded; the call comes before the static
        // UserSessionManagerImpl methods used in onCreateView and onViewCreated.
        UserSessionManagerImpl.getInstance(getContext());

    }

    /**
     * onCreateView method is create view to operation or events
     *
     * @param inflater is responsible for inflate xml layout files into view object
     * @param container is a layout of its parent units
     * @param savedInstanceState is storing previous state
     * @return the inflated fragment view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View inflate = inflater.inflate(R.layout.fragment_home, container, false);
        ll_favlocation1 = inflate.findViewById(R.id.ll_fav_loc1);
        ll_favlocation2 = inflate.findViewById(R.id.ll_fav_loc2);

        et_location = inflate.findViewById(R.id.et_location);

        tvFavoriteName1 = inflate.findViewById(R.id.tv_favorites_name);
        tvFavoriteName2 = inflate.findViewById(R.id.tv_favorites_name2);

        tv_favorite = inflate.findViewById(R.id.tv_favtext);
        tv_favorite2 = inflate.findViewById(R.id.fav_location2);
        ll_favorites = inflate.findViewById(R.id.ll_favorites);
        viewLine = inflate.findViewById(R.id.view);
        tv_today = inflate.findViewById(R.id.tv_today);
        tv_tomorrow = inflate.findViewById(R.id.tv_tomorrow);
        timepicker = inflate.findViewById(R.id.tp_timepicker);
        btn_confirm = inflate.findViewById(R.id.btn_confirm);
        ll_today = inflate.findViewById(R.id.ll_today);
        tv_shceduleRide = inflate.findViewById(R.id.tv_scheduleRide);
        rl_scheduleRide = inflate.findViewById(R.id.rl_sceduleRide);
        view_schedule = inflate.findViewById(R.id.view_scheduleRide);
        ll_tomorrow = inflate.findViewById(R.id.ll_tomorrow);
        tv_TodayTitle = inflate.findViewById(R.id.tv_TodayTitle);
        tv_TomorrowTitle = inflate.findViewById(R.id.tv_TomorrowTitle);

        // Any schedule time still stored in the session is cleared each time the view is created,
        // so confirm must run again to set one.
        if (!UserSessionManagerImpl.getScheduleTimeDate().isEmpty()) {
            UserSessionManagerImpl.setScheduleTimeDate(null);
        }

        // Kept for showLocationPermissionDialog, which checks it before starting the settings
        // resolution.
        activity = getActivity();
        // Order matters: map and location setup use the views bound above, and time_Picker reads
        // the bound timepicker and tomorrow chip.
        setupMap();
        initviewListner();
        time_Picker();
        // Results come back in onSuccessFavoriteList, which reads at most the first two entries.
        homeMapPresenter.getFavoriteItemList(0, 2);
        bottomView = inflate.findViewById(R.id.bottom_view);
        // bottomView must be bound first; the padding listener uses it.
        setMapBottomPadding();
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog opens only for a non-null item with a message, and only when the stored
        // authentication token is non-empty.
        if (notificationsItem != null && notificationsItem.getMessage() != null &&
                !UserSessionManagerImpl.getAuthenticationToken().isEmpty()) {

            Intent dialogIntent = new Intent(getContext(), NotificationDialogActivity.class);
            dialogIntent.putExtra("ARGS_FCM_DATA", notificationsItem);
            startActivity(dialogIntent);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with createLocationRequest in setupMap, so the location requests started in
        // onCreateView end with the view.
        mapTaskPresenter.stopLocationUpdates();
    }

    @Override
    public void onMapCameraChange() {

    }

    @Override
    public void onMapCameraIdle(LatLng cameraLocation) {
    }

    /**
     * This method is used to set layout according to bottom elements
     */
    private void setMapBottomPadding() {
        // Height is known only after layout, so the padding is set in a global layout listener. It
        // runs once and then removes itself; for example, 300 px tall with 40 px top padding gives
        // padding 260.
        bottomView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mapTaskPresenter.setMapBottomPadding(bottomView.getHeight() - bottomView.getPaddingTop());
                bottomView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Time picker method
     */
    private void time_Picker() {
        int hour_12_24, modHour, modMinute;
        // Hours come from the picker's 24-hour value and are read before the display switches to
        // 12-hour mode.
        hour_12_24 = timepicker.getCurrentHour();
        modHour = timepicker.getCurrentHour();
        modMinute = timepicker.getCurrentMinute();
        timepicker.setIs24HourView(false);

        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        String date = dateFormat.format(new Date());

        Date tomorrowDate = new Date();
        // Date.setDate is lenient, so adding one to the last day of a month rolls over to the
        // first of the next.
        tomorrowDate.setDate(tomorrowDate.getDate() + 1);

        // 0–11 map to AM unchanged, 12 stays 12 PM, and 13–23 lose 12 and become PM; for example,
        // 17 becomes 5 PM and 0 stays 0 AM.
        if (hour_12_24 < 12) {
            AMPM = "AM";
        } else {
            AMPM = "PM";
        }
        if (hour_12_24 > 11) {
            if (hour_12_24 == 12) {
                AMPM = "PM";
            } else {
                hour_12_24 = hour_12_24 - 12;
                AMPM = "PM";
            }
        }
        // The tomorrow chip is made visible when the picker hour is 12 or later; nothing here
        // hides it again.
        if (modHour >= 12) {
            ll_tomorrow.setVisibility(View.VISIBLE);
        }

        // Minutes are not zero-padded, so 9:05 becomes "9:5 AM".
        current_time = hour_12_24 + ":" + modMinute + " " + AMPM;
        // The string built here (with tomorrow's date when tomorrow is selected) must match
        // "MMM dd, yyyy hh:mm a", or the conversion returns null and no schedule date is stored.
        scheduledate = convertServerDateToFormat((selection == UserAppConstant.SCHEDULETOMORROW ? dateFormat.format(tomorrowDate) : date) + " " + hour_12_24 + ":" + modMinute + " " + AMPM, "MMM dd, yyyy hh:mm a", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

        tv_today.setText(date);
        // Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy": substring(3, 10) keeps " MMM
        // dd" with its leading space, and the last four characters are the year.
        tv_tomorrow.setText(tomorrowDate.toString().substring(3, 10) + " " + tomorrowDate.toString().substring(tomorrowDate.toString().length() - 4));

    }

    /**
     * initiliazing the onClick listners
     */
    private void initviewListner() {
        // Every clickable view goes to onClick, which switches on the view id.
        et_location.setOnClickListener(this);
        ll_favlocation1.setOnClickListener(this);
        ll_favlocation2.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        tv_shceduleRide.setOnClickListener(this);
        ll_today.setOnClickListener(this);
        ll_tomorrow.setOnClickListener(this);
        view_schedule.setOnClickListener(this);
    }

    /**
     * method to open search location screen
     */
    private void searchLocation() {
        Intent intentLocation = new Intent(getActivity(), SearchLocationActivity.class);
        // The cast assumes the host is HomeActivity; any other host throws ClassCastException.
        toolbarTitle = ((HomeActivity) getActivity()).titleToolbar();
        intentLocation.putExtra("title_text", toolbarTitle);
        startActivity(intentLocation);

    }

    /**
     * Method for map instances
     */
    private void setupInstances() {
        // getActivity is already available in onCreate, so the presenters get the host activity;
        // the home presenter also gets this fragment as its HomeMapViewListener.
        mapTaskPresenter = new MapTaskPresenterImpl(getActivity());
        mResultReceiver = new AddressResultReceiver(new Handler());
        homeMapPresenter = new HomeMapPresenterImpl(getActivity(), this);
    }

    @Override
    public void onSuccessFavoriteList(ShowFavoriteBean response) {
        // A total size of 0 leaves the favorites panel untouched. A size of 1 hides the second row
        // and its divider line; otherwise index 1 fills the second row.
        if (response.getTotalSize() != 0) {
            ll_favorites.setVisibility(View.VISIBLE);
            favorite1 = response.getFavoriteList().get(0);
            tv_favorite.setText(favorite1.getAddress());
            tvFavoriteName1.setText(favorite1.getName());
            if (response.getTotalSize() == 1) {
                ll_favlocation2.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
            } else {
                favorite2 = response.getFavoriteList().get(1);
                tv_favorite2.setText(favorite2.getAddress());
                tvFavoriteName2.setText(favorite2.getName());
            }
        }
        // The bottom panel's height may have changed, so the map padding is measured again after
        // the next layout.
        setMapBottomPadding();
    }

    @Override
    public void onSuccessVehicleList(List<NearByVehicleModel> response) {
        // All markers are removed before one is added per vehicle, so each response replaces the
        // previous set; each marker gets a random rotation from 0 up to 360 degrees.
        googleMap.clear();
        for (int i = 0; i < response.size(); i++) {
            NearByVehicleModel nearByVehicleModel = response.get(i);
            LatLng latLng = new LatLng(nearByVehicleModel.getLatitude(), nearByVehicleModel.getLongitude());
            options.position(latLng);
            options.rotation((float) (Math.random() * 360));
            googleMap.addMarker(options);
        }
    }

    /**
     * map ui setup
     */
    private void setupMap() {
        // The map fragment is looked up by id in the child fragment manager, with this fragment as
        // the MapViewListener for map callbacks.
        mapTaskPresenter.initializeMap((SupportMapFragment)
                        getChildFragmentManager().findFragmentById(R.id.map),
                this);
        mapTaskPresenter.createFusedLocationClient();
        mapTaskPresenter.createLocationRequest(this);
    }

    @Override
    public void showLocationPermissionDialog(Exception exception) {
        // The cast assumes the exception is a ResolvableApiException; any other type throws
        // ClassCastException.
        ResolvableApiException resolvable = (ResolvableApiException) exception;
        if (isAdded() && activity != null) {

            try {
                // The resolution result is delivered to this fragment's onActivityResult with
                // request code REQUEST_CHECK_SETTINGS.
                startIntentSenderForResult(resolvable.getResolution().getIntentSender(),
                        UserAppConstant.REQUEST_CHECK_SETTINGS, null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e1) {
                e1.printStackTrace();
            }
        } else {
            // Shown when the fragment is not attached, since startIntentSenderForResult needs a
            // host.
            UserCustomToast.showToast(getActivity(), "wait");
        }

    }

    @Override
    public void onLocationUpdate(LatLng latLng) {
        // The address lookup repeats on each update until the receiver sets pickUpLocation.
        if (pickUpLocation == null) {
            fetchAddress(latLng);
        }

        if (currentLocation == null) {
            homeMapPresenter.getNearbyVehicle(latLng.latitude, latLng.longitude);

        }
        // Assigned after the check, so the vehicle request runs only for the first update.
        currentLocation = latLng;
    }


    @Override
    public void onMapMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // The cab icon is centered on each vehicle's position, so rotation turns it about its
        // middle.
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.cab));
        options.anchor(0.5f, 0.5f);
    }

    /**
     * Initiate fetching address from lat-lng
     *
     * @param latLng position to resolve into an address
     */
    private void fetchAddress(LatLng latLng) {
        try {
            // The provider name is left empty; only latitude and longitude are used.
            Location location = new Location("");
            location.setLatitude(latLng.latitude);
            location.setLongitude(latLng.longitude);
            startIntentService(location);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creating service for translation lng-lat to address
     *
     * @param mLocation location to resolve into an address
     */
    private void startIntentService(Location mLocation) {
        FragmentActivity fragmentActivity = getActivity();
        // When detached, getActivity returns null and no lookup starts; the next location update
        // tries again while pickup is unset.
        if (fragmentActivity != null) {

            Intent intent = new Intent(fragmentActivity, FetchAddressIntentService.class);
            // The receiver's results come back on the handler given in setupInstances.
            intent.putExtra("address_receiver", mResultReceiver);
            intent.putExtra("location_data_extra", mLocation);
            fragmentActivity.startService(intent);
        }
    }

    @Override
    public void onClick(View view) {
        // Taken once per click; the confirm checks compare the picker against its hour and minute.
        Date today = new Date();
        switch (view.getId()) {
            case R.id.et_location:
                searchLocation();
                break;
            case R.id.ll_fav_loc1:
                redirectToBookingActivity(favorite1);
                break;
            case R.id.ll_fav_loc2:
                redirectToBookingActivity(favorite2);
                break;
            case R.id.btn_confirm:
                if (selection == UserAppConstant.SCHEDULETODAY) {
                    // Refreshes current_time, AMPM and scheduledate from the picker before
                    // validation.
                    time_Picker();
                    // For today, a time earlier than the current hour and minute is rejected.
                    if (timepicker.getHour() < today.getHours()
                            || (timepicker.getHour() == today.getHours() && timepicker.getMinute() < today.getMinutes())) {

                        Toast.makeText(getContext(), "Invalid Time", Toast.LENGTH_LONG).show();
                    } else if (timepicker.getHour() > 11 && AMPM.equals("AM")) {
                        Toast.makeText(getContext(), "Invalid Time", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(getActivity(), SearchLocationActivity.class);
                        // Runs again so the extras and the stored schedule reflect the picker's
                        // latest values.
                        time_Picker();
                        intent.putExtra("scheduleText", tv_today.getText().toString());
                        intent.putExtra("currentTime", current_time);
                        toolbarTitle = ((HomeActivity) getActivity()).titleToolbar();
                        intent.putExtra("title_text", toolbarTitle);
                        // The value stored may be null if the built string did not parse.
                        UserSessionManagerImpl.setScheduleTimeDate(scheduledate);

                        startActivity(intent);
                        scheduleRideVisiblity();
                    }
                }
                // Not an else-if, but the today branch never changes selection, so only one branch
                // runs per click.
                if (selection == UserAppConstant.SCHEDULETOMORROW) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(today);
                    // Tomorrow accepts picker hours from 0 up to, but not including, the hour
                    // twelve hours from now. At 14:00 that limit is 2, so 0 and 1 pass; at 09:00
                    // it is 21, so 0–20 pass.
                    calendar.add(Calendar.HOUR, 12);
                    if (timepicker.getHour() >= 00 && timepicker.getHour() < calendar.getTime().getHours()) {
                        // The label is read before time_Picker rewrites the chip texts.
                        String tomorrowText = tv_tomorrow.getText().toString();
                        Intent intent = new Intent(getActivity(), SearchLocationActivity.class);
                        time_Picker();
                        intent.putExtra("scheduleText", tomorrowText);
                        intent.putExtra("currentTime", current_time);
                        toolbarTitle = ((HomeActivity) getActivity()).titleToolbar();
                        intent.putExtra("title_text", toolbarTitle);

                        UserSessionManagerImpl.setScheduleTimeDate(scheduledate);
                        startActivity(intent);
                        scheduleRideVisiblity();

                    } else {

                        Toast.makeText(getContext(), "Invalid Time", Toast.LENGTH_LONG).show();
                    }
                }

                break;
            case R.id.tv_scheduleRide:
                rl_scheduleRide.setVisibility(View.VISIBLE);
                // The panel is shown over the map with a dark background; tapping
                // view_scheduleRide hides it again.
                rl_scheduleRide.setBackgroundColor(
                        getResources().getColor(R.color.dark_background, null));

                break;
            case R.id.view_scheduleRide:
                rl_scheduleRide.setVisibility(View.GONE);
                break;
            case R.id.ll_today:
                // Only the selection and chip styling change here; scheduledate is rebuilt when
                // confirm is pressed.
                selection = UserAppConstant.SCHEDULETODAY;
                ll_tomorrow.setBackground(getResources().getDrawable(R.drawable.unselected_curved_shape, null));
                ll_today.setBackground(getResources().getDrawable(R.drawable.gradient_corner_radius_10_dp, null));
                tv_tomorrow.setTextColor(getResources().getColor(R.color.textColor, null));
                tv_TomorrowTitle.setTextColor(getResources().getColor(R.color.textColor, null));
                tv_TodayTitle.setTextColor(getResources().getColor(android.R.color.white, null));
                tv_today.setTextColor(getResources().getColor(android.R.color.white, null));
                break;
            case R.id.ll_tomorrow:
                selection = UserAppConstant.SCHEDULETOMORROW;
                ll_today.setBackground(getResources().getDrawable(R.drawable.unselected_curved_shape, null));
                ll_tomorrow.setBackground(getResources().getDrawable(R.drawable.gradient_corner_radius_10_dp, null));
                tv_today.setTextColor(getResources().getColor(R.color.textColor, null));
                tv_TodayTitle.setTextColor(getResources().getColor(R.color.textColor, null));
                tv_TomorrowTitle.setTextColor(getResources().getColor(android.R.color.white, null));
                tv_tomorrow.setTextColor(getResources().getColor(android.R.color.white, null));
                break;
            default:
                break;
        }
    }

    /**
     * @param favoriteList passing the value of favoriteList
     */
    private void redirectToBookingActivity(FavoriteList favoriteList) {
        // Nothing happens until a pickup address has been resolved.
        if (pickUpLocation != null) {
            Intent intent = new Intent(getActivity(), BookingActivity.class);
            // Pickup coordinates come from the geometry built in displayAddressOutput; drop fields
            // come from the chosen favorite.
            GoogleLocation googleLocation = pickUpLocation.getGeometry().getGoogleLocation();
            intent.putExtra("pickup_latitude", googleLocation.getLat());
            intent.putExtra("pickup_longitude", googleLocation.getLng());
            intent.putExtra("pickup_location", pickUpLocation.getDescription());
            intent.putExtra("drop_latitude", favoriteList.getLatitude());
            intent.putExtra("drop_longitude", favoriteList.getLongitude());
            intent.putExtra("drop_location", favoriteList.getAddress());
            startActivity(intent);
        }
    }

    /**
     * hiding/close the schedule ride view
     */
    private void scheduleRideVisiblity() {
        rl_scheduleRide.setVisibility(View.GONE);
    }


    /**
     * Result for lat-lng to address
     */
    private class AddressResultReceiver extends ResultReceiver {

        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // These keys must match the ones the address service puts in its result Bundle; a null
            // address is ignored.
            String address = resultData.getString("result_data_key");
            LatLng latLng = resultData.getParcelable("location_data_extra");
            if (address != null) {
                displayAddressOutput(address, latLng);
            }
        }

        /**
         * Handling the data of text, as a address
         *
         * @param address It is passing address value
         * @param latLng  It is passing lat and lng value
         */
        private void displayAddressOutput(String address, LatLng latLng) {
            // Error and empty messages from the lookup are not treated as addresses, so
            // pickUpLocation stays null and later location updates retry.
            if (!address.equals("Please check your internet connection") &&
                    !address.equals("") && !address.equals("No Address Found") &&
                    !address.equals(getString(R.string.NETWORK_ERROR_OCCURRED))) {

                // Line breaks in multi-line addresses become spaces so the description fits on one
                // line.
                String add = address.replaceAll("\n", " ");
                /* Set formatted address as the pickup location */
                PlaceModel placeModel = new PlaceModel();
                placeModel.setDescription(add);
                placeModel.setGeometry(new Geometry(new GoogleLocation(latLng.latitude, latLng.longitude)));
                // Once set, onLocationUpdate stops requesting addresses and the favorite shortcuts
                // can open booking.
                pickUpLocation = placeModel;


            }
        }
    }
}
