/*
 * Turns the screen's drop list and transit id into a request bean, shows a loader, and passes the
 * bean to a drop manager that reports back to this same object. On success the loader is dismissed
 * and the response goes to the view listener. On failure the loader is dismissed and the message
 * is shown as a toast, and the view is not told.
 */
package com.lordeto.rider.screens.multiple_drops.presenter;

import androidx.appcompat.app.AppCompatActivity;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.screens.confirm_booking.model.ConfirmTransitBookingModel;
import com.lordeto.rider.screens.multiple_drops.manager.AddDropsManagerImpl;
import com.lordeto.rider.screens.multiple_drops.manager.IAddMultipleDropsManager;
import com.lordeto.rider.screens.multiple_drops.model.MultipleDropLocationRequestBean;
import com.lordeto.rider.screens.multiple_drops.model.MultipleDropsLocationList;
import com.lordeto.rider.screens.multiple_drops.view.MultipleDropListener;
import com.lordeto.rider.utils.UserCustomToast;
import com.lordeto.rider.utils.UserLoader;

import java.util.ArrayList;

/**
 * Multiple drops presenter where the API call is triggered from the presenter.
 */
public class MultipleDropPresenter implements IMultipleDropPresenter, MultipleDropPresenterResponseListener {
    private AppCompatActivity activity;
    private MultipleDropListener viewListener;
    private IAddMultipleDropsManager requestManager;
    private final UserLoader loader;

    public MultipleDropPresenter(AppCompatActivity activity, MultipleDropListener addMultipleDropsListener) {
        this.activity = activity;
        this.viewListener = addMultipleDropsListener;
        // The manager gets this presenter as its response listener, which routes each request back
        // to onSuccessDropsAdd or onError below.
        requestManager = new AddDropsManagerImpl(activity, this);
        loader = new UserLoader(activity);
    }

    @Override
    public void getDropsAdd(  ArrayList<MultipleDropsLocationList> multipleDropsLocationLists,long transitId) {
        MultipleDropLocationRequestBean multipleDropLocationRequestBean = new MultipleDropLocationRequestBean();
        multipleDropLocationRequestBean.setDropLocationsList(multipleDropsLocationLists);
        // The long transit id is narrowed to int because the bean stores an Integer.
        multipleDropLocationRequestBean.setTransitId((int) transitId);

        // The loader is shown before the request starts, and each callback below dismisses it.
        loader.show();
        requestManager.getDropLocations(multipleDropLocationRequestBean);
    }

    @Override
    public void onSuccessDropsAdd(RetrofitApiResponse<ConfirmTransitBookingModel> response) {
        loader.dismiss();
        viewListener.onSuccessDropsAdd(response);
    }

    @Override
    public void onError(String errorMessage) {
        loader.dismiss();
        UserCustomToast.showToast(activity, errorMessage);
    }

}
