/*
 * Connects the home view to GetDetailManager. View requests are forwarded to the manager, which
 * calls back into this presenter as its listener. Successes are unwrapped with getData and passed
 * to the HomeViewListener, while errors become a toast. Only logout shows the blocking loader,
 * which the logout success or any error dismisses.
 */
package com.lordeto.rider.screens.home.home_activity.presenter;

import android.content.Context;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.screens.confirm_booking.model.ConfirmBookingModel;
import com.lordeto.rider.screens.home.home_activity.manager.GetDetailManager;
import com.lordeto.rider.screens.home.home_activity.manager.IGetDetailsManager;
import com.lordeto.rider.screens.home.home_activity.model.RiderDetail;
import com.lordeto.rider.screens.home.home_activity.view.HomeViewListener;
import com.lordeto.rider.utils.UserCustomToast;
import com.lordeto.rider.utils.UserLoader;

public class HomePresenter implements IHomePresenter, GetDetailResponseListener {
    private HomeViewListener viewListener;
    private Context context;
    private IGetDetailsManager requestMnager;
    private UserLoader loader;

    public HomePresenter(HomeViewListener viewListener, Context context) {
        this.viewListener = viewListener;
        this.context = context;
        // Passes this as the listener, so the manager's results come back to the methods below.
        requestMnager = new GetDetailManager(context, this);
        loader = new UserLoader(context);
    }

    @Override
    public void getRiderDetails() {
        requestMnager.getRiderDetail();
    }

    @Override
    public void getTransitDetails(int transitId) {
        requestMnager.getTransitDetail(transitId);
    }

    @Override
    public void logout() {
        requestMnager.userlogout();
        // Shown right after the call is queued; onSuccessLogout or onError dismisses it.
        loader.show();
    }

    @Override
    public void onError(String message) {
        // Rider and transit errors also arrive here, though only logout shows the loader.
        if (loader != null)
            loader.dismiss();
        UserCustomToast.showToast(context, message);
    }

    @Override
    public void onSuccessRiderDetails(RetrofitApiResponse<RiderDetail> response) {
        viewListener.confirmRiderDetails(response.getData());
    }

    @Override
    public void onSuccessTransitDetail(RetrofitApiResponse<ConfirmBookingModel> response) {
        viewListener.confirmTransitDetailsList(response.getData());
    }

    @Override
    public void onSuccessLogout(RetrofitApiResponse response) {
        loader.dismiss();
        viewListener.onSuccessUserLogout();
    }
}
