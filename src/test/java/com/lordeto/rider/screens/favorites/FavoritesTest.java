/*
 * Robolectric tests for the favourites screens, run against a backend whose riders and favourites
 * each test seeds through Riders and Favorites calls. The tests cover listing, swipe-to-delete,
 * paging, adding a place found by search, picking favourites from the search screen for a trip,
 * the Qatar-only rule on adding, and replacing rows when a reply arrives. Helpers rebuild each
 * next screen from the intent that started() returns, so a click's extras reach the new activity.
 * They also lay lists out at a fixed size so rows exist as child views, read row names, and
 * synthesize a swipe. Each test polls with waitFor until the asynchronous replies have landed,
 * then asserts on views and stored favourites.
 */
package com.lordeto.rider.screens.favorites;

import static com.lordeto.rider.StubBackend.started;
import static com.lordeto.rider.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lordeto.rider.HostGeocoder;
import com.lordeto.rider.R;
import com.lordeto.rider.StubBackend;
import com.lordeto.rider.mapsTask.FetchAddressIntentService;
import com.lordeto.rider.screens.booking_screen.view.BookingActivity;
import com.lordeto.rider.screens.favorites.add_favorites.view.AddFavoriteActivity;
import com.lordeto.rider.screens.favorites.favorite_activity.model.ShowFavoriteBean;
import com.lordeto.rider.screens.favorites.favorite_activity.view.FavoriteActivity;
import com.lordeto.rider.screens.favorites.save_favorites.view.SaveFavoritesActivity;
import com.lordeto.rider.screens.home.home_activity.view.HomeActivity;
import com.lordeto.rider.screens.search_screen.view.SearchLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Favorites;
import stubserver.Riders;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Builds the activity from the intent that started(type) returns and runs setup (create,
     * start, resume), so the screen receives the extras set by the click that launched it. Tests
     * call this right after that click.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup().get();
    }

    /** What the Favourites row of Home's drawer starts. */
    private static Intent favouritesFromHome() {
        // Home is built without an intent. HomeTest asserts that the drawer row at adapter
        // position 4 starts FavoriteActivity, so clicking it here opens the list the way a rider
        // would.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView menu = home.findViewById(R.id.rv_menu);
        menu.findViewHolderForAdapterPosition(4).itemView.performClick();
        // The recorded intent is returned so the list gets Home's extras, such as the
        // previous-activity marker HomeTest checks.
        return started(FavoriteActivity.class);
    }

    /** The list, laid out on a 480 x 2000 px screen. */
    private static RecyclerView rows(Activity screen, int id) {
        RecyclerView rows = screen.findViewById(id);
        // Before a measure and layout pass a RecyclerView has no child views, so getChildCount
        // would be 0 and names() would find nothing. The same 480 x 2000 size is used on every
        // call so the results are repeatable.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 2000);
        return rows;
    }

    /**
     * Produces one entry per laid-out child, in layout order. It lays the list out again on each
     * call, which lets it be polled inside waitFor.
     */
    private static List<String> names(Activity list) {
        RecyclerView rows = rows(list, R.id.recyclerView_fav);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.et_favorite_recyclerview_name);
            // A child without the name view, such as a row that is not a favourite, is recorded as
            // "(loading)" rather than skipped, so it still counts toward the size the tests wait
            // for.
            names.add(name == null ? "(loading)" : name.getText().toString());
        }
        return names;
    }

    /**
     * Synthesizes a leftward drag across the row. Example for a row 480 px wide: the finger goes
     * down at x 470 at half height, moves to 410, 350, 290 and 230 at 100 ms steps, then lifts at
     * 230 after 500 ms. Every event shares the same down time, so the row sees one gesture.
     */
    private static void swipeLeft(View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        float x = row.getWidth() - 10;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x - i * 60, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x - 240, y, 0));
    }

    @Test
    public void listShowsTheRidersFavouritesAndASwipeRemovesOne() throws Exception {
        Riders.Rider rider = StubBackend.signIn();
        Favorites.add(rider.id, "Home", "Pearl Tower, Doha", 25.37, 51.55);
        Favorites.add(rider.id, "Work", "West Bay, Doha", 25.32, 51.53);

        FavoriteActivity list = Robolectric.buildActivity(FavoriteActivity.class, favouritesFromHome()).setup().get();
        // Both seeded favourites must be bound before the order is checked; a single layout may
        // run before the reply arrives.
        waitFor(() -> names(list).size() == 2);
        assertEquals(List.of("Home", "Work"), names(list));

        ViewGroup row = (ViewGroup) rows(list, R.id.recyclerView_fav).getChildAt(0);
        swipeLeft(row);
        // Child 1 of the row is taken as the sliding part. A negative left edge means the swipe
        // moved it and exposed the delete control beneath it.
        assertTrue("the swipe slides the row open", row.getChildAt(1).getLeft() < 0);
        row.findViewById(R.id.delete_row).performClick();

        // The delete goes through the backend, so the test waits on the stored favourites rather
        // than on the view.
        waitFor(() -> Favorites.of(rider.id).size() == 1);
        assertEquals("Work", Favorites.of(rider.id).get(0).name);
        // A freshly built list must also drop the removed favourite, which shows the deletion
        // reached the backend and not only the adapter.
        FavoriteActivity reloaded = open(FavoriteActivity.class);
        waitFor(() -> names(reloaded).size() == 1);
        assertEquals(List.of("Work"), names(reloaded));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        Riders.Rider rider = StubBackend.signIn();
        // Seeds 103 favourites whose latitudes step by 0.001, from 25.201 to 25.303. That is
        // enough to need a second page.
        for (int i = 1; i <= 103; i++) {
            Favorites.add(rider.id, "Place " + i, "Street " + i + ", Doha", 25.2 + i / 1000.0, 51.5);
        }
        FavoriteActivity list = Robolectric.buildActivity(FavoriteActivity.class, favouritesFromHome()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView_fav);
        // After the first reply the adapter is expected to hold 101 items.
        waitFor(() -> rows.getAdapter().getItemCount() == 101);
        rows.scrollToPosition(100);
        // The return value is ignored. The call is made for its layout pass, which applies the
        // scroll so the end of the list binds and the next load can start.
        rows(list, R.id.recyclerView_fav);
        // The full count of 103 matches the seeded total.
        waitFor(() -> rows.getAdapter().getItemCount() == 103);
        rows.scrollToPosition(102);
        // After scrolling to the last position, the final laid-out child must be the last seeded
        // favourite.
        List<String> shown = names(list);
        assertEquals("Place 103", shown.get(shown.size() - 1));
    }

    @Test
    public void aPlaceFoundBySearchIsSavedWithItsNameAndListedOnce() throws Exception {
        Riders.Rider rider = StubBackend.signIn();
        Favorites.add(rider.id, "Home", "Pearl Tower, Doha", 25.37, 51.55);
        ActivityController<FavoriteActivity> first = Robolectric.buildActivity(FavoriteActivity.class, favouritesFromHome());
        FavoriteActivity list = first.setup().get();
        waitFor(() -> names(list).size() == 1);

        list.findViewById(R.id.fab).performClick();
        AddFavoriteActivity add = open(AddFavoriteActivity.class);
        ((EditText) add.findViewById(R.id.et_add_location)).setText("souq waq");
        // Advances the main looper clock by one second so tasks posted with a delay after the text
        // change run before the results are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> rows(add, R.id.rv_addfavorites).getChildCount() == 1);
        // Tapping the single search result is expected to open the save screen, which the next
        // line builds from that start.
        rows(add, R.id.rv_addfavorites).getChildAt(0).findViewById(R.id.ll_search_recyclerview).performClick();

        SaveFavoritesActivity save = open(SaveFavoritesActivity.class);
        ((EditText) save.findViewById(R.id.et_display_name)).setText("Dinner");
        save.findViewById(R.id.btn_save_favorite).performClick();
        FavoriteActivity saved = open(FavoriteActivity.class);
        // Index 1 is the new favourite, after the seeded Home. Its coordinates must be those of
        // the picked search result, to within 1e-6.
        Favorites.Favorite stored = Favorites.of(rider.id).get(1);
        assertEquals("Dinner", stored.name);
        assertEquals(25.28665, stored.latitude, 1e-6);
        assertEquals(51.53312, stored.longitude, 1e-6);
        waitFor(() -> names(saved).size() == 2);
        assertEquals(List.of("Home", "Dinner"), names(saved));

        // Back on the first list: it reloads and shows each favourite once.
        first.pause().stop().restart().start().resume();
        // The restart cycle makes the first list reload. Asserting the exact two-item list catches
        // a reload that appends to the old rows and shows Home twice.
        waitFor(() -> names(list).contains("Dinner"));
        assertEquals(List.of("Home", "Dinner"), names(list));
    }

    /** On the search screen, "view all" favourites and a tap on the one at that row. */
    private static void pickFavourite(SearchLocationActivity search, int index) {
        search.findViewById(R.id.viewAllFavorites).performClick();
        // The search screen starts the list for a result. The recorded request's intent serves
        // both as the list's starting intent and as the key for delivering the result back.
        ShadowActivity.IntentForResult request = shadowOf(search).getNextStartedActivityForResult();
        FavoriteActivity list = Robolectric.buildActivity(FavoriteActivity.class, request.intent).setup().get();
        waitFor(() -> names(list).size() == 2);
        rows(list, R.id.recyclerView_fav).getChildAt(index).findViewById(R.id.et_favorite_recyclerview).performClick();
        // A tap on a row is expected to finish the list at once, with its result already set.
        assertTrue(list.isFinishing());
        // Hands the list's result code and data to the search screen the way the system does when
        // a started-for-result activity finishes.
        shadowOf(search).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    @Test
    public void favouritesPickedFromSearchGiveTheTripItsCoordinates() throws Exception {
        Riders.Rider rider = StubBackend.signIn();
        Favorites.add(rider.id, "Home", "Pearl Tower, Doha", 25.37, 51.55);
        Favorites.add(rider.id, "Work", "West Bay, Doha", 25.32, 51.53);
        // Location permission is granted before Home is built so it does not stop on a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.et_location).performClick();
        SearchLocationActivity search = open(SearchLocationActivity.class);

        // The first pick, Home at index 0, fills the current-location field, as the next assertion
        // checks.
        pickFavourite(search, 0);
        assertEquals("Pearl Tower, Doha", ((TextView) search.findViewById(R.id.et_currentlocation)).getText().toString());
        // The second pick, Work at index 1, completes the trip and starts Booking with Home as
        // pickup and Work as drop.
        pickFavourite(search, 1);
        Intent booking = started(BookingActivity.class);
        assertEquals("West Bay, Doha", booking.getStringExtra("drop_location"));
        assertEquals(25.37, booking.getDoubleExtra("pickup_latitude", 0), 1e-9);
        assertEquals(51.55, booking.getDoubleExtra("pickup_longitude", 0), 1e-9);
        assertEquals(25.32, booking.getDoubleExtra("drop_latitude", 0), 1e-9);
        assertEquals(51.53, booking.getDoubleExtra("drop_longitude", 0), 1e-9);
    }

    /** Taps add; true when that opened the save screen. */
    private static boolean addOpensTheSaveScreen(AddFavoriteActivity add) {
        // Clears earlier recorded starts so a screen opened before this tap is not mistaken for
        // its result.
        shadowOf(add).clearNextStartedActivities();
        add.findViewById(R.id.btn_add_favorite).performClick();
        Intent next = shadowOf(add).getNextStartedActivity();
        // A null next intent means the tap started nothing.
        return next != null && SaveFavoritesActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    @Config(shadows = HostGeocoder.class)
    public void addTakesOnlyThePlaceTheFieldNamesAndOnlyInsideQatar() throws Exception {
        StubBackend.signIn();
        // The geocoder shadow is set to report only a place in Bahrain, and the device location is
        // placed there too.
        HostGeocoder.setAddresses(HostGeocoder.address("Bab Al Bahrain", "Manama, Bahrain", "Bab Al Bahrain", "Bahrain", 26.2361, 50.5760));
        HostGeocoder.locatedAt(26.2361, 50.5760);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        AddFavoriteActivity add = Robolectric.buildActivity(AddFavoriteActivity.class).setup().get();
        // The address lookups the screen asked for, run as the system would start the service.
        Intent service;
        // Drains every queued service start and runs each FetchAddressIntentService synchronously
        // with handleIntent, since Robolectric does not run started services by itself.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildIntentService(FetchAddressIntentService.class, service).create().handleIntent();
        }
        // Runs the posted results so the out-of-Qatar alert is showing before its message is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please select a location inside Qatar.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        EditText field = add.findViewById(R.id.et_add_location);
        field.setText("Bab Al Bahrain Manama, Bahrain");
        // The field holds exactly the text of the looked-up Bahrain place, yet add must still
        // refuse because the place lies outside Qatar.
        assertFalse("the place found in Bahrain", addOpensTheSaveScreen(add));

        field.setText("souq waq");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> rows(add, R.id.rv_addfavorites).getChildCount() == 1);
        rows(add, R.id.rv_addfavorites).getChildAt(0).findViewById(R.id.ll_search_recyclerview).performClick();
        // Picking the search result is expected to have started the save screen; the test only
        // needs that start to have happened.
        started(SaveFavoritesActivity.class);
        field.setText("Katara");
        // Typing a different name after a pick must not reuse the earlier place: add has to match
        // the place to what the field now says.
        assertFalse("a typed name with the place picked before", addOpensTheSaveScreen(add));
    }

    @Test
    public void aReplyAsLongAsTheListShownReplacesItsRows() throws Exception {
        Riders.Rider rider = StubBackend.signIn();
        Favorites.add(rider.id, "Home", "Pearl Tower, Doha", 25.37, 51.55);
        // Built without an intent, unlike the other tests, so the list is not opened from Home
        // here.
        FavoriteActivity list = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        waitFor(() -> names(list).size() == 1);

        // Calls the reply handler directly with a Jackson-parsed bean whose totalSize equals the
        // one row already shown. The assertion then requires Work to replace Home rather than be
        // appended to it.
        list.onSuccessFavoriteList(new ObjectMapper().readValue("{\"totalSize\": 1, \"favoriteList\": [{\"id\": 9, "
                + "\"name\": \"Work\", \"address\": \"West Bay, Doha\", \"latitude\": 25.32, \"longitude\": 51.53}]}",
                ShowFavoriteBean.class));
        assertEquals(List.of("Work"), names(list));
    }
}
