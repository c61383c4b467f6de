/*
 * Receives the asynchronous outcome of a favorites request: either the parsed page or a
 * display-ready error message.
 */
package com.lordeto.rider.screens.search_screen.manager;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.screens.favorites.favorite_activity.model.ShowFavoriteBean;

public interface SearchScreenResponseListener {

    void onSuccessFavoriteShow(RetrofitApiResponse<ShowFavoriteBean> response);

    void onError(String errorMessage);
}
