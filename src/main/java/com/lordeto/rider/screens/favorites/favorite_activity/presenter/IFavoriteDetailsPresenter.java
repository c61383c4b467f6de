/*
 * Lets the view load a page of favorites or remove one by id.
 */
package com.lordeto.rider.screens.favorites.favorite_activity.presenter;

public interface IFavoriteDetailsPresenter {
    void getFavoriteItemList(int page, int total);

    void removeFavoritePlace(int idFavorite);
}
