/*
 * Loads pages of trip history for the rides list. getTripsItems shows a loader and asks
 * TripsManagerImpl, whose callbacks here dismiss the loader and then update the view or pass an
 * error string on. The view must be a RidesFragment, because the constructor casts it to get a
 * Context for the loader.
 */
package com.lordeto.rider.screens.rides.presenter;

import android.app.Activity;
import android.content.Context;

import com.lordeto.rider.screens.rides.manager.ITripsManager;
import com.lordeto.rider.screens.rides.manager.ITripsResponseListener;
import com.lordeto.rider.screens.rides.manager.TripsManagerImpl;
import com.lordeto.rider.screens.rides.model.PastRide;
import com.lordeto.rider.screens.rides.model.PastRideDetails;
import com.lordeto.rider.screens.rides.view.RidesFragment;
import com.lordeto.rider.screens.rides.view.TripsView;
import com.lordeto.rider.utils.UserLoader;

import java.util.ArrayList;

public class TripsPresenter implements ITripsPresenter, ITripsResponseListener {
    private ITripsManager tripsManager ;
    private Activity activity;
    private TripsView tripsView;
    private UserLoader loader = null;

    public TripsPresenter(Activity activity, TripsView tripsView) {
        this.tripsView = tripsView;
        this.activity = activity;
        // getContext returns null when the fragment is not attached; in that case no loader is
        // made and every loader call is skipped.
        Context context = ((RidesFragment) tripsView).getContext();
        if (context!= null)
            loader = new UserLoader(context);
        tripsManager = new TripsManagerImpl(activity, this);
    }

    @Override
    public void getTripsItems(int page, int limit) {
        if (loader!= null)
            loader.show();
        tripsManager.getTransitHistory( page, limit);
    }

    @Override
    public void onError(int messageId) {
        if (loader!= null)
            loader.dismiss();

        // messageId is a string resource, resolved through the activity kept here, as the fragment
        // may have left it by now.
        tripsView.onError(activity.getString(messageId));
    }

    @Override
    public void onError(String message) {
        if (loader!= null)
            loader.dismiss();
        tripsView.onError(message);
    }

    @Override
    public void onGetTransitHistorySuccess(PastRideDetails data) {
        if (loader!= null)
            loader.dismiss();
        // totalSize must be present, since the Integer is unboxed for this comparison; a total of
        // 0 shows the empty-state text instead of the list.
        if ( data.getTotalSize()==0){
            tripsView.showNoTripsTextView();
        }else
            tripsView.updateList((ArrayList<PastRide>) data.getPastRides());
    }
}
