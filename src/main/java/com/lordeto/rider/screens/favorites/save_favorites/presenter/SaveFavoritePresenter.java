/*
 * Builds an add-favorite request from the screen's current form values, sends it through the
 * manager and shows a loading indicator while it runs. The presenter passes itself to the manager
 * as the response listener, so the manager's success and error calls come back here. Each outcome
 * dismisses the loader; success then asks the view to navigate and an error goes to the view's
 * error display.
 */
package com.lordeto.rider.screens.favorites.save_favorites.presenter;

import android.content.Context;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.screens.favorites.save_favorites.manager.AddFavoriteManagerImpl;
import com.lordeto.rider.screens.favorites.save_favorites.model.AddFavoriteRequestBean;
import com.lordeto.rider.screens.favorites.save_favorites.view.SaveFavoriteListner;
import com.lordeto.rider.utils.UserLoader;

public class SaveFavoritePresenter implements ISaveFavoritePresenter, ISaveFavoriteResponseListner {

    private SaveFavoriteListner saveFavoriteListner;
    private AddFavoriteManagerImpl requestManager;
    private UserLoader loader;

    public SaveFavoritePresenter(SaveFavoriteListner saveFavoriteListner, Context context) {
        this.saveFavoriteListner = saveFavoriteListner;
        this.loader = new UserLoader(context);
        this.requestManager = new AddFavoriteManagerImpl(context, this);
    }

    @Override
    public void addFavoritePlace() {
        // Values are read from the view at the moment of the call, so whatever the user last typed
        // in the name field is what gets sent.
        AddFavoriteRequestBean addFavoriteRequestBean = new AddFavoriteRequestBean(
                saveFavoriteListner.getAddress().getText().toString(),
                saveFavoriteListner.getAddressLat(), saveFavoriteListner.getAddressLong(),
                saveFavoriteListner.getName().getText().toString());
        requestManager.addFavoritePlaceRequest(addFavoriteRequestBean);
        loader.show();
    }

    @Override
    public void onSuccessFavoritePlaceAddedResponse(RetrofitApiResponse favoritePlaceAddedResponse) {
        loader.dismiss();
        // The response body is not inspected here; reaching this callback is treated as a
        // completed save.
        saveFavoriteListner.intent_savefav();
    }

    @Override
    public void onError(String errorMessage) {
        // The view shows the message before the loader is dismissed.
        saveFavoriteListner.onError(errorMessage);
        loader.dismiss();
    }
}
