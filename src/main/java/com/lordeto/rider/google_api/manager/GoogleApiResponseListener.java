/*
 * Receives Google API results: one success callback per kind of reply, and errors as either status
 * text or a numeric code.
 */
package com.lordeto.rider.google_api.manager;

import com.lordeto.rider.google_api.model.GoogleApiResponse;

public interface GoogleApiResponseListener {

    void onSuccessAutoCompletePlaces(GoogleApiResponse response);

    void onSuccessPlaceDetails(GoogleApiResponse response);

    void onSuccessDirectionsResult(GoogleApiResponse response);

    void onError(String errorType);

    void onError(int errorCode);

}
