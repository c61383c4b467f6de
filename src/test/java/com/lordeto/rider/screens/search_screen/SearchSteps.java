package com.lordeto.rider.screens.search_screen;

import static com.lordeto.rider.StubBackend.nextStarted;
import static com.lordeto.rider.StubBackend.open;
import static com.lordeto.rider.StubBackend.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.mapsTask.FetchAddressIntentService;
import com.lordeto.rider.screens.home.home_activity.view.HomeActivity;
import com.lordeto.rider.screens.search_screen.view.SearchLocationActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** What a rider does on the search and drop screens, step by step. */
final class SearchSteps {

    private SearchSteps() {
    }

    /** Home's "where to?" field opens the search screen (the rider has allowed location). */
    static SearchLocationActivity searchFromHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.et_location).performClick();
        return open(SearchLocationActivity.class, nextStarted());
    }

    /** Types into the field, pauses past the one-second debounce and taps the suggestion named so. */
    static void choose(Activity screen, int field, String typed, String name) {
        ((EditText) screen.findViewById(field)).setText(typed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView suggestions = screen.findViewById(R.id.rv_placeList);
        View[] row = new View[1];
        waitFor(() -> (row[0] = row(suggestions, R.id.tv_location_maintext, name)) != null);
        row[0].performClick();
    }

    /** Lays the list out and returns its row whose text view (id) shows the text, or null. */
    static View row(RecyclerView list, int id, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(id)).getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Runs the address lookups the screens asked for, as the system would start the service. */
    static void runAddressLookups() {
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getComponent().getClassName().equals(FetchAddressIntentService.class.getName())) {
                Robolectric.buildIntentService(FetchAddressIntentService.class, service).create().handleIntent();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the screen's map by (dx, dy) pixels with one finger and lets go. */
    static void panMap(FragmentActivity screen, float dx, float dy) {
        View map = screen.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        }
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
