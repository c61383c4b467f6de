/*
 * Sits between the drop-selection view and two back ends: Google Places requests go through
 * GoogleApiRequestManagerImpl and favorites through SelectDropManagerImpl, and each answer is
 * forwarded to the SelectDropViewListener. Autocomplete searches are debounced on a Handler so
 * only the last input within a second is sent. A shared ProgressBar is shown before each Places
 * request and hidden on its result or error, so setProgressBar must be called before any Places
 * request or its callback runs.
 */
package com.lordeto.rider.screens.select_drop.presenter;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.google_api.manager.GoogleApiRequestManagerImpl;
import com.lordeto.rider.google_api.manager.GoogleApiResponseListener;
import com.lordeto.rider.google_api.manager.IGoogleApiRequestManager;
import com.lordeto.rider.google_api.model.GoogleApiRequest;
import com.lordeto.rider.google_api.model.GoogleApiResponse;
import com.lordeto.rider.screens.favorites.favorite_activity.model.ShowFavoriteBean;
import com.lordeto.rider.screens.select_drop.manager.ISelectDropManager;
import com.lordeto.rider.screens.select_drop.manager.SelectDropManagerImpl;
import com.lordeto.rider.screens.select_drop.manager.SelectDropResponseListener;
import com.lordeto.rider.screens.select_drop.view.SelectDropViewListener;
import com.lordeto.rider.utils.UserCustomToast;

public class SelectDropPresenter implements ISelectDropPresenter, GoogleApiResponseListener, SelectDropResponseListener {

    private FragmentActivity activity;
    private SelectDropViewListener viewListener;
    private IGoogleApiRequestManager requestManager;
    /**
     * Created with no looper argument, so the debounced search runs on the looper of the thread
     * that built the presenter.
     */
    private Handler handler;
    /**
     * The most recently posted search, kept so the next call can cancel it before it fires.
     */
    private Runnable runnable;
    private ProgressBar progressBar;
    private ISelectDropManager iSelectDropManager;

    public SelectDropPresenter(FragmentActivity activity, SelectDropViewListener viewListener) {
        this.activity = activity;
        this.viewListener = viewListener;
        // Both managers get this presenter as their listener, so every result comes back through
        // the callbacks below.
        this.requestManager = new GoogleApiRequestManagerImpl(this);
        this.handler = new Handler();
        this.iSelectDropManager = new SelectDropManagerImpl(activity, this);
    }

    @Override
    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void getFavoriteItemList(int offset, int limit) {
        iSelectDropManager.getFavorites(offset, limit);
    }

    @Override
    public void searchPlace(String input, String location) {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        // Input shorter than three characters never starts a search, and it returns after
        // cancelling, so an already queued search for longer text does not fire.
        if (input.length() < 3)
            return;
        // Debounce: only query autocomplete once typing has paused
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    GoogleApiRequest request = new GoogleApiRequest();
                    request.setInput(input);
                    request.setLocation(location);
                    request.setKey("YOUR_GOOGLE_PLACES_API_KEY");
                    // Autocomplete requests carry the session token held by
                    // UserSessionManagerImpl, which SelectDropActivity sets in firstLoad.
                    request.setSessiontoken(UserSessionManagerImpl.getGoogleSessionKey());
                    progressBar.setVisibility(View.VISIBLE);
                    requestManager.getAutoCompletePlaces(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Example: "par" then "pari" typed within 1000 ms cancels the first runnable, so only
        // "pari" is sent, one second after the last change.
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void getPlaceDetails(String placeId) {
        try {
            GoogleApiRequest request = new GoogleApiRequest();
            request.setPlaceId(placeId);
            // Only the location coordinates are requested, which is all the view reads from the
            // returned PlaceModel.
            request.setFields("geometry/location");
            request.setKey("YOUR_GOOGLE_PLACES_API_KEY");
            progressBar.setVisibility(View.VISIBLE);
            requestManager.getPlacesDetails(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessAutoCompletePlaces(GoogleApiResponse response) {
        progressBar.setVisibility(View.INVISIBLE);
        this.viewListener.onSuccessSearchPlaceList(response.getPlaceModelList());
    }

    /**
     * Directions results are not used on this screen, so nothing happens here.
     */
    @Override
    public void onSuccessDirectionsResult(GoogleApiResponse response) {

    }

    @Override
    public void onSuccessPlaceDetails(GoogleApiResponse response) {
        progressBar.setVisibility(View.INVISIBLE);
        viewListener.onSuccessPlaceDetail(response.getPlaceModel());
    }

    /**
     * Serves the favorites manager's error callback too, so its failures also hide the bar and
     * show the message as a toast.
     */
    @Override
    public void onError(String error) {
        progressBar.setVisibility(View.INVISIBLE);
        UserCustomToast.showToast(activity, error);
    }

    /**
     * The favorites request never shows the progress bar, so it is left untouched here.
     */
    @Override
    public void onSuccessFavoriteShow(RetrofitApiResponse<ShowFavoriteBean> retrofitApiResponse) {
        viewListener.onSuccessFavoriteList(retrofitApiResponse.getData());
    }

    @Override
    public void onError(int errorMsgId) {
        progressBar.setVisibility(View.INVISIBLE);
        UserCustomToast.showToast(activity, activity.getString(errorMsgId));
    }
}
