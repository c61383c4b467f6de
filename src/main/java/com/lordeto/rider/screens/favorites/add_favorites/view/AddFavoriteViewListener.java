/*
 * Callbacks through which the presenter delivers place suggestions and the selected place's
 * details.
 */
package com.lordeto.rider.screens.favorites.add_favorites.view;

import com.lordeto.rider.google_api.model.PlaceModel;

import java.util.List;

public interface AddFavoriteViewListener {

    void onSuccessSearchPlaceList(List<PlaceModel> placeModels);

    void onSuccessPlaceDetail(PlaceModel placeModel);

}
