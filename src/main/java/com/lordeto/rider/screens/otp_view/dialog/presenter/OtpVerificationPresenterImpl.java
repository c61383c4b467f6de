/*
 * Connects the OTP view to the request manager: it turns raw input into request beans, shows a
 * progress loader while work runs, and passes results back to the view. It both calls the manager
 * and is the listener the manager reports to, so it passes itself in at construction. The two
 * resend paths first start the Play services SMS Retriever and send their request only once that
 * task succeeds. Each success and error callback dismisses the loader, so the loader stays up
 * until one of them fires.
 */
package com.lordeto.rider.screens.otp_view.dialog.presenter;

import android.content.Context;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.screens.forgot_password.model.VerifyOtpResponse;
import com.lordeto.rider.screens.login.model.LoginUserModel;
import com.lordeto.rider.screens.otp_view.dialog.manager.IOtpVerificationRequestManager;
import com.lordeto.rider.screens.otp_view.dialog.manager.OtpVerificationRequestManagerImpl;
import com.lordeto.rider.screens.otp_view.dialog.model.OtpRequestBean;
import com.lordeto.rider.screens.otp_view.dialog.model.ResendOtpBean;
import com.lordeto.rider.screens.otp_view.dialog.model.VerifyOtpRequestBean;
import com.lordeto.rider.screens.otp_view.dialog.view.IOtpVerificationViewListener;
import com.lordeto.rider.utils.UserLoader;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class OtpVerificationPresenterImpl implements IOtpVerificationPresenter, OtpResponseListener {

    private IOtpVerificationViewListener viewListener;
    private IOtpVerificationRequestManager requestManager;
    private UserLoader loader;
    private SmsRetrieverClient client;

    public OtpVerificationPresenterImpl(IOtpVerificationViewListener viewListener, Context context) {
        this.viewListener = viewListener;
        // Passing this makes the presenter receive the results of its own requests through the
        // OtpResponseListener methods below.
        this.requestManager = new OtpVerificationRequestManagerImpl(context, this);
        this.loader = new UserLoader(context);
        client = SmsRetriever.getClient(context);
    }

    @Override
    public void verifyOtp(String code, int countryCode, String mobileNumber) {
        requestManager.verifyOtp(new VerifyOtpRequestBean(code, countryCode, mobileNumber));
        // No SMS Retriever is started here; the request goes out at once and whichever listener
        // callback answers dismisses the loader.
        loader.show();
    }

    @Override
    public void resendOtp(int countryCode, String mobileNumber) {
        loader.show();
        // Starting the retriever before asking for a new code lets Play services catch the
        // matching incoming SMS for a limited time.
        Task<Void> task = client.startSmsRetriever();

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                // The request is sent only after the retriever has started; if starting fails, no
                // resend request is made at all.
                requestManager.resendOtp(new ResendOtpBean(countryCode, mobileNumber));
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failure to start the retriever ends the flow here with the exception message
                // and closes the loader.
                viewListener.onError(e.getMessage());
                loader.dismiss();
            }
        });
    }

    @Override
    public void forgotPassOtp(int countryCode, String mobileNumber) {
        loader.show();
        Task<Void> task = client.startSmsRetriever();

        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                requestManager.resendForgotPassOtp(new OtpRequestBean(countryCode, mobileNumber));
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                viewListener.onError(e.getMessage());
                loader.dismiss();
            }
        });
    }

    @Override
    public void verifyForgotPasswordOtp(String code, int countryCode, String mobileNumber) {
        requestManager.verifyForgotPasswordOtp(new VerifyOtpRequestBean(code, countryCode, mobileNumber));
        loader.show();
    }

    @Override
    public void onSuccessVerificationResponse(RetrofitApiResponse<LoginUserModel> retrofitApiResponse) {
        // Checks isError again before choosing the view callback, so a wrapper marked as an error
        // still shows its detail text.
        if (retrofitApiResponse.isError()) {
            viewListener.onError(retrofitApiResponse.getDetail());
        } else {
            viewListener.onSuccessVerification(retrofitApiResponse);
        }
        loader.dismiss();
    }

    @Override
    public void onSuccessResendOtpResponse(RetrofitApiResponse<LoginUserModel> retrofitApiResponse) {
        if (retrofitApiResponse.isError()) {
            viewListener.onError(retrofitApiResponse.getDetail());
        } else {
            viewListener.onSuccessResendOtp(retrofitApiResponse);
        }
        // Ends the loader shown by resendOtp or forgotPassOtp, since both report here.
        loader.dismiss();
    }

    @Override
    public void onError(String error) {
        viewListener.onError(error);
        loader.dismiss();
    }

    @Override
    public void onVerifyForgotPasswordOtpSuccess(VerifyOtpResponse verifyOtpResponse) {
        loader.dismiss();
        // Only the token goes to the view; getToken is called on the payload, so a null payload
        // throws here.
        viewListener.redirectToSetNewPasswordScreen(verifyOtpResponse.getToken());
    }


}
