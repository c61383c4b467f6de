/*
 * Shows one past trip: its route and waypoints, driver, vehicle, rating, fare breakdown and any
 * cancellation details, plus a horizontal list of issue titles the rider can tap for help.
 * initViews, a ColoBaseActivity hook, binds the views and reads the transit id that RidesFragment
 * put in the intent. It then asks the presenter for the ride details and the issue list. The
 * answers arrive through updateRideDetails and updateIssuesList, in either order. raisedIssueList
 * keeps the full issues so that a tapped title's position maps back to its RaisedIssue in onClick.
 * The pay-now button opens the payment screen for the same transit id.
 */
package com.lordeto.rider.screens.rides.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.screens.booking_payment.PaymentActivity;
import com.lordeto.rider.screens.confirm_booking.model.ConfirmBookingModel;
import com.lordeto.rider.screens.confirm_booking.model.ConfirmBookingPayment;
import com.lordeto.rider.screens.confirm_booking.model.DropLocationList;
import com.lordeto.rider.screens.help.view.HelpActivity;
import com.lordeto.rider.screens.rides.adapter.IssuesAdapter;
import com.lordeto.rider.screens.rides.adapter.RaiseIssueClickListener;
import com.lordeto.rider.screens.rides.adapter.WayPointsAdapter;
import com.lordeto.rider.screens.rides.model.RaisedIssue;
import com.lordeto.rider.screens.rides.model.WayPointsItem;
import com.lordeto.rider.screens.rides.presenter.ITripDetailPresenter;
import com.lordeto.rider.screens.rides.presenter.TripDetailPresenter;
import com.lordeto.rider.utils.ColoBaseActivity;
import com.lordeto.rider.utils.UserAppConstant;
import com.lordeto.rider.utils.UserAppUtility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TripDetailActivity extends ColoBaseActivity implements TripDetailView, RaiseIssueClickListener {
    private TextView subtotalTextView;
    private TextView tripFareTextView;
    private TextView promotionsTextView;
    private TextView previousTripCancellationChargesTextView;
    private TextView totalTextView;
    private TextView sourceAddressTextView;
    private TextView destinationAddressTextView;
    private TextView payNowTextView;
    private TextView vehicleNumberTextView;
    private TextView carNameTextView;
    private TextView driverNameTextView;
    private TextView feedbackTextView;
    private TextView dateTextView;
    private ImageView rideMapImageView;
    private ImageView driverProfilePictureImageView;
    private android.widget.RatingBar ratingBar;

    private IssuesAdapter issuesAdapter;
    private WayPointsAdapter wayPointsAdapter;
    /**
     * Views of the cancellation block; only updateRideDetails shows or hides layoutCancel.
     */
    TextView textCancelledBy, textCancelReason, textCancellationCharge, textCancellationChargeRevoked;
    LinearLayout layoutCancel;
    /**
     * Read from the launching intent in initViews and reused for the payment link and the help
     * screen; it is 0 when the intent carries no id.
     */
    private long transitId;
    private TextView earningTextView;
    private TextView textLandmark;
    /**
     * Used for getting help
     */
    private List<RaisedIssue> raisedIssueList;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_trip_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.back_indicator);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onBackPressed();
            }
        });
        payNowTextView = findViewById(R.id.pay_now_text_view);
        payNowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent payNowIntent = new Intent(TripDetailActivity.this, PaymentActivity.class);
                // The payment page of this trip, which the payment screen loads.
                payNowIntent.putExtra(UserAppConstant.EXTRA_PAYMENT_URL, UserAppConstant.PAYMENT_URL + "?transitId=" + transitId);
                startActivityForResult(payNowIntent, UserAppConstant.PAYMENT_REQUEST);
            }
        });
        feedbackTextView = findViewById(R.id.feedback_text_view);
        totalTextView = findViewById(R.id.total_text_view);
        promotionsTextView = findViewById(R.id.promotions_text_view);
        previousTripCancellationChargesTextView = findViewById(R.id.previous_trip_cancellation_charges_text_view);
        subtotalTextView = findViewById(R.id.subtotal_text_view);
        tripFareTextView = findViewById(R.id.trip_fare_text_view);
        vehicleNumberTextView = findViewById(R.id.vehicle_number);
        carNameTextView = findViewById(R.id.car_name_text_view);
        driverNameTextView = findViewById(R.id.driver_name_text_view);
        rideMapImageView = findViewById(R.id.ride_map_image_view);
        driverProfilePictureImageView = findViewById(R.id.driver_profile_picture_image_view);
        RecyclerView wayPointsRecyclerView = findViewById(R.id.way_points_recycler_view);
        RecyclerView issuesRecyclerView = findViewById(R.id.issues_recycler_view);
        earningTextView = findViewById(R.id.earning_text_view);
        textCancellationCharge = findViewById(R.id.textCancellationCharge);
        textCancellationChargeRevoked = findViewById(R.id.textCancellationChargeRevoked);
        dateTextView = findViewById(R.id.date_text_view);
        textCancelledBy = findViewById(R.id.textCancelledBy);
        textCancelReason = findViewById(R.id.textCancelReason);
        layoutCancel = findViewById(R.id.layoutCancel);
        ratingBar = findViewById(R.id.rating_bar);
        // A rating bar draws its stars as a layer list, and layer 2 is the filled-star layer, so
        // only the rated stars take the tint. The color resource is read as its hex string so that
        // Color.parseColor can turn it into an int.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(Color.parseColor(getResources().getString(R.color.star_rating_color)), PorterDuff.Mode.SRC_ATOP);
        sourceAddressTextView = findViewById(R.id.source_text_view);
        destinationAddressTextView = findViewById(R.id.destination_text_view);
        paymentModeTextView = findViewById(R.id.payment_mode_text_view);
        textLandmark = findViewById(R.id.textLandmark);
        wayPointsAdapter = new WayPointsAdapter(new ArrayList<WayPointsItem>());
        // The adapter holds only titles; the matching RaisedIssue objects are kept in
        // raisedIssueList.
        issuesAdapter = new IssuesAdapter(new ArrayList<String>(), this);
        wayPointsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        wayPointsRecyclerView.setAdapter(wayPointsAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Issues scroll sideways, unlike the vertical waypoint list.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        issuesRecyclerView.setLayoutManager(linearLayoutManager);
        issuesRecyclerView.setAdapter(issuesAdapter);
        ITripDetailPresenter tripDetailPresenter = new TripDetailPresenter(this, this);
        transitId = getIntent().getLongExtra("transit_id", 0);
        // The two requests run independently, so either view callback may run first.
        tripDetailPresenter.getRideDetails(transitId);
        tripDetailPresenter.getIssues();
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void firstLoad() {

    }

    private TextView paymentModeTextView;


    /**
     * Results, including the one for PAYMENT_REQUEST, are passed straight to the base class;
     * nothing here reacts to them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void updateIssuesList(final List<RaisedIssue> raisedIssues) {
        // Kept so that onClick can turn an adapter position back into the issue, since titles
        // below is built in the same order.
        this.raisedIssueList = raisedIssues;
        List<String> titles = new ArrayList<>();
        for (final RaisedIssue raisedIssue : raisedIssues) {
            titles.add(raisedIssue.issueTitle);
        }
        issuesAdapter.updateList(titles);
        issuesAdapter.notifyDataSetChanged();


    }

    @Override
    public void updateRideDetails(final ConfirmBookingModel rideDetails) {
        final ConfirmBookingPayment confirmBookingPayment = rideDetails.getPayment();
        // The block is shown only for status exactly "CANCEL" with a reason present; otherwise it
        // stays hidden.
        if (rideDetails.getStatus().equals("CANCEL") && rideDetails.cancelReason != null) {
            layoutCancel.setVisibility(View.VISIBLE);
            textCancelReason.setText(rideDetails.cancelReason);

            // Any canceller other than "DRIVER" is shown as the rider.
            if (rideDetails.getCancelationBy().equals("DRIVER")) {
                textCancelledBy.setText(String.format("Cancelled By%s", " " + getString(R.string.text_driver)));
            } else {
                textCancelledBy.setText(String.format("Cancelled By%s", " " + getString(R.string.text_rider)));

            }

        } else {
            layoutCancel.setVisibility(View.GONE);
        }
        if (rideDetails.getLandMark() != null) {
            textLandmark.setText(rideDetails.getLandMark());

        }
        // The list must hold at least one drop location. The last one is the destination and the
        // others are waypoints, so drops A, B, C give destination C and waypoints A, B, while a
        // single drop gives no waypoints.
        final List<DropLocationList> dropLocationList = rideDetails.getDropLocationList();
        sourceAddressTextView.setText(rideDetails.getPickupLocation().getLocationName());
        destinationAddressTextView.setText(dropLocationList.get(dropLocationList.size() - 1).getLocationName());
        ArrayList<WayPointsItem> wayPointsItemList = new ArrayList<>();
        for (int i = 0; i < dropLocationList.size() - 1; i++) {
            wayPointsItemList.add(new WayPointsItem(dropLocationList.get(i).getLocationName()));
        }
        if (rideDetails.getCancellationChargeRevoked() != null) {
            textCancellationChargeRevoked.setText(rideDetails.getCancellationChargeRevoked().toString());
        }
        wayPointsAdapter.updateList(wayPointsItemList);
        wayPointsAdapter.notifyDataSetChanged();
        paymentModeTextView.setText(rideDetails.getPaymentMethod());
        // Any payment method other than the cash string, in any letter case, gets the card icon.
        if (rideDetails.getPaymentMethod().equalsIgnoreCase(getString(R.string.cash))) {
            paymentModeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_cash, 0, 0, 0);
        } else {
            paymentModeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.card_icon, 0, 0, 0);
        }

        driverNameTextView.setText(rideDetails.getDriverName());
        // Pattern: abbreviated month, two-digit day, four-digit year, then 24-hour time.
        String formattedDate = UserAppUtility.getFormattedDate(rideDetails.getBookingDateTime(), "MMM dd, yyyy HH:mm");
        dateTextView.setText(formattedDate);
        String brand = rideDetails.getVehicleBrand();
        String model = rideDetails.getVehicleModel();
        // Without both brand and model, the car name is left as the layout set it.
        if (brand != null && model != null) {
            carNameTextView.setText(String.format("%s %s", brand, model));
        }

        vehicleNumberTextView.setText(rideDetails.getVehicleNo());


        feedbackTextView.setText(rideDetails.getDriverComment());
        // Amounts are formatted through the qar_f string resource.
        tripFareTextView.setText(getString(R.string.qar_f, confirmBookingPayment.getTripFare()));
        if (rideDetails.getCancellationCharge() != null) {
            textCancellationCharge.setText(String.valueOf(rideDetails.getCancellationCharge()));
        }
        String routeImageId = rideDetails.getRouteImageId();
        // The route image id is used directly as Picasso's load path, and only when it is
        // non-empty.
        if (routeImageId != null && !routeImageId.isEmpty()) {
            Picasso.get().load(routeImageId).into(rideMapImageView);
        }
        Picasso.get().load(rideDetails.getDriverProfilePicture()).fit().into(driverProfilePictureImageView);
        String rating = rideDetails.getDriverRating();
        // The rating arrives as text and is parsed to a float for the bar.
        if (rating != null) {
            ratingBar.setRating(Float.parseFloat(rating));
        }
        ((TextView) findViewById(R.id.distance_travelled_text_view)).setText(getString(R.string._f_km, rideDetails.getDistanceTravelled()));
        ((TextView) findViewById(R.id.total_duration_text_view)).setText(UserAppUtility.getDuration(rideDetails.getDurationInMins() * 60L).trim());

        // A cancelled trip takes its total from the ride itself, while other trips take it from
        // the payment; total and earning always show the same figure.
        if (rideDetails.getStatus().equalsIgnoreCase("CANCEL")) {
            totalTextView.setText(getString(R.string.qar_f, rideDetails.getTotal()));
            earningTextView.setText(getString(R.string.qar_f, rideDetails.getTotal()));
        } else {
            totalTextView.setText(getString(R.string.qar_f, confirmBookingPayment.getTotal()));
            earningTextView.setText(getString(R.string.qar_f, confirmBookingPayment.getTotal()));
        }

        // Promotions is the promo-code discount plus the credit amount, so 5 and 3 display as 8.
        promotionsTextView.setText(getString(R.string.qar_f, confirmBookingPayment.getPromocodeDiscount() + confirmBookingPayment.getCreditAmount()));
        previousTripCancellationChargesTextView.setText(getString(R.string.qar_f, confirmBookingPayment.getPreviousTripCancellationCharges()));
    }

    @Override
    public void onClick(final int position) {
        Intent helpIntent = new Intent(this, HelpActivity.class);
        // raisedIssueList is only set once updateIssuesList has run, and the adapter has no titles
        // to tap before then. RaisedIssue goes into the intent as an extra, so it is Serializable
        // or Parcelable.
        helpIntent.putExtra("issue", raisedIssueList.get(position));
        helpIntent.putExtra("transit_id", transitId);
        startActivity(helpIntent);
    }
}
