/*
 * Checks where SplashActivity sends the rider, with the stub backend started before each test.
 * With no session it goes to Login, and with one it goes to Home. When the backend marks this
 * device and app as disabled, it shows a service-unavailable dialog. When the saved token has been
 * ended on the backend, it goes through Home to Login with the session wiped.
 */
package com.lordeto.rider.screens.splash;

import static com.lordeto.rider.StubBackend.nextStarted;
import static com.lordeto.rider.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lordeto.rider.StubBackend;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.screens.home.home_activity.view.HomeActivity;
import com.lordeto.rider.screens.login.view.LoginActivity;
import com.lordeto.rider.screens.splash.view.SplashActivity;
import com.lordeto.rider.utils.UserAppConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AppStates;
import stubserver.Riders;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        StubBackend.start();
    }

    @After
    public void tearDown() {
        // The app state is set on the stub backend, so it is turned back on after each test rather
        // than left disabled for whichever test runs next.
        AppStates.setEnabled(UserAppConstant.DEVICE_ID, UserAppConstant.APP_ID, true);
    }

    @Test
    public void splashOpensLoginWithoutSession() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashOpensHomeWithSession() throws Exception {
        StubBackend.signIn();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void disabledAppStateShowsServiceUnavailableDialog() {
        AppStates.setEnabled(UserAppConstant.DEVICE_ID, UserAppConstant.APP_ID, false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog is waited for instead of checked right after setup, since it only appears
        // once the app-state answer has been handled.
        waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("service_unavailable_dialog") != null);
        assertNotNull(splash.getSupportFragmentManager().findFragmentByTag("service_unavailable_dialog"));
    }

    @Test
    public void endedTokenEndsTheSessionAndOpensLogin() throws Exception {
        StubBackend.signIn();
        Riders.endToken(UserSessionManagerImpl.getAuthenticationToken());
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Whatever splash started is built and set up. The loop below then skips started intents
        // that have no component or open another screen, until one opens LoginActivity.
        Robolectric.buildActivity(HomeActivity.class, nextStarted()).setup();
        Intent login;
        do {
            login = nextStarted();
        } while (login.getComponent() == null || !login.getComponent().getClassName().equals(LoginActivity.class.getName()));
        // The stored token itself must be emptied, not just the screen changed.
        assertTrue(UserSessionManagerImpl.getAuthenticationToken().isEmpty());
    }
}
