/*
 * Marks one notification as read on the server and reports the outcome to its view. The
 * constructor casts the view to a Context to build a loading indicator. updateNotificationStatus
 * shows the indicator and enqueues the request asynchronously. Each callback dismisses the
 * indicator, then passes the response data, the detail text or an error code or message to the
 * view.
 */
package com.lordeto.rider.screens.dialog.presenter;

import android.content.Context;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.api.RetrofitErrorResponse;
import com.lordeto.rider.api.RetrofitResponse;
import com.lordeto.rider.api.RetrofitResponseCallback;
import com.lordeto.rider.screens.dialog.model.UpdateNotificationReadStatusResponse;
import com.lordeto.rider.screens.dialog.view.INotificationDialogView;
import com.lordeto.rider.utils.UserLoader;

import retrofit2.Call;

public class NotificationDialogPresenter implements INotificationDialogPresenter {

    private INotificationDialogView view;

    private UserLoader loader = null;

    public NotificationDialogPresenter(INotificationDialogView view) {
        this.view = view;
        // The view must also be a Context, or this cast throws ClassCastException; a null view
        // passes the cast and leaves loader null, so no indicator is shown.
        Context context = (Context) view;
        if (context != null)
            loader = new UserLoader(context);
    }

    @Override
    public void updateNotificationStatus(int pushId) {
        if (loader != null)
            loader.show();
        Call<RetrofitApiResponse<UpdateNotificationReadStatusResponse>> call = RetrofitClient.getTripRetrofitApiService().updateNotificationStatus(pushId);
        call.enqueue(new RetrofitResponse(new RetrofitResponseCallback<RetrofitApiResponse<UpdateNotificationReadStatusResponse>>() {
            @Override
            public void onSuccess(RetrofitApiResponse response) {
                if (loader != null)
                    loader.dismiss();
                // A delivered response can still carry an error flag, and in that case its detail
                // text is reported instead of its data.
                if (response.isError()) {
                    view.onError(response.getDetail());
                } else {
                    view.onUpdateNotificationStatusSuccess((UpdateNotificationReadStatusResponse) response.getData());
                }
            }

            @Override
            public void onError(RetrofitErrorResponse error) {
                if (loader != null)
                    loader.dismiss();
                // An error with no message falls back to its integer code, which
                // NotificationDialogActivity resolves with getString as a string resource id.
                if (error.getErrorMessage() == null) {
                    view.onError(error.getErrorCode());
                } else {
                    view.onError(error.getErrorMessage());
                }
            }
        }));
    }
}
