/*
 * Robolectric tests that walk the rider's trip history against the stub backend: from the home
 * drawer into the rides list, on to a trip's detail, and from there into the help screens that
 * raise an issue. Each test signs in, seeds trips in the stub's Trips store, and later reads the
 * stub's Rides store to see what was sent. The helpers build on each other: ridesFromHome opens
 * the history, detailFromHistory taps its single row, and firstReasonOf and helpFor open help from
 * the detail's first issue group. Asynchronous answers are awaited with waitFor. Work done inside
 * a synchronized (Trips.class) block gets the stub's answer only after the block ends.
 */
package com.lordeto.rider.screens.rides;

import static com.lordeto.rider.StubBackend.nextStarted;
import static com.lordeto.rider.StubBackend.open;
import static com.lordeto.rider.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.StubBackend;
import com.lordeto.rider.screens.help.view.HelpActivity;
import com.lordeto.rider.screens.home.home_activity.view.HomeActivity;
import com.lordeto.rider.screens.rides.view.TripDetailActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.Drivers;
import stubserver.Rides;
import stubserver.Riders;
import stubserver.Trips;

@RunWith(RobolectricTestRunner.class)
public class RidesTest {

    /** On a device the manifest's PicassoProvider starts with the app (Picasso.get() needs it). */
    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Creates a completed trip for the rider with one drop already marked reached. The trip has
     * driver 101, a fare of 23.5 and a payment mode of cash. detailShowsTheTripsDriverAndFare
     * relies on these fixed values. Returns the trip as stored by the stub, whose id the tests use
     * to read back issues.
     */
    private static Trips.Trip trip(long riderId, String destination) {
        Trips.Trip trip = new Trips.Trip();
        trip.riderId = riderId;
        trip.pickup = new Trips.Place(25.28, 51.53, "Souq Waqif");
        Trips.Place drop = new Trips.Place(25.32, 51.52, destination);
        drop.dropStatus = Trips.DROP_REACHED;
        trip.drops.add(drop);
        trip.driverId = 101L;
        trip.categoryId = 1;
        trip.fare = 23.5;
        trip.distanceKm = 6.2;
        trip.durationMin = 14;
        trip.paymentMode = "Cash";
        trip.status = Trips.COMPLETE;
        return Trips.create(trip);
    }

    /**
     * Measures and lays out the list at 480 px wide and the given height, so that it creates and
     * binds row views that getChildAt can return. Tests call it again after scrolling so that the
     * new positions get bound.
     */
    private static RecyclerView laidOut(RecyclerView rows, int height) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, height);
        return rows;
    }

    /** Home's drawer -> Rides: the home activity showing the rider's trip history. */
    private static HomeActivity ridesFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView menu = home.findViewById(R.id.rv_menu);
        // Menu position 1 is the drawer's Rides entry.
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Runs the work the click posted to the main looper, so the rides list exists before
        // findViewById.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return home;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void historyListsTheTripsNewestFirstAndScrollingLoadsTheNextPage() throws Exception {
        Riders.Rider rider = StubBackend.signIn();
        // Creates twelve trips, two more than the first page of ten awaited below, so a second
        // page is needed.
        for (int i = 1; i <= 12; i++) {
            trip(rider.id, "Drop " + i);
        }
        HomeActivity home = ridesFromHome();
        RecyclerView rows = home.findViewById(R.id.trips_recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        laidOut(rows, 600);
        // Drop 12 was created last and shows at the top, which shows the list is ordered newest
        // first.
        assertEquals("Drop 12", text(rows.getChildAt(0), R.id.destination_text_view));

        // Scrolls far past the end, which asks for the next page. That page holds the remaining
        // two trips, giving 10 + 2 = 12 rows.
        rows.scrollBy(0, 100000);
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        // Jumps to the last position and lays out again so that row 11, the oldest trip, is bound
        // as the last child.
        laidOut(rows, 600).scrollToPosition(11);
        laidOut(rows, 600);
        assertEquals("Drop 1", text(rows.getChildAt(rows.getChildCount() - 1), R.id.destination_text_view));
        // Rows of the same day as the row above, recycled ones too, show the separator, not the date.
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertEquals(View.GONE, rows.getChildAt(i).findViewById(R.id.date_text_view).getVisibility());
        }
    }

    @Test
    public void emptyHistoryShowsTheNoTripsText() throws Exception {
        // Signs in without creating any trip, so the history request comes back empty.
        StubBackend.signIn();
        HomeActivity home = ridesFromHome();
        View noTrips = home.findViewById(R.id.no_trips_text_view);
        waitFor(() -> noTrips.getVisibility() == View.VISIBLE);
    }

    /** History row -> trip detail, with the detail and the issue list loaded. */
    private static TripDetailActivity detailFromHistory(Trips.Trip onlyTrip) {
        RecyclerView rows = ridesFromHome().findViewById(R.id.trips_recycler_view);
        // Callers create exactly one trip for the signed-in rider, so the list settles at one row.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        laidOut(rows, 600).getChildAt(0).findViewById(R.id.ride_item_linear_layout).performClick();
        TripDetailActivity detail = open(TripDetailActivity.class, nextStarted());
        RecyclerView issues = detail.findViewById(R.id.issues_recycler_view);
        // The issue groups and the driver's name load separately. The helper waits for both, so
        // callers can read either at once.
        waitFor(() -> issues.getAdapter().getItemCount() == 3
                && !text(detail.getWindow().getDecorView(), R.id.driver_name_text_view).isEmpty());
        return detail;
    }

    @Test
    public void detailShowsTheTripsDriverAndFare() throws Exception {
        View detail = detailFromHistory(trip(StubBackend.signIn().id, "Katara")).getWindow().getDecorView();
        assertEquals(Drivers.byId(101).name, text(detail, R.id.driver_name_text_view));
        // A fare of 23.5 is shown with two decimals and the currency prefix.
        assertEquals("QAR 23.50", text(detail, R.id.trip_fare_text_view));
        assertEquals("Katara", text(detail, R.id.destination_text_view));
    }

    /** Trip detail -> first issue group's "raise issue" -> help screen 2 of its first reason. */
    private static HelpActivity firstReasonOf(Trips.Trip trip, Long otherTransitId) {
        RecyclerView issues = detailFromHistory(trip).findViewById(R.id.issues_recycler_view);
        // A height of 200 is enough to bind the first issue group's row.
        laidOut(issues, 200).getChildAt(0).findViewById(R.id.raise_issue_text_view).performClick();
        Intent intent = nextStarted();
        if (otherTransitId != null) {
            intent.putExtra("transit_id", otherTransitId.longValue());
        }
        HelpActivity help = open(HelpActivity.class, intent);
        ((ViewGroup) help.findViewById(R.id.issue_reasons_linear_layout)).getChildAt(0)
                .findViewById(R.id.issue_reason_text_view).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return help;
    }

    @Test
    public void raisingAnIssueStoresItOnTheTripAndFinishesHelp() throws Exception {
        Trips.Trip trip = trip(StubBackend.signIn().id, "Katara");
        // Passing null keeps the transit id of the trip that was opened.
        HelpActivity help = firstReasonOf(trip, null);
        ViewGroup details = help.findViewById(R.id.issue_detail_linear_layout);
        // Child 1 is the second detail, stored below as "Waiting time was added".
        details.getChildAt(1).findViewById(R.id.tv_issue_detail).performClick();
        ViewGroup fields = help.findViewById(R.id.issue_text_field_linear_layout);
        ((TextView) fields.getChildAt(0).findViewById(R.id.et)).setText("40");
        help.findViewById(R.id.btn_save).performClick();

        // Help finishes only after the stub has answered, so the issue is stored by then.
        waitFor(help::isFinishing);
        Rides.Issue issue = Rides.of(trip.id).get(0);
        assertEquals("Fare and payment", issue.title);
        assertEquals("I was charged more than the estimate", issue.reason);
        assertEquals("Waiting time was added", issue.detail);
        assertEquals(Map.of("Amount charged (QAR)", "40", "Tell us more", ""), issue.fields);
    }

    @Test
    public void anIssueOnAnotherRidersTripIsRefused() throws Exception {
        // The other trip belongs to a rider created before signIn, so it is not the signed-in
        // rider's trip.
        Trips.Trip others = trip(StubBackend.newRider().id, "Katara");
        HelpActivity help = firstReasonOf(trip(StubBackend.signIn().id, "Katara"), others.id);
        help.findViewById(R.id.btn_save).performClick();

        waitFor(() -> "This trip is not one of yours".equals(ShadowToast.getTextOfLatestToast()));
        // The refused save leaves help open and stores nothing on the other rider's trip.
        assertTrue(!help.isFinishing() && Rides.of(others.id).isEmpty());
    }

    @Test
    public void aPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        Riders.Rider rider = StubBackend.signIn();
        // The oldest trip is kept because it lands on the second page: the first page of ten holds
        // Drop 12 down to Drop 3.
        Trips.Trip oldest = trip(rider.id, "Drop 1");
        for (int i = 2; i <= 12; i++) {
            trip(rider.id, "Drop " + i);
        }
        HomeActivity home = ridesFromHome();
        RecyclerView rows = home.findViewById(R.id.trips_recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);

        List<Trips.Place> drops = oldest.drops;
        oldest.drops = null; // the stub fails on it: the second page comes back as a server error
        laidOut(rows, 600).scrollBy(0, 100000);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Server error"));
        // Restores the drops so that the repeated request for the same page succeeds.
        oldest.drops = drops;
        // Scrolling back a little and then past the end again makes the list ask for the page that
        // failed. That page reaches 12 rows only if the failure did not count it as loaded.
        rows.scrollBy(0, -100);
        rows.scrollBy(0, 100000);
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
    }

    @Test
    public void leavingRidesBeforeTheirRequestFailsIsNoCrash() throws Exception {
        trip(StubBackend.signIn().id, "Katara").drops = null; // the stub fails the history request
        Dialog loader;
        synchronized (Trips.class) { // the stub answers once the rides screen is gone
            HomeActivity home = ridesFromHome();
            // The loading dialog shown while the history request is pending, kept so it can be
            // checked after the rides screen is gone.
            loader = ShadowDialog.getLatestDialog();
            ((RecyclerView) home.findViewById(R.id.rv_menu)).findViewHolderForAdapterPosition(3).itemView.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The failing answer arrives only after the block ends. The test then needs the loader
        // dismissed without a crash.
        waitFor(() -> !loader.isShowing());
    }

    /** Trip detail -> first issue group's "raise issue": help screen 1, with its controller. */
    private static ActivityController<HelpActivity> helpFor(Trips.Trip trip) {
        RecyclerView issues = detailFromHistory(trip).findViewById(R.id.issues_recycler_view);
        laidOut(issues, 200).getChildAt(0).findViewById(R.id.raise_issue_text_view).performClick();
        return Robolectric.buildActivity(HelpActivity.class, nextStarted()).setup();
    }

    private static void tapFirstReason(HelpActivity help) {
        ((ViewGroup) help.findViewById(R.id.issue_reasons_linear_layout)).getChildAt(0)
                .findViewById(R.id.issue_reason_text_view).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void helpScreensKeepTheirIssueWhenRecreated() throws Exception {
        Trips.Trip trip = trip(StubBackend.signIn().id, "Katara");
        ActivityController<HelpActivity> help = helpFor(trip);
        // After recreation, screen 1 must still show the issue group it was opened for.
        help.recreate();
        assertEquals("Fare and payment", text(help.get().getWindow().getDecorView(), R.id.tv_text));
        tapFirstReason(help.get());
        // After the reason is chosen and the screen is recreated, screen 2 must still show that
        // reason.
        help.recreate();
        assertEquals("I was charged more than the estimate", text(help.get().getWindow().getDecorView(), R.id.tv_text));

        // Saving after both recreations must still send the group title and the reason that were
        // chosen before them.
        help.get().findViewById(R.id.btn_save).performClick();
        waitFor(() -> Rides.of(trip.id).size() == 1);
        assertEquals("Fare and payment", Rides.of(trip.id).get(0).title);
        assertEquals("I was charged more than the estimate", Rides.of(trip.id).get(0).reason);
    }

    @Test
    public void leavingHelpWhileTheIssueIsSentStillSaysItWasRaised() throws Exception {
        Trips.Trip trip = trip(StubBackend.signIn().id, "Katara");
        ActivityController<HelpActivity> help = helpFor(trip);
        tapFirstReason(help.get());
        // The expected text is read while the activity still exists.
        String raised = help.get().getString(R.string.issueRaisedSuccess);
        // Saving and destroying happen inside the lock, so the stub's reply arrives only after
        // help is destroyed.
        synchronized (Trips.class) { // the stub answers once the help screen is gone
            help.get().findViewById(R.id.btn_save).performClick();
            help.pause().stop().destroy();
        }
        // The success toast must still appear after help is gone, and the issue must still be
        // stored.
        waitFor(() -> raised.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Rides.of(trip.id).size());
    }
}
