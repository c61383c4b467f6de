/*
 * Fetches a page of favorite places through the shared Retrofit API service and reports the
 * outcome to a SearchScreenResponseListener. The call is enqueued asynchronously, so results
 * arrive later through the listener instead of as a return value.
 */
package com.lordeto.rider.screens.search_screen.manager;

import android.content.Context;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.api.RetrofitErrorResponse;
import com.lordeto.rider.api.RetrofitResponse;
import com.lordeto.rider.api.RetrofitResponseCallback;
import com.lordeto.rider.screens.favorites.favorite_activity.model.ShowFavoriteBean;

import retrofit2.Call;

public class SearchScreenManagerImpl implements ISearchScreenManager {

    private Context context;

    private SearchScreenResponseListener responseListener;

    public SearchScreenManagerImpl(Context context, SearchScreenResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    @Override
    public void getFavorites(int pageNo, int pageLimit) {
        Call<RetrofitApiResponse<ShowFavoriteBean>> apiCall =
                RetrofitClient.getRetrofitApiService().getFavoriteList(pageNo, pageLimit);
        apiCall.enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse>() {

            @Override
            public void onSuccess(RetrofitApiResponse response) {
                // A response that arrives but is flagged as an error goes to onError with its
                // detail text, the same path as a transport failure.
                if (!response.isError()) {
                    responseListener.onSuccessFavoriteShow(response);
                } else {
                    responseListener.onError(response.getDetail());
                }
            }

            @Override
            public void onError(RetrofitErrorResponse errorResponse) {
                // When there is no message, the error code is used as a string resource id and
                // resolved against the stored context.
                responseListener.onError(errorResponse.getErrorMessage() == null ?
                        context.getString(errorResponse.getErrorCode()) :
                        errorResponse.getErrorMessage()
                );
            }
        }));
    }


}
