/*
 * Robolectric tests for the search screen, run against the stub backend and the HostGeocoder
 * shadow. They cover typed pickup and drop suggestions, the minimum typed length, the no-results
 * toast, booking opened with both places' coordinates, map-picked addresses filled from the
 * geocoder, and the refusal of places outside Qatar. searchFromHome opens the screen, and
 * runAddressLookups runs the geocoder lookups the screen queues.
 */
package com.lordeto.rider.screens.search_screen;

import static com.lordeto.rider.StubBackend.nextStarted;
import static com.lordeto.rider.StubBackend.waitFor;
import static com.lordeto.rider.screens.search_screen.SearchSteps.choose;
import static com.lordeto.rider.screens.search_screen.SearchSteps.panMap;
import static com.lordeto.rider.screens.search_screen.SearchSteps.runAddressLookups;
import static com.lordeto.rider.screens.search_screen.SearchSteps.searchFromHome;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.HostGeocoder;
import com.lordeto.rider.StubBackend;
import com.lordeto.rider.screens.booking_screen.view.BookingActivity;
import com.lordeto.rider.screens.search_screen.view.SearchLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Places;

@RunWith(RobolectricTestRunner.class)
public class SearchLocationActivityTest {

    @Test
    public void typedPickupAndDropOpenBookingWithTheirCoordinates() throws Exception {
        StubBackend.signIn();
        SearchLocationActivity search = searchFromHome();

        ((EditText) search.findViewById(R.id.et_currentlocation)).setText("So");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("two characters send no request", View.INVISIBLE, search.findViewById(R.id.pb_pickupProgress).getVisibility());
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.rv_placeList)).getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.et_currentlocation)).setText("Souq Dubai");
        // Lets the delayed work queued by typing run. The stub finds no match and the screen shows
        // its "ZERO_RESULTS" status as a toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> "ZERO_RESULTS".equals(ShadowToast.getTextOfLatestToast()));

        Places.Place souq = Places.byId("QA-SOUQ");
        Places.Place airport = Places.byId("QA-HIA");
        choose(search, R.id.et_currentlocation, "Souq", "Souq Waqif");
        EditText pickup = search.findViewById(R.id.et_currentlocation);
        waitFor(() -> pickup.getText().toString().equals(souq.description()));
        // Once the pickup is set, choosing a drop suggestion starts booking straight away.
        choose(search, R.id.et_searchscreen_location, "hamad int", "Hamad International Airport");

        Intent booking = nextStarted();
        assertEquals(BookingActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals(souq.description(), booking.getStringExtra("pickup_location"));
        assertEquals(souq.lat, booking.getDoubleExtra("pickup_latitude", 0), 1e-9);
        assertEquals(souq.lng, booking.getDoubleExtra("pickup_longitude", 0), 1e-9);
        assertEquals(airport.description(), booking.getStringExtra("drop_location"));
        assertEquals(airport.lat, booking.getDoubleExtra("drop_latitude", 0), 1e-9);
        assertEquals(airport.lng, booking.getDoubleExtra("drop_longitude", 0), 1e-9);
    }

    @Test
    @Config(shadows = HostGeocoder.class)
    public void mapPickFillsTheFieldWithTheGeocodersAddressInsideQatarOnly() throws Exception {
        StubBackend.signIn();
        // The geocoder holds two Qatar addresses, and the device is located at the first, Souq
        // Waqif.
        HostGeocoder.setAddresses(
                HostGeocoder.address("Souq Waqif, Al Souq", "Doha, Qatar", "Souq Waqif", "Qatar", 25.28665, 51.53312),
                HostGeocoder.address("Museum of Islamic Art, Corniche", "Doha, Qatar", "Museum of Islamic Art", "Qatar", 25.29552, 51.53923));
        HostGeocoder.locatedAt(25.28665, 51.53312);

        SearchLocationActivity search = searchFromHome();
        runAddressLookups();
        EditText pickup = search.findViewById(R.id.et_currentlocation);
        EditText drop = search.findViewById(R.id.et_searchscreen_location);
        // The current place fills the pickup with both address lines joined by a space.
        assertEquals("the current place, both address lines", "Souq Waqif, Al Souq Doha, Qatar", pickup.getText().toString());

        // Map picking now fills the drop field. The pan moves the centre towards the museum
        // address.
        search.findViewById(R.id.tv_set_map_location).performClick();
        panMap(search, -140, 230);
        runAddressLookups();
        assertEquals("Museum of Islamic Art, Corniche Doha, Qatar", drop.getText().toString());

        HostGeocoder.setAddresses(HostGeocoder.address("Bab Al Bahrain", "Manama, Bahrain", "Bab Al Bahrain", "Bahrain", 26.2361, 50.5760));
        panMap(search, 50, 0);
        runAddressLookups();
        // A Bahrain address raises an alert dialog, and the drop field keeps the last accepted
        // address.
        assertEquals("Please select a location inside Qatar.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("Museum of Islamic Art, Corniche Doha, Qatar", drop.getText().toString());
    }

    /** An address the geocoder gives without a feature name still becomes the current place. */
    @Test
    @Config(shadows = HostGeocoder.class)
    public void currentPlaceWithoutAFeatureNameFillsThePickup() throws Exception {
        StubBackend.signIn();
        // The feature name is null. The pickup is still filled from the two address lines.
        HostGeocoder.setAddresses(HostGeocoder.address("Souq Waqif, Al Souq", "Doha, Qatar", null, "Qatar", 25.28665, 51.53312));
        HostGeocoder.locatedAt(25.28665, 51.53312);

        SearchLocationActivity search = searchFromHome();
        runAddressLookups();
        assertEquals("Souq Waqif, Al Souq Doha, Qatar", ((EditText) search.findViewById(R.id.et_currentlocation)).getText().toString());
    }
}
