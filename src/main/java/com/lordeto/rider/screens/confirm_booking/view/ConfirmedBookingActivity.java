/*
 * Runs one ride on screen, from the booking request through searching, driver en route, arrival
 * and the trip itself. When it is opened from the booking screen, loadData sends the booking.
 * confirmBookingList then stores the returned transit id in the session and asks for transit
 * details, and confirmTransitDetails hands them to bottomsheetsData. bottomsheetsData picks the
 * visible state from the trip status and requests directions, which onSuccessGoogleDirections
 * draws with an ETA. Driver positions arrive from the socket (onDriverUpdate) or from a polling
 * timer (moveCarMarker). Status pushes arrive as "new_request" local broadcasts. Receivers, the
 * socket and the timer are started in onResume and released in onPause.
 */
package com.lordeto.rider.screens.confirm_booking.view;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Location;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.google_api.model.GoogleApiResponse;
import com.lordeto.rider.google_api.model.Legs;
import com.lordeto.rider.google_api.model.Routes;
import com.lordeto.rider.mapsTask.IPolylineTaskPresenter;
import com.lordeto.rider.mapsTask.MapTaskPresenterImpl;
import com.lordeto.rider.mapsTask.MapViewListener;
import com.lordeto.rider.mapsTask.PolylineTaskPresenterImpl;
import com.lordeto.rider.screens.booking_screen.model.DropLocation;
import com.lordeto.rider.screens.booking_screen.view.BookingActivity;
import com.lordeto.rider.screens.confirm_booking.adapter.ConfirmBookingAdapter;
import com.lordeto.rider.screens.confirm_booking.model.CancelReasonRequest;
import com.lordeto.rider.screens.confirm_booking.model.ConfirmBookingModel;
import com.lordeto.rider.screens.confirm_booking.model.ConfirmTransitBookingModel;
import com.lordeto.rider.screens.confirm_booking.model.IdNameModel;
import com.lordeto.rider.screens.confirm_booking.presenter.ConfirmBookingPresenter;
import com.lordeto.rider.screens.dialog.DialogCancellationReasonFragment;
import com.lordeto.rider.screens.dialog.model.CancelReasonModel;
import com.lordeto.rider.screens.home.home_activity.model.ColoDriverInfo;
import com.lordeto.rider.screens.home.home_activity.model.LatLngTimeStamp;
import com.lordeto.rider.screens.home.home_activity.view.HomeActivity;
import com.lordeto.rider.screens.multiple_drops.view.MultipleDropsActivity;
import com.lordeto.rider.socket.ISocketTripListener;
import com.lordeto.rider.socket.SocketCallback;
import com.lordeto.rider.socket.SocketEventListener;
import com.lordeto.rider.socket.SocketManager;
import com.lordeto.rider.utils.ColoBaseActivity;
import com.lordeto.rider.utils.UserAppConstant;
import com.lordeto.rider.utils.UserAppUtility;
import com.lordeto.rider.utils.UserCustomToast;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity answers the callbacks of the booking presenter, the map presenter, the socket layer
 * and the cancellation dialog, so they all share the fields below.
 */
public class ConfirmedBookingActivity extends ColoBaseActivity implements ConfirmedBookingViewListener,
        MapViewListener, ISocketTripListener, View.OnClickListener, SocketCallback,
        DialogCancellationReasonFragment.DialogButtonClick {

    /**
     * Request code for picking another drop in MultipleDropsActivity; onActivityResult acts only
     * on results carrying this code.
     */
    private static final int SELECT_DROP_REQUEST_CODE = 123;
    private ConfirmBookingPresenter confirmBookingPresenter;
    private MapTaskPresenterImpl mapTaskPresenter;
    private IPolylineTaskPresenter polylineTaskPresenter;
    /**
     * Point the current route was last drawn from. redrawRoute measures each new driver position
     * against it and moves it only when a redraw happens.
     */
    private LatLng driverLatLng;
    private ConstraintLayout bottom_sheet;
    private LinearLayout bottom_sheet_ongoing;
    private Button callButton, btn_cancelride, btn_adddrops, buttonCall;
    private TextView tv_driverName, tv_driverRating, tv_vehicalName, tv_vehicalNumber, eta, tv_dropLocation, ongoing_rating;
    private CircleImageView img_driverPicture;
    private ImageView iv_locationEnabled, img_Vehicle;
    private AlertDialog alertDialog;
    /**
     * The fields ending in Notification are filled only from the "jsonObject" extra. They are read
     * only by the retry in alertBoxNoDriver, and only when dropLat is null.
     */
    private Double pickupLat, pickupLong, pickupLongNotification, pickupLatNotification;
    private String pickup_location, landMark, pickupNotification, paymentMethod, paymentMethodNotification;
    /**
     * transitId is 0 while no trip exists; both cancel buttons check it before doing anything.
     */
    private long countryCodeExt, someoneContact, transitId, vehicleCategoryid, vehicleCategoryidNotification;
    private String someoneName, scheduleTime, requestId;
    /**
     * Latest transit details accepted for this rider. It is null until confirmTransitDetails
     * stores one, and the timer and redrawRoute check for that.
     */
    private ConfirmBookingModel data;
    /**
     * These lists are never cleared, so each saveRecent call appends to what earlier calls in the
     * same activity instance added.
     */
    private ArrayList<String> saveRecentPlaceLong = new ArrayList<>(), saveRecentPlaceLat = new ArrayList<>()
            , saveRecentPlace = new ArrayList<>();
    private RecyclerView rv_drops;
    private CircleImageView img_driverProfilepPicOngoing;
    private TextView ongoingDriverName, ongoingCarModel, ongoingVehicalNumber;
    private BroadcastReceiver broadcastReceiver;
    private ConfirmBookingAdapter confirmBookingAdapter;
    private JSONObject json_object = new JSONObject();
    private ShimmerFrameLayout mShimmerViewContainer;
    private TextView shimmerDescriptionTextView;
    private Button cancelRideButton;
    /**
     * Points at the static list owned by BookingActivity at construction time. A null dropLat here
     * is how alertBoxNoDriver decides to retry with the HomeActivity lists.
     */
    private ArrayList<String> dropLocationName = BookingActivity.dropLocationName;
    private double estimatedDistance;
    private int estimatedDuration;
    /**
     * Identifies the launching screen. Bundle.getInt gives 0 when the extra is absent, so loadData
     * then does not create a booking.
     */
    private int previousActivity;
    private List<Double> dropLat = BookingActivity.dropLatitudeList;
    private List<Double> dropLong = BookingActivity.dropLongitudeList;
    private CountDownTimer countDownTimer;
    /**
     * Drop points the route still has to reach; used as the directions destinations whenever the
     * trip is past pickup.
     */
    private List<LatLng> dropLatLngs = new ArrayList<>();
    private List<String> mDataset = new ArrayList<>();
    private LinearLayout ll_dropItems;
    /**
     * Fallback drop data read from HomeActivity's static lists, used only by the no-driver retry
     * when the booking-screen lists are null.
     */
    private static ArrayList<String> dropLocationHome = HomeActivity.dropLocation;
    private ArrayList<Double> dropLongHome = HomeActivity.dropLongitude;
    private ArrayList<Double> dropLatHome = HomeActivity.dropLatitude;
    /**
     * dropsLat, dropsLong and dropStatus are parallel lists with one entry per drop at the same
     * index. bottomsheetsData rebuilds them and addMultipleDrops passes them on.
     */
    private ArrayList<String> dropsLat;
    private ArrayList<String> dropsLong;
    private ArrayList<String> dropStatus;
    private SocketEventListener socketEventListener;
    private CancelReasonRequest cancelReasonRequest;
    /**
     * Filled by onSuccessCancellationReason and handed to the reason dialog.
     */
    ArrayList<IdNameModel> cancelReasonList;
    /**
     * Sent with each cancel request. It holds only the transit id unless the reason dialog has
     * replaced it with the rider's choice.
     */
    private CancelReasonModel cancelReasonModel;

    @Override
    protected void firstLoad() {
        confirmBookingPresenter = new ConfirmBookingPresenter(this, this);
        mapTaskPresenter = new MapTaskPresenterImpl(this);
        polylineTaskPresenter = new PolylineTaskPresenterImpl(this, mapTaskPresenter);
        // Called only for its side effect of setting up the session singleton with this context;
        // the return value is not kept.
        UserSessionManagerImpl.getInstance(this);
        cancelReasonRequest = new CancelReasonRequest();
        cancelReasonList = new ArrayList<>();
        cancelReasonModel = new CancelReasonModel();
    }

    @Override
    protected void initViews() {
        // Lets the layout draw under a transparent status bar. LIGHT_STATUS_BAR asks for dark
        // status icons so they stay readable over the map.
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(uiOptions);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_confirmed_booking);
        iv_locationEnabled = findViewById(R.id.imgMyLocation);
        bottom_sheet = findViewById(R.id.bottomsheet_ConfirmedBooking);
        bottom_sheet_ongoing = findViewById(R.id.bottomsheet_Ongoing);
        callButton = bottom_sheet.findViewById(R.id.call_button);
        btn_cancelride = bottom_sheet.findViewById(R.id.btn_cancelRide);
        tv_driverName = bottom_sheet.findViewById(R.id.tv_driverName);
        tv_driverRating = bottom_sheet.findViewById(R.id.tv_driverRating);
        tv_vehicalName = bottom_sheet.findViewById(R.id.tv_vehicalCategory);
        tv_vehicalNumber = bottom_sheet.findViewById(R.id.tv_vehicle_number);
        eta = bottom_sheet.findViewById(R.id.tv_otp);
        // The ETA text pulses between half and full opacity every 250 ms, reversing without end
        // for the life of the view.
        AlphaAnimation anim = new AlphaAnimation(0.5f, 1.0f);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(250);
        eta.startAnimation(anim);
        img_driverPicture = bottom_sheet.findViewById(R.id.img_driverPicture);
        img_Vehicle = bottom_sheet.findViewById(R.id.img_vehical);
        btn_adddrops = bottom_sheet_ongoing.findViewById(R.id.btn_dropLocation);
        buttonCall = bottom_sheet_ongoing.findViewById(R.id.buttonCall);
        // Extras must be read before loadData and onMapMapReady use the pickup, drop and payment
        // fields.
        initialedVariables();
        UserSessionManagerImpl.getInstance(this);
        // The session keeps the transit id as a string, and an empty string means no trip. For
        // example "42" becomes 42, while "" becomes 0, which disables the cancel buttons.
        transitId = !UserSessionManagerImpl.getCurrentTransitId().equals("") ? Integer.parseInt(UserSessionManagerImpl.getCurrentTransitId()) : 0;
        btn_cancelride.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the reason list first; onSuccessCancellationReason then opens the reason
                // dialog, and onButtonOneClick sends the cancel.
                if (transitId != 0)
                    confirmBookingPresenter.getCancellationReasonList(1);
            }
        });
        // Both sheets start hidden; bottomsheetsData, shimmerHide and the broadcast receiver
        // decide which one to show once a status is known.
        bottom_sheet.setVisibility(View.GONE);
        bottom_sheet_ongoing.setVisibility(View.GONE);

        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        shimmerDescriptionTextView = findViewById(R.id.shimmer_description_text_view);
        cancelRideButton = findViewById(R.id.cancel_ride_button);
        // The cancel button on the searching view goes straight to the yes/no dialog, without
        // asking for a reason.
        cancelRideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelRideAlert();

            }
        });

        // Asks for READ_PHONE_STATE with request code 16 if it is not yet granted; setup carries
        // on without waiting for the answer.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_PHONE_STATE}, 16);
        }
        // setupInstances replaces mapTaskPresenter. The polyline presenter is created again right
        // after so that it wraps the same map presenter that loadMap initialises.
        setupInstances();
        polylineTaskPresenter = new PolylineTaskPresenterImpl(this, mapTaskPresenter);
        loadMap();
        // Both sheets are fully expanded; which one the rider sees is decided only by visibility.
        BottomSheetBehavior.from(bottom_sheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        BottomSheetBehavior.from(bottom_sheet_ongoing).setState(BottomSheetBehavior.STATE_EXPANDED);
        Button btn_cancelRideDrop = bottom_sheet_ongoing.findViewById(R.id.btn_cancelRideDrop);
        tv_dropLocation = bottom_sheet_ongoing.findViewById(R.id.dropLocationOngoing);
        ongoing_rating = bottom_sheet_ongoing.findViewById(R.id.ongoing_rating);
        btn_cancelRideDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the other cancel button: without a transit id the tap does
                // nothing.
                if (transitId != 0)

                    cancelRideAlert();
            }
        });

        ongoingDriverName = bottom_sheet_ongoing.findViewById(R.id.driverName);
        ongoingCarModel = bottom_sheet_ongoing.findViewById(R.id.tv_carModel);
        ongoingVehicalNumber = bottom_sheet_ongoing.findViewById(R.id.tv_VehicleNumberOngoing);
        img_driverProfilepPicOngoing = bottom_sheet_ongoing.findViewById(R.id.driverProfilepPicOngoing);
        ll_dropItems = bottom_sheet_ongoing.findViewById(R.id.ll_dropItems);
        rv_drops = bottom_sheet_ongoing.findViewById(R.id.rv_drops);

        // A ride booked for someone else is marked by a non-empty name in the session. Its code
        // and number are then parsed as longs; otherwise zeros and a null name go into the booking
        // request.
        if (!UserSessionManagerImpl.getSomeoneName().isEmpty()) {
            countryCodeExt = Long.parseLong(UserSessionManagerImpl.getCountryCodeExtention());
            someoneContact = Long.parseLong(UserSessionManagerImpl.getSomeoneNumber());
            someoneName = UserSessionManagerImpl.getSomeoneName();
        } else {
            countryCodeExt = 0;
            someoneContact = 0;
            someoneName = null;
        }

        // A null scheduleTime is what the booking request receives for a ride that is not
        // scheduled.
        if (!UserSessionManagerImpl.getScheduleTimeDate().isEmpty()) {
            scheduleTime = UserSessionManagerImpl.getScheduleTimeDate();

        } else {
            scheduleTime = null;
        }
        // Must follow the findViewById for rv_drops above, because the adapter is attached to that
        // view.
        add_Multiple_Drop();
        // Handles status pushes delivered as "new_request" local broadcasts; it is registered in
        // onResume and unregistered in onPause.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                requestId = intent.getStringExtra("extra_request_id");
                String status = intent.getStringExtra("trip_status");
                // A broadcast with no request id is ignored completely, including the sound.
                if (requestId != null) {
                    // The pushed id replaces transitId, so later fetches and cancels use the trip
                    // named in the broadcast.
                    transitId = Long.parseLong(requestId);
                    if (status != null) {
                        // The pushed message is shown before any status-specific toast or dialog
                        // below.
                        UserCustomToast.showToast(ConfirmedBookingActivity.this, intent.getStringExtra("extra_notification_msg"));

                        switch (status) {
                            case "CANCEL":
                                UserCustomToast.showToast(ConfirmedBookingActivity.this, getString(R.string.ride_cancelled));
                                // Clearing the session id stops onResume from reloading this trip
                                // if the screen comes back.
                                UserSessionManagerImpl.setCurrentTransitId("");
                                finish();
                                break;

                            case "NODRIVERAVAILABLE":
                                alertBoxNoDriver();
                                break;
                            case "COMPLETE":
                                redirectToHomeActivity();
                                break;
                            case "BOOKED":
                            case "Stop Reached":
                                // matches checks the whole string, so details are fetched unless
                                // the id is exactly the NOTRANSITID placeholder.
                                if (!requestId.matches(String.valueOf(UserAppConstant.NOTRANSITID)))
                                    confirmBookingPresenter.getTransitDetailsItems(transitId);
                                break;
                            // A scheduled ride leaves the searching view and hides the driver
                            // sheet, because no driver is assigned yet.
                            case "Later Ride Booked":
                                shimmerHide();
                                bottom_sheet.setVisibility(View.GONE);
                                UserCustomToast.showToast(ConfirmedBookingActivity.this, getString(R.string.later_ride_booked));
                                break;
                            case "ONTRIP":
                                confirmBookingPresenter.getTransitDetailsItems(transitId);
                                break;
                            // The driver sheet is shown with the arrived text instead of an ETA;
                            // no directions are requested here.
                            case "ARRIVEDATPICKUP":
                                shimmerHide();
                                bottom_sheet.setVisibility(View.VISIBLE);
                                eta.setText(R.string.arrived);
                        }
                    }
                    // The notification sound plays for every broadcast that has a request id, even
                    // when the status is null or not one of the cases above.
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone ring = RingtoneManager.getRingtone(ConfirmedBookingActivity.this, notification);
                    if (ring != null) {
                        ring.play();
                    }
                }
            }
        };
        // Polls the driver location every 15 seconds while the trip is active
        countDownTimer = new CountDownTimer(Long.MAX_VALUE, 15000L) {
            @Override
            public void onTick(long l) {
                // Polling needs loaded details and only runs in the three statuses where a driver
                // is moving toward pickup or drop. The result comes back through moveCarMarker.
                if (data != null) {
                    String status = data.getStatus();
                    boolean isCallNeeded = status.equals("BOOKED") ||
                            status.equals("ARRIVEDATPICKUP") ||
                            status.equals("ONTRIP");
                    if (isCallNeeded) {
                        confirmBookingPresenter.getTripLatLongFromRedis(data.getId().intValue());
                    }
                }
            }

            @Override
            public void onFinish() {
                start();
            }
        };
    }

    /**
     * Opens the reason dialog over the list last loaded; the chosen reason returns through
     * onButtonOneClick.
     */
    private void showCancelDialog() {
        DialogCancellationReasonFragment.Companion.newInstance(cancelReasonList, false)
                .show(getSupportFragmentManager(), "");
    }

    private void setCancellationReasonData() {
    }

    public void initialedVariables() {
        // Called from initViews and again from onMapMapReady, so the intent extras are read twice.
        // Missing pickup coordinates become 0, which onMapMapReady treats as absent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            landMark = bundle.getString("LANDMARK");
            pickup_location = bundle.getString("pickup_location");
            pickupLat = bundle.getDouble("pickup_latitude", 0);
            pickupLong = bundle.getDouble("pickup_longitude", 0);
            paymentMethod = bundle.getString("payment_mode");
            vehicleCategoryid = bundle.getLong("vehicleCategoryId");
            String statusRide = bundle.getString("statusRide");
            previousActivity = bundle.getInt("previousActivity");

            // The notification fields are parsed only when statusRide is present. If the
            // jsonObject extra is missing, json_object stays empty and getDouble throws, so the
            // catch leaves those fields null.
            if (statusRide != null) {
                try {
                    String jsonObjectString = getIntent().getStringExtra("jsonObject");
                    if (jsonObjectString != null) {
                        json_object = new JSONObject(jsonObjectString);
                    }
                    pickupLatNotification = json_object.getDouble("pickupLat");
                    pickupLongNotification = json_object.getDouble("pickupLong");
                    pickupNotification = json_object.getString("pickupLocation");
                    paymentMethodNotification = json_object.getString("payment");
                    vehicleCategoryidNotification = json_object.getLong("vehicleCategoryId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Missing estimates default to 0 and are passed to the booking request as they are.
            estimatedDistance = bundle.getDouble("estimated_distance");
            estimatedDuration = bundle.getInt("estimated_duration");
        }
    }

    public void add_Multiple_Drop() {
        // The drop list shown on the ongoing sheet; later code reads and edits it through the
        // adapter's listdata.
        confirmBookingAdapter = new ConfirmBookingAdapter(this, mDataset);
        rv_drops.setHasFixedSize(true);
        rv_drops.setLayoutManager(new LinearLayoutManager(this));
        rv_drops.setAdapter(confirmBookingAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A location picked in MultipleDropsActivity is added to the visible list. When the count
        // reaches four, for example three drops plus the new one, the add button is hidden.
        if (requestCode == SELECT_DROP_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            String selectedLocation = data.getStringExtra("EXTRA_SELECTED_LOCATION");
            confirmBookingAdapter.listdata.add(selectedLocation);
            confirmBookingAdapter.notifyDataSetChanged();
            if (confirmBookingAdapter.listdata.size() == 4) {
                btn_adddrops.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initListeners() {
        // Only these two views use the activity-level onClick, which acts on call_button alone.
        callButton.setOnClickListener(this);
        iv_locationEnabled.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // A booking is created only on first arrival from the booking screen with drops and pickup
        // present. transitId is reset so the request counts as a new trip, and the drops are then
        // saved as recent places.
        if (previousActivity != 0 && previousActivity == UserAppConstant.BOOKINGACTIVTY && dropLong != null && dropLat != null
                && pickupLat != null && pickupLong != null) {
            transitId = 0;
            confirmBookingPresenter.getConfirmBookingDetail(countryCodeExt, scheduleTime, dropLat, dropLong,
                    dropLocationName, paymentMethod, pickupLat,
                    pickupLong, pickup_location, someoneContact,
                    someoneName, vehicleCategoryid, transitId, estimatedDistance, estimatedDuration, landMark);
            saveRecent();
        }
    }

    private void setupInstances() {
        mapTaskPresenter = new MapTaskPresenterImpl(this);
    }

    private void loadMap() {
        // If the map fragment is not in the layout the map is never set up and onMapMapReady never
        // runs.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_booking);
        if (mapFragment != null) {
            mapTaskPresenter.initializeMap(mapFragment, this);
        }

    }

    @Override
    public void onMapMapReady(GoogleMap googleMap) {
        // Gives the map to the polyline presenter, then previews pickup to the booking-screen
        // drops before any trip details exist.
        polylineTaskPresenter.setGoogleMap(googleMap);
        initialedVariables();
        dropLatLngs = new ArrayList<>();
        // Latitude and longitude are paired by index, and the loop runs over dropLong's size, so
        // both lists are taken to be the same length.
        if (dropLat != null) {
            dropLatLngs.clear();
            for (int i = 0; i < dropLong.size(); i++) {
                dropLatLngs.add(new LatLng(dropLat.get(i), dropLong.get(i)));
            }
        }
        // Pickup coordinates of 0, the default for a missing extra, skip the preview route.
        if (pickupLat != null && pickupLat != 0 && pickupLong != null && pickupLong != 0) {
            confirmBookingPresenter.getDirections(new LatLng(pickupLat, pickupLong), dropLatLngs);
        }
    }

    @Override
    public void onSuccessGoogleDirections(GoogleApiResponse googleApiResponse) {
        // Before details arrive the entered pickup is marked. In BOOKED no pickup marker is
        // passed, since the route then runs from driver to pickup; other statuses use the trip's
        // pickup.
        LatLng pickupLatLng = null;
        String pickupLocationName = null;

        if (data != null) {
            if (!data.getStatus().equals("BOOKED")) {
                pickupLatLng = new LatLng(data.getPickupLocation().getLatitude(),
                        data.getPickupLocation().getLongitude());
                pickupLocationName = data.getPickupLocation().getLocationName();
            }
        } else {
            pickupLatLng = new LatLng(pickupLat, pickupLong);
            pickupLocationName = pickup_location;
        }
        ArrayList<Routes> routesArrayList = googleApiResponse.getRoutesArrayList();
        polylineTaskPresenter.drawRoutes(routesArrayList, pickupLocationName, pickupLatLng);
        // The ETA is the sum of the leg durations of the first route. For example legs of 300 and
        // 420 seconds give 720, which getDuration turns into display text.
        if (routesArrayList.size() != 0) {
            if (routesArrayList.get(0) != null) {
                List<Legs> legsList = routesArrayList.get(0).getLegsArrayList();
                long arrivalTime = 0;
                for (int j = 0; j < legsList.size(); j++) {
                    arrivalTime += legsList.get(j).getDuration().getValue();
                }
                String durationText = UserAppUtility.getDuration(arrivalTime);
                eta.setText(durationText);
            }
        }

    }

    @Override
    public void confirmBookingList(ConfirmTransitBookingModel confirmBookingModel) {
        // The returned id is saved as a string for onResume and the receiver, and details are
        // fetched only for a non-zero id.
        transitId = confirmBookingModel.getTransitId();
        UserSessionManagerImpl.setCurrentTransitId(String.valueOf(transitId));
        if (transitId != 0)
            confirmBookingPresenter.getTransitDetailsItems(transitId);

        // Schedule and someone-else values are cleared from the session so the next booking does
        // not reuse them.
        UserSessionManagerImpl.setScheduleTimeDate(null);
        UserSessionManagerImpl.setCountryCodeExt(0L);
        UserSessionManagerImpl.setSomeoneName(null);
        UserSessionManagerImpl.setSomeoneNumber(null);
    }

    @Override
    public void confirmTransitDetails(ConfirmBookingModel confirmBookingModel) {

        // Details whose rider phone differs from the signed-in contact number are dropped, leaving
        // data and the screen unchanged.
        if (!confirmBookingModel.getRiderPhoneNo().equals(UserSessionManagerImpl.getContactNumber())) {
            return;
        }
        data = confirmBookingModel;
        bottomsheetsData();
    }

    private void bottomsheetsData() {
        // The status string chooses the screen state. The same status names are handled again by
        // the broadcast receiver for pushed updates.
        switch (data.getStatus()) {
            case "CANCEL":
                UserCustomToast.showToast(ConfirmedBookingActivity.this, getString(R.string.ride_cancelled));
                UserSessionManagerImpl.setCurrentTransitId("");
                finish();
                break;

            case "COMPLETE":
                redirectToHomeActivity();
                break;

            // A scheduled ride shows the searching view, and the alert's only button goes home.
            case "SCHEDULED":
                shimmer();
                scheduleRideAlert();
                break;

            case "REQUESTED":
                shimmer();
                break;

            case "NODRIVERAVAILABLE":
                alertBoxNoDriver();
                break;
            // Every status not named above, including BOOKED, ARRIVEDATPICKUP and ONTRIP, falls
            // here and shows driver and vehicle details.
            default:
                shimmerHide();
                // The socket connection is refreshed with this trip id on every details load,
                // which also reopens it after onPause closed it.
                SocketManager.getInstance(this).refreshRiderConnection(ConfirmedBookingActivity.this, String.valueOf(data.getId()));
                // ONTRIP swaps to the ongoing sheet. The check after it keeps the first sheet
                // hidden on later loads, since shimmerHide just made it visible.
                if (data.getStatus().equals("ONTRIP")) {
                    bottom_sheet.setVisibility(View.GONE);
                    bottom_sheet_ongoing.setVisibility(View.VISIBLE);
                }

                if (bottom_sheet_ongoing.getVisibility() == View.VISIBLE) {
                    bottom_sheet.setVisibility(View.GONE);
                }
                tv_driverName.setText(data.getDriverName());
                String driverRatingString = data.getdriverAverageRating();
                if (driverRatingString != null) {
                    tv_driverRating.setText(String.format("  %s", driverRatingString));
                    ongoing_rating.setText(String.format("  %s", driverRatingString));
                }

                // Only drops still PENDING or the final DESTINATION stay in the route, so drops
                // already reached drop out of the directions.
                dropLatLngs.clear();
                for (int i = 0; i < data.getDropLocationList().size(); i++) {
                    if (data.getDropLocationList().get(i).getDropStatus().equals("PENDING") ||
                            data.getDropLocationList().get(i).getDropStatus().equals("DESTINATION")) {
                        dropLatLngs.add(new LatLng(data.getDropLocationList().get(i).getLatitude(), data.getDropLocationList().get(i).getLongitude()));
                    }
                }

                pickupLat = data.getPickupLocation().getLatitude();
                pickupLong = data.getPickupLocation().getLongitude();

                // The driver's start point is chosen in order: the position cached by
                // moveCarMarker for this same trip, then the ride-accept point while BOOKED, else
                // the pickup.
                ColoDriverInfo driverInfo = UserSessionManagerImpl.getDriverInfo();
                if (driverInfo != null && driverInfo.transitId.equals(UserSessionManagerImpl.getCurrentTransitId())) {
                    driverLatLng = new LatLng(driverInfo.coordinates.lat, driverInfo.coordinates.lng);
                } else if (data.getStatus().equals("BOOKED")) {
                    driverLatLng = new LatLng(data.getRideAcceptLocationLat(), data.getRideAcceptLocationLong());
                } else {
                    driverLatLng = new LatLng(pickupLat, pickupLong);
                }
                // While BOOKED the route runs from driver to pickup. At pickup only the arrived
                // text is shown. Otherwise the route runs from driver through the remaining drops.
                if (data.getStatus().equals("BOOKED")) {
                    ArrayList<LatLng> destinationLatLngList = new ArrayList<>();
                    destinationLatLngList.add(new LatLng(data.getPickupLocation().getLatitude(), data.getPickupLocation().getLongitude()));
                    confirmBookingPresenter.getDirections(driverLatLng, destinationLatLngList);
                } else if (data.getStatus().equals("ARRIVEDATPICKUP")) {
                    eta.setText(R.string.arrived);
                } else {
                    confirmBookingPresenter.getDirections(driverLatLng, dropLatLngs);
                }
                if (polylineTaskPresenter != null) {
                    polylineTaskPresenter.moveDriverMarker(driverLatLng, true, null);
                }
                tv_vehicalNumber.setText(data.getVehicleNo());
                tv_vehicalName.setText(String.format("%s %s", data.getVehicleBrand(), data.getVehicleModel()));
                // Picasso fills the image in the background, showing the placeholder until the
                // picture loads or when it fails.
                Picasso.get().load(data.getVehiclePicture()).fit().placeholder(R.drawable.default_profile_picture).into(img_Vehicle);
                Picasso.get().load(data.getDriverProfilePicture()).fit().placeholder(R.drawable.default_profile_picture).into(img_driverPicture);
                Picasso.get().load(data.getDriverProfilePicture()).fit().placeholder(R.drawable.default_profile_picture).into(img_driverProfilepPicOngoing);
                ongoingDriverName.setText(data.getDriverName());
                ongoingVehicalNumber.setText(data.getVehicleNo());
                ongoingCarModel.setText(String.format("%s %s", data.getVehicleBrand(), data.getVehicleModel()));

                // The three per-drop lists are built over the same drop list, so index i names the
                // same drop in each; addMultipleDrops and the REACHED loop below rely on this.
                dropsLat = new ArrayList<>();
                for (int i = 0; i < data.getDropLocationList().size(); i++) {
                    dropsLat.add((data.getDropLocationList().get(i).getLatitude()).toString());
                }

                dropsLong = new ArrayList<>();
                for (int i = 0; i < data.getDropLocationList().size(); i++) {
                    dropsLong.add((data.getDropLocationList().get(i).getLongitude()).toString());
                }

                dropStatus = new ArrayList<>();
                for (int i = 0; i < data.getDropLocationList().size(); i++) {
                    dropStatus.add((data.getDropLocationList().get(i).getDropStatus()));
                }

                // The visible list is rebuilt only when the drop count changes, so the adapter
                // keeps names the rider added until the server agrees. Rebuilding with at least
                // one drop also hides ll_dropItems.
                if (confirmBookingAdapter.listdata.size() != data.getDropLocationList().size()) {
                    confirmBookingAdapter.listdata.clear();
                    for (int i = 0; i < data.getDropLocationList().size(); i++) {
                        confirmBookingAdapter.listdata.add(data.getDropLocationList().get(i).getLocationName());
                        ll_dropItems.setVisibility(View.GONE);
                    }
                    confirmBookingAdapter.notifyDataSetChanged();
                }

                // With exactly one drop its name is also shown in the ongoing sheet's single drop
                // text.
                if (data.getDropLocationList().size() == 1) {
                    tv_dropLocation.setText(data.getDropLocationList().get(0).getLocationName());
                }

                // Four drops is the most this screen offers; at that count the add button is
                // hidden.
                if (confirmBookingAdapter.listdata.size() == 4) {
                    btn_adddrops.setVisibility(View.GONE);
                }
                // These listeners are set again on every details load, and each new one replaces
                // the last, so taps always read the current data.
                btn_adddrops.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addMultipleDrops();
                    }
                });

                buttonCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertBoxPlaceCall();
                    }
                });
                // Marks each drop already REACHED in the adapter by index; dropStatus lines up
                // with the adapter list only when both came from the same drop list.
                for (int i = 0; i < data.getDropLocationList().size(); i++) {
                    if (dropStatus.get(i).equals("REACHED")) {
                        confirmBookingAdapter.activateChangeDrop(i);
                    }
                }
                break;
        }
    }

    public void addMultipleDrops() {
        // Sends the current drops and their states to MultipleDropsActivity. The names go as a new
        // list built from the adapter's entries, and the pick comes back in onActivityResult.
        Intent redirectIntent = new Intent(ConfirmedBookingActivity.this, MultipleDropsActivity.class);
        redirectIntent.putExtra("previousActivity", UserAppConstant.CONFIRMBOOKINGACTIVITY);
        redirectIntent.putExtra("nameLocations", new ArrayList<>(confirmBookingAdapter.listdata));
        redirectIntent.putExtra("dropsLat", dropsLat);
        redirectIntent.putExtra("dropsLong", dropsLong);
        redirectIntent.putExtra("dropsStatus", dropStatus);
        redirectIntent.putExtra("pickup_location", data.getPickupLocation().getLocationName());
        startActivityForResult(redirectIntent, SELECT_DROP_REQUEST_CODE);
    }

    @Override
    public void onSuccessCancel(RetrofitApiResponse retrofitApiResponse) {
        // After a successful cancel the rider is sent home, which also clears this activity's
        // task.
        redirectToHomeActivity();
    }

    @Override
    public void shimmer() {
        // The searching state: placeholder animation, description and its own cancel button are
        // shown, and the driver sheet is hidden.
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        shimmerDescriptionTextView.setVisibility(View.VISIBLE);
        cancelRideButton.setVisibility(View.VISIBLE);
        bottom_sheet.setVisibility(View.GONE);
    }

    /**
     * The position is cached in the session with this trip's id so the next bottomsheetsData can
     * start the marker there. The "On My Way" snippet is shown only while BOOKED. The route is
     * redrawn from the new position once the driver has moved far enough (redrawRoute).
     */
    @Override
    public void moveCarMarker(DropLocation driverLiveLocation) {
        // The position is cached with the id of the trip in data, so it can only be used once
        // details have loaded.
        if (driverLiveLocation == null) return;
        ColoDriverInfo driverInfo = new ColoDriverInfo();
        driverInfo.transitId = String.valueOf(data.getId());
        driverInfo.coordinates = new LatLngTimeStamp();
        driverInfo.coordinates.lat = driverLiveLocation.getLatitude();
        driverInfo.coordinates.lng = driverLiveLocation.getLongitude();
        driverInfo.coordinates.timeStamp = driverLiveLocation.getTimeStamp();
        UserSessionManagerImpl.setDriverInfo(driverInfo);

        // The snippet stays empty in every status but BOOKED; false is passed where
        // bottomsheetsData passes true for its initial placement.
        LatLng currentLatLng = new LatLng(driverLiveLocation.getLatitude(), driverLiveLocation.getLongitude());
        if (polylineTaskPresenter != null) {
            String snipper = "";
            if (data.getStatus().equals("BOOKED"))
                snipper = "On My Way";
            polylineTaskPresenter.moveDriverMarker(currentLatLng, false, snipper);
        }
        redrawRoute(currentLatLng);
    }

    /**
     * A socket position moves the driver marker as a polled one does.
     */
    @Override
    public void onDriverUpdate(ColoDriverInfo driverInfo) {
        // The socket gives no timestamp, so the cached driver info stores null for it.
        moveCarMarker(new DropLocation(driverInfo.coordinates.lat, driverInfo.coordinates.lng, null));
    }

    @Override
    public void onMapCameraChange() {

    }

    @Override
    public void onMapCameraIdle(LatLng currentLatLng) {

    }

    @Override
    public void onSuccessCancellationReason(List<IdNameModel> list) {
        // The list is cast to ArrayList because the dialog factory is called with that type.
        cancelReasonList = (ArrayList<IdNameModel>) list;
        showCancelDialog();
    }

    public void shimmerHide() {
        // Leaves the searching view and shows the driver sheet; during ONTRIP bottomsheetsData
        // hides that sheet again right after.
        mShimmerViewContainer.setVisibility(View.GONE);
        shimmerDescriptionTextView.setVisibility(View.GONE);
        cancelRideButton.setVisibility(View.GONE);
        bottom_sheet.setVisibility(View.VISIBLE);
    }

    private void redrawRoute(LatLng currentLatLng) {
        // If no route has been drawn yet, the baseline is seeded as in bottomsheetsData but
        // without the cached position: the accept point when BOOKED, else the pickup.
        if (driverLatLng == null && data != null) {
            if (data.getStatus().equals("BOOKED")) {
                driverLatLng = new LatLng(data.getRideAcceptLocationLat(), data.getRideAcceptLocationLong());
            } else {
                driverLatLng = new LatLng(pickupLat, pickupLong);
            }
        }

        // When there is still no baseline, result[0] stays 0 and no redraw happens.
        float[] result = new float[1];
        if (driverLatLng != null) {
            Location.distanceBetween(driverLatLng.latitude, driverLatLng.longitude,
                    currentLatLng.latitude, currentLatLng.longitude, result);
        }

        // Redraw the route only once the driver has moved at least 50 metres
        if (result[0] >= UserAppConstant.MIN_DISPLACEMENT_TO_RE_DRAW_ROUTE) {
            // The baseline moves only on a redraw. Distance is always measured from the last
            // redraw point, so several small moves can together pass the threshold.
            driverLatLng = currentLatLng;
            if (data != null && data.getStatus().equals("BOOKED")) {
                ArrayList<LatLng> destinationLatLngList = new ArrayList<>();
                destinationLatLngList.add(new LatLng(data.getPickupLocation().getLatitude(), data.getPickupLocation().getLongitude()));
                confirmBookingPresenter.getDirections(driverLatLng, destinationLatLngList);
            } else if (data == null || !data.getStatus().equals("ARRIVEDATPICKUP")) {
                confirmBookingPresenter.getDirections(driverLatLng, dropLatLngs);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the driver-call button is handled here; the other registered view falls through
        // with no action.
        int id = v.getId();
        if (id == R.id.call_button) {
            alertBoxPlaceCall();
        }
    }

    public void saveRecent() {
        // The "saveRecent" preferences hold three JSON arrays of strings. For example drops A and
        // B at latitudes 1.0 and 2.0 are stored as ["A","B"] and ["1.0","2.0"], with longitudes
        // likewise, replacing the earlier values.
        SharedPreferences sharedPreferencesBooked = getSharedPreferences("saveRecent", MODE_PRIVATE);
        SharedPreferences.Editor editorBooked = sharedPreferencesBooked.edit();

        Gson gson = new Gson();

        saveRecentPlace.addAll(dropLocationName);
        // The loop runs over the name count and reads dropLat and dropLong at the same index, so
        // those lists must be at least as long as the names.
        for (int i = 0; i < dropLocationName.size(); i++) {
            saveRecentPlaceLat.add((dropLat.get(i)).toString());
            saveRecentPlaceLong.add((dropLong.get(i)).toString());
        }

        String savedRecentJSON = gson.toJson(saveRecentPlace);
        String savedRecentLatJSON = gson.toJson(saveRecentPlaceLat);
        String savedRecentLongJSON = gson.toJson(saveRecentPlaceLong);

        editorBooked.putString("saveRecentPlace", savedRecentJSON);
        editorBooked.putString("saveRecentPlaceLat", savedRecentLatJSON);
        editorBooked.putString("saveRecentPlaceLong", savedRecentLongJSON);
        editorBooked.apply();
    }

    /**
     * If CALL_PHONE is not granted, this tap only asks for it and returns without dialing; the
     * rider has to tap again after granting.
     */
    private void placeCall(String exc_phoneno) {
        if (ActivityCompat.checkSelfPermission(ConfirmedBookingActivity.this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, UserAppConstant.REQUEST_CODE_CALL);
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL);
            // ACTION_CALL dials the number directly, without opening the dialer first.
            intent.setData(Uri.parse("tel:" + exc_phoneno));
            startActivity(intent);
        }
    }

    public void alertBoxPlaceCall() {
        // The message shows the driver's number. Its negative button goes home, so declining the
        // call also leaves this screen.
        alertDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(getResources().getString(R.string.call_driver) + " " + data.getDriverPhoneNo())
                .setPositiveButton(getResources().getString(R.string.call), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        placeCall(String.valueOf(data.getDriverPhoneNo()));
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        redirectToHomeActivity();
                    }
                })
                .show();
    }

    public void alertBoxNoDriver() {
        // Skips a second dialog while one is showing, since the broadcast and a details load can
        // both report NODRIVERAVAILABLE.
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)
                    .setMessage(getResources().getString(R.string.no_driver_available))
                    .setPositiveButton(getResources().getString(R.string.try_again), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // A null dropLat means the booking-screen data is absent, so the retry
                            // uses the HomeActivity drops and the pickup, payment and category
                            // parsed from the notification JSON.
                            if (dropLat == null) {
                                confirmBookingPresenter.getConfirmBookingDetail(countryCodeExt, scheduleTime, dropLatHome, dropLongHome,
                                        dropLocationHome, paymentMethodNotification, pickupLatNotification,
                                        pickupLongNotification, pickupNotification, someoneContact, someoneName, vehicleCategoryidNotification, transitId,
                                        estimatedDistance, estimatedDuration, landMark);
                            } else {
                                // Otherwise the retry repeats the original booking with the same
                                // inputs, plus the current transitId.
                                confirmBookingPresenter.getConfirmBookingDetail(countryCodeExt, scheduleTime, dropLat, dropLong,
                                        dropLocationName, paymentMethod, pickupLat,
                                        pickupLong, pickup_location, someoneContact,
                                        someoneName, vehicleCategoryid, transitId, estimatedDistance, estimatedDuration, landMark);

                            }

                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            redirectToHomeActivity();
                        }
                    })
                    .show();
        }
    }

    public void cancelRideAlert() {
        // On yes, the cancel goes out with cancelReasonModel carrying the current transitId;
        // onSuccessCancel then goes home.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(R.string.are_you_sure_you_want_to_abort_the_ride)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        cancelReasonModel.setTransitId(transitId);
                        confirmBookingPresenter.getRideCancel(cancelReasonModel);
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    public void scheduleRideAlert() {
        // The alert cannot be dismissed, and its only button sends the rider home.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .setTitle(getResources().getString(R.string.later_ride_booked))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        redirectToHomeActivity();
                    }
                })
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This local string hides the transitId field. A stored id other than the placeholder
        // triggers a details reload and removes the new-request notification.
        String transitId = UserSessionManagerImpl.getCurrentTransitId();
        if (!transitId.isEmpty() && !transitId.equals(String.valueOf(UserAppConstant.NOTRANSITID))) {
            confirmBookingPresenter.getTransitDetailsItems(Long.parseLong(transitId));
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
            notificationManagerCompat.cancel(UserAppConstant.NOTIFICATION_ID_NEW_REQUEST);
        }
        // Each registration here has a matching unregister in onPause, so the receivers listen
        // only while the screen is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                broadcastReceiver,
                new IntentFilter("new_request")
        );

        socketEventListener = new SocketEventListener(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(
                socketEventListener,
                new IntentFilter("SOCKET_EVENT_LISTENER_FILTER")
        );

        // Polling resumes only if setSocketConnected last recorded a lost socket.
        if (UserSessionManagerImpl.isRedisCallEnabledForLatLong()) {
            countDownTimer.start();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The socket is closed while paused; the next details load reopens it through
        // refreshRiderConnection.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        SocketManager.getInstance(this).closeConnection();
        if (socketEventListener != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(socketEventListener);
        }
        // Stops polling while paused; the session flag is kept so onResume can restart it.
        countDownTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        // Back never returns to earlier screens and always opens a fresh home task instead.
        redirectToHomeActivity();
    }

    private void redirectToHomeActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK clears the current task, so home becomes its only activity and
        // this screen is closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void setSocketConnected(boolean isConnected, boolean isTerminated) {
        // Socket callbacks can arrive off the main thread, so every view and timer change here is
        // posted to the UI thread.
        ConfirmedBookingActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The vehicle-number icons on both sheets are tinted one color while the socket is
                // connected and another while it is not.
                if (isConnected) {
                    tv_vehicalNumber.setCompoundDrawableTintList(
                            ColorStateList.valueOf(Color.parseColor("#41a944")));

                    ongoingVehicalNumber.setCompoundDrawableTintList(
                            ColorStateList.valueOf(Color.parseColor("#41a944")));

                } else {
                    tv_vehicalNumber.setCompoundDrawableTintList(
                            ColorStateList.valueOf(Color.parseColor("#DC143C")));

                    ongoingVehicalNumber.setCompoundDrawableTintList(
                            ColorStateList.valueOf(Color.parseColor("#DC143C")));
                }
                // A lost link (not a deliberate close) hands driver tracking to the location
                // poll until the socket is back; onResume restarts the poll while it is on.
                boolean pollNeeded = !isConnected && !isTerminated;
                // The flag and timer change only on a transition. For example, a lost link while
                // polling is off sets the flag and starts the timer, while a deliberate close
                // makes pollNeeded false and stops it.
                if (pollNeeded != UserSessionManagerImpl.isRedisCallEnabledForLatLong()) {
                    UserSessionManagerImpl.setRedisCallEnabledForLatLong(pollNeeded);
                    if (pollNeeded) {
                        countDownTimer.start();
                    } else {
                        countDownTimer.cancel();
                    }
                }
            }
        });

    }

    @Override
    public void onButtonOneClick(CancelReasonModel cancelReasonModel) {
        // The chosen reason replaces the stored model and gets the current transitId before the
        // cancel is sent.
        this.cancelReasonModel = cancelReasonModel;
        cancelReasonModel.setTransitId(transitId);
        confirmBookingPresenter.getRideCancel(cancelReasonModel);
    }

    @Override
    public void onButtonTwoClick(int buttonClickedID, Object data) {

    }
}
