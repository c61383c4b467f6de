/*
 * Drives the place search screen. Typed text is debounced into Google Places autocomplete
 * requests, a chosen place is resolved to coordinates through a place-details request, and
 * favorites are paged through SearchScreenManagerImpl. The presenter is the callback target for
 * both the Google request manager and the favorites manager, and it passes their results on to the
 * SearchLocationViewListener. setProgressBar has to be called before any search or details
 * request, because those requests show the bar and their results and errors hide it again. The
 * handler and runnable pair holds the single pending autocomplete request between keystrokes.
 */
package com.lordeto.rider.screens.search_screen.presenter;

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
import com.lordeto.rider.screens.search_screen.manager.ISearchScreenManager;
import com.lordeto.rider.screens.search_screen.manager.SearchScreenManagerImpl;
import com.lordeto.rider.screens.search_screen.manager.SearchScreenResponseListener;
import com.lordeto.rider.screens.search_screen.view.SearchLocationViewListener;
import com.lordeto.rider.utils.UserCustomToast;

public class SearchLocationPresenterImpl implements ISearchLocationPresenter,
        GoogleApiResponseListener, SearchScreenResponseListener {

    private FragmentActivity activity;

    private IGoogleApiRequestManager requestManager;

    private SearchLocationViewListener viewListener;

    private ProgressBar progressBar;

    private ISearchScreenManager iSearchScreenManager;

    private Handler handler;

    private Runnable runnable;

    public SearchLocationPresenterImpl(FragmentActivity activity, SearchLocationViewListener viewListener) {
        this.activity = activity;
        this.viewListener = viewListener;
        requestManager = new GoogleApiRequestManagerImpl(this);
        iSearchScreenManager = new SearchScreenManagerImpl(activity, this);
        // Created on the constructing thread, so debounced searches run on that thread's looper,
        // where touching the progress bar is allowed.
        handler = new Handler();
    }

    @Override
    public void searchPlace(final String input, final String location) {
        // Debounce: drop the pending search and query only after typing pauses for a second.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }

        // Input shorter than three characters only cancels the pending search. For example,
        // deleting "abc" back to "ab" removes the queued "abc" query and sends nothing.
        if (input.length() < 3)
            return;

        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    GoogleApiRequest request = new GoogleApiRequest();
                    request.setInput(input);
                    request.setLocation(location);
                    request.setKey("YOUR_GOOGLE_API_KEY");
                    request.setSessiontoken(UserSessionManagerImpl.getGoogleSessionKey());

                    progressBar.setVisibility(View.VISIBLE);
                    requestManager.getAutoCompletePlaces(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Only the newest runnable stays queued. For example, typing "pun" and then "pune" within
        // one second sends a single request for "pune".
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void getPlaceDetails(final String placeId) {
        try {
            GoogleApiRequest request = new GoogleApiRequest();
            request.setPlaceId(placeId);
            // Restricting fields to the geometry location means the details response carries just
            // the coordinates.
            request.setFields("geometry/location");
            request.setKey("YOUR_GOOGLE_API_KEY");

            progressBar.setVisibility(View.VISIBLE);
            requestManager.getPlacesDetails(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccessAutoCompletePlaces(GoogleApiResponse result) {
        progressBar.setVisibility(View.INVISIBLE);
        viewListener.onSuccessSearchPlaceList(result.getPlaceModelList());
    }

    @Override
    public void onSuccessDirectionsResult(GoogleApiResponse result) {

    }

    @Override
    public void onSuccessPlaceDetails(GoogleApiResponse result) {
        progressBar.setVisibility(View.INVISIBLE);
        viewListener.onSuccessPlaceDetail(result.getPlaceModel());
    }

    /**
     * Also receives favorites failures with a ready message. Hiding the bar there has no effect,
     * because favorites requests never show it.
     */
    @Override
    public void onError(String errorMessage) {
        progressBar.setVisibility(View.INVISIBLE);
        UserCustomToast.showToast(activity, errorMessage);
    }

    @Override
    public void onError(int errorCode) {
        // The error code is treated as a string resource id and resolved against the activity.
        progressBar.setVisibility(View.INVISIBLE);
        UserCustomToast.showToast(activity, activity.getString(errorCode));
    }


    @Override
    public void getFavoriteItemList(int pageNo, int pageLimit) {
        // Favorites requests do not touch the progress bar; only the Google requests toggle it.
        iSearchScreenManager.getFavorites(pageNo, pageLimit);
    }

    @Override
    public void onSuccessFavoriteShow(RetrofitApiResponse<ShowFavoriteBean> response) {
        // Passes the view only the unwrapped ShowFavoriteBean, not the response wrapper.
        viewListener.onSuccessFavoriteList(response.getData());
    }

}
