/*
 * Callbacks through which the home map presenter hands the fragment its loaded favorites and the
 * list of nearby vehicles.
 */
package com.lordeto.rider.screens.home.home_fragment.view;

import com.lordeto.rider.screens.favorites.favorite_activity.model.ShowFavoriteBean;
import com.lordeto.rider.screens.home.home_fragment.model.NearByVehicleModel;

import java.util.List;

public interface HomeMapViewListener  {
    void onSuccessFavoriteList(ShowFavoriteBean favoriteList);

    void onSuccessVehicleList(List<NearByVehicleModel> response);
}
