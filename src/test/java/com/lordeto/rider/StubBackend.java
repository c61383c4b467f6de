package com.lordeto.rider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.app_preference.AppPreferencesKey;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.screens.login.model.LoginUserModel;
import com.lordeto.rider.socket.SocketManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.Drivers;
import stubserver.Places;
import stubserver.Riders;
import stubserver.StubServer;
import stubserver.Trips;

/**
 * Tests' access to the stub backend: started once per JVM with the app pointed at it through the
 * rider.server setting, fresh riders signed in on the device as a login would, and waits on the main
 * looper for replies that arrive from the network threads.
 */
public final class StubBackend {

    private static final AtomicInteger MOBILE = new AtomicInteger(30000000);
    /** Riders made since the last {@link #endTrips}. */
    private static final List<Riders.Rider> RIDERS = new ArrayList<>();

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
        RIDERS.add(Riders.add(rider));
        return rider;
    }

    /**
     * The stub's drivers are shared by every test: ends the trips of the riders made since the last call
     * (the stub stops driving them), closes the app's trip socket and puts those trips' drivers back, free,
     * where drivers.json seeds them.
     */
    public static void endTrips() throws IOException {
        SocketManager.getInstance(RuntimeEnvironment.getApplication()).closeConnection();
        Map<Long, Drivers.Driver> seed = new HashMap<>();
        for (Drivers.Driver driver : new ObjectMapper().readValue(StubServer.DATA_DIR.resolve("drivers.json").toFile(),
                new TypeReference<List<Drivers.Driver>>() { })) {
            seed.put(driver.id, driver);
        }
        for (Riders.Rider rider : RIDERS) {
            for (Trips.Trip trip : Trips.byRider(rider.id)) {
                if (Trips.isActive(trip)) {
                    Trips.setStatus(trip.id, Trips.CANCEL);
                }
                if (trip.driverId != null) {
                    Drivers.Driver at = seed.get(trip.driverId);
                    Drivers.moveTo(at.id, at.latitude, at.longitude);
                    Drivers.setBusy(at.id, false);
                }
            }
        }
        RIDERS.clear();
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

    /** A trip's drop at this place, with its status. */
    public static Trips.Place drop(Places.Place place, String status) {
        Trips.Place drop = new Trips.Place(place.lat, place.lng, place.description());
        drop.dropStatus = status;
        return drop;
    }

    /** A trip under way from the pickup to these drops (the last the destination), with a driver from near the pickup: the app's current trip. */
    public static Trips.Trip onTrip(long riderId, Places.Place pickup, Trips.Place... drops) {
        Drivers.Driver driver = Drivers.freeNear(pickup.lat, pickup.lng, Drivers.NEARBY_RADIUS_KM).get(0);
        Drivers.setBusy(driver.id, true);
        Trips.Trip trip = new Trips.Trip();
        trip.riderId = riderId;
        trip.driverId = driver.id;
        trip.categoryId = driver.categoryId;
        trip.paymentMode = "cash";
        trip.status = Trips.ON_TRIP;
        trip.pickup = new Trips.Place(pickup.lat, pickup.lng, pickup.description());
        trip.drops.addAll(List.of(drops));
        UserSessionManagerImpl.setCurrentTransitId(String.valueOf(Trips.create(trip).id));
        return trip;
    }

    /**
     * The next screen the app starts, passing over the system settings screens it may ask for on the way
     * (a failed location settings check opens the location settings) and the system's permission
     * requests, which the host does not open.
     */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && !Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(next[0].getAction())
                && !Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(next[0].getAction())
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction()));
        return next[0];
    }

    /** The next activity of this type the app started (others the app started before it are skipped). */
    public static Intent started(Class<?> type) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && type.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    /** Builds the screen the intent starts, after checking that it is of this type. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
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
