/*
 * Declares the callbacks the favorites screen implements: a page of favorites or an error, a row
 * position to remove, the place a tap chose followed by onItemClick, and a hook for after a
 * delete.
 */
package com.lordeto.rider.screens.favorites.favorite_activity.view;

import com.lordeto.rider.screens.favorites.favorite_activity.model.FavoriteList;
import com.lordeto.rider.screens.favorites.favorite_activity.model.ShowFavoriteBean;

import java.util.List;

public interface FavoriteListViewListener {

    void onSuccessFavoriteList(ShowFavoriteBean showFavoriteBean);

    void onFavoriteRemove(int position);

    void setFavoriteActivityLocation(String location, double latitude, double longitude);

    void onItemClick();

    void afterDelete();

    void onError(String error);

    void onSuccessRemoveLocation(List < FavoriteList > favoriteLists);
}
