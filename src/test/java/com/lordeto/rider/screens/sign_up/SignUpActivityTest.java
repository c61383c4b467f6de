/*
 * Drives the rider sign-up flow end to end against the stub backend. Each test starts the backend,
 * reaches SignUpActivity through the login screen's sign-up link and fills a valid form. otpDialog
 * taps sign up and waits for the OTP dialog, checking that no rider exists yet. signedUpAtHome
 * then checks what a finished sign-up leaves behind: Home opened next, the rider stored, the
 * session token and push token tied to that rider, and no loader still showing. The tests differ
 * in how the terms are accepted and how the OTP reaches the dialog.
 */
package com.lordeto.rider.screens.sign_up;

import static com.lordeto.rider.StubBackend.waitFor;
import static com.lordeto.rider.screens.login.AuthScreens.nextScreen;
import static com.lordeto.rider.screens.login.AuthScreens.otpSent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lordeto.rider.R;
import com.lordeto.rider.StubBackend;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.screens.dialog.DialogConfirmFragment;
import com.lordeto.rider.screens.home.home_activity.view.HomeActivity;
import com.lordeto.rider.screens.login.view.LoginActivity;
import com.lordeto.rider.screens.otp_view.utils.OtpTextView;
import com.lordeto.rider.screens.sign_up.view.SignUpActivity;
import com.lordeto.rider.utils.UserLoader;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Auth;
import stubserver.Riders;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    /**
     * The counter is static, so it runs across the whole test run. JUnit makes a new instance for
     * each test, so each test takes the next number (66000001 for the first), and no two tests
     * sign up the same mobile.
     */
    private static final AtomicInteger MOBILE = new AtomicInteger(66000000);
    private final String mobile = String.valueOf(MOBILE.incrementAndGet());
    private SignUpActivity signUp;

    /** From the login screen to sign-up, with the form filled in. */
    @Before
    public void openSignUp() throws Exception {
        StubBackend.start();
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.tv_signupnow).performClick();
        // nextScreen gives back the intent the sign-up link started, so the activity is built with
        // whatever the login screen put in it.
        signUp = Robolectric.buildActivity(SignUpActivity.class, nextScreen()).setup().get();
        ((EditText) signUp.findViewById(R.id.ed_fullname)).setText("New Rider");
        ((EditText) signUp.findViewById(R.id.ed_email)).setText("new.rider@example.com");
        ((EditText) signUp.findViewById(R.id.ed_mobilenumber)).setText(mobile);
        ((EditText) signUp.findViewById(R.id.ed_password)).setText("secret12");
        ((EditText) signUp.findViewById(R.id.ed_confirmpassword)).setText("secret12");
    }

    /** Taps sign up and returns the OTP dialog's view once it is up. */
    private View otpDialog() {
        signUp.findViewById(R.id.btn_signin).performClick();
        Fragment[] otp = new Fragment[1];
        // Both conditions are needed: the fragment can be found by its tag before its view is
        // created, and callers read widgets from that view.
        waitFor(() -> (otp[0] = signUp.getSupportFragmentManager().findFragmentByTag("otp_verification_dialog")) != null
                && otp[0].getView() != null);
        // The rider must not exist until the OTP is verified, even though the form has already
        // been sent.
        assertNull(Riders.find("974", mobile));
        return otp[0].getView();
    }

    private Riders.Rider signedUpAtHome() {
        assertEquals(HomeActivity.class.getName(), nextScreen().getComponent().getClassName());
        Riders.Rider rider = Riders.find("974", mobile);
        // The token the app saved must belong to the same rider the backend just created.
        assertEquals(rider.id, Riders.byToken(UserSessionManagerImpl.getAuthenticationToken()).id);
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(), Auth.pushToken(rider.id));
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("the loader is gone", shown instanceof UserLoader && shown.isShowing());
        }
        return rider;
    }

    @Test
    public void signUpWithReferralTermsAndSmsOtpReachesHome() {
        signUp.findViewById(R.id.referralCode).performClick();
        Dialog referral = ShadowDialog.getLatestDialog();
        ((EditText) referral.findViewById(R.id.referral_code_edit_text)).setText("FRIEND42");
        referral.findViewById(R.id.tv_submit).performClick();
        signUp.findViewById(R.id.textTOS).performClick();
        // Lets the fragment transaction for the terms dialog run, so the lookup below finds it;
        // tapping its OK ticks cb_accept.
        shadowOf(Looper.getMainLooper()).idle();
        signUp.getSupportFragmentManager().findFragmentByTag("").getView().findViewById(R.id.dialogOk).performClick();
        assertTrue(((CheckBox) signUp.findViewById(R.id.cb_accept)).isChecked());

        otpDialog();
        // The SMS Retriever's broadcast of the stub's SMS fills in the OTP and submits it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, Auth.lastSms("974", mobile)));
        assertEquals("FRIEND42", Auth.referralCode(signedUpAtHome().id));
    }

    @Test
    public void resentOtpVerifiesAndReplacedOneIsRefused() {
        ((CheckBox) signUp.findViewById(R.id.cb_accept)).setChecked(true);
        // The box was ticked directly above, skipping the terms dialog that the first test goes
        // through.
        View dialog = otpDialog();
        // The first code is kept so the test can try it after it has been replaced.
        String replaced = otpSent(mobile);
        // Resend opens when the 90 s countdown ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertTrue(dialog.findViewById(R.id.tv_resend).isEnabled());
        dialog.findViewById(R.id.tv_resend).performClick();
        waitFor(() -> !replaced.equals(otpSent(mobile)));

        OtpTextView otp = dialog.findViewById(R.id.otp_textview);
        otp.setOTP(replaced);
        dialog.findViewById(R.id.tv_done).performClick();
        // The replaced code gets this toast and creates no rider.
        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Riders.find("974", mobile));
        otp.setOTP(otpSent(mobile));
        dialog.findViewById(R.id.tv_done).performClick();
        signedUpAtHome();
    }

    @Test
    public void termsClosedWithBackAreNoLongerShown() {
        signUp.findViewById(R.id.textTOS).performClick();
        // Lets the terms dialog's transaction run; the back press below goes to the dialog itself,
        // not to the activity.
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) signUp.getSupportFragmentManager().findFragmentByTag("")).requireDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's static isShown flag has to drop to false even when the dialog is closed
        // with back rather than OK.
        assertFalse(DialogConfirmFragment.isShown);
    }
}
