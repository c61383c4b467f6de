/*
 * Drives sign-up in two phases for the view that owns it. userRegistration validates the form,
 * builds a RegisterRequestBean, starts the SMS retriever and only then sends the registration
 * through the request manager. onSuccessRegistrationResponse then asks the view to show OTP
 * verification for the normalized phone. After verification the view calls
 * sendRegistrationToServer, which fetches the Firebase instance token and posts it with the
 * session's access token; onSendTokenSuccess hands that session back to the view. The loader is
 * shown before each network step and dismissed in each callback or failure branch.
 */
package com.lordeto.rider.screens.sign_up.presenter;

import android.content.Context;
import android.telephony.PhoneNumberUtils;

import androidx.annotation.NonNull;

import com.lordeto.rider.R;
import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.screens.login.model.LoginUserModel;
import com.lordeto.rider.screens.sign_up.manager.IRegisterRequestManager;
import com.lordeto.rider.screens.sign_up.manager.RegisterRequestRequestManagerImpl;
import com.lordeto.rider.screens.sign_up.model.RegisterRequestBean;
import com.lordeto.rider.screens.sign_up.view.SignUpViewListener;
import com.lordeto.rider.utils.UserCustomToast;
import com.lordeto.rider.utils.UserLoader;
import com.lordeto.rider.utils.UserValidation;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;

public class SignUpPresenterImpl implements ISignUpPresenter, SignUpResponseListener {
    private Context context;
    private IRegisterRequestManager requestManager;
    /**
     * Kept from userRegistration so the later success callback can pass the same digits to the OTP
     * dialog.
     */
    private String normalizedPhone;
    private UserLoader loader;
    private SignUpViewListener viewListener;
    private SmsRetrieverClient client;
    /**
     * Set by sendRegistrationToServer and read in onSendTokenSuccess, which receives no model of
     * its own.
     */
    private LoginUserModel userSessionModel;

    public SignUpPresenterImpl(SignUpViewListener viewListener, Context context) {
        this.viewListener = viewListener;
        this.context = context;
        // The manager is given this presenter as its SignUpResponseListener, so its results come
        // back through the three callbacks at the end of this class.
        this.requestManager = new RegisterRequestRequestManagerImpl(context, this);
        loader = new UserLoader(context);

        // One retriever client is kept for the presenter's life and started again on each
        // registration attempt.
        client = SmsRetriever.getClient(context);
    }

    /**
     * Checks run in order and stop at the first failure, so a tap reports only one problem; e.g. a
     * valid name and mobile with mismatched passwords sets an error on the confirm field and
     * returns false. The UserValidation helpers receive the widget itself, while the equality and
     * terms checks report their own messages here.
     */
    private boolean validData() {
        if (!UserValidation.validFullName(context, viewListener.getFullName())) {
            return false;
        }

        if (!UserValidation.validMobile(context, viewListener.getMobile())) {
            return false;
        }

        if (!UserValidation.validPassword(context, viewListener.getPassword())) {
            return false;
        }

        if (!UserValidation.validPassword(context, viewListener.getConfirmPassword())) {
            return false;
        }

        // Compared as plain strings after both fields passed the password rule, so case and
        // whitespace count.
        if (!viewListener.getPassword().getText().toString().equals(viewListener.getConfirmPassword().getText().toString())) {
            viewListener.getConfirmPassword().setError(context.getString(R.string.password_must_be_same));
            return false;
        }
        // Terms acceptance is checked last, and a missing tick is reported as a toast rather than
        // a field error.
        if(viewListener.isAcceptedTerms().isChecked()){
            return true;
        }else{
            UserCustomToast.showToast(context,context.getString(R.string.pleaseacceptterms));
            return false;
        }
    }



    @Override
    public void userRegistration(String referralCode, String countryCode, int countryCodeExtension, ArrayList<Long> imei, String model, String maker, String profilePicUrl) {
        // Nothing is built or sent when validation fails.
        if (validData()) {
            // normalizeNumber strips formatting, e.g. "98765 43210" becomes "9876543210", which
            // Long.parseLong then turns into the numeric phone field.
            normalizedPhone = PhoneNumberUtils.normalizeNumber(viewListener.getMobile().getText().toString());

            final RegisterRequestBean requestBean = new RegisterRequestBean(Long.parseLong(normalizedPhone),
                    viewListener.getFullName().getText().toString(),
                    viewListener.getEmail().getText().toString(),
                    viewListener.getPassword().getText().toString());

            // These extra fields come straight from the caller; the activity passes an empty
            // profile picture URL.
            requestBean.setReferralCode(referralCode);
            requestBean.setCountryCode(countryCode);
            requestBean.setCountryCodeExt(countryCodeExtension);
            requestBean.setImei(imei);
            requestBean.setModel(model);
            requestBean.setMaker(maker);
            requestBean.setProfilePicURL(profilePicUrl);
            // Dismissed either in the failure listener below or in whichever response callback the
            // request manager invokes.
            loader.show();
            // The retriever is started before the request is sent, so it is already listening when
            // a verification SMS for this registration can arrive; if it cannot start, the
            // registration request is not sent at all.
            Task<Void> task = client.startSmsRetriever();
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // Successfully started retriever, expect broadcast intent
                    requestManager.userRegisterRequest(requestBean);
                }
            });

            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // Failed to start retriever
                    loader.dismiss();
                    // An exception without a message closes the loader with no toast.
                    String message = e.getMessage();
                    if (message != null) {
                        UserCustomToast.showToast(context, message);
                    }
                }
            });
        }
    }

    @Override
    public void sendRegistrationToServer(final LoginUserModel userSessionModel) {
        // Stored for onSendTokenSuccess, which reports this same model to the view.
        this.userSessionModel = userSessionModel;
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // getResult is read only on a successful task, so a failed lookup yields
                        // null and takes the error branch.
                        InstanceIdResult result = task.isSuccessful() ? task.getResult() : null;
                        if (task.isSuccessful() && result != null) {
                            final String deviceToken = result.getToken();
                            // The loader is shown only once a token is in hand; the failure branch
                            // dismisses any loader still open.
                            loader.show();
                            // Pairs the device token with the access token from the verified
                            // session.
                            requestManager.sendRegistrationToServer(deviceToken, userSessionModel.getAccessToken());
                        } else {
                            loader.dismiss();
                            UserCustomToast.showToast(context, "Unable to retrieve device registration token\nTry after some time");
                        }
                    }
                });
    }

    @Override
    public void onSuccessRegistrationResponse(RetrofitApiResponse<LoginUserModel> response) {
        loader.dismiss();
        // The OTP argument is empty, so the dialog waits for the code to be typed or supplied by
        // SMS; the number is the one normalized in userRegistration.
        viewListener.showOtpVerificationDialog("", normalizedPhone);
    }

    @Override
    public void onError(String message) {
        loader.dismiss();
        viewListener.onError(message);
    }

    @Override
    public void onSendTokenSuccess() {
        loader.dismiss();
        viewListener.onSuccessRegistration(userSessionModel);
    }

}
