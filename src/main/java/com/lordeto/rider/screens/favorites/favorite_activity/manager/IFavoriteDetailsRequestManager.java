/*
 * Starts the asynchronous favorites requests: one page by limit and offset, or removal of one
 * place by id.
 */
package com.lordeto.rider.screens.favorites.favorite_activity.manager;

public interface IFavoriteDetailsRequestManager {
    void getFavoriteListRequest(int limit, int offset);

    void removeFavoritePlaceRequest(int idFavorite);
}
