/*
 * Declares the single action a save-favorite screen calls to submit a place.
 */
package com.lordeto.rider.screens.favorites.save_favorites.presenter;

public interface ISaveFavoritePresenter {

    void addFavoritePlace();
}
