/*
 * Sends Google Maps API requests through the shared service from GoogleApiClient and reports each
 * outcome to the single listener given at construction. Each of the four request methods enqueues
 * an asynchronous call and turns the reply into exactly one listener call. A body whose status is
 * OK goes to a success method, and any other status goes to onError with that status text.
 * Transport or HTTP failures go to onError with the error message, or with the numeric code when
 * there is no message.
 */
package com.lordeto.rider.google_api.manager;

import com.lordeto.rider.api.RetrofitErrorResponse;
import com.lordeto.rider.api.RetrofitResponse;
import com.lordeto.rider.api.RetrofitResponseCallback;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.google_api.api.GoogleApiClient;
import com.lordeto.rider.google_api.model.GoogleApiRequest;
import com.lordeto.rider.google_api.model.GoogleApiResponse;

public class GoogleApiRequestManagerImpl implements IGoogleApiRequestManager {

    /**
     * Receives every result from this manager; with the client's executor these calls arrive on
     * the main thread.
     */
    private GoogleApiResponseListener responseListener;

    public GoogleApiRequestManagerImpl(GoogleApiResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void getAutoCompletePlaces(GoogleApiRequest apiRequest) {
        // Input, location and session token come from the request; the other arguments are fixed
        // literals and the current API key.
        GoogleApiClient.getApiService().getAutoCompletePlaces(apiRequest.getInput(), "5000", apiRequest.getLocation(), getGoogleApiKey(), apiRequest.getSessiontoken(), "country:qa").enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<GoogleApiResponse>() {
            @Override
            public void onSuccess(GoogleApiResponse response) {
                // The comparison is exact and case-sensitive; any status text other than OK is
                // forwarded unchanged to onError(String).
                if (response.getStatus().equals("OK")) {
                    responseListener.onSuccessAutoCompletePlaces(response);
                }else{
                    responseListener.onError(response.getStatus());
                }
            }

            @Override
            public void onError(RetrofitErrorResponse errorResponse) {
                // The text message is preferred, and the int overload is used only when there is
                // no message.
                if(errorResponse.getErrorMessage() == null){
                    responseListener.onError(errorResponse.getErrorCode());
                }else{
                    responseListener.onError(errorResponse.getErrorMessage());
                }
            }
        }));
    }

    /**
     * The key is read again for every request, so a newly stored key takes effect on the next
     * call. When the stored key is empty, a fixed literal is sent instead.
     */
    private String getGoogleApiKey() {
        String apiKey = UserSessionManagerImpl.getGoogleApiKey();
        return apiKey.isEmpty() ? "YOUR_GOOGLE_API_KEY" :apiKey ;
    }

    @Override
    public void getPlacesDetails(GoogleApiRequest apiRequest) {
        // The session key stored in preferences is sent with the details call.
        GoogleApiClient.getApiService().getPlacesDetails(apiRequest.getPlaceId(), apiRequest.getFields(), getGoogleApiKey(),
                UserSessionManagerImpl.getGoogleSessionKey()).enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<GoogleApiResponse>() {
            @Override
            public void onSuccess(GoogleApiResponse response) {
                // This runs before the status check, so the session key is reset after any reply,
                // whether or not its status is OK.
                UserSessionManagerImpl.setGoogleSessionKey();
                if (response.getStatus().equals("OK")) {
                    responseListener.onSuccessPlaceDetails(response);
                }else{
                    responseListener.onError(response.getStatus());
                }
            }

            @Override
            public void onError(RetrofitErrorResponse errorResponse) {
                // The failure path resets the session key too, so every finished details call
                // resets it once.
                UserSessionManagerImpl.setGoogleSessionKey();
                if(errorResponse.getErrorMessage() == null){
                    responseListener.onError(errorResponse.getErrorCode());
                }else{
                    responseListener.onError(errorResponse.getErrorMessage());
                }
            }
        }));
    }

    @Override
    public void getDirections(GoogleApiRequest apiRequest) {
        // This is the only directions call that sends a travel mode.
        GoogleApiClient.getApiService().getDirections(apiRequest.getOrigin(), apiRequest.getDestination(), getGoogleApiKey(),
                apiRequest.getMode(),apiRequest.getDeparture_time()).enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<GoogleApiResponse>() {
            @Override
            public void onSuccess(GoogleApiResponse response) {
                if (response.getStatus().equals("OK")) {
                    responseListener.onSuccessDirectionsResult(response);
                }else{
                    responseListener.onError(response.getStatus());
                }
            }

            @Override
            public void onError(RetrofitErrorResponse errorResponse) {
                if(errorResponse.getErrorMessage() == null){
                    responseListener.onError(errorResponse.getErrorCode());
                }else{
                    responseListener.onError(errorResponse.getErrorMessage());
                }
            }
        }));
    }

    @Override
    public void getDirectionsWithWayPoint(GoogleApiRequest apiRequest) {
        // Waypoints are sent here, but no travel mode.
        GoogleApiClient.getApiService().getDirectionsWithWayPoint(apiRequest.getOrigin(), apiRequest.getDestination(), apiRequest.getWaypoints(), getGoogleApiKey(),
                apiRequest.getDeparture_time()).enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<GoogleApiResponse>() {
            @Override
            public void onSuccess(GoogleApiResponse response) {
                if (response.getStatus().equals("OK")) {
                    // This reuses onSuccessDirectionsResult, so the listener cannot tell this
                    // reply from a plain directions reply.
                    responseListener.onSuccessDirectionsResult(response);
                }else{
                    responseListener.onError(response.getStatus());
                }
            }

            @Override
            public void onError(RetrofitErrorResponse errorResponse) {
                if(errorResponse.getErrorMessage() == null){
                    responseListener.onError(errorResponse.getErrorCode());
                }else{
                    responseListener.onError(errorResponse.getErrorMessage());
                }
            }
        }));
    }


}
