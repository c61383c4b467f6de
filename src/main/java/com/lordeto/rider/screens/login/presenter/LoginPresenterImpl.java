/*
 * Drives login in two server steps and keeps the loader on screen across both. loginUser validates
 * the form, builds the request and sends it. On success the response is kept in a field, a
 * Firebase instance ID token is fetched and stored locally, then sent with the access token from
 * that response. Only after that second call succeeds is the kept user handed to the view, so
 * onSendTokenSuccess depends on onSuccessLoginResponse having run first. Any reported error, or a
 * failure to get the token, dismisses the loader.
 */
package com.lordeto.rider.screens.login.presenter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.PhoneNumberUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.screens.login.manager.ILoginRequestManager;
import com.lordeto.rider.screens.login.manager.LoginRequestManagerImpl;
import com.lordeto.rider.screens.login.model.LoginRequestModel;
import com.lordeto.rider.screens.login.model.LoginUserModel;
import com.lordeto.rider.screens.login.view.LoginActivity;
import com.lordeto.rider.screens.login.view.LoginViewListener;
import com.lordeto.rider.utils.UserAppConstant;
import com.lordeto.rider.utils.UserCustomToast;
import com.lordeto.rider.utils.UserLoader;
import com.lordeto.rider.utils.UserValidation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class LoginPresenterImpl implements ILoginPresenter, ILoginResponseListener {
    private LoginViewListener viewListener;
    private Context context;
    private ILoginRequestManager requestManager;
    private UserLoader loader;
    /**
     * Login response kept between the first and second server call; onSendTokenSuccess reads its
     * data.
     */
    private RetrofitApiResponse<LoginUserModel> apiResponse;

    public LoginPresenterImpl(LoginViewListener viewListener, Context context) {
        this.viewListener = viewListener;
        this.context = context;
        // The presenter passes itself as the listener, so the manager's results come back to the
        // callback methods below.
        requestManager = new LoginRequestManagerImpl(context, this);
        loader = new UserLoader(context);
    }

    private boolean validData() {
        // The && short-circuits, so the password is not checked when the mobile number fails
        // validation.
        return (UserValidation.validMobile(context, viewListener.getMobile()) &&
                UserValidation.validPasswordForLogin(context, viewListener.getPassword()));
    }

    @Override
    public void loginUser() {
        if (validData()) {
            loader.show();

            String str = viewListener.getMobile().getText().toString().trim();

            // normalizeNumber keeps digits and a plus sign, so "98765 43210" becomes "9876543210"
            // before it is sent.
            str = PhoneNumberUtils.normalizeNumber(str);

            LoginRequestModel loginRequestModel = new LoginRequestModel(str, viewListener.getPassword().getText().toString(),viewListener.getCountryCode());
            requestManager.userLoginRequest(loginRequestModel);

            // The location request runs right after the login call is queued, not after it
            // returns. The cast needs the context to be a LoginActivity, and the SDK check limits
            // Activity.requestPermissions to API 23 and up.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ((LoginActivity) context).requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, UserAppConstant.REQUEST_LOCATION_PERMISSION);
            }
        }
    }

    @Override
    public void onSuccessLoginResponse(final RetrofitApiResponse<LoginUserModel> apiResponse) {
        this.apiResponse = apiResponse;

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // The loader must be dismissed here, because the token call is never sent
                        // and so neither of its callbacks will run.
                        if (!task.isSuccessful()) {
                            loader.dismiss();
                            UserCustomToast.showToast(context, "Unable to retrieve device registration token\nTry after some time");
                            return;
                        }
                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        UserSessionManagerImpl.setDeviceToken(token);

                        // Uses the response passed into this method, which is the same object
                        // stored in the field above.
                        requestManager.sendRegistrationToServer(token, apiResponse.getData().getAccessToken());

                    }
                });
    }

    @Override
    public void onError(String errorMessage) {
        loader.dismiss();
        viewListener.onError(errorMessage);
    }

    @Override
    public void onSendTokenSuccess() {
        loader.dismiss();
        LoginUserModel loginUserModel = apiResponse.getData();
        viewListener.onSuccessfulLogin(loginUserModel);
    }
}
