/*
 * Results the request manager reports back: the nearby vehicle list, a page of favorites, or an
 * error message already resolved to display text.
 */
package com.lordeto.rider.screens.home.home_fragment.presenter;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.screens.favorites.favorite_activity.model.ShowFavoriteBean;
import com.lordeto.rider.screens.home.home_fragment.model.NearByVehicleModel;

import java.util.List;

public interface HomeMapResponseListener {

    void onSuccessNearVehicleList(RetrofitApiResponse<List<NearByVehicleModel>> nearByVehicle);

    void onSuccessFavoriteList(RetrofitApiResponse<ShowFavoriteBean> response);

    void onError(String errorMessage);
}
