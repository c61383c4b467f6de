/*
 * Fetches one page of notifications through the trip Retrofit service and passes the outcome to
 * the listener given at construction. The request is enqueued asynchronously, so getNotifications
 * returns at once and the listener is called later from the Retrofit callback.
 */
package com.lordeto.rider.screens.notifications.manager;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.api.RetrofitErrorResponse;
import com.lordeto.rider.api.RetrofitResponse;
import com.lordeto.rider.api.RetrofitResponseCallback;
import com.lordeto.rider.screens.notifications.model.NotificationsResponse;

import java.util.HashMap;

public class NotificationsManagerImpl implements INotificationsManager {

    private INotificationsResponseListener responseListener;

    public NotificationsManagerImpl(INotificationsResponseListener listener) {
        this.responseListener = listener;
    }

    @Override
    public void getNotifications(int page, int size) {

        // Page index and size go into the request's parameter map, e.g. page 1 and size 10 for the
        // second page.
        HashMap<String, Integer> hashmap = new HashMap<>();
        hashmap.put("page", page);
        hashmap.put("size", size);

        RetrofitClient.getTripRetrofitApiService()
                .getNotifications(hashmap)
                .enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse>() {
                    @Override
                    public void onSuccess(RetrofitApiResponse response) {
                        // A reply flagged as an error reports its detail text; otherwise its data
                        // is cast to the page type.
                        if (response.isError()) {
                            responseListener.onError(response.getDetail());
                        } else {
                            responseListener.onGetNotificationsSuccess((NotificationsResponse) response.getData());
                        }
                    }

                    @Override
                    public void onError(RetrofitErrorResponse errorResponse) {
                        // Without a message, the error code goes to the int overload, which the
                        // presenter resolves as a string resource.
                        if (errorResponse.getErrorMessage() == null) {
                            responseListener.onError(errorResponse.getErrorCode());
                        } else {
                            responseListener.onError(errorResponse.getErrorMessage());
                        }
                    }
                }));
    }
}
