/*
 * Callbacks through which a location search view receives autocomplete suggestions, the details of
 * one chosen place, and a page of the user's saved favorites.
 */
package com.lordeto.rider.screens.search_screen.view;

import com.lordeto.rider.google_api.model.PlaceModel;
import com.lordeto.rider.screens.favorites.favorite_activity.model.ShowFavoriteBean;

import java.util.List;

public interface SearchLocationViewListener {
    void onSuccessSearchPlaceList(List<PlaceModel> placeModelList);
    void onSuccessPlaceDetail(PlaceModel placeModel);
    void onSuccessFavoriteList(ShowFavoriteBean showFavoriteBean);
}
