/*
 * Runs the forgot-password screen. The user's phone number is normalized and handed to a
 * presenter. When the presenter asks, an OTP dialog opens, and a verified OTP leads to the
 * new-password screen with the access token it returns. While the activity is in the foreground it
 * listens for the SMS Retriever broadcast, and each message it gets is passed to the open OTP
 * dialog to fill in and submit. The country code picker supplies the numeric code sent with the
 * number.
 */
package com.lordeto.rider.screens.forgot_password.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.lordeto.rider.R;
import com.lordeto.rider.screens.forgot_password.presenter.ForgotPasswordPresenter;
import com.lordeto.rider.screens.forgot_password.presenter.IForgotPasswordPresenter;
import com.lordeto.rider.screens.login.model.LoginUserModel;
import com.lordeto.rider.screens.otp_view.MySMSBroadcastReceiver;
import com.lordeto.rider.screens.otp_view.SmsListener;
import com.lordeto.rider.screens.otp_view.dialog.view.OtpVerificationDialogFragment;
import com.lordeto.rider.screens.set_new_password.view.SetNewPasswordActivity;
import com.lordeto.rider.utils.ColoBaseActivity;
import com.lordeto.rider.utils.UserAppConstant;
import com.lordeto.rider.utils.UserCustomToast;
import com.hbb20.CountryCodePicker;

public class ForgotPasswordActivity extends ColoBaseActivity implements IForgotPasswordView, SmsListener {
    private EditText phoneNumberEditText;
    private CountryCodePicker countryCodePicker;
    private IForgotPasswordPresenter presenter;
    private Toolbar toolbar;
    private TextView toolbar_title;
    private OtpVerificationDialogFragment dialogFragment;
    /**
     * The receiver gets this activity as its SmsListener, so a matched SMS comes back through
     * messageReceived.
     */
    private MySMSBroadcastReceiver receiver = new MySMSBroadcastReceiver(this);


    @Override
    protected void firstLoad() {
        // initViews also assigns a new presenter bound to this view; whichever of the two runs
        // last is the one that resetPassword uses.
        presenter = new ForgotPasswordPresenter(this);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_forgot_password);
        presenter = new ForgotPasswordPresenter(this);
        phoneNumberEditText = findViewById(R.id.phone_number_edit_text);
        countryCodePicker = findViewById(R.id.country_code_picker);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        // Registering the edit text lets the picker pair the typed carrier number with the
        // selected country; the country itself is set later in initListeners from the app
        // constant.
        countryCodePicker.registerCarrierNumberEditText(phoneNumberEditText);
        setupToolbar();
    }

    @Override
    protected void initListeners() {
        countryCodePicker.setCountryForPhoneCode(UserAppConstant.countrycode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so SMS messages are only handled while
        // the screen is visible, and each registration is matched by one unregistration.
        registerReceiver(receiver, new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"));

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);

    }

    @Override
    protected void loadData() {

    }

    public void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayShowTitleEnabled(false);
            actionbar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar_title.setText(getString(R.string.forgot_password));
        toolbar.setNavigationIcon(R.drawable.back_indicator);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * The View parameter fits a click handler named in the layout; validation and the choice
     * between an error and the OTP dialog are left to the presenter.
     */
    public void resetPassword(View view) {
        presenter.onMobileNumberSubmit(getMobileNumber());
    }

    @Override
    public String getMobileNumber() {
        // normalizeNumber keeps digits and drops separators, so "98 765-43210" becomes
        // "9876543210"; the country code is not part of this value.
        return PhoneNumberUtils.normalizeNumber(phoneNumberEditText.getText().toString());
    }

    @Override
    public void showMobileError(String message) {
        phoneNumberEditText.setError(message);
        phoneNumberEditText.requestFocus();
    }

    @Override
    public void showOtpDialog(String otp, String mobileNumber) {
        // "forgot" tells the dialog which flow it serves, and the country code is read from the
        // picker at the moment the dialog is built.
        dialogFragment = OtpVerificationDialogFragment.getInstance(mobileNumber, "forgot", getCountryCodeExt());
        dialogFragment.setOtp(otp);
        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.OtpDialogTheme);
        // Not cancelable, so back or an outside touch cannot close it; it ends through
        // verification or stays open after an error.
        dialogFragment.setCancelable(false);
        dialogFragment.setDialogListener(new OtpVerificationDialogFragment.OtpVerificationDialogListener() {
            @Override
            public void onSuccessVerification(LoginUserModel model) {
                // The dialog is dismissed before navigating so it is not left over this activity
                // when the user comes back.
                dialogFragment.dismiss();
                redirectToSetNewPasswordScreen(model.getAccessToken());
            }

            @Override
            public void onError(String errorMessage) {
                ForgotPasswordActivity.this.onError(errorMessage);
            }
        });
        getSupportFragmentManager().beginTransaction().add(dialogFragment, "otp_verification_dialog").commit();
    }

    @Override
    public void onError(String message) {
        UserCustomToast.showToast(this, message);
    }

    @Override
    public int getCountryCodeExt() {
        return countryCodePicker.getSelectedCountryCodeAsInt();
    }

    @Override
    public void redirectToSetNewPasswordScreen(String accessToken) {
        Intent intent = new Intent(this, SetNewPasswordActivity.class);
        intent.putExtra("Authorization", accessToken);
        startActivity(intent);
    }

    @Override
    public void messageReceived(String messageText) {
        // Relies on showOtpDialog having run first, because that is the only place dialogFragment
        // is assigned.
        dialogFragment.setOtpAndPerformClick(messageText);
    }
}
