/*
 * Callbacks from the drop-selection manager: a successful favorites response with its data, or an
 * error message string.
 */
package com.lordeto.rider.screens.select_drop.manager;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.screens.favorites.favorite_activity.model.ShowFavoriteBean;

public interface SelectDropResponseListener {
    void onSuccessFavoriteShow(RetrofitApiResponse<ShowFavoriteBean> retrofitApiResponse);
    void onError(String errorMsg);
}
