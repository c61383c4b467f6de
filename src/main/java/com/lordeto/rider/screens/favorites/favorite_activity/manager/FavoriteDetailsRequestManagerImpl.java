/*
 * Sends the favorites-list and favorite-removal calls through the shared Retrofit service and
 * reports each outcome to the FavoritesDetailsResponseListener given at construction. Both calls
 * are enqueued, so they return at once and the listener is called later from the Retrofit
 * callback. A response whose error flag is set is reported as an error with its detail text, even
 * though the HTTP call itself succeeded. On transport failures the error message is passed on if
 * present; otherwise the string resource named by the error code is used, which is what the
 * Context is kept for.
 */
package com.lordeto.rider.screens.favorites.favorite_activity.manager;

import android.content.Context;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.api.RetrofitErrorResponse;
import com.lordeto.rider.api.RetrofitResponse;
import com.lordeto.rider.api.RetrofitResponseCallback;
import com.lordeto.rider.screens.favorites.favorite_activity.presenter.FavoritesDetailsResponseListener;

public class FavoriteDetailsRequestManagerImpl implements IFavoriteDetailsRequestManager {
    private Context context;
    private FavoritesDetailsResponseListener responseListener;

    public FavoriteDetailsRequestManagerImpl(Context context, FavoritesDetailsResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    @Override
    public void getFavoriteListRequest(int limit, int offset) {
        // limit and offset go to the service unchanged; any paging arithmetic is left to the
        // caller.
        RetrofitClient.getRetrofitApiService().getFavoriteList(limit, offset)
                .enqueue(new RetrofitResponse<RetrofitApiResponse>(new RetrofitResponseCallback<RetrofitApiResponse>() {
                    @Override
                    public void onSuccess(RetrofitApiResponse response) {
                        if (!response.isError()) {
                            responseListener.onSuccessFavoriteList(response);
                        } else {
                            responseListener.onError(response.getDetail());
                        }
                    }

                    @Override
                    public void onError(RetrofitErrorResponse response) {
                        // getErrorCode is used as a string resource id here, so a null message
                        // always resolves through the Context.
                        responseListener.onError(response.getErrorMessage() == null ?
                                context.getString(response.getErrorCode()) :
                                response.getErrorMessage());
                    }
                }));
    }

    @Override
    public void removeFavoritePlaceRequest(int idFavorite) {
        RetrofitClient.getRetrofitApiService().removeFavoriteLocation(idFavorite)
                .enqueue(new RetrofitResponse<RetrofitApiResponse>(new RetrofitResponseCallback<RetrofitApiResponse>() {
                    @Override
                    public void onSuccess(RetrofitApiResponse response) {
                        if (!response.isError()) {
                            // The presenter receiving this success then calls the view's
                            // afterDelete to reload the list.
                            responseListener.onSuccessRemoveLocation(response);
                        } else {
                            responseListener.onError(response.getDetail());
                        }
                    }

                    @Override
                    public void onError(RetrofitErrorResponse response) {
                        responseListener.onError(response.getErrorMessage() == null ?
                                context.getString(response.getErrorCode()) :
                                response.getErrorMessage());
                    }
                }));
    }
}
