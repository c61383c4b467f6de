/*
 * One end-to-end test of password recovery. It asks for an OTP for a new rider's phone number,
 * enters the code the backend sent, sets a new password, and then signs in. Screens are chained
 * through AuthScreens.nextScreen(), which returns the intent of the screen each click launched,
 * and each screen is built from that intent. The test ends by checking that another password is
 * refused with an error toast and no screen started, while the new password opens Home.
 */
package com.lordeto.rider.screens.forgot_password;

import static com.lordeto.rider.StubBackend.waitFor;
import static com.lordeto.rider.screens.login.AuthScreens.button;
import static com.lordeto.rider.screens.login.AuthScreens.nextScreen;
import static com.lordeto.rider.screens.login.AuthScreens.otpSent;
import static com.lordeto.rider.screens.login.AuthScreens.signIn;
import static com.lordeto.rider.screens.login.AuthScreens.startedScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.lordeto.rider.R;
import com.lordeto.rider.StubBackend;
import com.lordeto.rider.screens.forgot_password.view.ForgotPasswordActivity;
import com.lordeto.rider.screens.home.home_activity.view.HomeActivity;
import com.lordeto.rider.screens.login.view.LoginActivity;
import com.lordeto.rider.screens.otp_view.utils.OtpTextView;
import com.lordeto.rider.screens.set_new_password.view.SetNewPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Riders;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    @Test
    public void forgotPasswordOtpNewPasswordThenLoginWithIt() throws Exception {
        // The backend is started and a rider is created directly, without signing in, because the
        // flow begins on the login screen.
        StubBackend.start();
        Riders.Rider rider = StubBackend.newRider();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forgotpassword).performClick();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, nextScreen()).setup().get();
        ((EditText) forgot.findViewById(R.id.phone_number_edit_text)).setText(rider.phoneNo);
        button(forgot.getWindow().getDecorView()).performClick();
        // A one-element array holds the fragment so the waitFor lambda can assign it; a plain
        // local would have to be effectively final.
        Fragment[] otp = new Fragment[1];
        // Waits until the OTP dialog is both added under its tag and has a view, since the view is
        // created after the fragment is found.
        waitFor(() -> (otp[0] = forgot.getSupportFragmentManager().findFragmentByTag("otp_verification_dialog")) != null
                && otp[0].getView() != null);
        View dialog = otp[0].getView();
        ((OtpTextView) dialog.findViewById(R.id.otp_textview)).setOTP(otpSent(rider.phoneNo));
        dialog.findViewById(R.id.tv_done).performClick();

        Intent next = nextScreen();
        // A verified OTP must lead to the set-new-password screen, which is built from the same
        // intent so it keeps the extras that identify the rider.
        assertEquals(SetNewPasswordActivity.class.getName(), next.getComponent().getClassName());
        SetNewPasswordActivity setPassword = Robolectric.buildActivity(SetNewPasswordActivity.class, next).setup().get();
        ((EditText) setPassword.findViewById(R.id.password_edit_text)).setText("newpass99");
        ((EditText) setPassword.findViewById(R.id.confirm_password_edit_text)).setText("newpass99");
        button(setPassword.getWindow().getDecorView()).performClick();
        // Saving the password is expected to return to login and show the success toast.
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(setPassword.getString(R.string.password_changed_successfully), ShadowToast.getTextOfLatestToast());

        signIn(rider.phoneNo, "secret12");
        // A password other than the new one is refused; the test waits for the backend's error
        // toast.
        waitFor(() -> "Invalid mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing was started, so the failed sign-in stays on login.
        assertNull(startedScreen());
        signIn(rider.phoneNo, "newpass99");
        assertEquals(HomeActivity.class.getName(), nextScreen().getComponent().getClassName());
    }
}
