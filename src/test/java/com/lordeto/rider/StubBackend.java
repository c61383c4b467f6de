package com.lordeto.rider;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.app_preference.AppPreferencesKey;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.screens.login.model.LoginUserModel;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.Riders;
import stubserver.StubServer;

/**
 * Tests' access to the stub backend: started once per JVM with the app pointed at it through the
 * rider.server setting, fresh riders signed in on the device as a login would, and waits on the main
 * looper for replies that arrive from the network threads.
 */
public final class StubBackend {

    private static final AtomicInteger MOBILE = new AtomicInteger(30000000);

    private StubBackend() {
    }

    /**
     * Starts the stub once per JVM. Each call also points the app's session store at this test's
     * preferences: UserSessionManagerImpl keeps them in a static that outlives a test's application,
     * while screens that end the session clear the current application's.
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty(RetrofitClient.SERVER_PROPERTY) == null) {
            System.setProperty(RetrofitClient.SERVER_PROPERTY, "http://127.0.0.1:" + StubServer.start(0));
        }
        Field preferences = UserSessionManagerImpl.class.getDeclaredField("mSharedPreferences");
        preferences.setAccessible(true);
        preferences.set(null, RuntimeEnvironment.getApplication()
                .getSharedPreferences(AppPreferencesKey.PREFERENCE_NAME, Context.MODE_PRIVATE));
    }

    /** A new rider on the stub (mobile 974 + a fresh number, password "secret12"). */
    public static Riders.Rider newRider() {
        Riders.Rider rider = new Riders.Rider();
        rider.fullName = "Test Rider";
        rider.email = "rider" + MOBILE.get() + "@example.com";
        rider.countryCodeExt = "974";
        rider.phoneNo = String.valueOf(MOBILE.incrementAndGet());
        rider.password = "secret12";
        rider.countryCode = "QA";
        rider.profilePicURL = "";
        return Riders.add(rider);
    }

    /** A new rider, signed in on the device with a token the stub knows; returns the rider. */
    public static Riders.Rider signIn() throws Exception {
        start();
        Riders.Rider rider = newRider();
        Map<String, Object> user = new HashMap<>();
        user.put("fullName", rider.fullName);
        user.put("email", rider.email);
        user.put("phoneNo", rider.phoneNo);
        user.put("countryCode", rider.countryCode);
        Map<String, Object> login = new HashMap<>();
        login.put("accessToken", Riders.issueToken(rider));
        login.put("userInfo", user);
        Context context = RuntimeEnvironment.getApplication();
        UserSessionManagerImpl.getInstance(context).saveUserSession(new ObjectMapper().convertValue(login, LoginUserModel.class));
        return rider;
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
