/*
 * Sends a drop location request to the trip API asynchronously through Retrofit and reports the
 * outcome to the presenter's response listener. A reply flagged as an error and a failed call both
 * end in onError, so the presenter sees a single failure path.
 */
package com.lordeto.rider.screens.multiple_drops.manager;

import android.content.Context;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.api.RetrofitErrorResponse;
import com.lordeto.rider.api.RetrofitResponse;
import com.lordeto.rider.api.RetrofitResponseCallback;
import com.lordeto.rider.screens.multiple_drops.model.MultipleDropLocationRequestBean;
import com.lordeto.rider.screens.multiple_drops.presenter.MultipleDropPresenterResponseListener;

import retrofit2.Call;

public class AddDropsManagerImpl implements IAddMultipleDropsManager {

    private Context context;
    private MultipleDropPresenterResponseListener responseListener;

    public AddDropsManagerImpl(Context context, MultipleDropPresenterResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    @Override
    public void getDropLocations(MultipleDropLocationRequestBean multipleDropsLocationLists) {
        Call<RetrofitApiResponse> addDropsCall = RetrofitClient.getTripRetrofitApiService().getAddDrops(multipleDropsLocationLists
        );
        addDropsCall.enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse>() {
            @Override
            public void onSuccess(RetrofitApiResponse response) {

                // A call that succeeds at the HTTP level can still carry an error flag; its detail
                // text goes to onError instead of the success path.
                if (response.isError()) {
                    responseListener.onError(response.getDetail());
                } else {
                    responseListener.onSuccessDropsAdd(response);
                }
            }

            @Override
            public void onError(RetrofitErrorResponse response) {
                // With no message, the error code is used as a string resource id and resolved
                // through the stored context.
                responseListener.onError(response.getErrorMessage() == null ? context.getString(response.getErrorCode())
                        : response.getErrorMessage());

            }
        }));
    }

}
