/*
 * Declares the four asynchronous Google API requests; none returns a value, and the implementation
 * reports results to a GoogleApiResponseListener.
 */
package com.lordeto.rider.google_api.manager;

import com.lordeto.rider.google_api.model.GoogleApiRequest;

public interface IGoogleApiRequestManager {

    void getAutoCompletePlaces(GoogleApiRequest googleApiRequest);

    void getPlacesDetails(GoogleApiRequest googleApiRequest);

    void getDirections(GoogleApiRequest googleApiRequest);

    void getDirectionsWithWayPoint(GoogleApiRequest googleApiRequest);

}
