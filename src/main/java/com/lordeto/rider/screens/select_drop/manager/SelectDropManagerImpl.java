/*
 * Fetches one page of the user's favorites through the shared Retrofit service and reports the
 * outcome to a SelectDropResponseListener. A server-flagged error and a transport failure both end
 * in onError with a readable string, so the listener never has to inspect the raw response for
 * failures.
 */
package com.lordeto.rider.screens.select_drop.manager;

import android.content.Context;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.api.RetrofitErrorResponse;
import com.lordeto.rider.api.RetrofitResponse;
import com.lordeto.rider.api.RetrofitResponseCallback;

public class SelectDropManagerImpl implements ISelectDropManager {
    private SelectDropResponseListener responseListener;
    private Context context;

    public SelectDropManagerImpl(Context context, SelectDropResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    @Override
    public void getFavorites(int offset, int limit) {
        RetrofitClient.getRetrofitApiService().getFavoriteList(offset, limit)
                .enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse>() {
            @Override
            public void onSuccess(RetrofitApiResponse retrofitResponse) {
                // A reply can arrive successfully yet carry an error flag; its detail text then
                // goes to onError instead of the success callback.
                if (!retrofitResponse.isError()) {
                    responseListener.onSuccessFavoriteShow(retrofitResponse);
                } else {
                    responseListener.onError(retrofitResponse.getDetail());
                }
            }

            @Override
            public void onError(RetrofitErrorResponse errorResponse) {
                // When the failure carries no message, its error code is used as a string resource
                // id and resolved through the stored context.
                responseListener.onError(errorResponse.getErrorMessage() == null ? context.getString(errorResponse.getErrorCode()) : errorResponse.getErrorMessage());

            }
        }));
    }
}
