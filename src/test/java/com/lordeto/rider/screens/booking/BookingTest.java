/*
 * End-to-end booking tests on Robolectric against the stub backend. Each test signs a rider in,
 * and most walk Home, search and booking through BookingSteps before confirming a category. They
 * then check both the stub's trip record and what the app's screens show. Private helpers use
 * reflection to read app internals (the route polyline, the driver marker and the socket), find
 * the cancel-reason dialog, cut the socket's link and record socket connects. Drivers and trips in
 * the stub persist across tests, so tests that mark drivers busy free them in finally and tearDown
 * ends every trip.
 */
package com.lordeto.rider.screens.booking;

import static com.lordeto.rider.StubBackend.nextStarted;
import static com.lordeto.rider.StubBackend.started;
import static com.lordeto.rider.StubBackend.waitFor;
import static com.lordeto.rider.screens.booking.BookingSteps.bookFromHome;
import static com.lordeto.rider.screens.booking.BookingSteps.confirm;
import static com.lordeto.rider.screens.booking.BookingSteps.field;
import static com.lordeto.rider.screens.booking.BookingSteps.row;
import static com.lordeto.rider.screens.booking.BookingSteps.rows;
import static com.lordeto.rider.screens.booking.BookingSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.lordeto.rider.R;
import com.lordeto.rider.StubBackend;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.screens.booking_screen.view.BookingActivity;
import com.lordeto.rider.screens.confirm_booking.view.ConfirmedBookingActivity;
import com.lordeto.rider.screens.dialog.DialogCancellationReasonFragment;
import com.lordeto.rider.screens.home.home_activity.view.HomeActivity;
import com.lordeto.rider.socket.SocketCallback;
import com.lordeto.rider.socket.SocketManager;
import com.squareup.picasso.PicassoProvider;

import io.socket.client.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.Bookings;
import stubserver.Drivers;
import stubserver.Places;
import stubserver.Riders;
import stubserver.Trips;
import stubserver.VehicleCategories;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * Names exactly as the stub's places list them; bookFromHome types these and taps the
     * suggestion whose text matches.
     */
    private static final String MUSEUM = "Museum of Islamic Art";
    private static final String KATARA = "Katara Cultural Village";

    /**
     * Set fresh in setUp for each test; trip() and the stub calls below look trips up by its id.
     */
    private Riders.Rider rider;

    @Before
    public void setUp() throws Exception {
        // Sign-in must come before any screen is built, since the screens read the session from
        // the start.
        rider = StubBackend.signIn();
        // On a device the manifest's PicassoProvider starts with the app (the trip screen's Picasso.get()).
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() throws Exception {
        StubBackend.endTrips();
    }

    /**
     * Takes index 0, so it assumes the rider has a single trip, which holds because tearDown ends
     * trips after every test.
     */
    private Trips.Trip trip() {
        return Trips.byRider(rider.id).get(0);
    }

    /**
     * Reads polylineTaskPresenter.oldPolyline, and then the Polyline's points, by reflection. It
     * waits until a line has been drawn. Each call reads the current line again, so callers can
     * poll it after a redraw.
     */
    private static List<LatLng> route(BookingActivity booking) {
        Object routes = field(booking, "polylineTaskPresenter");
        waitFor(() -> field(routes, "oldPolyline") != null);
        Polyline line = field(routes, "oldPolyline");
        return field(line, "points");
    }

    @Test
    public void estimatesListEveryCategoryWithTheStubsPricesAndTheRoute() {
        BookingActivity booking = bookFromHome(MUSEUM, KATARA);

        Places.Place from = Places.byId("QA-MIA");
        Places.Place to = Places.byId("QA-KATARA");
        // Uses the stub's own distance for the pickup-to-drop route, so the expected prices match
        // what the stub charged.
        double km = Bookings.routeKm(new Trips.Place(from.lat, from.lng, null),
                Collections.singletonList(new Trips.Place(to.lat, to.lng, null)));
        RecyclerView list = booking.findViewById(R.id.rv_booking);
        // One row per category; a missing or duplicated category changes the count.
        assertEquals(VehicleCategories.all().size(), rows(list));
        for (VehicleCategories.Category category : VehicleCategories.all()) {
            // Math.round turns a fare of 23.5 into 24 and 23.4 into 23, so the row must show the
            // same rounding of the stub's fare.
            int price = (int) Math.round(category.fare(km, Bookings.minutes(km)));
            assertEquals(booking.getString(R.string.approx_n_qar_d, price), text(row(list, category.name), R.id.tv_carPrice));
        }
        List<LatLng> route = route(booking);
        // A tolerance of 1e-5 degrees is about a metre, so the route must start and end on the
        // chosen places, not merely near them.
        assertEquals(from.lat, route.get(0).latitude, 1e-5);
        assertEquals(from.lng, route.get(0).longitude, 1e-5);
        assertEquals(to.lat, route.get(route.size() - 1).latitude, 1e-5);
        assertEquals(to.lng, route.get(route.size() - 1).longitude, 1e-5);
    }

    @Test
    public void swapAsksAgainWithThePlacesExchanged() {
        BookingActivity booking = bookFromHome("Souq Waqif", "Hamad International Airport");
        Places.Place airport = Places.byId("QA-HIA");
        // Before the swap the route starts at the souq, which makes the later airport start a real
        // change.
        assertEquals(Places.byId("QA-SOUQ").lat, route(booking).get(0).latitude, 1e-5);
        // No driver is free near the airport: the stub's estimate for the new pickup has no ETA.
        List<Drivers.Driver> near = Drivers.freeNear(airport.lat, airport.lng, Drivers.NEARBY_RADIUS_KM);
        // The busy flags live in the stub and outlast this test, which is why the finally block
        // below frees the same drivers.
        near.forEach(driver -> Drivers.setBusy(driver.id, true));
        try {
            booking.findViewById(R.id.imgSwitchLocation).performClick();
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the main-thread work posted by the dialog's click before the labels are read.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(airport.description(), ((TextView) booking.findViewById(R.id.tv_pickuplocation)).getText().toString());
            // The estimates and route are fetched again asynchronously, so this polls until the
            // redrawn route starts at the airport.
            waitFor(() -> Math.abs(route(booking).get(0).latitude - airport.lat) < 1e-5);
            RecyclerView list = booking.findViewById(R.id.rv_booking);
            for (VehicleCategories.Category category : VehicleCategories.all()) {
                // With every driver near the new pickup busy, each category's ETA must read as no
                // cab available.
                assertEquals(booking.getString(R.string.no_cab_available), text(row(list, category.name), R.id.tv_estimationTime));
            }
        } finally {
            near.forEach(driver -> Drivers.setBusy(driver.id, false));
        }
    }

    @Test
    public void confirmBooksTheNearestDriverShownOnTheTripScreenWhoCanBeCalled() {
        // Confirms with an empty-free landmark so the stub's trip must carry it unchanged.
        ConfirmedBookingActivity screen = confirm(bookFromHome(MUSEUM, KATARA), "Economy", "Gate 2").get();
        waitFor(() -> screen.findViewById(R.id.bottomsheet_ConfirmedBooking).getVisibility() == View.VISIBLE);

        Trips.Trip trip = trip();
        assertEquals(Trips.BOOKED, trip.status);
        assertEquals("Gate 2", trip.landMark);
        Drivers.Driver driver = Drivers.byId(trip.driverId);
        // Economy was chosen, and the booked driver must be of category 1.
        assertEquals(1, driver.categoryId);
        assertEquals(driver.name, ((TextView) screen.findViewById(R.id.tv_driverName)).getText().toString());

        // With the permission already granted, the confirm button is expected to start the call at
        // once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.findViewById(R.id.call_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The started intent must dial the booked driver's own number.
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + driver.phoneNo, call.getDataString());
    }

    @Test
    public void transitUpdatesMoveTheDriverMarkerTowardsThePickup() {
        ConfirmedBookingActivity screen = confirm(bookFromHome(MUSEUM, KATARA), "Economy", "").get();
        Trips.Trip trip = trip();
        // The driver info arrives through the trip socket, so this waits for it before comparing
        // transit ids.
        waitFor(() -> UserSessionManagerImpl.getDriverInfo() != null);
        assertEquals(String.valueOf(trip.id), UserSessionManagerImpl.getDriverInfo().transitId);
        // Three seconds of main-looper time covers the marker's two-second slide, so the position
        // read is where it stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the marker's 2-second slide

        Marker marker = field(field(screen, "polylineTaskPresenter"), "driverMarker");
        LatLng at = marker.getPosition();
        // Strictly closer than the accept point, so a marker still sitting where the driver
        // accepted fails.
        assertTrue(Drivers.distanceKm(at.latitude, at.longitude, trip.pickup.latitude, trip.pickup.longitude)
                < Drivers.distanceKm(trip.acceptLatitude, trip.acceptLongitude, trip.pickup.latitude, trip.pickup.longitude));
    }

    @Test
    public void cancellingWithAReasonEndsTheTripWithItAndReturnsHome() {
        ConfirmedBookingActivity screen = confirm(bookFromHome(MUSEUM, KATARA), "Economy", "").get();
        waitFor(() -> screen.findViewById(R.id.bottomsheet_ConfirmedBooking).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.btn_cancelRide).performClick();
        // Holds the fragment found inside the lambda, which cannot assign a local variable.
        Fragment[] dialog = new Fragment[1];
        waitFor(() -> (dialog[0] = reasonDialog(screen)) != null);
        RadioGroup reasons = dialog[0].requireView().findViewById(R.id.radioGroup);
        // Clicks only the radio button whose text matches; if none matched, submit would go
        // without that reason and the reason assertion below would fail.
        for (int i = 0; i < reasons.getChildCount(); i++) {
            RadioButton reason = (RadioButton) reasons.getChildAt(i);
            if (reason.getText().toString().equals("Changed my mind")) {
                reason.performClick();
            }
        }
        dialog[0].requireView().findViewById(R.id.buttonSubmit).performClick();

        // Submitting must return the rider to Home and record the cancel on the stub as coming
        // from the rider.
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(Trips.CANCEL, trip().status);
        assertEquals("Changed my mind", trip().cancelReason);
        assertEquals("RIDER", trip().cancelledBy);
    }

    /**
     * Returns the reason fragment only once its view exists, so requireView on the result does not
     * throw. It returns null while the dialog is still opening.
     */
    private static Fragment reasonDialog(ConfirmedBookingActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogCancellationReasonFragment && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void noFreeDriverAtBookingShowsTheNoDriverDialog() {
        BookingActivity booking = bookFromHome(MUSEUM, KATARA);
        List<Drivers.Driver> vans = Drivers.freeNear(25.3, 51.5, 1000, 3);
        // Marked busy only after the estimates loaded, so booking is the first step to find no
        // driver.
        vans.forEach(van -> Drivers.setBusy(van.id, true)); // taken while the rider looked at the estimates
        try {
            confirm(booking, "Van", "");
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals(booking.getString(R.string.no_driver_available), message.getText().toString());
            // The stub keeps the trip with NO_DRIVER status and no driver id.
            assertEquals(Trips.NO_DRIVER, trip().status);
            assertNull(trip().driverId);
        } finally {
            vans.forEach(van -> Drivers.setBusy(van.id, false));
        }
    }

    /** The sheet during the ride: its cancel asks once, sends one request without a reason and returns Home. */
    @Test
    public void cancellingDuringTheRideWithoutAReasonSendsOneRequest() {
        ActivityController<ConfirmedBookingActivity> controller = confirm(bookFromHome("Souq Waqif", KATARA), "Economy", "");
        ConfirmedBookingActivity screen = controller.get();
        // Both waits must pass before the reload, or the sheet shown would still be the pre-pickup
        // one.
        waitFor(() -> UserSessionManagerImpl.getDriverInfo() != null); // the socket reports the driver
        waitFor(() -> Trips.ON_TRIP.equals(trip().status)); // who picks the rider up
        controller.pause().resume(); // the rider comes back to the app: the trip is loaded again
        waitFor(() -> screen.findViewById(R.id.bottomsheet_Ongoing).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.btn_cancelRideDrop).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(Trips.CANCEL, trip().status);
        assertNull(trip().cancelReason);
        // A second request would be refused ("can no longer be cancelled") and shown as a toast.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNotEquals("This trip can no longer be cancelled", ShadowToast.getTextOfLatestToast());
    }

    /** The link drops: the socket's connection closes and the client starts reconnecting by itself. */
    private static void dropLink(Socket socket) {
        ((io.socket.engineio.client.Socket) field(socket.io(), "engine")).close();
        // The engine's close shows up as a disconnect on the socket once it is processed, so this
        // waits for that before going on.
        waitFor(() -> !socket.connected());
    }

    /** A socket callback that adds isTerminated to connects each time a socket reports it is connected. */
    private static SocketCallback recordConnects(List<Boolean> connects) {
        // Disconnect reports are ignored, so the list holds one isTerminated flag per connect.
        return (connected, isTerminated) -> {
            if (connected) {
                connects.add(isTerminated);
            }
        };
    }

    @Test
    public void aDroppedTripSocketReconnectsAndHandsOnEachUpdateOnce() {
        confirm(bookFromHome(MUSEUM, KATARA), "Economy", "");
        waitFor(() -> UserSessionManagerImpl.getDriverInfo() != null);
        List<String> updates = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("SOCKET_EVENT_LISTENER_FILTER"));
        // Cuts the link of the socket SocketManager holds, which then reconnects by itself while
        // updates keep arriving.
        dropLink(field(SocketManager.getInstance(app), "mSocket"));
        waitFor(() -> updates.size() >= 4);
        // The set equals the list only if no message repeats: four updates with one repeated give
        // a set of three.
        assertEquals(updates.size(), new HashSet<>(updates).size()); // each carries its own time stamp
    }

    /** Reopened while it reconnects after a drop (as a trip reload does), the socket is the only one left. */
    @Test
    public void theSocketReopenedWhileItReconnectsIsTheOnlyOneReporting() {
        List<Boolean> connects = new CopyOnWriteArrayList<>();
        SocketManager sockets = SocketManager.getInstance(RuntimeEnvironment.getApplication());
        // Opens the rider socket for transit id "1" and waits for its first connect.
        sockets.refreshRiderConnection(recordConnects(connects), "1");
        waitFor(() -> connects.size() == 1);
        dropLink(field(sockets, "mSocket"));
        // Reopens for the same id while the dropped socket is still reconnecting.
        sockets.refreshRiderConnection(recordConnects(connects), "1");
        long end = System.currentTimeMillis() + 3000; // past the dropped socket's own reconnect
        waitFor(() -> System.currentTimeMillis() > end);
        // Two connects: the first open and the reopened socket; a third would mean the dropped
        // socket came back as well.
        assertEquals(2, connects.size());
    }

    /** The open socket moved to another trip: the new socket reports a live link, not a deliberate close. */
    @Test
    public void theSocketReopenedForAnotherTripReportsALiveLink() {
        List<Boolean> connects = new CopyOnWriteArrayList<>();
        SocketManager sockets = SocketManager.getInstance(RuntimeEnvironment.getApplication());
        sockets.refreshRiderConnection(recordConnects(connects), "1");
        waitFor(() -> connects.size() == 1);
        // A different transit id makes the manager move the socket.
        sockets.refreshRiderConnection(recordConnects(connects), "2");
        waitFor(() -> connects.size() == 2);
        // Both connects must report false, so moving to trip "2" is not taken as a deliberate
        // close.
        assertEquals(List.of(false, false), connects);
    }

    @Test
    public void reasonDialogClosedWithBackIsNoLongerShown() {
        ConfirmedBookingActivity screen = confirm(bookFromHome(MUSEUM, KATARA), "Economy", "").get();
        waitFor(() -> screen.findViewById(R.id.bottomsheet_ConfirmedBooking).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.btn_cancelRide).performClick();
        Fragment[] dialog = new Fragment[1];
        waitFor(() -> (dialog[0] = reasonDialog(screen)) != null);
        ((DialogFragment) dialog[0]).requireDialog().onBackPressed();
        // Lets the dismissal posted by the back press run before the static flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        // isShown is static, so a dialog left marked as shown would affect every later trip
        // screen.
        assertFalse(DialogCancellationReasonFragment.isShown);
    }

    /** Swapping a route with a stop and a final drop keeps the stop: the estimates' route runs drop, stop, pickup. */
    @Test
    public void swapKeepsTheStopsOfTheRoute() {
        Places.Place souq = Places.byId("QA-SOUQ");
        Places.Place museum = Places.byId("QA-MIA");
        Places.Place katara = Places.byId("QA-KATARA");
        // Builds the booking intent by hand, since the search screen does not add stops; the stop
        // goes in as single-element coordinate arrays.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookingActivity.class);
        intent.putExtra("pickup_location", souq.description());
        intent.putExtra("pickup_latitude", souq.lat);
        intent.putExtra("pickup_longitude", souq.lng);
        intent.putExtra("stopsLatitudes", new double[]{museum.lat});
        intent.putExtra("stopsLongitudes", new double[]{museum.lng});
        intent.putExtra("drop_location", katara.description());
        intent.putExtra("drop_latitude", katara.lat);
        intent.putExtra("drop_longitude", katara.lng);
        // Lists the stop's name before the final drop's name, in route order.
        intent.putExtra("nameLocations", new ArrayList<>(List.of(museum.description(), katara.description())));
        BookingActivity booking = Robolectric.buildActivity(BookingActivity.class, intent).setup().get();
        waitFor(() -> rows(booking.findViewById(R.id.rv_booking)) > 0);

        booking.findViewById(R.id.imgSwitchLocation).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls until the redrawn route starts at Katara, the old final drop.
        waitFor(() -> Math.abs(route(booking).get(0).latitude - katara.lat) < 1e-5);
        List<LatLng> route = route(booking);
        assertTrue(route.stream().anyMatch(point -> Math.abs(point.latitude - museum.lat) < 1e-5
                && Math.abs(point.longitude - museum.lng) < 1e-5));
        // The stop must appear somewhere on the route, and the route must now end at the old
        // pickup.
        assertEquals(souq.lat, route.get(route.size() - 1).latitude, 1e-5);
    }

    /** After the trip's drops change on the server, the trip screen lists each drop once. */
    @Test
    public void changedDropsAreListedOnceOnTheTripScreen() {
        Places.Place souq = Places.byId("QA-SOUQ");
        Places.Place museum = Places.byId("QA-MIA");
        Places.Place katara = Places.byId("QA-KATARA");
        Trips.Place destination = StubBackend.drop(katara, Trips.DROP_DESTINATION);
        // The trip already exists on the stub with one destination drop before any screen opens.
        Trips.Trip trip = StubBackend.onTrip(rider.id, souq, destination);

        // Home is expected to start the trip screen for the open trip; started() returns that
        // intent.
        Robolectric.buildActivity(HomeActivity.class).setup();
        ActivityController<ConfirmedBookingActivity> controller =
                Robolectric.buildActivity(ConfirmedBookingActivity.class, started(ConfirmedBookingActivity.class)).setup();
        RecyclerView drops = controller.get().findViewById(R.id.rv_drops);
        // At first the list shows only the single destination.
        waitFor(() -> rows(drops) == 1);
        // Server-side the drops become a pending museum stop followed by the same destination.
        Trips.setDrops(trip.id, List.of(StubBackend.drop(museum, Trips.DROP_PENDING), destination));
        controller.pause().resume(); // the trip is loaded again

        waitFor(() -> rows(drops) > 1);
        // Exactly two: a destination listed twice would give three.
        assertEquals(2, rows(drops));
    }

    /** Trip details that come before the map is ready are no crash, and the driver is drawn once it is. */
    @Test
    public void tripDetailsBeforeTheMapIsReadyShowTheDriverOnceItIs() throws Exception {
        StubBackend.onTrip(rider.id, Places.byId("QA-SOUQ"), StubBackend.drop(Places.byId("QA-KATARA"), Trips.DROP_DESTINATION));
        Robolectric.buildActivity(HomeActivity.class).setup();
        ActivityController<ConfirmedBookingActivity> controller =
                Robolectric.buildActivity(ConfirmedBookingActivity.class, started(ConfirmedBookingActivity.class)).create();
        SupportMapFragment mapFragment = (SupportMapFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.map_booking);
        // SupportMapFragment's private map field is what getMapAsync hands out; clearing it makes
        // the map look not ready.
        Field ready = SupportMapFragment.class.getDeclaredField("map");
        ready.setAccessible(true);
        GoogleMap map = (GoogleMap) ready.get(mapFragment);
        ready.set(mapFragment, null); // not ready yet: the call back already posted is dropped
        // Runs the remaining lifecycle, so the trip details load while the map is still missing.
        controller.start().postCreate(null).resume().visible();
        TextView eta = controller.get().findViewById(R.id.tv_otp);
        waitFor(() -> eta.getText().length() > 0); // trip details and their route are in

        ready.set(mapFragment, map);
        // Puts the map back and delivers it to mapTaskPresenter as the ready callback, as the
        // fragment would once ready.
        mapFragment.getMapAsync(field(controller.get(), "mapTaskPresenter"));
        // The driver marker must appear once the map arrives, using the trip details that came in
        // earlier.
        waitFor(() -> field(field(controller.get(), "polylineTaskPresenter"), "driverMarker") != null);
    }
}
