/*
 * Sends the confirm-screen trip requests to the trip API service and reports every outcome to one
 * presenter listener. Each public method enqueues an asynchronous Retrofit call, so it returns at
 * once and the listener is called later from the wrapped callback. Each callback splits the result
 * three ways. A response without the error flag goes to the matching success method. A response
 * flagged as an error goes to onError with the server's detail text. A failed call goes to onError
 * with a message. Every onError call carries a UserAppConstant request code, so the single
 * listener can tell which of the five requests failed.
 */
package com.lordeto.rider.screens.confirm_booking.manager;

import android.content.Context;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.api.RetrofitErrorResponse;
import com.lordeto.rider.api.RetrofitResponse;
import com.lordeto.rider.api.RetrofitResponseCallback;
import com.lordeto.rider.screens.booking_screen.model.DropLocation;
import com.lordeto.rider.screens.confirm_booking.model.ConfirmBookingRequestBean;
import com.lordeto.rider.screens.confirm_booking.presenter.IConfirmBookingPresenterResponseListener;
import com.lordeto.rider.screens.dialog.model.CancelReasonModel;
import com.lordeto.rider.utils.UserAppConstant;

/**
 * Confirm booking request Manager implementations.
 */
public class ConfirmBookingRequestManagerImpl implements IConfirmBookingRequestManagerIMpl {

    /**
     * Used only to turn an error code into text when a failure carries no message.
     */
    private Context context;
    /**
     * Receives every success and every error from all five requests. It is set at construction and
     * never replaced.
     */
    private IConfirmBookingPresenterResponseListener responseListener;

    public ConfirmBookingRequestManagerImpl(Context context, IConfirmBookingPresenterResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    @Override
    public void getConfirmBookingRequest(ConfirmBookingRequestBean bean) {
        // The bean is handed to getConfirmBookingDetails as is. On success, the whole response
        // goes to the listener without its data being unwrapped.
        RetrofitClient.getTripRetrofitApiService().getConfirmBookingDetails(bean).enqueue(new RetrofitResponse(new RetrofitResponseCallback<RetrofitApiResponse>() {
            @Override
            public void onSuccess(RetrofitApiResponse response) {
                if (!response.isError()) {
                    responseListener.onSuccessConfirmBooking(response);
                } else {
                    responseListener.onError(response.getDetail(), UserAppConstant.REQUEST_CONFIRM_BOOKING);
                }
            }

            @Override
            public void onError(RetrofitErrorResponse response) {
                // When the failure has no message, its error code is used as a string resource id.
                // It must therefore name a resource in the app, or getString throws
                // Resources.NotFoundException.
                if (response.getErrorMessage() == null) {
                    responseListener.onError(context.getString(response.getErrorCode()), UserAppConstant.REQUEST_CONFIRM_BOOKING);
                } else {
                    responseListener.onError(response.getErrorMessage(), UserAppConstant.REQUEST_CONFIRM_BOOKING);
                }
            }
        }));

    }

    @Override
    public void getTransitDetails(long transitId) {
        // Follows the same three-way split as the confirm request. Errors are tagged
        // REQUEST_TRANSIT_DETAILS so the listener does not mistake them for a confirm failure.
        RetrofitClient.getTripRetrofitApiService().getTransitDetail(transitId).enqueue(new RetrofitResponse(new RetrofitResponseCallback<RetrofitApiResponse>() {
            @Override
            public void onSuccess(RetrofitApiResponse response) {
                if (!response.isError()) {
                    responseListener.onSuccessTransitDetails(response);
                } else {
                    responseListener.onError(response.getDetail(), UserAppConstant.REQUEST_TRANSIT_DETAILS);
                }
            }

            @Override
            public void onError(RetrofitErrorResponse response) {
                if (response.getErrorMessage() == null) {
                    responseListener.onError(context.getString(response.getErrorCode()), UserAppConstant.REQUEST_TRANSIT_DETAILS);
                } else {
                    responseListener.onError(response.getErrorMessage(), UserAppConstant.REQUEST_TRANSIT_DETAILS);
                }
            }
        }));
    }

    @Override
    public void cancelRide(CancelReasonModel model) {
        // The cancel-reason model is passed to the service unchanged, and errors are tagged
        // REQUEST_CANCEL_RIDE.
        RetrofitClient.getTripRetrofitApiService().cancelRide(model).enqueue(new RetrofitResponse(new RetrofitResponseCallback<RetrofitApiResponse>() {
            @Override
            public void onSuccess(RetrofitApiResponse response) {
                if (!response.isError()) {
                    responseListener.onSuccessCancelRide(response);
                } else {
                    responseListener.onError(response.getDetail(), UserAppConstant.REQUEST_CANCEL_RIDE);
                }
            }

            @Override
            public void onError(RetrofitErrorResponse response) {
                if (response.getErrorMessage() == null) {
                    responseListener.onError(context.getString(response.getErrorCode()), UserAppConstant.REQUEST_CANCEL_RIDE);
                } else {
                    responseListener.onError(response.getErrorMessage(), UserAppConstant.REQUEST_CANCEL_RIDE);
                }
            }
        }));
    }

    @Override
    public void getTripLatLongFromRedis(long tripId) {
        // This is the only request whose success path unwraps the payload. getData is cast to
        // DropLocation, so the payload must be of that type for the cast to succeed.
        RetrofitClient.getTripRetrofitApiService().getTripLatLongFromRedis(tripId).enqueue(new RetrofitResponse(new RetrofitResponseCallback<RetrofitApiResponse<DropLocation>>() {
            @Override
            public void onSuccess(RetrofitApiResponse response) {
                if (!response.isError()) {
                    responseListener.onSuccessGetTripLatLongFromRedis((DropLocation) response.getData());
                } else {
                    responseListener.onError(response.getDetail(), UserAppConstant.REQUEST_TRIP_LAT_LONG);
                }
            }

            @Override
            public void onError(RetrofitErrorResponse response) {
                if (response.getErrorMessage() == null) {
                    responseListener.onError(context.getString(response.getErrorCode()), UserAppConstant.REQUEST_TRIP_LAT_LONG);
                } else {
                    responseListener.onError(response.getErrorMessage(), UserAppConstant.REQUEST_TRIP_LAT_LONG);
                }
            }
        }));
    }

    @Override
    public void getCancellationReasonRequest(int type) {
        // type goes straight to getCancellationList. On success the whole response, not its data,
        // reaches the listener.
        RetrofitClient.getTripRetrofitApiService().getCancellationList(type).enqueue(new RetrofitResponse(new RetrofitResponseCallback<RetrofitApiResponse>() {
            @Override
            public void onSuccess(RetrofitApiResponse response) {
                if (!response.isError()) {
                    responseListener.onSuccessCancellationReasonList(response);
                } else {
                    responseListener.onError(response.getDetail(), UserAppConstant.REQUEST_CANCELLATION_LIST);
                }
            }

            @Override
            public void onError(RetrofitErrorResponse errorResponse) {
                if (errorResponse.getErrorMessage() == null) {
                    responseListener.onError(context.getString(errorResponse.getErrorCode()), UserAppConstant.REQUEST_CANCELLATION_LIST);
                } else {
                    responseListener.onError(errorResponse.getErrorMessage(), UserAppConstant.REQUEST_CANCELLATION_LIST);
                }
            }
        }));
    }
}
