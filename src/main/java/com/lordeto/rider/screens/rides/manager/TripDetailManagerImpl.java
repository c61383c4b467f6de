/*
 * Sends the ride detail and issue requests and passes each outcome to one
 * ITripDetailResponseListener. Every call returns at once and answers later through a Retrofit
 * callback. The first two requests go through the app's response wrapper, which separates
 * server-flagged errors (isError, with a detail text) from transport errors. The issue list
 * fetched from a URL uses Retrofit's plain callback and reports HTTP failures by their status
 * message.
 */
package com.lordeto.rider.screens.rides.manager;

import android.content.Context;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.api.RetrofitErrorResponse;
import com.lordeto.rider.api.RetrofitResponse;
import com.lordeto.rider.api.RetrofitResponseCallback;
import com.lordeto.rider.screens.rides.model.RaisedIssue;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TripDetailManagerImpl implements ITripDetailManager {

    /**
     * Used only to turn error codes into text, reading each code as a string resource id.
     */
    private Context context;
    private ITripDetailResponseListener responseListener;

    public TripDetailManagerImpl(Context context, ITripDetailResponseListener responseListener) {
        this.responseListener = responseListener;
        this.context = context;
    }

    @Override
    public void getRideDetails(long transitId) {
        RetrofitClient.getTripRetrofitApiService()
                .getTransitDetail(transitId)
                .enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse>() {
                    @Override
                    public void onSuccess(RetrofitApiResponse response) {
                        if (!response.isError()) {
                            // Hands over the whole wrapper rather than just its data, so the
                            // listener unpacks the ride itself.
                            responseListener.onSuccessRideDetails(response);
                        } else {
                            responseListener.onError(response.getDetail());
                        }
                    }

                    @Override
                    public void onError(RetrofitErrorResponse response) {
                        // With no message, the error code is looked up as a string resource; a
                        // code that is not a valid resource id makes getString throw.
                        responseListener.onError(response.getErrorMessage() == null ? context.getString(response.getErrorCode()) : response.getErrorMessage());
                    }
                }));
    }

    @Override
    public void getIssues() {
        RetrofitClient.getTripRetrofitApiService()
                .getIssues()
                .enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse>() {
                    @Override
                    public void onSuccess(RetrofitApiResponse response) {
                        if (response.isError()) {
                            responseListener.onError(response.getDetail());
                        } else {
                            // The data is cast to String, so a reply whose data is any other type
                            // throws ClassCastException here.
                            responseListener.onGetIssuesSuccess((String) response.getData());
                        }
                    }

                    @Override
                    public void onError(RetrofitErrorResponse response) {
                        if (response.getErrorMessage() == null) {
                            // Unlike the other requests, this one sends the code as it is and
                            // leaves the listener to resolve it.
                            responseListener.onError(response.getErrorCode());
                        } else {
                            responseListener.onError(response.getErrorMessage());

                        }
                    }
                }));
    }

    @Override
    public void getIssuesJson(String url) {
        // Calls the full URL the caller gives (routed through the server setting), through the
        // client without auth. It uses Retrofit's plain Callback, not the app's response wrapper.
        RetrofitClient.getRetrofitApiServiceWithoutAuth()
                .getIssuesJson(RetrofitClient.serverUrl(url))
                .enqueue(new Callback<List<RaisedIssue>>() {
                    @Override
                    public void onResponse(Call<List<RaisedIssue>> call, Response<List<RaisedIssue>> response) {
                        // isSuccessful covers HTTP 2xx only, and the body can still be null, for
                        // example on an empty 204 reply.
                        if (response.isSuccessful()) {
                            responseListener.onGetIssuesJsonSuccess(response.body());
                        } else {
                            // message() is the HTTP reason phrase, which can be empty.
                            responseListener.onError(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<RaisedIssue>> call, Throwable t) {
                        // Reached on a network or parse failure, and the throwable's message may
                        // be null.
                        responseListener.onError(t.getMessage());
                    }
                });
    }


}
