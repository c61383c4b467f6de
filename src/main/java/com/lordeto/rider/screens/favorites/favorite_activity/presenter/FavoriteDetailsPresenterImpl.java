/*
 * Links the favorites screen to its request manager: calls from the view go out as requests, and
 * results come back here because the presenter passes itself as the response listener. A
 * UserLoader progress indicator is shown when a removal starts and dismissed after the removal
 * succeeds or any request fails. Both kinds of success are passed to the view as the data taken
 * out of their response envelope.
 */
package com.lordeto.rider.screens.favorites.favorite_activity.presenter;

import android.app.Activity;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.screens.favorites.favorite_activity.manager.FavoriteDetailsRequestManagerImpl;
import com.lordeto.rider.screens.favorites.favorite_activity.manager.IFavoriteDetailsRequestManager;
import com.lordeto.rider.screens.favorites.favorite_activity.model.FavoriteList;
import com.lordeto.rider.screens.favorites.favorite_activity.model.ShowFavoriteBean;
import com.lordeto.rider.screens.favorites.favorite_activity.view.FavoriteListViewListener;
import com.lordeto.rider.utils.UserLoader;

import java.util.List;

public class FavoriteDetailsPresenterImpl implements IFavoriteDetailsPresenter, FavoritesDetailsResponseListener {

    private FavoriteListViewListener viewListener;
    private IFavoriteDetailsRequestManager requestManager;
    private UserLoader loader;

    public FavoriteDetailsPresenterImpl(Activity activity, FavoriteListViewListener viewListener) {
        this.viewListener = viewListener;
        requestManager = new FavoriteDetailsRequestManagerImpl(activity, this);
        loader =new UserLoader(activity);

    }

    @Override
    public void onSuccessFavoriteList(RetrofitApiResponse<ShowFavoriteBean> response) {
        // Unlike removal, a list load never shows the loader, so nothing is dismissed here.
        viewListener.onSuccessFavoriteList(response.getData());
    }

    @Override
    public void onSuccessRemoveLocation(RetrofitApiResponse<List<FavoriteList>> response) {
        viewListener.onSuccessRemoveLocation(response.getData());
        afterDeleteResponse();
    }

    @Override
    public void onError(String message) {
        // The loader is dismissed on every error, including list-load errors for which it was
        // never shown.
        viewListener.onError(message);
        loader.dismiss();
    }

    @Override
    public void removeFavoritePlace(int idFavorite) {
        // The request is only queued here; the view's afterDelete (which reloads the list) runs
        // once onSuccessRemoveLocation arrives, so the reload no longer shows the removed place.
        requestManager.removeFavoritePlaceRequest(idFavorite);
        loader.show();
    }

    private void afterDeleteResponse() {
        viewListener.afterDelete();
        loader.dismiss();
    }

    @Override
    public void getFavoriteItemList(int page, int total) {
        // page goes to the request's limit argument and total to its offset, in that order.
        requestManager.getFavoriteListRequest(page, total);
    }
}
