/*
 * Looks up places through a Google API request manager for the add-favorite screen. searchPlace
 * debounces autocomplete queries by one second through a single Handler and Runnable, while
 * getPlaceDetails asks for one place's location at once. Both show the shared progress bar, and
 * the manager's callbacks into this class hide it again and pass the results to the view listener
 * or show a toast.
 */
package com.lordeto.rider.screens.favorites.add_favorites.presenter;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.google_api.manager.GoogleApiRequestManagerImpl;
import com.lordeto.rider.google_api.manager.GoogleApiResponseListener;
import com.lordeto.rider.google_api.manager.IGoogleApiRequestManager;
import com.lordeto.rider.google_api.model.GoogleApiRequest;
import com.lordeto.rider.google_api.model.GoogleApiResponse;
import com.lordeto.rider.screens.favorites.add_favorites.view.AddFavoriteViewListener;
import com.lordeto.rider.utils.UserCustomToast;

public class AddFavoritePresenter implements IAddFavoritePresenter, GoogleApiResponseListener {

    private FragmentActivity activity;
    private AddFavoriteViewListener viewListener;
    private ProgressBar progressBar;
    private IGoogleApiRequestManager requestManager;
    private Handler handler;
    private Runnable runnable;

    public AddFavoritePresenter(FragmentActivity activity, AddFavoriteViewListener viewListener) {
        this.activity = activity;
        this.viewListener = viewListener;
        requestManager = new GoogleApiRequestManagerImpl(this);
        // The no-argument Handler binds to the constructing thread's Looper, so the delayed
        // searches run on that thread.
        handler = new Handler();
    }

    @Override
    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void searchPlace(String pattern, String location) {
        // Short patterns return before the pending search is cancelled, so typing "abc" and then
        // deleting to "ab" within a second still runs the "abc" search.
        if (pattern.length() < 3) return;
        // Replacing the pending runnable means only the last pattern typed within the one-second
        // window is sent.
        if (runnable != null) handler.removeCallbacks(runnable);
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    GoogleApiRequest request = new GoogleApiRequest();
                    request.setInput(pattern);
                    request.setLocation(location);
                    request.setKey("YOUR_GOOGLE_API_KEY");
                    // Autocomplete requests carry the stored session token, but the details
                    // request below does not.
                    request.setSessiontoken(UserSessionManagerImpl.getGoogleSessionKey());
                    // setProgressBar must have been called first; otherwise this line throws, the
                    // catch logs it, and no request is sent.
                    progressBar.setVisibility(View.VISIBLE);
                    requestManager.getAutoCompletePlaces(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void getPlaceDetails(String placeId) {
        try {
            GoogleApiRequest request = new GoogleApiRequest();
            request.setPlaceId(placeId);
            // Only the location geometry field is requested.
            request.setFields("geometry/location");
            request.setKey("YOUR_GOOGLE_API_KEY");
            progressBar.setVisibility(View.VISIBLE);
            requestManager.getPlacesDetails(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccessAutoCompletePlaces(GoogleApiResponse response) {
        // Both success paths hide the bar with INVISIBLE, which keeps its layout space.
        progressBar.setVisibility(View.INVISIBLE);
        viewListener.onSuccessSearchPlaceList(response.getPlaceModelList());
    }

    @Override
    public void onSuccessDirectionsResult(GoogleApiResponse response) {

    }

    @Override
    public void onSuccessPlaceDetails(GoogleApiResponse response) {
        progressBar.setVisibility(View.INVISIBLE);
        viewListener.onSuccessPlaceDetail(response.getPlaceModel());
    }

    @Override
    public void onError(String message) {
        progressBar.setVisibility(View.INVISIBLE);
        UserCustomToast.showToast(activity, message);
    }

    @Override
    public void onError(int resId) {
        progressBar.setVisibility(View.INVISIBLE);
        UserCustomToast.showToast(activity, activity.getString(resId));
    }

}
