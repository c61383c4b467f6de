/*
 * Runs the ride booking screen. It shows the pickup and drop addresses passed in the launching
 * intent, a horizontal list of estimated prices per vehicle category, a payment mode choice and a
 * map with the route. The ColoBaseActivity hooks do the setup: firstLoad creates the booking
 * presenter, and initViews builds the views and starts loading the map. Once the map is ready,
 * onMapMapReady reads the coordinates from the extras, builds the drop lists and asks the
 * presenter for prices. The price list, encoded route and distance and duration estimates come
 * back through the BookingActivityViewListener methods. Picking a category in onItemClick stores
 * its id and ETA, and confirming forwards everything to ConfirmedBookingActivity.
 */
package com.lordeto.rider.screens.booking_screen.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.google_api.model.GoogleLocation;
import com.lordeto.rider.google_api.model.Legs;
import com.lordeto.rider.google_api.model.OverviewPolyline;
import com.lordeto.rider.google_api.model.Routes;
import com.lordeto.rider.mapsTask.IPolylineTaskPresenter;
import com.lordeto.rider.mapsTask.MapTaskPresenterImpl;
import com.lordeto.rider.mapsTask.MapViewListener;
import com.lordeto.rider.mapsTask.PolylineTaskPresenterImpl;
import com.lordeto.rider.screens.booking_screen.adapter.BookingAdapter;
import com.lordeto.rider.screens.booking_screen.model.BookingPriceModel;
import com.lordeto.rider.screens.booking_screen.presenter.BookingPresenter;
import com.lordeto.rider.screens.booking_screen.presenter.IBookingPresenter;
import com.lordeto.rider.screens.choose_payment_method.view.ChoosePaymentMethodActivity;
import com.lordeto.rider.screens.confirm_booking.model.IdNameModel;
import com.lordeto.rider.screens.confirm_booking.view.ConfirmedBookingActivity;
import com.lordeto.rider.utils.ColoBaseActivity;
import com.lordeto.rider.utils.UserAppConstant;
import com.lordeto.rider.utils.UserCustomToast;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BookingActivity extends ColoBaseActivity implements MapViewListener, View.OnClickListener, BookingActivityViewListener {

    /**
     * Intermediate stop coordinates from the extras, possibly null. Latitude i pairs with
     * longitude i, so stopsLongitudes must be at least as long as stopsLatitudes.
     */
    double[] stopsLatitudes;
    double[] stopsLongitudes;
    /**
     * Stop points followed by the drop point when one is set; switchLocationData replaces its last
     * entry after a swap.
     */
    List<LatLng> dropLatLngs;
    private ImageView imgSwitchLocation;
    EditText editAddLandmark;
    ArrayList<String> dropLocations;
    /**
     * Display names of the drop points, indexed in step with dropLatitudeList when drawPolyline
     * builds the route legs; switchLocationData overwrites the last name.
     */
    public static ArrayList<String> dropLocationName;
    List<IdNameModel> cancelReasonList;
    /**
     * Drop-point latitudes in route order: stops first, then the single drop if set. dropLongitudeList holds
     * the longitudes at the same indexes.
     */
    public static List<Double> dropLatitudeList;
    public static List<Double> dropLongitudeList;
    private View bottomView;
    private ImageView back_btn;
    /**
     * A drop latitude or longitude of 0.0 means no single drop point was passed, which changes how
     * onMapMapReady and switchLocationData treat the lists.
     */
    private double drop_latitude;
    private double pickup_latitude;
    private double pickup_longitude, drop_longitude;
    private double estimatedDistance;
    private int estimatedDuration;
    private String drop_location;
    private String pickup_location;
    /**
     * Names sent to the price request and the next screen: copied from drop_location and
     * pickup_location when the map is ready, and swapped by switchLocationData.
     */
    private String drop;
    private String pickup;
    /**
     * Always one of the payment_mode_array entries: index 0 is the cash label (the default) and
     * index 1 is the card label.
     */
    private String paymentMode;
    TextView tv_pickup, tv_drop;
    private Button btn_confirm;
    private LinearLayout promoCodeLinearLayout;
    private TextView promoCodeTextView;

    private TextView select_payment_mode_text_view;
    RadioGroup radioGroupPaymentType;
    RadioButton creditCardRadioButton;
    RadioButton cashRadioButton;
    private TextView payment_method;
    /**
     * ETA text of the selected category. On confirm it is compared with the no_cab_available
     * string to refuse a booking with no car.
     */
    private String textTime;
    /**
     * 0 means no category is selected. It is set by onItemClick and reset to 0 by
     * switchLocationData because the prices are fetched again.
     */
    private long vehicleCategoryId = 0L;

    private MapTaskPresenterImpl mapTaskPresenter;
    private IBookingPresenter bookingPresenter;
    private IPolylineTaskPresenter polylineTaskPresenter;
    private BookingAdapter adapter;

    @Override
    protected void firstLoad() {
        bookingPresenter = new BookingPresenter(this, this);
    }

    @Override
    protected void initViews() {
        // Lays content out edge to edge behind a transparent status bar with dark status icons,
        // which is why the map later gets a top padding.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_booking);
        RecyclerView rv_booking = findViewById(R.id.rv_booking);

        // Must run before the next two lines, since the polyline presenter takes mapTaskPresenter
        // and setupMap calls it.
        setupInstances();
        polylineTaskPresenter = new PolylineTaskPresenterImpl(this, mapTaskPresenter);
        setupMap();

        // Requires the launching intent to carry extras, because they are read without a null
        // check.
        Bundle extras = getIntent().getExtras();
        drop_location = extras.getString("drop_location");
        pickup_location = extras.getString("pickup_location");
        // Starts empty and is filled by updateEstimatedPriceList; the adapter also gets this
        // activity.
        adapter = new BookingAdapter(new ArrayList<BookingPriceModel>(), this);

        tv_pickup = findViewById(R.id.tv_pickuplocation);
        tv_drop = findViewById(R.id.tv_droplocation);
        btn_confirm = findViewById(R.id.btn_confirm);
        creditCardRadioButton = findViewById(R.id.credit_card_radio_button);
        cashRadioButton = findViewById(R.id.cash_radio_button);

        tv_drop.setText(drop_location);
        tv_pickup.setText(pickup_location);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_booking.setHasFixedSize(true);
        rv_booking.setLayoutManager(mLayoutManager);

        back_btn = findViewById(R.id.img_back);
        TextView tvCredits = findViewById(R.id.tv_credits);
        LinearLayout llCredits = findViewById(R.id.ll_credits);
        imgSwitchLocation = findViewById(R.id.imgSwitchLocation);
        editAddLandmark = findViewById(R.id.editAddLandmark);
        imgSwitchLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSwitchAlert();
            }
        });
        rv_booking.setAdapter(adapter);
        UserSessionManagerImpl.getInstance(this);
        // The credits row stays visible only for a non-empty stored value that parses to a
        // non-zero number, e.g. "25" shows " (QAR25)" while "0" or "" hides the row.
        if (!UserSessionManagerImpl.getCredits().isEmpty()) {
            if (Double.parseDouble(UserSessionManagerImpl.getCredits()) != 0) {
                tvCredits.setText(String.format(" (QAR%s)", UserSessionManagerImpl.getCredits()));
            } else {
                llCredits.setVisibility(View.GONE);
            }
        } else {
            llCredits.setVisibility(View.GONE);
        }

        radioGroupPaymentType = findViewById(R.id.radioGroupPaymentType);
        payment_method = findViewById(R.id.payment_method);
        select_payment_mode_text_view = findViewById(R.id.select_payment_mode_text_view);
        // With card payments enabled the inline radio group is the picker. Otherwise a text view
        // opens ChoosePaymentMethodActivity and the chosen mode is shown in payment_method.
        if (UserSessionManagerImpl.getIsCardEnabled()) {
            radioGroupPaymentType.setVisibility(View.VISIBLE);
            payment_method.setVisibility(View.GONE);
            select_payment_mode_text_view.setVisibility(View.GONE);
        } else {
            radioGroupPaymentType.setVisibility(View.GONE);
            payment_method.setVisibility(View.VISIBLE);
            select_payment_mode_text_view.setVisibility(View.VISIBLE);
        }

        promoCodeLinearLayout = findViewById(R.id.promo_code_linear_layout);
        promoCodeTextView = findViewById(R.id.promo_code_text_view);

        // Same view as cashRadioButton; its label and paymentMode both take entry 0, so cash is
        // the default choice.
        RadioButton cashPaymentButton = findViewById(R.id.cash_radio_button);
        String[] paymentModeStringArray = getResources().getStringArray(R.array.payment_mode_array);
        cashPaymentButton.setText(paymentModeStringArray[0]);
        cashPaymentButton.setOnClickListener(this);
        paymentMode = paymentModeStringArray[0];   // Pre Select on booking screen
        RadioButton creditCardPaymentButton = findViewById(R.id.credit_card_radio_button);
        creditCardPaymentButton.setText(paymentModeStringArray[1]);
        creditCardPaymentButton.setOnClickListener(this);
        setMapTopPadding();
        // Must be assigned before setMapBottomPadding, which registers its listener on this view.
        bottomView = findViewById(R.id.ll_bookingconfirm);
        setMapBottomPadding();
    }

    /**
     * Waits for the next layout pass so the bottom panel's height is known, then pads the map by
     * that height minus 28. The listener removes itself, so each call measures only once.
     */
    private void setMapBottomPadding() {
        bottomView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mapTaskPresenter.setMapBottomPadding(bottomView.getHeight() - 28);
                bottomView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Pads the map top by the header's height minus its own bottom padding, measured once after
     * layout.
     */
    private void setMapTopPadding() {
        final View topView = findViewById(R.id.top_view);
        topView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mapTaskPresenter.setMapTopPadding(topView.getHeight() - topView.getPaddingBottom());
                topView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * The two payment radio buttons get this listener in initViews.
     */
    @Override
    protected void initListeners() {
        back_btn.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        select_payment_mode_text_view.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    /**
     * Passes this activity as the MapViewListener, so onMapMapReady runs once the fragment's map
     * is ready.
     */
    private void setupMap() {
        mapTaskPresenter.initializeMap((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.booking_map), this);
    }

    private void setupInstances() {
        mapTaskPresenter = new MapTaskPresenterImpl(this);
    }

    /**
     * Handles the back button, confirm, both payment radio buttons and the payment chooser text;
     * any other view id does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_confirm:
                // A category must be chosen first. This also guards textTime, which is only set
                // together with the category id in onItemClick.
                if (vehicleCategoryId == 0) {
                    UserCustomToast.showToast(BookingActivity.this, getResources().getString(R.string.select_category));
                } else if (textTime.equals(getResources().getString(R.string.no_cab_available))) {

                    UserCustomToast.showToast(BookingActivity.this, getResources().getString(R.string.no_cab_available));
                } else {
                    // Sends the current, possibly swapped, names and coordinates and the last
                    // estimates. Only the single drop point is sent, not the stop lists.
                    Intent intent = new Intent(BookingActivity.this, ConfirmedBookingActivity.class);
                    intent.putExtra("drop_location", drop);
                    intent.putExtra("pickup_location", pickup);
                    intent.putExtra("drop_latitude", drop_latitude);
                    intent.putExtra("drop_longitude", drop_longitude);
                    intent.putExtra("pickup_longitude", pickup_longitude);
                    intent.putExtra("pickup_latitude", pickup_latitude);
                    intent.putExtra("payment_mode", paymentMode);
                    intent.putExtra("vehicleCategoryId", vehicleCategoryId);
                    intent.putExtra("previousActivity", UserAppConstant.BOOKINGACTIVTY);
                    intent.putExtra("estimated_distance", estimatedDistance);
                    intent.putExtra("estimated_duration", estimatedDuration);
                    intent.putExtra("LANDMARK", editAddLandmark.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.credit_card_radio_button:
                paymentMode = getResources().getStringArray(R.array.payment_mode_array)[1];
                break;
            case R.id.cash_radio_button:
                paymentMode = getResources().getStringArray(R.array.payment_mode_array)[0];
                break;
            // The result arrives in onActivityResult under the same request code.
            case R.id.select_payment_mode_text_view:
                startActivityForResult(new Intent(BookingActivity.this, ChoosePaymentMethodActivity.class),
                        UserAppConstant.CHOOSE_PAYMENT_METHOD_REQUEST_CODE);
                break;
        }
    }

    @Override
    public void onMapCameraChange() {
    }

    @Override
    public void onMapCameraIdle(LatLng latLng) {
    }

    /**
     * Builds all drop data from the extras and then requests prices, so the price list and route
     * depend on the map being ready first.
     */
    @Override
    public void onMapMapReady(GoogleMap map) {

        polylineTaskPresenter.setGoogleMap(map);
        Bundle extras = getIntent().getExtras();
        drop = drop_location;
        pickup = pickup_location;
        pickup_longitude = extras.getDouble("pickup_longitude");
        pickup_latitude = extras.getDouble("pickup_latitude");
        dropLatLngs = new ArrayList<>();
        stopsLatitudes = extras.getDoubleArray("stopsLatitudes");
        stopsLongitudes = extras.getDoubleArray("stopsLongitudes");
        drop_latitude = extras.getDouble("drop_latitude");
        drop_longitude = extras.getDouble("drop_longitude");
        dropLocations = extras.getStringArrayList("nameLocations");
        dropLocationName = new ArrayList<>();
        // Without a nameLocations extra the single drop name is the only name. Otherwise the
        // passed list is used as is.
        if (dropLocations == null) {
            dropLocationName.add(drop_location);
        }
        if (dropLocations != null) {
            dropLocationName.addAll(dropLocations);
        }

        if (stopsLatitudes != null && stopsLongitudes != null) {
            for (int i = 0; i < stopsLatitudes.length; i++) {
                dropLatLngs.add(new LatLng(stopsLatitudes[i], stopsLongitudes[i]));
            }
        }

        // A drop coordinate of exactly 0.0 is treated as absent. With two stops and a drop set,
        // dropLatitudeList and dropLongitudeList each get three entries.
        dropLatitudeList = new ArrayList<>();
        if (stopsLatitudes != null) {
            for (double value : stopsLatitudes) {
                dropLatitudeList.add(value);
            }
        }
        if (drop_latitude != 0.0) {
            dropLatitudeList.add(drop_latitude);
        }
        dropLongitudeList = new ArrayList<>();
        if (stopsLongitudes != null) {
            for (double value : stopsLongitudes) {
                dropLongitudeList.add(value);
            }
        }
        if (drop_longitude != 0.0) {
            dropLongitudeList.add(drop_longitude);
        }
        // The drop point joins dropLatLngs only when both coordinates are non-zero.
        if (drop_latitude != 0.0 && drop_longitude != 0.0) {
            dropLatLngs.add(new LatLng(drop_latitude, drop_longitude));
        }
        bookingPresenter.getEstimatedPriceListing(pickup_latitude, pickup_longitude, dropLatitudeList, dropLongitudeList, pickup, drop);
    }
    /**
     * The adapter data is replaced wholesale. The bottom padding is measured again because a new
     * list can change the panel's height.
     */
    @Override
    public void updateEstimatedPriceList(List<BookingPriceModel> bookingPriceModelList) {
        adapter.updateList(bookingPriceModelList);
        adapter.notifyDataSetChanged();
        setMapBottomPadding();
    }

    /**
     * Wraps the encoded polyline in a single route whose legs end at each drop point with its
     * name. The pickup is given separately as the start.
     */
    @Override
    public void drawPolyline(String encodedPolyline) {

        ArrayList<Routes> mRoutes = new ArrayList<>();
        Routes routes = new Routes();
        OverviewPolyline overviewPolyline = new OverviewPolyline();
        overviewPolyline.setPoints(encodedPolyline);
        routes.setOverviewPolyline(overviewPolyline);
        ArrayList<Legs> legs = new ArrayList<>();
        // Indexes dropLongitudeList and dropLocationName by the same i, so both must be at least as long as
        // dropLatitudeList. Each leg's end point gets the name at the same index.
        for (int i = 0; i < dropLatitudeList.size(); i++) {
            Legs locationLegs = new Legs();
            GoogleLocation endLocation = new GoogleLocation();
            endLocation.setLat(dropLatitudeList.get(i));
            endLocation.setLng(dropLongitudeList.get(i));
            locationLegs.setEndLocationLatLng(endLocation);
            locationLegs.setEndAddress(dropLocationName.get(i));
            legs.add(locationLegs);
        }
        routes.setLegsArrayList(legs);
        mRoutes.add(routes);
        polylineTaskPresenter.drawRoutes(mRoutes, pickup_location, new LatLng(pickup_latitude, pickup_longitude));
    }

    /**
     * Stored only so the confirm step can forward them as estimated_distance and
     * estimated_duration.
     */
    @Override
    public void setEstimatedDistanceAndDuration(double estimatedDistance, int estimatedDuration) {
        this.estimatedDistance = estimatedDistance;
        this.estimatedDuration = estimatedDuration;
    }

    /**
     * The mode chosen in ChoosePaymentMethodActivity becomes the booking's payment mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data for the chooser's request code is used;
        // payment_method then shows the resulting mode.
        if (requestCode == UserAppConstant.CHOOSE_PAYMENT_METHOD_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            updatePaymentMode(data.getStringExtra(UserAppConstant.PAYMENT_MODE));
            payment_method.setText(paymentMode);
        }
    }

    /**
     * A null mode falls back to cash. A string matching neither array entry leaves the radio
     * buttons and the stored mode unchanged.
     */
    @Override
    public void updatePaymentMode(String paymentMode) {
        if (paymentMode == null) {
            paymentMode = getResources().getStringArray(R.array.payment_mode_array)[0];
            // This is for Default Type
        }
        if (paymentMode.equals(getResources().getStringArray(R.array.payment_mode_array)[0])) {
            cashRadioButton.setChecked(true);
            this.paymentMode = getResources().getStringArray(R.array.payment_mode_array)[0];
        } else if (paymentMode.equals(getResources().getStringArray(R.array.payment_mode_array)[1])) {
            creditCardRadioButton.setChecked(true);
            this.paymentMode = getResources().getStringArray(R.array.payment_mode_array)[1];
        }
    }

    //switch location
    private void switchLocationData() {
        // The old category choice is dropped because the price list is reloaded for the swapped
        // route.
        vehicleCategoryId = 0;
        double tempLat = pickup_latitude;
        double tempLng = pickup_longitude;
        // The old pickup name becomes the drop, and the old drop name becomes the pickup.
        drop = pickup_location;
        pickup = drop_location;
        pickup_location = pickup;
        drop_location = drop;

        //if a single drop is set (any stops come before it)
        if (drop_latitude != 0.0 && drop_longitude != 0.0) { // single drop
            pickup_latitude = drop_latitude;
            pickup_longitude = drop_longitude;
            dropLocationName.set(dropLocationName.size() - 1, drop_location);
            // Drop Latitude and Longitude
            drop_latitude = tempLat;
            drop_longitude = tempLng;
        } else { // multiple items
            pickup_latitude = dropLatitudeList.get(dropLatitudeList.size() - 1);
            pickup_longitude = dropLongitudeList.get(dropLongitudeList.size() - 1);
            dropLatitudeList.set(dropLatitudeList.size() - 1, tempLat);
            dropLongitudeList.set(dropLongitudeList.size() - 1, tempLng);
            dropLocationName.set(dropLocationName.size() - 1, drop_location);
        }
        // When a single drop is set, it is the last point of the coordinate lists (after any
        // stops), so that point takes the swapped drop.
        if (drop_latitude != 0.0) {
            dropLatitudeList.set(dropLatitudeList.size() - 1, drop_latitude);
        }

        if (drop_longitude != 0.0) {
            dropLongitudeList.set(dropLongitudeList.size() - 1, drop_longitude);
        }
        tv_drop.setText(drop_location);
        tv_pickup.setText(pickup_location);
        if (drop_latitude != 0.0 && drop_longitude != 0.0) {
            dropLatLngs.set(dropLatLngs.size() - 1, new LatLng(drop_latitude, drop_longitude));
        }
        bookingPresenter.getEstimatedPriceListing(pickup_latitude, pickup_longitude, dropLatitudeList, dropLongitudeList, pickup, drop);
    }

    /**
     * The dialog can only be closed with its buttons, and only "yes" performs the swap.
     */
    private void showSwitchAlert() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.text_switch_location)
                .setMessage(R.string.text_are_you_sure)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switchLocationData();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .setCancelable(false)
                .show();
    }

    /**
     * Remembers the chosen category and its ETA text, and shows the ETA on the map through the
     * polyline presenter. The promo row shows the stored promo code only when promocodeStatus is
     * true.
     */
    public void onItemClick(long vehicleCategoryId, String text_time, boolean promocodeStatus) {
        this.vehicleCategoryId = vehicleCategoryId;
        this.textTime = text_time;
        polylineTaskPresenter.setEta(this.textTime);

        if (promocodeStatus) {
            promoCodeLinearLayout.setVisibility(View.VISIBLE);
            promoCodeTextView.setText(UserSessionManagerImpl.getPromoCode().code);
        } else {
            promoCodeLinearLayout.setVisibility(View.GONE);
        }
    }
}
