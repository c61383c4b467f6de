/*
 * Contract for submitting one AddFavoriteRequestBean to save a favorite place.
 */
package com.lordeto.rider.screens.favorites.save_favorites.manager;

import com.lordeto.rider.screens.favorites.save_favorites.model.AddFavoriteRequestBean;

public interface IAddFavoriteManager {

    void addFavoritePlaceRequest(AddFavoriteRequestBean favoriteRequestBean);
}
