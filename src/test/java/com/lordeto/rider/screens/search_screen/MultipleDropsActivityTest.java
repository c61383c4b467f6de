/*
 * Robolectric tests for the stops screen and the drop picker it opens, run against the stub
 * backend and its Places and Trips data. They cover stops added from search and handed to booking,
 * drops edited during a trip and what the stub then stores, recent places, and map places outside
 * Qatar being refused. setUp starts the stub and looks up two places many tests share; tearDown
 * ends the stub's trips after each test. pick drives the picker and hands its result back to the
 * stops screen by hand with receiveResult, matched to the request intent that opened it.
 */
package com.lordeto.rider.screens.search_screen;

import static com.lordeto.rider.StubBackend.drop;
import static com.lordeto.rider.StubBackend.nextStarted;
import static com.lordeto.rider.StubBackend.onTrip;
import static com.lordeto.rider.StubBackend.open;
import static com.lordeto.rider.StubBackend.waitFor;
import static com.lordeto.rider.screens.search_screen.SearchSteps.choose;
import static com.lordeto.rider.screens.search_screen.SearchSteps.panMap;
import static com.lordeto.rider.screens.search_screen.SearchSteps.row;
import static com.lordeto.rider.screens.search_screen.SearchSteps.runAddressLookups;
import static com.lordeto.rider.screens.search_screen.SearchSteps.searchFromHome;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lordeto.rider.HostGeocoder;
import com.lordeto.rider.R;
import com.lordeto.rider.StubBackend;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.screens.booking_screen.view.BookingActivity;
import com.lordeto.rider.screens.confirm_booking.view.ConfirmedBookingActivity;
import com.lordeto.rider.screens.home.home_activity.view.HomeActivity;
import com.lordeto.rider.screens.multiple_drops.view.MultipleDropsActivity;
import com.lordeto.rider.screens.search_screen.view.SearchLocationActivity;
import com.lordeto.rider.screens.select_drop.view.SelectDropActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import stubserver.Places;
import stubserver.Riders;
import stubserver.Trips;

@RunWith(RobolectricTestRunner.class)
public class MultipleDropsActivityTest {

    /**
     * Souq Waqif serves as the pickup in the trips built here, and Katara as a stop or
     * destination.
     */
    private Places.Place souq;
    private Places.Place katara;

    @Before
    public void setUp() throws Exception {
        StubBackend.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        souq = Places.byId("QA-SOUQ");
        katara = Places.byId("QA-KATARA");
    }

    @After
    public void tearDown() throws Exception {
        // Several tests put the rider on a trip through onTrip. This ends the stub's trips after
        // each test.
        StubBackend.endTrips();
    }

    /** Search with the pickup typed, then "add stops". */
    private MultipleDropsActivity stopsFromSearch() {
        SearchLocationActivity search = searchFromHome();
        // Types "Souq" into the pickup and picks the "Souq Waqif" suggestion. The wait below
        // covers the asynchronous fill of the field.
        choose(search, R.id.et_currentlocation, "Souq", "Souq Waqif");
        TextView pickup = search.findViewById(R.id.et_currentlocation);
        waitFor(() -> pickup.getText().toString().equals(souq.description()));
        // The add-more button opens the stops screen, captured through nextStarted.
        search.findViewById(R.id.img_addmore).performClick();
        return open(MultipleDropsActivity.class, nextStarted());
    }

    /** Taps the stop field, chooses on the drop screen it opens and hands its result back; returns the result. */
    private static Intent pick(MultipleDropsActivity stops, Consumer<SelectDropActivity> choice) {
        stops.findViewById(R.id.et_multipledrop_row).performClick();
        // The request intent is kept because receiveResult must be given the same intent the stops
        // screen started.
        Intent request = nextStarted();
        SelectDropActivity drop = open(SelectDropActivity.class, request);
        choice.accept(drop);
        waitFor(drop::isFinishing);
        // Checks that the picker finished with RESULT_OK before relaying its result intent to the
        // stops screen.
        assertEquals(Activity.RESULT_OK, shadowOf(drop).getResultCode());
        shadowOf(stops).receiveResult(request, Activity.RESULT_OK, shadowOf(drop).getResultIntent());
        return shadowOf(drop).getResultIntent();
    }

    private static Intent pickTyped(MultipleDropsActivity stops, String typed, String name) {
        return pick(stops, drop -> choose(drop, R.id.et_searchscreen_location, typed, name));
    }

    @Test
    public void selectDropReturnsARecentPlace() throws Exception {
        StubBackend.signIn();
        Gson gson = new Gson();
        // Seeds the "saveRecent" preferences with three parallel JSON lists: place names,
        // latitudes and longitudes, all as strings. The picker shows them as its recent-history
        // rows. commit writes them before the stops screen is opened.
        RuntimeEnvironment.getApplication().getSharedPreferences("saveRecent", Context.MODE_PRIVATE).edit()
                .putString("saveRecentPlace", gson.toJson(List.of(katara.description())))
                .putString("saveRecentPlaceLat", gson.toJson(List.of(String.valueOf(katara.lat))))
                .putString("saveRecentPlaceLong", gson.toJson(List.of(String.valueOf(katara.lng)))).commit();
        MultipleDropsActivity stops = stopsFromSearch();

        // Taps the Katara row in the picker's recent-history bottom sheet instead of typing a
        // search.
        Intent result = pick(stops, drop -> row(drop.findViewById(R.id.recyclerView_bottomsheet),
                R.id.tv_bottom_sheet_history, katara.description()).performClick());
        assertEquals(katara.description(), result.getStringExtra("EXTRA_SELECTED_LOCATION"));
        assertEquals(katara.lat, result.getDoubleExtra("rv_drop_latitude", 0), 1e-9);
        assertEquals(katara.lng, result.getDoubleExtra("rv_drop_longitude", 0), 1e-9);
        // Once the result is relayed, the stops list shows the chosen place as a row.
        assertNotNull(row(stops.findViewById(R.id.rv_multipledrops), R.id.et_location_recyclerview, katara.description()));
    }

    @Test
    public void twoStopsReachBookingInOrder() throws Exception {
        StubBackend.signIn();
        Places.Place pearl = Places.byId("QA-PEARL");
        MultipleDropsActivity stops = stopsFromSearch();
        // Stops are picked Katara first, then The Pearl. The booking arrays below must keep that
        // order.
        pickTyped(stops, "katara", "Katara Cultural Village");
        pickTyped(stops, "pearl", "The Pearl-Qatar");
        stops.findViewById(R.id.btn_done).performClick();

        Intent booking = nextStarted();
        assertEquals(BookingActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals(souq.description(), booking.getStringExtra("pickup_location"));
        assertEquals(souq.lat, booking.getDoubleExtra("pickup_latitude", 0), 1e-9);
        // Stop coordinates travel as parallel double arrays, one entry per stop in pick order.
        assertArrayEquals(new double[]{katara.lat, pearl.lat}, booking.getDoubleArrayExtra("stopsLatitudes"), 1e-9);
        assertArrayEquals(new double[]{katara.lng, pearl.lng}, booking.getDoubleArrayExtra("stopsLongitudes"), 1e-9);
        assertEquals(List.of(katara.description(), pearl.description()), booking.getStringArrayListExtra("nameLocations"));
    }

    @Test
    public void changingDropsDuringATripKeepsReachedOnesAndUpdatesTheStubsTrip() throws Exception {
        Riders.Rider rider = StubBackend.signIn();
        Places.Place museum = Places.byId("QA-MIA");
        Places.Place airport = Places.byId("QA-HIA");
        // The trip under way has the museum already reached and the airport as its destination.
        Trips.Trip trip = onTrip(rider.id, souq, drop(museum, Trips.DROP_REACHED), drop(airport, Trips.DROP_DESTINATION));

        // With a trip under way, home starts the trip screen, which nextStarted captures.
        Robolectric.buildActivity(HomeActivity.class).setup();
        ConfirmedBookingActivity tripScreen = open(ConfirmedBookingActivity.class, nextStarted());
        View addDrops = tripScreen.findViewById(R.id.btn_dropLocation);
        // The add-drops button gets its listener only after the trip has loaded, so the test waits
        // for it before clicking.
        waitFor(addDrops::hasOnClickListeners);
        addDrops.performClick();
        MultipleDropsActivity stops = open(MultipleDropsActivity.class, nextStarted());
        pickTyped(stops, "katara", "Katara Cultural Village");
        stops.findViewById(R.id.btn_done).performClick();

        // Adding one stop to two drops gives three drops on the stub's trip.
        waitFor(() -> Trips.byId(trip.id).drops.size() == 3);
        List<String> drops = new ArrayList<>();
        for (Trips.Place drop : Trips.byId(trip.id).drops) {
            drops.add(drop.locationName + " " + drop.dropStatus);
        }
        // The reached drop keeps its place, the old destination becomes pending, and the added
        // place becomes the destination.
        assertEquals(List.of(museum.description() + " REACHED", airport.description() + " PENDING",
                katara.description() + " DESTINATION"), drops);
        // After the stub accepts the change, home is started again.
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A trip under way with these drops (the last the destination); its drops screen opened as the trip screen opens it. */
    private MultipleDropsActivity editDrops(Trips.Place... drops) throws Exception {
        onTrip(StubBackend.signIn().id, souq, drops);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultipleDropsActivity.class);
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> lats = new ArrayList<>();
        ArrayList<String> longs = new ArrayList<>();
        ArrayList<String> statuses = new ArrayList<>();
        for (Trips.Place drop : drops) {
            names.add(drop.locationName);
            lats.add(String.valueOf(drop.latitude));
            longs.add(String.valueOf(drop.longitude));
            statuses.add(drop.dropStatus);
        }
        intent.putExtra("previousActivity", 1);
        intent.putExtra("nameLocations", names);
        intent.putExtra("dropsLat", lats);
        intent.putExtra("dropsLong", longs);
        intent.putExtra("dropsStatus", statuses);
        intent.putExtra("pickup_location", souq.description());
        return Robolectric.buildActivity(MultipleDropsActivity.class, intent).setup().get();
    }

    /** Presses done, waits for the stub's answer (Home opens) and returns the trip's drops then. */
    private static List<String> done(MultipleDropsActivity stops) {
        stops.findViewById(R.id.btn_done).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        List<String> drops = new ArrayList<>();
        // Reads the drops of the trip whose id the session holds as the current transit id, parsed
        // as a long.
        for (Trips.Place drop : Trips.byId(Long.parseLong(UserSessionManagerImpl.getCurrentTransitId())).drops) {
            drops.add(drop.locationName + " " + drop.dropStatus + " " + drop.latitude);
        }
        return drops;
    }

    /**
     * Builds the same "name status latitude" text that done builds, so the latitude also checks
     * that each drop kept its coordinates.
     */
    private static String shown(Places.Place place, String status) {
        return place.description() + " " + status + " " + place.lat;
    }

    @Test
    public void newDestinationAfterEveryStopWasReachedIsSent() throws Exception {
        Places.Place museum = Places.byId("QA-MIA");
        Places.Place pearl = Places.byId("QA-PEARL");
        Places.Place mall = Places.byId("QA-VILLAGGIO");
        // Every drop is reached and none is the destination. The picked place is appended as the
        // new destination.
        MultipleDropsActivity stops = editDrops(drop(museum, Trips.DROP_REACHED), drop(katara, Trips.DROP_REACHED),
                drop(pearl, Trips.DROP_REACHED));
        pickTyped(stops, "villaggio", "Villaggio Mall");

        assertEquals(List.of(shown(museum, "REACHED"), shown(katara, "REACHED"), shown(pearl, "REACHED"),
                shown(mall, "DESTINATION")), done(stops));
    }

    @Test
    public void changedDestinationOfFourDropsReplacesIt() throws Exception {
        Places.Place museum = Places.byId("QA-MIA");
        Places.Place pearl = Places.byId("QA-PEARL");
        Places.Place mall = Places.byId("QA-VILLAGGIO");
        // With four drops, the picked place replaces the destination (the airport). The reached
        // and pending drops stay as they were.
        MultipleDropsActivity stops = editDrops(drop(museum, Trips.DROP_REACHED), drop(katara, Trips.DROP_PENDING),
                drop(pearl, Trips.DROP_PENDING), drop(Places.byId("QA-HIA"), Trips.DROP_DESTINATION));
        pickTyped(stops, "villaggio", "Villaggio Mall");

        assertEquals(List.of(shown(museum, "REACHED"), shown(katara, "PENDING"), shown(pearl, "PENDING"),
                shown(mall, "DESTINATION")), done(stops));
    }

    @Test
    public void stopAddedAfterARemovedOneOfFourDropsKeepsTheDestination() throws Exception {
        Places.Place museum = Places.byId("QA-MIA");
        Places.Place pearl = Places.byId("QA-PEARL");
        Places.Place airport = Places.byId("QA-HIA");
        Places.Place mall = Places.byId("QA-VILLAGGIO");
        MultipleDropsActivity stops = editDrops(drop(museum, Trips.DROP_REACHED), drop(katara, Trips.DROP_PENDING),
                drop(pearl, Trips.DROP_PENDING), drop(airport, Trips.DROP_DESTINATION));
        // Removes Katara's row first. The place picked afterwards is inserted as pending before
        // the airport, which stays the destination.
        row(stops.findViewById(R.id.rv_multipledrops), R.id.et_location_recyclerview, katara.description())
                .findViewById(R.id.img_close_location).performClick();
        pickTyped(stops, "villaggio", "Villaggio Mall");

        assertEquals(List.of(shown(museum, "REACHED"), shown(pearl, "PENDING"), shown(mall, "PENDING"),
                shown(airport, "DESTINATION")), done(stops));
    }

    /** A map place outside Qatar, refused, is not returned by the pin button while the field shows an earlier one. */
    @Test
    @Config(shadows = HostGeocoder.class)
    public void pinButtonDoesNotReturnARefusedMapPlace() throws Exception {
        StubBackend.signIn();
        // The geocoder answers with Souq Waqif, and the fine-location permission and device
        // location make the picker start there.
        HostGeocoder.setAddresses(HostGeocoder.address("Souq Waqif, Doha", null, "Souq Waqif", "Qatar", souq.lat, souq.lng));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HostGeocoder.locatedAt(souq.lat, souq.lng);
        SelectDropActivity drop = Robolectric.buildActivity(SelectDropActivity.class).setup().get();
        // Runs the address lookups the picker queued, so the field is filled before the assertion.
        runAddressLookups();
        assertEquals("Souq Waqif, Doha", ((TextView) drop.findViewById(R.id.et_searchscreen_location)).getText().toString());

        // The next lookup answers with an address in Bahrain, outside Qatar.
        HostGeocoder.setAddresses(HostGeocoder.address("Bab Al Bahrain, Manama", null, "Bab Al Bahrain", "Bahrain", 26.2361, 50.5760));
        // Panning the map by 50 px makes the picker look up the address at the new centre.
        panMap(drop, 50, 0);
        runAddressLookups();
        drop.findViewById(R.id.btn_add_pinLocation).performClick();

        // The pin button refuses the Bahrain place: the picker stays open and shows a toast, while
        // its field still holds the Souq address.
        assertFalse(drop.isFinishing());
        assertEquals("Please select a location inside Qatar.", ShadowToast.getTextOfLatestToast());
    }
}
