/*
 * Sends a new favorite place to the server through the Retrofit API service and reports the
 * outcome to an ISaveFavoriteResponseListner. A reply flagged as an error and a failed call both
 * reach onError with a message. Only an unflagged reply reaches
 * onSuccessFavoritePlaceAddedResponse.
 */
package com.lordeto.rider.screens.favorites.save_favorites.manager;

import android.content.Context;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.api.RetrofitErrorResponse;
import com.lordeto.rider.api.RetrofitResponse;
import com.lordeto.rider.api.RetrofitResponseCallback;
import com.lordeto.rider.screens.favorites.save_favorites.model.AddFavoriteRequestBean;
import com.lordeto.rider.screens.favorites.save_favorites.presenter.ISaveFavoriteResponseListner;

public class AddFavoriteManagerImpl implements IAddFavoriteManager {

    private ISaveFavoriteResponseListner responseListener;
    /**
     * Needed only to turn an error code into a string when the failure carries no message.
     */
    private Context context;


    public AddFavoriteManagerImpl(Context context, ISaveFavoriteResponseListner responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    @Override
    public void addFavoritePlaceRequest(AddFavoriteRequestBean favoriteRequestBean) {
        // enqueue returns at once, and the result arrives later through the callback below.
        RetrofitClient.getRetrofitApiService().addFavoriteLocation(
                favoriteRequestBean).enqueue(new RetrofitResponse<>(new RetrofitResponseCallback < RetrofitApiResponse > () {
            @Override
            public void onSuccess(RetrofitApiResponse response) {
                // A call that completes can still carry an error flag; its detail text is then
                // passed on as the error message.
                if (!response.isError()) {
                    responseListener.onSuccessFavoritePlaceAddedResponse(response);
                } else {
                    responseListener.onError(response.getDetail());
                }
            }


            @Override
            public void onError(RetrofitErrorResponse errorResponse) {
                String errorMessage;
                // errorCode is read as a string resource id here, so it must name an existing
                // resource whenever no message is set.
                if (null == errorResponse.getErrorMessage()) {
                    errorMessage = context.getString(errorResponse.getErrorCode());
                } else {
                    errorMessage = errorResponse.getErrorMessage();
                }
                responseListener.onError(errorMessage);
            }
        }));
    }
}
