package com.lordeto.rider.screens.booking;

import static com.lordeto.rider.StubBackend.nextStarted;
import static com.lordeto.rider.StubBackend.open;
import static com.lordeto.rider.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.screens.booking_screen.view.BookingActivity;
import com.lordeto.rider.screens.confirm_booking.view.ConfirmedBookingActivity;
import com.lordeto.rider.screens.home.home_activity.view.HomeActivity;
import com.lordeto.rider.screens.search_screen.view.SearchLocationActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/** What a rider does from Home to the trip screen, step by step. */
final class BookingSteps {

    private BookingSteps() {
    }

    /** Home's "where to?" -> pickup and drop chosen by name -> the booking screen once its estimates are in. */
    static BookingActivity bookFromHome(String pickup, String drop) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.et_location).performClick();
        SearchLocationActivity search = open(SearchLocationActivity.class, nextStarted());
        choose(search, R.id.et_currentlocation, pickup);
        choose(search, R.id.et_searchscreen_location, drop);
        BookingActivity booking = open(BookingActivity.class, nextStarted());
        waitFor(() -> rows(booking.findViewById(R.id.rv_booking)) > 0);
        return booking;
    }

    /** Taps the category, sets a landmark and confirms -> the trip screen. */
    static ActivityController<ConfirmedBookingActivity> confirm(BookingActivity booking, String category, String landmark) {
        row(booking.findViewById(R.id.rv_booking), category).findViewById(R.id.ll_bookingcar).performClick();
        ((EditText) booking.findViewById(R.id.editAddLandmark)).setText(landmark);
        booking.findViewById(R.id.btn_confirm).performClick();
        Intent trip = nextStarted();
        assertEquals(ConfirmedBookingActivity.class.getName(), trip.getComponent().getClassName());
        return Robolectric.buildActivity(ConfirmedBookingActivity.class, trip).setup();
    }

    /**
     * Into the field (focused, as a tap does): types the name, pauses past the one-second debounce, taps
     * the suggestion and waits for the place's details to fill the field.
     */
    private static void choose(Activity screen, int field, String name) {
        EditText input = screen.findViewById(field);
        input.requestFocus();
        input.setText(name);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView suggestions = screen.findViewById(R.id.rv_placeList);
        waitFor(() -> row(suggestions, name) != null);
        row(suggestions, name).performClick();
        waitFor(() -> input.getText().toString().startsWith(name + ","));
    }

    /** Lays the list out and counts its rows. */
    static int rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1440, 2000);
        return list.getChildCount();
    }

    /** The row holding a text equal to name, or null. */
    static View row(RecyclerView list, String name) {
        for (int i = 0; i < rows(list); i++) {
            View row = list.getChildAt(i);
            for (int id : new int[]{R.id.tv_location_maintext, R.id.tv_carType}) {
                TextView text = row.findViewById(id);
                if (text != null && text.getText().toString().equals(name)) {
                    return row;
                }
            }
        }
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A private field's value (the stand-in map keeps its markers and lines out of the app's reach). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
