/*
 * Drives the login screen end to end in Robolectric against the stub backend. A good sign-in
 * reaches Home and leaves the stub holding the device's push token. A wrong password keeps the
 * rider on login with the stub's message. An empty mobile fails validation on both login and
 * forgot-password without sending a request. A geo link opens the location search. Typing,
 * tapping, following started screens and finding id-less buttons all go through the AuthScreens
 * helpers.
 */
package com.lordeto.rider.screens.login;

import static com.lordeto.rider.StubBackend.waitFor;
import static com.lordeto.rider.screens.login.AuthScreens.button;
import static com.lordeto.rider.screens.login.AuthScreens.nextScreen;
import static com.lordeto.rider.screens.login.AuthScreens.signIn;
import static com.lordeto.rider.screens.login.AuthScreens.startedScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.lordeto.rider.R;
import com.lordeto.rider.StubBackend;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.screens.forgot_password.view.ForgotPasswordActivity;
import com.lordeto.rider.screens.home.home_activity.view.HomeActivity;
import com.lordeto.rider.screens.login.view.LoginActivity;
import com.lordeto.rider.screens.search_screen.view.SearchLocationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Auth;
import stubserver.Riders;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test needs the stub running before any screen sends its first request.
        StubBackend.start();
    }

    @Test
    public void loginReachesHomeAndStubHoldsPushToken() {
        // A fresh rider from the stub, so the phone number and password match a stored account.
        Riders.Rider rider = StubBackend.newRider();
        signIn(rider.phoneNo, rider.password);
        // nextScreen polls until a screen is started, so the asynchronous login reply has been
        // handled before the class name is compared.
        assertEquals(HomeActivity.class.getName(), nextScreen().getComponent().getClassName());
        // The token the app stored after login must resolve on the stub to this same rider, so the
        // session is the one the stub issued.
        assertEquals(rider.id, Riders.byToken(UserSessionManagerImpl.getAuthenticationToken()).id);
        // The device token kept in the session must have reached the stub and be stored against
        // the rider's id.
        assertEquals(UserSessionManagerImpl.getDeviceToken(), Auth.pushToken(rider.id));
    }

    @Test
    public void wrongPasswordShowsStubMessageAndStays() {
        Riders.Rider rider = StubBackend.newRider();
        signIn(rider.phoneNo, "wrong-password");
        // The toast is raised from the asynchronous reply, so wait for it before reading its text.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        // startedScreen skips permission requests, so null means no app screen was opened and the
        // rider stays on login.
        assertNull(startedScreen());
    }

    @Test
    public void emptyMobileShowsValidationErrorAndSendsNothing() {
        LoginActivity login = signIn("", "secret12");
        // The error on the mobile field is the entermobile string, which shows the empty input was
        // rejected locally.
        assertEquals(login.getString(R.string.entermobile), ((EditText) login.findViewById(R.id.ed_mobilenumber)).getError().toString());
        login.findViewById(R.id.tv_forgotpassword).performClick();
        // The intent the forgot-password link started is used to build that screen, so it runs
        // with whatever extras login gave it.
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, nextScreen()).setup().get();
        // Its submit button has no id, so button() takes the first Button found in the decor view
        // tree.
        button(forgot.getWindow().getDecorView()).performClick();
        assertEquals("Please enter mobile number", ((EditText) forgot.findViewById(R.id.phone_number_edit_text)).getError().toString());
        // The loader goes up only when a request is sent.
        assertNull(ShadowDialog.getLatestDialog());
        // No screen is started from either validation failure.
        assertNull(startedScreen());
    }

    @Test
    public void geoLinkOpensSearchAtItsCoordinates() {
        // The session store is created with the application context and given a device token
        // before the activity is built from the geo intent.
        UserSessionManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        UserSessionManagerImpl.setDeviceToken("device-token");
        // A VIEW intent whose geo URI holds latitude 25.2854 and longitude 51.5310, both expected
        // back on the search intent.
        Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:25.2854,51.5310"))).setup();
        Intent search = nextScreen();
        assertEquals(SearchLocationActivity.class.getName(), search.getComponent().getClassName());
        // The coordinates come back as strings with their digits as written, e.g. the trailing
        // zero of 51.5310 is kept.
        assertEquals("25.2854", search.getStringExtra("latitude"));
        assertEquals("51.5310", search.getStringExtra("longitude"));
    }
}
