package com.lordeto.rider.screens.login;

import static com.lordeto.rider.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.lordeto.rider.R;
import com.lordeto.rider.StubBackend;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.screens.home.home_activity.view.HomeActivity;
import com.lordeto.rider.screens.login.view.LoginActivity;
import com.lordeto.rider.screens.search_screen.view.SearchLocationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Auth;
import stubserver.Riders;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubBackend.start();
    }

    /** Types the mobile and password on a new login screen and taps sign in. */
    static LoginActivity signIn(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_mobilenumber)).setText(mobile);
        ((EditText) login.findViewById(R.id.ed_password)).setText(password);
        login.findViewById(R.id.btn_signin).performClick();
        return login;
    }

    @Test
    public void loginReachesHomeAndStubHoldsPushToken() {
        Riders.Rider rider = StubBackend.newRider();
        signIn(rider.phoneNo, rider.password);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(UserSessionManagerImpl.getDeviceToken(), Auth.pushToken(rider.id));
        assertNotNull(Riders.byToken(UserSessionManagerImpl.getAuthenticationToken()));
    }

    @Test
    public void wrongPasswordShowsStubMessageAndStays() {
        Riders.Rider rider = StubBackend.newRider();
        signIn(rider.phoneNo, "wrong-password");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(Auth.pushToken(rider.id));
    }

    @Test
    public void emptyMobileShowsValidationErrorAndSendsNothing() throws Exception {
        LoginActivity login = signIn("", "secret12");
        Thread.sleep(300);
        waitFor(() -> true);
        EditText mobile = login.findViewById(R.id.ed_mobilenumber);
        assertEquals(login.getString(R.string.entermobile), String.valueOf(mobile.getError()));
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void geoLinkOpensSearchAtItsCoordinates() {
        UserSessionManagerImpl.getInstance(app);
        UserSessionManagerImpl.setDeviceToken("device-token");
        Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:25.2854,51.5310"));
        Robolectric.buildActivity(LoginActivity.class, geo).setup();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchLocationActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("25.2854", search.getStringExtra("latitude"));
        assertEquals("51.5310", search.getStringExtra("longitude"));
    }
}
