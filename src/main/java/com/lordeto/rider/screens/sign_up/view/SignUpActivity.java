/*
 * Hosts the sign-up form and wires it to SignUpPresenterImpl. During setup it offers a
 * phone-number hint that fills the number field and country picker, gathers one identifier per SIM
 * slot, and lets the user attach a referral code and accept terms through dialogs. Tapping sign in
 * reads the current country and device details and hands them to the presenter, which validates
 * the widgets this activity exposes through SignUpViewListener. After registration the OTP dialog
 * is shown, an SMS receiver registered while resumed feeds retrieved text to it, and once
 * verification and token upload finish the session is saved and the home screen replaces the task.
 */
package com.lordeto.rider.screens.sign_up.view;

import android.Manifest;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.lordeto.rider.R;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.screens.dialog.DialogConfirmFragment;
import com.lordeto.rider.screens.dialog.model.DialogContentModel;
import com.lordeto.rider.screens.home.home_activity.view.HomeActivity;
import com.lordeto.rider.screens.login.model.LoginUserModel;
import com.lordeto.rider.screens.otp_view.MySMSBroadcastReceiver;
import com.lordeto.rider.screens.otp_view.SmsListener;
import com.lordeto.rider.screens.otp_view.dialog.view.OtpVerificationDialogFragment;
import com.lordeto.rider.screens.sign_up.presenter.ISignUpPresenter;
import com.lordeto.rider.screens.sign_up.presenter.SignUpPresenterImpl;
import com.lordeto.rider.utils.ColoBaseActivity;
import com.lordeto.rider.utils.UserAppConstant;
import com.lordeto.rider.utils.UserCustomToast;
import com.lordeto.rider.utils.UserDebug;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.hbb20.CountryCodePicker;

import java.util.ArrayList;
import java.util.UUID;

public class SignUpActivity extends ColoBaseActivity implements SignUpViewListener, View.OnClickListener, SmsListener, DialogConfirmFragment.DialogButtonClick {
    /**
     * Request code that ties the hint picker's result back to onActivityResult.
     */
    private static final int RESOLVE_HINT = 123;
    private Button btn_sign_in;
    private EditText et_fullname, et_email, et_number, et_password, et_confirmpassword;
    private ISignUpPresenter registerPresenter;
    private OtpVerificationDialogFragment dialogFragment;
    private CountryCodePicker ccp;
    private CheckBox cb_accept;
    private TextView textTOS,signup_toolbar_title;

    private String countryCode;
    /**
     * Numeric dialing code from the picker, e.g. 91; read in initListeners and again in signUP,
     * then passed to the OTP dialog.
     */
    private int countryCodeEXtension;
    /**
     * Filled by setImei and handed to the presenter by reference on each sign-up attempt.
     */
    private ArrayList<Long> imei = new ArrayList<>();
    /**
     * Built with this activity, which implements SmsListener; messageReceived is where retrieved
     * SMS text arrives.
     */
    private MySMSBroadcastReceiver receiver = new MySMSBroadcastReceiver(this);
    private Toolbar toolbar_signup;

    /**
     * Empty means no referral code; set by the referral dialog and cleared by the Remove action.
     */
    private String referralCode = "";

    private static final String TAG = SignUpActivity.class.getSimpleName();
    /**
     * Passed to the terms dialog; the button callbacks at the end of this class do not look at it.
     */
    private int DIALOG_ID = 4000;
    private TextView tv_referralCode,tv_referralcodetext;
    private int REMOVE_CARD_DIALOG_ID = 4000;

    @Override
    protected void firstLoad() {
        // The presenter gets this activity both as its view and as its Context.
        registerPresenter = new SignUpPresenterImpl(this, this);
        UserSessionManagerImpl.getInstance(this);
    }

    @Override
    protected void initViews() {
        // The layout is set first because every lookup below depends on it, and setupToolbar needs
        // the toolbar views found here.
        setContentView(R.layout.activity_signup);
        btn_sign_in = findViewById(R.id.btn_signin);
        cb_accept = findViewById(R.id.cb_accept);
        textTOS = findViewById(R.id.textTOS);
        et_fullname = findViewById(R.id.ed_fullname);
        et_email = findViewById(R.id.ed_email);
        et_number = findViewById(R.id.ed_mobilenumber);
        et_password = findViewById(R.id.ed_password);
        et_confirmpassword = findViewById(R.id.ed_confirmpassword);
        tv_referralcodetext = findViewById(R.id.tv_referralcodetext);
        tv_referralCode = findViewById(R.id.referralCode);
        // The bitwise OR keeps the existing paint flags and adds underlining.
        tv_referralCode.setPaintFlags(tv_referralCode.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        ccp = findViewById(R.id.ccp);
        // Links the number field to the picker so the picker tracks the number typed there
        // alongside the chosen country.
        ccp.registerCarrierNumberEditText(et_number);
        toolbar_signup = findViewById(R.id.toolbar);
        signup_toolbar_title = findViewById(R.id.toolbar_title);

        setupToolbar();
        // setImei may stop early to ask for permission; onRequestPermissionsResult calls it again
        // once granted.
        setImei();
        requestHint();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so SMS Retriever broadcasts reach this
        // screen only while it is in the foreground; the two calls must stay paired, since
        // unregisterReceiver throws for a receiver that is not registered.
        registerReceiver(receiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    /**
     * Opens the system phone-number hint picker; enableAutoManage ties the API client to this
     * activity's lifecycle, and the chosen number comes back to onActivityResult under
     * RESOLVE_HINT. A connection failure or a failed launch is only logged, leaving the fields for
     * manual entry.
     */
    private void requestHint() {
        HintRequest hintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();
        GoogleApiClient apiClient = new GoogleApiClient
                .Builder(this)
                .addApi(Auth.CREDENTIALS_API)
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        UserDebug.showErrorLog(TAG, "Client connection failed: " + connectionResult.getErrorMessage());
                    }
                }).build();
        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(apiClient, hintRequest);
        try {
            startIntentSenderForResult(intent.getIntentSender(), RESOLVE_HINT, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the hint picker is used; a dismissed picker leaves the fields
        // untouched.
        if (requestCode == RESOLVE_HINT) {
            if (resultCode == RESULT_OK) {
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
                Phonenumber.PhoneNumber phoneNumber = null;
                if (credential != null) {
                    try {
                        // With a null default region the id must be in international form, e.g.
                        // "+14155550123" parses to country code 1 and national number 4155550123;
                        // anything else throws and leaves phoneNumber null.
                        phoneNumber = phoneNumberUtil.parse(credential.getId(), null);
                    } catch (NumberParseException e) {
                        e.printStackTrace();
                    }
                }
                if (phoneNumber != null) {
                    // Only the national part goes into the field, while the country code selects
                    // the picker entry below.
                    et_number.setText(String.valueOf(phoneNumber.getNationalNumber()));
                }
                if (phoneNumber != null) {
                    ccp.setCountryForPhoneCode(phoneNumber.getCountryCode());
                }

            }
        }
    }

    /**
     * Collects one numeric identifier per SIM slot into imei. Without READ_PHONE_STATE it requests
     * the permission on API 23 and above and returns with nothing added. Otherwise it loops up to
     * the maximum number of active subscriptions, e.g. two slots give two entries; below API 23
     * the loop body is skipped, so the list stays empty.
     */
    private void setImei() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, UserAppConstant.REQUEST_PHONE_STATE_PERMISSION);
            }
            return;
        }
        SubscriptionManager subscriptionManager = SubscriptionManager.from(this);
        int maxCount = subscriptionManager.getActiveSubscriptionInfoCountMax();
        for (int i = 0; i < maxCount; i++) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    if (telephonyManager != null) {
                        // The slot's device id is parsed as a long; a missing telephony service
                        // falls back to a random value instead.
                        imei.add(Long.parseLong(telephonyManager.getDeviceId(i)));
                    } else {
                        UUID uuid = UUID.randomUUID();
                        // A random UUID's int hash widened to long, so the value differs on every
                        // run.
                        imei.add((long) uuid.hashCode());
                    }
                } catch (SecurityException | NumberFormatException e) {
                    e.printStackTrace();
                    UUID uuid = UUID.randomUUID();
                    imei.add((long) uuid.hashCode());
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the phone-state request code with a granted first result retries setImei; a denial
        // leaves imei empty.
        if (requestCode == UserAppConstant.REQUEST_PHONE_STATE_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setImei();
        }
    }

    /**
     * Wires the sign-in, referral and terms taps and seeds the country fields from the app's
     * default country code.
     */
    @Override
    protected void initListeners() {
        btn_sign_in.setOnClickListener(this);
        tv_referralCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label's current text is the referral state, compared ignoring case: Remove
                // clears the code and restores the prompt, Apply now opens the entry dialog.
                if (tv_referralCode.getText().toString().equalsIgnoreCase(getString(R.string.remove))){
                    referralCode="";
                    tv_referralCode.setText(R.string.apply_now);
                    tv_referralcodetext.setText(R.string.have_a_referral_code);
                }else if (tv_referralCode.getText().toString().equalsIgnoreCase(getString(R.string.apply_now))){
                showReferralCodeDialog();
                }
            }
        });
        // Seeds the picker with the default country so both country fields hold values before
        // sign-up; a later hint result can still change the picker.
        ccp.setCountryForPhoneCode(UserAppConstant.countrycode);
        countryCode = ccp.getSelectedCountryNameCode();
        // getSelectedCountryCode returns the dialing code as text, e.g. "91", parsed here to 91.
        countryCodeEXtension = Integer.parseInt(ccp.getSelectedCountryCode());

        textTOS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Opens the terms dialog, whose Agree and Cancel buttons check or uncheck the
                 // acceptance box.
                 showAlert(DIALOG_ID);
            }
        });
    }

    /**
     * Hides the default title in favour of the custom title view; the back arrow simply finishes
     * this screen.
     */
    public void setupToolbar(){
        setSupportActionBar(toolbar_signup);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        signup_toolbar_title.setText(R.string.create_new_account);
        toolbar_signup.setNavigationIcon(R.drawable.back_indicator);
        toolbar_signup.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * The dialog is not cancelable, so the back key does not close it; it ends only through the
     * close icon or a submit with non-blank text.
     */
    private void showReferralCodeDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_referral_code, null, false);

        TextView tv_submit= view.findViewById(R.id.tv_submit);
        ImageView iv_close= view.findViewById(R.id.iv_close);
        EditText editText_referral = view.findViewById(R.id.referral_code_edit_text);
        final Dialog dialog = new Dialog(SignUpActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);

        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER | Gravity.BOTTOM;
        }

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editText_referral.getText().toString().trim().isEmpty()){
                    editText_referral.setError(getString(R.string.enter_referral_code));
                    editText_referral.requestFocus();
                } else {
                    // Stored trimmed, e.g. "  AB12 " becomes "AB12"; the label then switches to
                    // Remove so the next tap clears it.
                    referralCode=editText_referral.getText().toString().trim();
                    tv_referralcodetext.setText(R.string.referral_code_applied);
                    tv_referralCode.setText(R.string.remove);
                    dialog.dismiss();
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });




        dialog.show();
    }

    /**
     * Builds the terms sentence: expandTemplate replaces the ^1 placeholder with the styled span
     * text and keeps its spans. The span's own click only cancels pending input events, and
     * opening the terms is left to the textTOS click listener.
     */
    @Override
    protected void loadData() {
        ClickableSpan open_terms = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                widget.cancelPendingInputEvents();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getColor(R.color.colorBlue));
                ds.setUnderlineText(false);
            }
        };

        SpannableString underlinedText = new SpannableString("Terms & Conditions.");
        // The clickable span paints the text blue with its own underline off, and the separate
        // UnderlineSpan supplies the underline.
        underlinedText.setSpan(open_terms, 0, underlinedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        underlinedText.setSpan(new UnderlineSpan(), 0, underlinedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        ClickableSpan open_privacy_policy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                widget.cancelPendingInputEvents();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        SpannableString underlinedText_policy = new SpannableString("Privacy Policy");
        underlinedText_policy.setSpan(open_privacy_policy, 0, underlinedText_policy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        CharSequence sequence =
                TextUtils.expandTemplate("I have read and agree to the Northwind Ride Services ^1 ", underlinedText);
        textTOS.setText(sequence);

    }

    @Override
    public void onClick(View v) {
        // Only the sign-in button is routed through this listener; the other clickable views have
        // their own.
        switch (v.getId()) {

            case R.id.btn_signin:
                signUP();
                break;

        }
    }

    private void signUP() {
        // Re-read at tap time, since the user or the hint result may have changed the picker after
        // initListeners.
        countryCode = ccp.getSelectedCountryNameCode();
        countryCodeEXtension = Integer.parseInt(ccp.getSelectedCountryCode());
        String model = Build.MODEL;
        String maker = Build.MANUFACTURER;

        // The profile picture URL is always empty from this screen.
        registerPresenter.userRegistration(referralCode, countryCode, countryCodeEXtension, imei, model, maker, "");
    }

    /**
     * Builds a two-button, cancelable terms dialog with the TOS content shown; the choice returns
     * through onButtonOneClick and onButtonTwoClick.
     */
    private void showAlert(int DIALOG_ID) {
        DialogContentModel dialogMsg = new DialogContentModel();
        dialogMsg.setDialogTitle(getString(R.string.text_dialog_title_terms));
        dialogMsg.setDialogButtonOneText(getString(R.string.text_dialog_agree));
        dialogMsg.setDialogButtonTwoText(getString(R.string.text_cancel));
        dialogMsg.setHasDialogTitle(true);
        dialogMsg.setDialogHasButtonOneDismissible(true);
        dialogMsg.setDialogHasButtonOne(true);
        dialogMsg.setDialogHasButtonTwo(true);
        dialogMsg.setDialogCancelable(true);
        dialogMsg.setShowTOS(true);

        dialogMsg.setDialogID(DIALOG_ID);

        DialogConfirmFragment fragment = DialogConfirmFragment.Companion.newInstance(dialogMsg, false);
        fragment.show(getSupportFragmentManager(), "");
    }

    @Override
    public EditText getFullName() {
        return et_fullname;
    }

    @Override
    public EditText getMobile() {
        return et_number;
    }

    @Override
    public EditText getEmail() {
        return et_email;
    }

    @Override
    public EditText getPassword() {
        return et_password;
    }


    @Override
    public EditText getConfirmPassword() {
        return et_confirmpassword;
    }

    @Override
    public CheckBox isAcceptedTerms() {
        return cb_accept;
    }

    @Override
    public void onSuccessRegistration(LoginUserModel loginUserModel) {
        // The session is saved before leaving, and NEW_TASK with CLEAR_TASK replaces the whole
        // back stack so back does not return to sign-up.
        UserSessionManagerImpl.getInstance(this).saveUserSession(loginUserModel);
        UserCustomToast.showToast(this, getString(R.string.successregister));
        Intent intent=new Intent(SignUpActivity.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void showOtpVerificationDialog(String otp, String mobileNumber) {
        // Built with the normalized mobile number and the dialing code read at sign-in; it cannot
        // be cancelled, so it ends through its listener.
        dialogFragment = OtpVerificationDialogFragment.getInstance(mobileNumber, "",countryCodeEXtension);
        dialogFragment.setOtp(otp);
        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.OtpDialogTheme);
        dialogFragment.setCancelable(false);
        dialogFragment.setDialogListener(new OtpVerificationDialogFragment.OtpVerificationDialogListener() {
            @Override
            public void onSuccessVerification(LoginUserModel userSessionModel) {
                dialogFragment.dismiss();
                // Closes the OTP dialog and hands the verified session to the presenter, which
                // uploads the device token before onSuccessRegistration runs.
                registerPresenter.sendRegistrationToServer(userSessionModel);
            }

            @Override
            public void onError(String message) {
                SignUpActivity.this.onError(message);
            }
        });
        getSupportFragmentManager()
                .beginTransaction()
                .add(dialogFragment, "otp_verification_dialog")
                .commit();
    }


    @Override
    public void onError(String errorMessage) {
        UserCustomToast.showToast(this, errorMessage);
    }

    /**
     * Forwards retrieved SMS text to the OTP dialog, which fills and submits it; dialogFragment is
     * assigned only in showOtpVerificationDialog, so this relies on that dialog having been shown
     * first.
     */
    @Override
    public void messageReceived(String message) {
        dialogFragment.setOtpAndPerformClick(message);
    }

    /**
     * Agree checks the terms box and Cancel unchecks it; neither looks at the dialog id.
     */
    @Override
    public void onButtonOneClick(int DIALOG_ID, Object data) {
        cb_accept.setChecked(true);
    }

    @Override
    public void onButtonTwoClick(int DIALOG_ID, Object data) {
        cb_accept.setChecked(false);
    }
}
