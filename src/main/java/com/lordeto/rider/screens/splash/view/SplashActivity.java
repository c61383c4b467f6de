/*
 * The only state carried across the asynchronous state call is notificationsItem, which is read
 * from the launch intent and forwarded on navigation. The reply leads to one of three outcomes: a
 * toast on a server error, the dialog when data is missing or disabled, or the next screen. The
 * dialog reports back through the DialogButtonClick callbacks, matched by dialog ID.
 */
package com.lordeto.rider.screens.splash.view;

import android.content.Intent;

import com.lordeto.rider.R;
import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.api.RetrofitErrorResponse;
import com.lordeto.rider.api.RetrofitResponse;
import com.lordeto.rider.api.RetrofitResponseCallback;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.screens.dialog.DialogConfirmFragment;
import com.lordeto.rider.screens.dialog.model.DialogContentModel;
import com.lordeto.rider.screens.home.home_activity.view.HomeActivity;
import com.lordeto.rider.screens.login.view.LoginActivity;
import com.lordeto.rider.screens.notifications.model.NotificationsItem;
import com.lordeto.rider.screens.splash.model.AppStateInfoResponse;
import com.lordeto.rider.utils.ColoBaseActivity;
import com.lordeto.rider.utils.UserAppConstant;
import com.lordeto.rider.utils.UserCustomToast;

/**
 * Launcher. Asks the server whether the app is in service, then opens Home when a session token is
 * stored and Login otherwise, handing on the push item it was started with. While the service is
 * off it shows the service-unavailable dialog instead, whose button closes the app.
 */
public class SplashActivity extends ColoBaseActivity implements DialogConfirmFragment.DialogButtonClick {

    /**
     * Null when the app was not started from a notification.
     */
    private NotificationsItem notificationsItem;

    @Override
    protected void firstLoad() {
        // The returned instance is dropped. The call sets up the static session store from this
        // context before openNextScreen reads the token through a static method.
        UserSessionManagerImpl.getInstance(this);
        notificationsItem = getIntent().getParcelableExtra(UserAppConstant.ARGS_FCM_DATA);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {
        // The reply reaches the callbacks below through the RetrofitResponse wrapper.
        RetrofitClient.getRetrofitApiService().getAppState(UserAppConstant.DEVICE_ID, UserAppConstant.APP_ID)
                .enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse<AppStateInfoResponse>>() {
                    @Override
                    public void onSuccess(RetrofitApiResponse<AppStateInfoResponse> response) {
                        // A server-side error stops here with a toast: neither the dialog nor the
                        // next screen opens, so the splash stays up.
                        if (response.isError()) {
                            UserCustomToast.showToast(SplashActivity.this, response.getDetail());
                        } else if (response.getData() == null || !response.getData().getStateEnabled()) {
                            // Missing data counts as a disabled service, which also keeps a null
                            // payload away from getStateEnabled.
                            showServiceUnavailableDialog();
                        } else {
                            openNextScreen();
                        }
                    }

                    // When the server sent no text, the message falls back to the string resource
                    // named by the error code.
                    @Override
                    public void onError(RetrofitErrorResponse errorResponse) {
                        // An "invalid_token" message ends the session and opens login in
                        // UserCustomToast.
                        UserCustomToast.showToast(SplashActivity.this, errorResponse.getErrorMessage() == null
                                ? getString(errorResponse.getErrorCode()) : errorResponse.getErrorMessage());
                    }
                }));
    }

    private void openNextScreen() {
        // An empty stored token opens Login; any non-empty token goes to Home without being
        // checked here. The token must be non-null for isEmpty.
        Class<?> next = UserSessionManagerImpl.getAuthenticationToken().isEmpty() ? LoginActivity.class : HomeActivity.class;
        Intent intent = new Intent(this, next);
        // Forwarded even when null, so the next screen reads the same extra key either way.
        intent.putExtra(UserAppConstant.ARGS_FCM_DATA, notificationsItem);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    private void showServiceUnavailableDialog() {
        DialogContentModel dialogContentModel = new DialogContentModel();
        dialogContentModel.setDialogTitle(getString(R.string.text_service_unavailable));
        dialogContentModel.setDialogMessage(getString(R.string.text_service_unavailable_message));
        dialogContentModel.setDialogButtonOneText(getString(R.string.text_ok));
        dialogContentModel.setHasDialogTitle(true);
        dialogContentModel.setDialogHasButtonOne(true);
        // onButtonOneClick matches this ID to know that the button should close the app.
        dialogContentModel.setDialogID(UserAppConstant.DIALOG_SERVICE_UNAVAILABLE_ERROR_ID);
        DialogConfirmFragment.Companion.newInstance(dialogContentModel, false)
                .show(getSupportFragmentManager(), "service_unavailable_dialog");
    }

    @Override
    public void onButtonOneClick(int dialogID, Object dialogObject) {
        if (dialogID == UserAppConstant.DIALOG_SERVICE_UNAVAILABLE_ERROR_ID) {
            finish();
        }
    }

    @Override
    public void onButtonTwoClick(int dialogID, Object dialogObject) {

    }
}
