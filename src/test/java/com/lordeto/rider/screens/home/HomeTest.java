/*
 * Robolectric tests for the home screen and its drawer, each run against a backend seeded through
 * stubserver calls. They cover the rider details stored after login, switching screens from the
 * menu, the nearby-vehicle markers, the favourite shortcut into Booking, scheduling a ride for
 * tomorrow, logout, and recreation. GPS fixes are simulated through the shadow LocationManager.
 * Address lookups run by starting FetchAddressIntentService by hand, answered by the HostGeocoder
 * shadow where configured. Map markers are read by reflection from the map object. Tests that
 * change shared state, such as a driver's busy flag or the default time zone, restore it in a
 * finally block.
 */
package com.lordeto.rider.screens.home;

import static com.lordeto.rider.StubBackend.waitFor;
import static com.lordeto.rider.screens.login.AuthScreens.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.lordeto.rider.HostGeocoder;
import com.lordeto.rider.R;
import com.lordeto.rider.StubBackend;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.mapsTask.FetchAddressIntentService;
import com.lordeto.rider.screens.booking_screen.view.BookingActivity;
import com.lordeto.rider.screens.favorites.favorite_activity.view.FavoriteActivity;
import com.lordeto.rider.screens.home.home_activity.view.HomeActivity;
import com.lordeto.rider.screens.home.home_fragment.view.HomeFragment;
import com.lordeto.rider.screens.login.AuthScreens;
import com.lordeto.rider.screens.login.view.LoginActivity;
import com.lordeto.rider.screens.notifications.view.NotificationsFragment;
import com.lordeto.rider.screens.payment.view.PaymentFragment;
import com.lordeto.rider.screens.rides.view.RidesFragment;
import com.lordeto.rider.screens.search_screen.view.SearchLocationActivity;
import com.lordeto.rider.utils.UserAppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import stubserver.Drivers;
import stubserver.Favorites;
import stubserver.Home;
import stubserver.Notifications;
import stubserver.Payments;
import stubserver.Riders;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Doha coordinates serve as the simulated GPS fix, as the geocoded pickup, and as the origin
     * for every distance check.
     */
    private static final double DOHA_LAT = 25.2854;
    private static final double DOHA_LNG = 51.5310;

    @Test
    public void homeFromLoginStoresRiderDetailsAndMenuSwitchesScreens() throws Exception {
        StubBackend.start();
        Riders.Rider rider = StubBackend.newRider();
        Payments.setCredits(rider.id, 25.5);
        Notifications.add(rider.id, "Welcome", "Your first ride is on us", Notifications.GENERAL_WITHOUT_IMAGE);
        AuthScreens.signIn(rider.phoneNo, rider.password);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextScreen()).setup().get();

        // Credits are stored as text, so 25.5 from the backend reads back as "25.5". Waiting on
        // this value makes sure the profile reply has been saved before the other fields are read.
        waitFor(() -> UserSessionManagerImpl.getCredits().equals("25.5"));
        assertEquals(Home.ownReferralCode(rider.id), UserSessionManagerImpl.getReferalCode());
        assertEquals(rider.email, UserSessionManagerImpl.getEmail());
        assertTrue(UserSessionManagerImpl.getIsCardEnabled());
        ImageView notificationsIcon = row(home, 3).findViewById(R.id.imageMenu);
        // With one notification seeded, the drawer's notifications row is expected to show the dot
        // variant of its icon.
        assertEquals(R.drawable.menu_notification_grey_dot, shadowOf(notificationsIcon.getDrawable()).getCreatedFromResId());

        // Both arrays are indexed by drawer position: 0 Home, 1 Rides, 2 Payment, 3 Notifications.
        Class<?>[] shown = {HomeFragment.class, RidesFragment.class, PaymentFragment.class, NotificationsFragment.class};
        int[] titles = {R.string.home, R.string.rides, R.string.payment, R.string.notifications};
        // Visiting 1, 2, 3 and then 0 makes the first click leave the initial Home screen and the
        // last click come back to it from another screen.
        for (int position : new int[]{1, 2, 3, 0}) {
            row(home, position).performClick();
            waitFor(() -> shown[position].isInstance(home.getSupportFragmentManager().findFragmentById(R.id.home_container)));
            assertEquals(home.getString(titles[position]), home.titleToolbar());
        }
        row(home, 4).performClick();
        Intent favourites = nextScreen();
        assertEquals(FavoriteActivity.class.getName(), favourites.getComponent().getClassName());
        // The -1 default makes a missing previous-activity extra fail instead of matching.
        assertEquals(UserAppConstant.HOMEACTIVIY, favourites.getIntExtra(UserAppConstant.PREVIOUS_ACTIVITY, -1));
    }

    @Test
    public void grantedLocationShowsFreeNearbyVehiclesNearestFirst() throws Exception {
        StubBackend.signIn();
        // The first free driver near Doha is marked busy. The finally block frees it again so
        // later tests see the same set of free drivers.
        Drivers.Driver busy = Drivers.freeNear(DOHA_LAT, DOHA_LNG, Drivers.NEARBY_RADIUS_KM).get(0);
        Drivers.setBusy(busy.id, true);
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Home requests location permission on start. The test grants it and then delivers the
            // grant result by hand, as the system would after the rider answers.
            assertEquals(UserAppConstant.REQUEST_LOCATION_PERMISSION, shadowOf(home).getLastRequestedPermission().requestCode);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            home.onRequestPermissionsResult(UserAppConstant.REQUEST_LOCATION_PERMISSION,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
            fixAt(home, DOHA_LAT, DOHA_LNG);

            List<Marker> markers = markers(home);
            // For each marker, the loop requires it to be within the radius (km times 1000 m), no
            // nearer than the one before it (so nearest first, starting from 0 m), and not at the
            // busy driver's exact position.
            waitFor(() -> markers.size() >= 3);
            float previous = 0;
            for (Marker marker : markers) {
                float meters = distance(marker.getPosition().latitude, marker.getPosition().longitude);
                assertTrue(meters <= Drivers.NEARBY_RADIUS_KM * 1000 && meters >= previous);
                assertFalse(marker.getPosition().latitude == busy.latitude && marker.getPosition().longitude == busy.longitude);
                previous = meters;
            }
        } finally {
            Drivers.setBusy(busy.id, false);
        }
    }

    @Test
    @Config(shadows = HostGeocoder.class)
    public void favouriteShortcutOpensBookingFromThePickupToIt() throws Exception {
        Riders.Rider rider = StubBackend.signIn();
        // Seeds two favourites; the second one, Work, fills the second favourite shortcut on Home.
        Favorites.add(rider.id, "Home", "Pearl Qatar", 25.3700, 51.5510);
        Favorites.add(rider.id, "Work", "West Bay Tower", 25.3220, 51.5290);
        // The geocoder shadow answers with this Corniche address, which becomes the pickup text.
        Address corniche = new Address(Locale.getDefault());
        corniche.setLatitude(DOHA_LAT);
        corniche.setLongitude(DOHA_LNG);
        corniche.setFeatureName("Corniche");
        corniche.setAddressLine(0, "Corniche, Doha");
        HostGeocoder.setAddresses(corniche);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> ((TextView) home.findViewById(R.id.tv_favorites_name2)).getText().toString().equals("Work"));

        fixAt(home, DOHA_LAT, DOHA_LNG);
        Intent[] geocode = new Intent[1];
        // The GPS fix is expected to start an address lookup. The service is then run
        // synchronously, since it would not run by itself.
        waitFor(() -> (geocode[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        Robolectric.buildIntentService(FetchAddressIntentService.class, geocode[0]).create().handleIntent();
        waitFor(() -> true);
        home.findViewById(R.id.ll_fav_loc2).performClick();

        Intent booking = nextScreen();
        assertEquals(BookingActivity.class.getName(), booking.getComponent().getClassName());
        // The pickup comes from the geocoded address line, and the drop from the tapped
        // favourite's stored address and coordinates.
        assertEquals("Corniche, Doha", booking.getStringExtra("pickup_location"));
        assertEquals(DOHA_LAT, booking.getDoubleExtra("pickup_latitude", 0), 1e-9);
        assertEquals("West Bay Tower", booking.getStringExtra("drop_location"));
        assertEquals(25.3220, booking.getDoubleExtra("drop_latitude", 0), 1e-9);
        assertEquals(51.5290, booking.getDoubleExtra("drop_longitude", 0), 1e-9);
    }

    @Test
    public void rideScheduledForTomorrowStoresTomorrowsDate() throws Exception {
        TimeZone before = TimeZone.getDefault();
        // Zones with three-letter names; tomorrow's hours start at 0 only away from local noon.
        for (String zone : new String[]{"UTC", "Asia/Tokyo"}) {
            TimeZone.setDefault(TimeZone.getTimeZone(zone));
            // Keeps the first zone whose current hour is more than one hour from noon. Example: at
            // 12:00 UTC the check gives 0, so Tokyo (21:00, a difference of 9) is used; at 03:00
            // UTC it gives 9, so UTC stays. If neither zone qualifies, Tokyo remains set.
            if (Math.abs(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) - 12) > 1) {
                break;
            }
        }
        try {
            StubBackend.signIn();
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            home.findViewById(R.id.tv_scheduleRide).performClick();
            home.findViewById(R.id.ll_tomorrow).performClick();
            TimePicker picker = home.findViewById(R.id.tp_timepicker);
            // Sets 00:30 on tomorrow's date.
            picker.setHour(0);
            picker.setMinute(30);
            home.findViewById(R.id.btn_confirm).performClick();

            Intent search = nextScreen();
            assertEquals(SearchLocationActivity.class.getName(), search.getComponent().getClassName());
            assertEquals(((TextView) home.findViewById(R.id.tv_tomorrow)).getText().toString(), search.getStringExtra("scheduleText"));
            // The stored schedule time is parsed as UTC, since the format ends in a literal Z and
            // the zone is set explicitly.
            SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            server.setTimeZone(TimeZone.getTimeZone("UTC"));
            Calendar scheduled = Calendar.getInstance();
            scheduled.setTime(server.parse(UserSessionManagerImpl.getScheduleTimeDate()));
            Calendar tomorrow = Calendar.getInstance();
            // Parsing the today label gives local midnight of today. Adding one day and 30 minutes
            // gives tomorrow at 00:30 local, which must equal the stored instant to the
            // millisecond. In Tokyo, for example, that instant is 15:30 UTC on today's date.
            tomorrow.setTime(new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
                    .parse(((TextView) home.findViewById(R.id.tv_today)).getText().toString()));
            tomorrow.add(Calendar.DATE, 1);
            tomorrow.set(Calendar.MINUTE, 30);
            assertEquals(tomorrow.getTimeInMillis(), scheduled.getTimeInMillis());
        } finally {
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void logoutEndsTheStubTokenAndShowsLogin() throws Exception {
        StubBackend.signIn();
        String token = UserSessionManagerImpl.getAuthenticationToken();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Drawer row 5 is the logout entry.
        row(home, 5).performClick();

        Intent login = nextScreen();
        // Other screens may be started first, so the loop skips intents until it reaches the login
        // screen.
        while (!login.getComponent().getClassName().equals(LoginActivity.class.getName())) {
            login = nextScreen();
        }
        // The backend must no longer know the old token, and the locally stored token must be
        // emptied.
        assertNull(Riders.byToken(token));
        assertEquals("", UserSessionManagerImpl.getAuthenticationToken());
        // Login must clear the task, so Back cannot return to the signed-in screens.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** The drawer menu's row at this position, laid out. */
    private static View row(HomeActivity home, int position) {
        RecyclerView menu = home.findViewById(R.id.rv_menu);
        // A measure and layout pass creates the view holders. Without it,
        // findViewHolderForAdapterPosition returns null for the position and the itemView access
        // fails.
        menu.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY));
        menu.layout(0, 0, 480, 2000);
        return menu.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The device reports a GPS fix here, once the home map listens for it. */
    private static void fixAt(HomeActivity home, double latitude, double longitude) {
        waitFor(() -> true);
        // A fix from the GPS provider, stamped with the current time.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the listeners registered on the shadow
        // LocationManager.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** The markers on the home map (the stand-in map keeps them in its "markers" list). */
    @SuppressWarnings("unchecked")
    private static List<Marker> markers(HomeActivity home) throws Exception {
        Fragment homeFragment = home.getSupportFragmentManager().findFragmentById(R.id.home_container);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) homeFragment.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        // Reads the map's declared "markers" field by reflection. Callers keep this list and wait
        // for it to grow, so they rely on the map adding to this same list object.
        Field markers = GoogleMap.class.getDeclaredField("markers");
        markers.setAccessible(true);
        return (List<Marker>) markers.get(map[0]);
    }

    private static float distance(double latitude, double longitude) {
        float[] meters = new float[1];
        // Location.distanceBetween writes the distance in metres into the first array slot.
        Location.distanceBetween(DOHA_LAT, DOHA_LNG, latitude, longitude, meters);
        return meters[0];
    }

    /** The system re-creates Home (after a rotation, say) with its map screen. */
    @Test
    public void recreatedHomeShowsTheMapScreenAgain() throws Exception {
        StubBackend.signIn();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // recreate destroys the activity and builds a new one from its saved state. The home
        // container must then hold a HomeFragment again.
        controller.recreate();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof HomeFragment);
    }
}
