/*
 * Shows a full-screen dialog where the rider enters the OTP sent to a mobile number, then submits
 * it for verification or asks for a resend. Arguments from getInstance are read in onCreate, the
 * views and a 90-second countdown are built in onCreateView, and the presenter is created in
 * onStart. The otp_type argument chooses between the forgot-password and the normal verify and
 * resend calls on the presenter. Results come back through IOtpVerificationViewListener and are
 * passed on to the OtpVerificationDialogListener, which must be set through setDialogListener
 * before a result arrives.
 */
package com.lordeto.rider.screens.otp_view.dialog.view;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lordeto.rider.R;
import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.screens.login.model.LoginUserModel;
import com.lordeto.rider.screens.otp_view.dialog.presenter.IOtpVerificationPresenter;
import com.lordeto.rider.screens.otp_view.dialog.presenter.OtpVerificationPresenterImpl;
import com.lordeto.rider.screens.otp_view.utils.OtpTextView;
import com.lordeto.rider.utils.UserCustomToast;

import java.util.concurrent.TimeUnit;

public class OtpVerificationDialogFragment extends DialogFragment implements View.OnClickListener, IOtpVerificationViewListener {

    /**
     * Bundle keys shared by getInstance and onCreate, so the arguments are restored when the
     * fragment is recreated.
     */
    private static final String MOBILE_PARAM = "mobile_param";
    private static final String OTP_TYPE_PARAM = "otp_type_param";
    private static final String COUNTRY_CODE_EXTENSION="country_code_extension";

    private OtpTextView otpTextview;
    private TextView tv_done, otp_timer, otp_resend;
    private CountDownTimer countDownTimer;

    private int time = 60;
    /**
     * otp starts as an empty string, so the OTP view is prefilled only if setOtp is called before
     * onCreateView runs.
     */
    private String mobileNumber, otp = "", otp_type;
    private IOtpVerificationPresenter verificationPresenter;

    /**
     * Host callback that receives either the model from the server or, in the forgot-password
     * flow, a model holding only an access token.
     */
    public interface OtpVerificationDialogListener {
        void onSuccessVerification(LoginUserModel loginUserModel);
        void onError(String message);
    }

    private OtpVerificationDialogListener dialogListener;
    private int countryCodeExt;

    public static OtpVerificationDialogFragment getInstance(String mobile, String otpType, int countryCodeExt) {
        OtpVerificationDialogFragment fragment = new OtpVerificationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MOBILE_PARAM, mobile);
        bundle.putString(OTP_TYPE_PARAM, otpType);
        bundle.putInt(COUNTRY_CODE_EXTENSION, countryCodeExt);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setDialogListener(OtpVerificationDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Done in onStart because the dialog window exists by then; it is pinned to the
                // top and stretched to fill the screen.
                window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
        // The presenter is built here rather than in onCreate, so a new one is made each time the
        // fragment starts, and Done or Resend clicks rely on it existing.
        verificationPresenter = new OtpVerificationPresenterImpl(this, getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mobileNumber = getArguments().getString(MOBILE_PARAM);
            otp_type = getArguments().getString(OTP_TYPE_PARAM);
            countryCodeExt=getArguments().getInt(COUNTRY_CODE_EXTENSION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Window window=null;
        if (dialog != null) {
            window = dialog.getWindow();
        }
        if (window != null) {
            // Keeps the soft keyboard hidden when the dialog first appears.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        View view = getLayoutInflater().inflate(R.layout.layout_otp_verification_dialog, container, false);
        otpTextview = view.findViewById(R.id.otp_textview);
        tv_done = view.findViewById(R.id.tv_done);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        otp_timer = view.findViewById(R.id.tv_timer);
        otp_resend = view.findViewById(R.id.tv_resend);
        TextView tv_otpmobilenum = view.findViewById(R.id.tv_otp_mobile_number);

        // Shows only the last four characters, for example "9876543210" gives "3210". A null
        // number becomes "null", and a number shorter than four characters throws
        // StringIndexOutOfBoundsException.
        tv_otpmobilenum.setText(getString(R.string.an_otp_has_been_sent_to_you_number_ending_with_s,
                String.valueOf(mobileNumber).substring(String.valueOf(mobileNumber).length() - 4)));

        // Runs for 90000 ms and ticks every 1000 ms. At 75000 ms left, the minutes are 1 - 0 = 1
        // and the seconds are 75 - 60 = 15, and both are passed to the format string.
        countDownTimer = new CountDownTimer(90000L, 1000) {
            public void onTick(long millisUntilFinished) {
                otp_timer.setText(getString(R.string.text_resend_otp_format,
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                time--;
            }

            public void onFinish() {
                // When the countdown ends, the timer is hidden and Resend is recolored and enabled
                // again.
                otp_timer.setVisibility(View.INVISIBLE);
                otp_resend.setTextColor(getResources().getColor(R.color.appBaseColor, null));
                otp_resend.setEnabled(true);
            }
        };

        // Starts the countdown as soon as the view is built, so Resend waits out the first 90
        // seconds.
        text_otp_timer();

        otpTextview.setOTP(otp);

        ivClose.setOnClickListener(this);
        tv_done.setOnClickListener(this);
        otp_resend.setOnClickListener(this);

        return view;
    }

    private void text_otp_timer() {
        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending ticks so they stop updating the timer text after the fragment is gone.
        countDownTimer.cancel();
    }

    /**
     * Pads to two digits: 5 gives "05" and 12 gives "12".
     */
    private String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_done) {
            // Submits only a non-empty code; otherwise a toast asks the user to enter the OTP.
            if (!otpTextview.getOTP().isEmpty() && otpTextview.getOTP().length() > 0) {
                // Only the exact value "forgot" selects forgot-password verification, and any
                // other value uses normal verification. A null otp_type throws here.
                if (otp_type.equals("forgot")) {
                    verificationPresenter.verifyForgotPasswordOtp(otpTextview.getOTP(), countryCodeExt, mobileNumber);
                } else {
                    verificationPresenter.verifyOtp(otpTextview.getOTP(), countryCodeExt, mobileNumber);
                }
            } else {
                UserCustomToast.showToast(getActivity(), getString(R.string.enterotperror));
            }
        } else if (id == R.id.tv_resend) {
            // Resend disables itself and restarts the countdown before calling the presenter, so
            // it cannot be pressed again until onFinish re-enables it.
            otp_resend.setTextColor(getResources().getColor(R.color.textColor, null));
            otp_timer.setVisibility(View.VISIBLE);
            otp_resend.setEnabled(false);

            text_otp_timer();

            if (otp_type.equals("forgot")) {
                verificationPresenter.forgotPassOtp(countryCodeExt,mobileNumber);
            } else {
                verificationPresenter.resendOtp(countryCodeExt, mobileNumber);
            }
        }
    }

    @Override
    public void onSuccessVerification(RetrofitApiResponse<LoginUserModel> response) {
        response.getData().setAccessToken(response.getData().getAccessToken());
        response.getData().setUserInfo(response.getData().getUserInfo());
        // dialogListener must already be set, because it is not checked for null here or in
        // onError.
        dialogListener.onSuccessVerification(response.getData());
    }

    @Override
    public void onSuccessResendOtp(RetrofitApiResponse<LoginUserModel> response) {
        // The resend response body is not read; only a fixed confirmation toast is shown.
        UserCustomToast.showToast(getActivity(),"Otp has been sent to you.");
    }

    @Override
    public void onError(String message) {
        dialogListener.onError(message);
    }

    @Override
    public void redirectToSetNewPasswordScreen(String accessToken) {
        // The forgot-password path hands back a new model that carries just the access token,
        // through the same success callback the host uses for login.
        LoginUserModel loginUserModel = new LoginUserModel();
        loginUserModel.setAccessToken(accessToken);
        dialogListener.onSuccessVerification(loginUserModel);
    }

    /**
     * Fills the code and simulates a Done tap, so it runs the same empty check and the same
     * verification branch as a real tap. The view must already be created.
     */
    public void setOtpAndPerformClick(String otp) {
        this.otpTextview.setOTP(otp);
        this.tv_done.performClick();
    }
}
