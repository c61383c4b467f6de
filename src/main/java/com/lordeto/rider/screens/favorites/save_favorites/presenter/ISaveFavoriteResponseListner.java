/*
 * Callbacks through which the add-favorite request reports back, either the raw API response or an
 * error message.
 */
package com.lordeto.rider.screens.favorites.save_favorites.presenter;

import com.lordeto.rider.api.RetrofitApiResponse;

public interface ISaveFavoriteResponseListner {

    void onSuccessFavoritePlaceAddedResponse(RetrofitApiResponse favoritePlaceAddedResponse);

    void onError(String errorMessage);
}
