/*
 * Declares the trip calls as Retrofit methods; RetrofitClient.getTripRetrofitApiService builds
 * them against BASE_URL_TRIP and adds the stored bearer token to each one. Each returns an unsent
 * Call, and its reply is parsed by Jackson into the envelope, or into the typed payload where one
 * is declared. The issue list is reached in two steps: getIssues returns a URL, which
 * RetrofitApiService.getIssuesJson then fetches.
 */
package com.lordeto.rider.api;

import com.lordeto.rider.screens.booking_screen.model.BookingRequestBean;
import com.lordeto.rider.screens.booking_screen.model.DropLocation;
import com.lordeto.rider.screens.booking_screen.model.EstimatedPriceResponse;
import com.lordeto.rider.screens.confirm_booking.model.CancellationReasonResponse;
import com.lordeto.rider.screens.confirm_booking.model.ConfirmBookingModel;
import com.lordeto.rider.screens.confirm_booking.model.ConfirmBookingRequestBean;
import com.lordeto.rider.screens.confirm_booking.model.ConfirmTransitBookingModel;
import com.lordeto.rider.screens.dialog.model.CancelReasonModel;
import com.lordeto.rider.screens.dialog.model.UpdateNotificationReadStatusResponse;
import com.lordeto.rider.screens.help.model.RaiseIssueRequest;
import com.lordeto.rider.screens.home.home_fragment.model.NearByVehicleModel;
import com.lordeto.rider.screens.multiple_drops.model.MultipleDropLocationRequestBean;
import com.lordeto.rider.screens.notifications.model.NotificationsResponse;
import com.lordeto.rider.screens.rides.model.PastRideDetails;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Trip-booking API (UserAppConstant.BASE_URL_TRIP): vehicles, fares, trips, cancellation, issues and
 * notifications. Paths are relative to the base URL. Replies without a payload the callers read are
 * declared with the raw envelope.
 */
public interface TripRetrofitApiService {

    /**
     * Latitude and longitude go as double query parameters; the reply is a list of
     * NearByVehicleModel.
     */
    @GET("v1/vehicles/nearby")
    Call<RetrofitApiResponse<List<NearByVehicleModel>>> getNearByVehicleListing(@Query("latitude") double latitude, @Query("longitude") double longitude);

    /**
     * A POST whose body is the BookingRequestBean; the estimate arrives as an
     * EstimatedPriceResponse.
     */
    @POST("v1/trips/estimate")
    Call<RetrofitApiResponse<EstimatedPriceResponse>> getEstimatedPrice(@Body BookingRequestBean bookingRequestBean);

    /**
     * Despite its name, this is a PUT that sends the drops, and only its raw envelope is read.
     */
    @PUT("v1/trips/drops")
    Call<RetrofitApiResponse> getAddDrops(@Body MultipleDropLocationRequestBean multipleDropLocationRequestBean);

    /**
     * Posts the confirmed booking; the created trip comes back as a ConfirmTransitBookingModel.
     */
    @POST("v1/trips")
    Call<RetrofitApiResponse<ConfirmTransitBookingModel>> getConfirmBookingDetails(@Body ConfirmBookingRequestBean confirmBookingRequestBean);

    /**
     * transitId is a long filling the path.
     */
    @GET("v1/trips/{transitId}")
    Call<RetrofitApiResponse<ConfirmBookingModel>> getTransitDetail(@Path("transitId") long transitId);

    /**
     * A PUT carrying the chosen reason in a CancelReasonModel body.
     */
    @PUT("v1/trips/cancel")
    Call<RetrofitApiResponse> cancelRide(@Body CancelReasonModel cancelReasonModel);

    /**
     * Returns the driver's last position as a DropLocation, with timeStamp set.
     */
    @GET("v1/trips/{transitId}/location")
    Call<RetrofitApiResponse<DropLocation>> getTripLatLongFromRedis(@Path("transitId") long transitId);

    /**
     * The int type is sent as a query parameter to select which reasons come back.
     */
    @GET("v1/cancellationReasons")
    Call<RetrofitApiResponse<CancellationReasonResponse>> getCancellationList(@Query("type") int type);

    /**
     * Raw envelope: only error and detail are read.
     */
    @POST("v1/issues")
    Call<RetrofitApiResponse> raiseIssue(@Body RaiseIssueRequest raiseIssueRequest);

    /**
     * The payload is the URL of the issue list, fetched with RetrofitApiService.getIssuesJson.
     */
    @GET("v1/issues/url")
    Call<RetrofitApiResponse<String>> getIssues();

    /**
     * The Java names pageNo and pageSize go out as "page" and "size".
     */
    @GET("v1/trips/history")
    Call<RetrofitApiResponse<PastRideDetails>> getTransitHistory(@Query("page") int pageNo, @Query("size") int pageSize);

    /**
     * Sends each entry as a query parameter ("page", "size").
     */
    @GET("v1/notifications")
    Call<RetrofitApiResponse<NotificationsResponse>> getNotifications(@QueryMap HashMap<String, Integer> pageParams);

    /**
     * A PUT with no body; the notification id fills the path.
     */
    @PUT("v1/notifications/{id}/read")
    Call<RetrofitApiResponse<UpdateNotificationReadStatusResponse>> updateNotificationStatus(@Path("id") int id);
}
