/*
 * Callbacks the request manager calls once per finished request: the list page or the removal
 * result, each in its response envelope, or a readable error message for either call.
 */
package com.lordeto.rider.screens.favorites.favorite_activity.presenter;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.screens.favorites.favorite_activity.model.FavoriteList;
import com.lordeto.rider.screens.favorites.favorite_activity.model.ShowFavoriteBean;

import java.util.List;

public interface FavoritesDetailsResponseListener {
    void onSuccessFavoriteList(RetrofitApiResponse<ShowFavoriteBean> responseFavoriteList);

    void onSuccessRemoveLocation(RetrofitApiResponse<List<FavoriteList>> responseRemoveLocation);

    void onError(String message);
}
