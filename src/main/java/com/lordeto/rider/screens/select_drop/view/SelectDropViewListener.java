/*
 * Callbacks SelectDropPresenter uses to give the drop-selection view autocomplete suggestions, the
 * details of a chosen place, and the user's favorites page.
 */
package com.lordeto.rider.screens.select_drop.view;

import com.lordeto.rider.google_api.model.PlaceModel;
import com.lordeto.rider.screens.favorites.favorite_activity.model.ShowFavoriteBean;

import java.util.List;

public interface SelectDropViewListener {
    void onSuccessSearchPlaceList(List<PlaceModel> placeModelList);
    void onSuccessPlaceDetail(PlaceModel placeModel);
    void onSuccessFavoriteList(ShowFavoriteBean showFavoriteBean);
}
