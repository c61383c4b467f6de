/*
 * Declares the Maps web-service calls as Retrofit GETs, with every input sent as a query parameter
 * and each answer parsed into the single GoogleApiResponse type. The caller checks status and then
 * reads the field that matches the call: predictions, result or routes. The values come from a
 * GoogleApiRequest.
 */
package com.lordeto.rider.google_api.api;

import com.lordeto.rider.google_api.model.GoogleApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Google Maps web services: place autocomplete, place details and directions, each answering in
 * Google's own JSON with a "status" that is "OK" on success.
 */
public interface GoogleApiService {

    /**
     * Retrofit leaves out query parameters whose value is null, so radius or components may be
     * passed as null.
     */
    @GET("maps/api/place/autocomplete/json")
    Call<GoogleApiResponse> getAutoCompletePlaces(@Query("input") String input, @Query("radius") String radius,
                                                  @Query("location") String location, @Query("key") String key,
                                                  @Query("sessiontoken") String sessiontoken, @Query("components") String components);

    /**
     * The same sessiontoken as the autocomplete calls ties them together; fields limits which
     * place data is returned.
     */
    @GET("maps/api/place/details/json")
    Call<GoogleApiResponse> getPlacesDetails(@Query("place_id") String placeId, @Query("fields") String fields,
                                             @Query("key") String key, @Query("sessiontoken") String sessiontoken);

    /**
     * The route is built for the given travel mode.
     */
    @GET("maps/api/directions/json")
    Call<GoogleApiResponse> getDirections(@Query("origin") String origin, @Query("destination") String destination,
                                          @Query("key") String key, @Query("mode") String mode,
                                          @Query("departure_time") String departure_time);

    /**
     * Unlike getDirections, this has no mode parameter, so the service's default mode applies.
     */
    @GET("maps/api/directions/json")
    Call<GoogleApiResponse> getDirectionsWithWayPoint(@Query("origin") String origin, @Query("destination") String destination,
                                                      @Query("waypoints") String waypoints, @Query("key") String key,
                                                      @Query("departure_time") String departure_time);
}
