package com.lordeto.rider.screens.confirm_booking.presenter;

import androidx.appcompat.app.AppCompatActivity;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.google_api.manager.GoogleApiRequestManagerImpl;
import com.lordeto.rider.google_api.manager.GoogleApiResponseListener;
import com.lordeto.rider.google_api.manager.IGoogleApiRequestManager;
import com.lordeto.rider.google_api.model.GoogleApiRequest;
import com.lordeto.rider.google_api.model.GoogleApiResponse;
import com.lordeto.rider.screens.booking_screen.model.DropLocation;
import com.lordeto.rider.screens.confirm_booking.manager.ConfirmBookingRequestManagerImpl;
import com.lordeto.rider.screens.confirm_booking.manager.IConfirmBookingRequestManagerIMpl;
import com.lordeto.rider.screens.confirm_booking.model.CancellationReasonResponse;
import com.lordeto.rider.screens.confirm_booking.model.ConfirmBookingModel;
import com.lordeto.rider.screens.confirm_booking.model.ConfirmBookingRequestBean;
import com.lordeto.rider.screens.confirm_booking.model.ConfirmTransitBookingModel;
import com.lordeto.rider.screens.confirm_booking.model.IdNameModel;
import com.lordeto.rider.screens.confirm_booking.model.PickupLocationRequestBean;
import com.lordeto.rider.screens.confirm_booking.view.ConfirmedBookingViewListener;
import com.lordeto.rider.screens.dialog.model.CancelReasonModel;
import com.lordeto.rider.screens.multiple_drops.model.DropLocationRequestBean;
import com.lordeto.rider.utils.UserAppConstant;
import com.lordeto.rider.utils.UserCustomToast;
import com.lordeto.rider.utils.UserLoader;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the trip requests of the trip screen, listens to both the trip manager and the Maps
 * directions manager, and turns their replies into view updates. Only the booking, cancel and
 * cancellation-reason requests show the loader; the detail reloads and the location poll run
 * silently.
 */
public class ConfirmBookingPresenter implements IConfirmBookingPresenterResponseListener, GoogleApiResponseListener {

    private AppCompatActivity activity;
    private ConfirmedBookingViewListener viewListener;
    private UserLoader loader;
    private IConfirmBookingRequestManagerIMpl requestManager;
    private IGoogleApiRequestManager googleApiRequestManager;

    public ConfirmBookingPresenter(AppCompatActivity activity, ConfirmedBookingViewListener viewListener) {
        this.activity = activity;
        this.viewListener = viewListener;
        loader = new UserLoader(activity);
        requestManager = new ConfirmBookingRequestManagerImpl(activity, this);
        googleApiRequestManager = new GoogleApiRequestManagerImpl(this);
    }

    /**
     * Drops are three lists paired by index, so dropLong and dropLocationName must be at least as
     * long as dropLat. A null scheduleTime books the ride for now.
     */
    public void getConfirmBookingDetail(long countryCodeExt, String scheduleTime, List<Double> dropLat, List<Double> dropLong,
                                        List<String> dropLocationName, String paymentMethod, Double pickupLat, Double pickupLong,
                                        String pickupLocation, long someoneContact, String someoneName, long vehicleCategoryId,
                                        long transitId, double estimatedDistance, int estimatedDuration, String landMark) {
        ConfirmBookingRequestBean bean = new ConfirmBookingRequestBean();
        bean.setCountryCodeExt(countryCodeExt);
        bean.setDateTime(scheduleTime);
        List<DropLocationRequestBean> dropLocationList = new ArrayList<>();
        for (int i = 0; i < dropLat.size(); i++) {
            dropLocationList.add(new DropLocationRequestBean(dropLat.get(i), dropLong.get(i), dropLocationName.get(i)));
        }
        bean.setDropLocationList(dropLocationList);
        bean.setPaymentMethod(paymentMethod);
        bean.setPickuplatlong(new PickupLocationRequestBean(pickupLat, pickupLong, pickupLocation));
        bean.setSomeoneContact(someoneContact);
        bean.setSomeoneName(someoneName);
        bean.setVehicleCategoryid(vehicleCategoryId);
        bean.settransitid(transitId);
        bean.setEstimatedDistance(estimatedDistance);
        bean.setEstimatedDuration(estimatedDuration);
        bean.setLandmark(landMark);
        loader.show();
        requestManager.getConfirmBookingRequest(bean);
    }

    public void getTransitDetailsItems(long transitId) {
        requestManager.getTransitDetails(transitId);
    }

    public void getTripLatLongFromRedis(long tripId) {
        requestManager.getTripLatLongFromRedis(tripId);
    }

    /**
     * The type is passed to the server unchanged; the trip screen asks with 1, the rider.
     */
    public void getCancellationReasonList(int type) {
        loader.show();
        requestManager.getCancellationReasonRequest(type);
    }

    public void getRideCancel(CancelReasonModel cancelReasonModel) {
        loader.show();
        requestManager.cancelRide(cancelReasonModel);
    }

    /**
     * Routes from origin to the last destination. With more than one destination the ones before
     * the last become waypoints, in order, joined with "|" as the directions service expects. An
     * empty list requests nothing.
     */
    public void getDirections(LatLng origin, List<LatLng> destinations) {
        if (destinations == null || destinations.isEmpty())
            return;
        GoogleApiRequest request = new GoogleApiRequest();
        request.setOrigin(toLatLngText(origin));
        request.setDestination(toLatLngText(destinations.get(destinations.size() - 1)));
        request.setMode(UserAppConstant.GoogleApiResponse.MODE_DRIVING);
        request.setDeparture_time(UserAppConstant.GoogleApiResponse.DEPARTURE_NOW);
        if (destinations.size() > 1) {
            StringBuilder waypoints = new StringBuilder();
            for (int i = 0; i < destinations.size() - 1; i++) {
                if (i > 0)
                    waypoints.append("|");
                waypoints.append(toLatLngText(destinations.get(i)));
            }
            request.setWaypoints(waypoints.toString());
            googleApiRequestManager.getDirectionsWithWayPoint(request);
        } else {
            googleApiRequestManager.getDirections(request);
        }
    }

    /**
     * "lat,lng", the form the directions service takes for origin, destination and waypoints.
     */
    private String toLatLngText(LatLng latLng) {
        return latLng.latitude + "," + latLng.longitude;
    }

    /**
     * The booking is placed and the trip is looking for a driver, so the searching view is shown
     * before the screen loads the new trip.
     */
    @Override
    public void onSuccessConfirmBooking(RetrofitApiResponse response) {
        loader.dismiss();
        viewListener.shimmer();
        viewListener.confirmBookingList((ConfirmTransitBookingModel) response.getData());
    }

    @Override
    public void onSuccessTransitDetails(RetrofitApiResponse response) {
        viewListener.confirmTransitDetails((ConfirmBookingModel) response.getData());
    }

    /**
     * The stored trip id is cleared first, so Home does not reopen the cancelled trip.
     */
    @Override
    public void onSuccessCancelRide(RetrofitApiResponse response) {
        loader.dismiss();
        UserSessionManagerImpl.setCurrentTransitId("");
        viewListener.onSuccessCancel(response);
    }

    @Override
    public void onSuccessGetTripLatLongFromRedis(DropLocation dropLocation) {
        viewListener.moveCarMarker(dropLocation);
    }

    /**
     * A reply without a list gives an empty one, since the reason dialog needs a list.
     */
    @Override
    public void onSuccessCancellationReasonList(RetrofitApiResponse response) {
        loader.dismiss();
        CancellationReasonResponse reasonResponse = (CancellationReasonResponse) response.getData();
        ArrayList<IdNameModel> list = reasonResponse != null ? reasonResponse.getCancelReasonList() : null;
        viewListener.onSuccessCancellationReason(list != null ? list : new ArrayList<IdNameModel>());
    }

    /**
     * Every failure, whichever request it came from, ends the loader and shows the message.
     */
    @Override
    public void onError(String message, int requestCode) {
        loader.dismiss();
        UserCustomToast.showToast(activity, message);
    }

    @Override
    public void onSuccessAutoCompletePlaces(GoogleApiResponse response) {

    }

    @Override
    public void onSuccessPlaceDetails(GoogleApiResponse response) {

    }

    @Override
    public void onSuccessDirectionsResult(GoogleApiResponse response) {
        viewListener.onSuccessGoogleDirections(response);
    }

    @Override
    public void onError(String errorType) {
        UserCustomToast.showToast(activity, errorType);
    }

    @Override
    public void onError(int errorCode) {
        UserCustomToast.showToast(activity, activity.getString(errorCode));
    }
}
