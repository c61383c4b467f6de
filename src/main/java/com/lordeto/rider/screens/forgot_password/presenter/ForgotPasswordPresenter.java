/*
 * Validates a submitted mobile number and starts the SMS Retriever so the device can pick up the
 * incoming code. Only after the retriever has started does it ask the manager to send the OTP. The
 * presenter is also the manager's response listener, so success and both error variants return
 * here. Each of them dismisses the shared loader and then either shows the OTP dialog or a toast.
 * The view must also be an Activity, because it is cast to Context and Activity throughout.
 */
package com.lordeto.rider.screens.forgot_password.presenter;

import android.app.Activity;
import android.content.Context;

import com.lordeto.rider.screens.forgot_password.manager.ForgotPasswordManagerImpl;
import com.lordeto.rider.screens.forgot_password.manager.IForgotPasswordManager;
import com.lordeto.rider.screens.forgot_password.manager.IForgotPasswordResponseListener;
import com.lordeto.rider.screens.forgot_password.view.IForgotPasswordView;
import com.lordeto.rider.screens.otp_view.dialog.model.OtpRequestBean;
import com.lordeto.rider.utils.UserAppConstant;
import com.lordeto.rider.utils.UserCustomToast;
import com.lordeto.rider.utils.UserLoader;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class ForgotPasswordPresenter implements IForgotPasswordPresenter, IForgotPasswordResponseListener {

    private IForgotPasswordManager forgotPasswordManager;


    private IForgotPasswordView view;
    private SmsRetrieverClient client;

    private UserLoader loader;

    public ForgotPasswordPresenter(IForgotPasswordView view) {
        this.view = view;

        forgotPasswordManager = new ForgotPasswordManagerImpl(this);
        loader = new UserLoader((Context) view);

        // The retriever client is bound to the view's context and reused for every submit.
        client = SmsRetriever.getClient((Context) view);
    }


    @Override
    public void onMobileNumberSubmit(String mobileNumber) {
        // Whitespace-only input counts as empty; otherwise the trimmed length must lie between 8
        // and PHONE_LENGTH inclusive, so 7 digits fails and 8 passes.
        if (mobileNumber.trim().isEmpty()) {
            view.showMobileError("Please enter mobile number");
        } else if (mobileNumber.trim().length() > UserAppConstant.PHONE_LENGTH || mobileNumber.trim().length() < 8) {
            view.showMobileError("Please enter valid mobile number");
        } else {
            // The loader stays up across both asynchronous steps, the retriever start and the OTP
            // call, until a failure or the success callback dismisses it.
            loader.show();
            Task<Void> task = client.startSmsRetriever();
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // The country code is read from the view when the retriever has started, not
                    // at the moment the number was submitted.
                    forgotPasswordManager.sendOtp(new OtpRequestBean(view.getCountryCodeExt(), mobileNumber));
                }
            });
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    loader.dismiss();
                    UserCustomToast.showToast((Activity) view,e.getMessage());
                }
            });
        }
    }


    @Override
    public void onError(String message) {
        loader.dismiss();
        UserCustomToast.showToast((Activity) view, message);

    }

    @Override
    public void onError(int message) {
        loader.dismiss();
        // The int is resolved as a string resource id through the activity before it is toasted.
        UserCustomToast.showToast((Activity) view, ((Activity) view).getString(message));
    }


    @Override
    public void onSendOtpSuccess() {
        loader.dismiss();

        // The number shown in the dialog is read again from the view rather than taken from the
        // submitted argument.
        view.showOtpDialog("", view.getMobileNumber());
    }


}
