/*
 * Presenter contract for searching places by text and fetching one place's details.
 */
package com.lordeto.rider.screens.favorites.add_favorites.presenter;

import android.widget.ProgressBar;

public interface IAddFavoritePresenter {
    void searchPlace(String pattern, String location);
    void getPlaceDetails(String placeId);
    void setProgressBar(ProgressBar progressBar);
}
