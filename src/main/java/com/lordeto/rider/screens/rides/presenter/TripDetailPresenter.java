/*
 * Sits between the trip detail screen and TripDetailManagerImpl. Each request shows a loader and
 * calls the manager, which answers through the listener callbacks here. Each callback dismisses
 * the loader, then updates the view or shows a toast. Issues load in two steps: getIssues fetches
 * raw data, onGetIssuesSuccess hands that string back to the manager to parse, and
 * onGetIssuesJsonSuccess filters the parsed result and shows it. The view is cast to Context in
 * the constructor and to TripDetailActivity on the error paths, so it must be both.
 */
package com.lordeto.rider.screens.rides.presenter;

import android.app.Activity;
import android.content.Context;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.screens.confirm_booking.model.ConfirmBookingModel;
import com.lordeto.rider.screens.rides.manager.ITripDetailManager;
import com.lordeto.rider.screens.rides.manager.ITripDetailResponseListener;
import com.lordeto.rider.screens.rides.manager.TripDetailManagerImpl;
import com.lordeto.rider.screens.rides.model.RaisedIssue;
import com.lordeto.rider.screens.rides.view.TripDetailActivity;
import com.lordeto.rider.screens.rides.view.TripDetailView;
import com.lordeto.rider.utils.UserCustomToast;
import com.lordeto.rider.utils.UserLoader;

import java.util.ArrayList;
import java.util.List;

public class TripDetailPresenter implements ITripDetailPresenter, ITripDetailResponseListener {
    private TripDetailView tripDetailView;
    private Activity activity;
    private ITripDetailManager tripDetailManager;
    private UserLoader loader = null;

    public TripDetailPresenter(Activity activity, TripDetailView tripDetailView) {
        this.tripDetailView = tripDetailView;
        // The view doubles as the Context for the loader; a null view leaves loader null, which is
        // why every method checks it before use.
        Context context = (Context) tripDetailView;
        this.activity = activity;
        if (context!= null)
            loader = new UserLoader(context);
        tripDetailManager = new TripDetailManagerImpl(activity, this);
    }

    @Override
    public void getTransitDetail(String id) {
        if (loader!= null)
            loader.show();
    }

    @Override
    public void getIssues() {
        if (loader!= null)
            loader.show();
        tripDetailManager.getIssues();
    }

    @Override
    public void onError(String message) {
        if (loader!= null)
            loader.dismiss();
        // showToast needs the view as a TripDetailActivity to display the message.
        UserCustomToast.showToast((TripDetailActivity)tripDetailView,message);
    }

    @Override
    public void onError(int messageId) {
        if (loader!= null)
            loader.dismiss();
        // messageId is a string resource, resolved through the view cast to its activity.
        UserCustomToast.showToast((TripDetailActivity)tripDetailView,((TripDetailActivity)tripDetailView).getString(messageId));
    }

    @Override
    public void onSuccessRideDetails(RetrofitApiResponse<ConfirmBookingModel> data) {
        if (loader!= null)
            loader.dismiss();
        tripDetailView.updateRideDetails(data.getData());
    }

    @Override
    public void getRideDetails(long rideId) {
        if (loader!= null)
            loader.show();
        tripDetailManager.getRideDetails(rideId);
    }


    @Override
    public void onGetIssuesSuccess(String data) {
        if (loader!= null)
            loader.dismiss();
        // Dismissing and then showing again keeps the loader up while the manager parses the
        // string in the next step.
        if (loader!= null)
            loader.show();
        tripDetailManager.getIssuesJson(data);
    }

    @Override
    public void onGetIssuesJsonSuccess(List<RaisedIssue> raisedIssues) {
        if (loader!= null)
            loader.dismiss();
        // drop categories that have no issues to pick from
        List<RaisedIssue> emptyIssues = new ArrayList<>();
        // Matching categories are collected first and removed after the loop, because removing
        // inside a for-each would throw ConcurrentModificationException; every issueList must be
        // non-null, since isEmpty is called on it.
        for (RaisedIssue raisedIssue: raisedIssues) {
            if (raisedIssue.issueList.isEmpty())
                emptyIssues.add(raisedIssue);
        }
        // Changes the passed-in list in place before it goes to the view.
        raisedIssues.removeAll(emptyIssues);
        tripDetailView.updateIssuesList(raisedIssues);
    }
}
