/*
 * Connects the home map view to its request manager. Calls from the view are forwarded to the
 * manager, and the manager's results come back to this presenter and are handed on to the view.
 * Errors go no further than a toast on the activity, so the view hears only of successes.
 */
package com.lordeto.rider.screens.home.home_fragment.presenter;

import android.app.Activity;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.screens.favorites.favorite_activity.model.ShowFavoriteBean;
import com.lordeto.rider.screens.home.home_fragment.manager.HomeFragmentDetailsRequestManagerImpl;
import com.lordeto.rider.screens.home.home_fragment.manager.IHomeFragmentDetailsRequestManager;
import com.lordeto.rider.screens.home.home_fragment.model.NearByVehicleModel;
import com.lordeto.rider.screens.home.home_fragment.view.HomeMapViewListener;
import com.lordeto.rider.utils.UserCustomToast;

import java.util.List;

public class HomeMapPresenterImpl implements IHomeMapPresenter ,HomeMapResponseListener{

    private Activity activity;
    private HomeMapViewListener viewListener;
    private IHomeFragmentDetailsRequestManager requestManager;

    public HomeMapPresenterImpl(Activity activity, HomeMapViewListener viewListener) {
        this.activity = activity;
        this.viewListener = viewListener;
        // Passes this presenter as the response listener, so every manager callback comes back
        // through the methods below.
        requestManager = new HomeFragmentDetailsRequestManagerImpl(activity, this);
    }

    @Override
    public void getNearbyVehicle(double lat,double lng) {
        requestManager.getNearByVehicle(lat,lng);
    }

    @Override
    public void getFavoriteItemList(int pageNo, int limit) {
        requestManager.getFavoriteListRequest(pageNo,limit);
    }

    @Override
    public void onSuccessFavoriteList(RetrofitApiResponse<ShowFavoriteBean> response) {
        // Only the payload is forwarded; the response wrapper stays here.
        viewListener.onSuccessFavoriteList(response.getData());
    }

    @Override
    public void onError(String message) {
        UserCustomToast.showToast(activity, message);
    }

    @Override
    public void onSuccessNearVehicleList(RetrofitApiResponse<List<NearByVehicleModel>> nearByVehicle) {
        // Unwraps the vehicle list from the response before giving it to the view.
        viewListener.onSuccessVehicleList(nearByVehicle.getData());
    }
}
