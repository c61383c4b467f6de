/*
 * Feeds pushes and token updates straight into MyFirebaseMessagingService and checks their
 * effects. Each push is a data Bundle with title, message and a JSON detail whose "type" selects
 * the behaviour: 1 gives a tray notification, -1 gives a trip reload and 2 gives an image
 * notification. The effects are checked on the notification tray, on screens the app starts and on
 * the stub backend. StubBackend carries the signed-in rider and its trips between steps of a test,
 * and tearDown ends those trips after each test.
 */
package com.lordeto.rider.firebase_service;

import static com.lordeto.rider.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.lordeto.rider.R;
import com.lordeto.rider.StubBackend;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.screens.confirm_booking.view.ConfirmedBookingActivity;
import com.lordeto.rider.screens.dialog.view.NotificationDialogActivity;
import com.lordeto.rider.screens.home.home_activity.view.HomeActivity;
import com.lordeto.rider.screens.notifications.model.NotificationsItem;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.Auth;
import stubserver.Drivers;
import stubserver.Notifications;
import stubserver.Riders;
import stubserver.Trips;

/** Pushes are handed to the service as the system would deliver them (Firebase's sender can't be had). */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @After
    public void tearDown() throws Exception {
        // Runs after every test, even a failing one, so a trip opened here is ended before the
        // next test signs in.
        StubBackend.endTrips();
    }

    /**
     * Sets up a fresh service instance for each push, so nothing held by an earlier instance is
     * reused; the three Bundle keys form the message's data payload.
     */
    private static void push(String title, String message, String detail) {
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("message", message);
        data.putString("detail", detail);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void generalPushPostsATrayNotificationWhoseTapOpensAndMarksTheItem() throws Exception {
        Riders.Rider rider = StubBackend.signIn();
        Notifications.Notification note = Notifications.add(rider.id, "Weekend offer", "20% off on Friday",
                Notifications.GENERAL_WITHOUT_IMAGE);
        // The detail carries the stored note's id, so the item opened from the tray refers to the
        // same note the stub can mark as read.
        push(note.title, note.message, "{\"type\":1,\"id\":" + note.id + "}");

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The channel must have been created by the service, and the posted notification must name
        // that same channel.
        assertNotNull(manager.getNotificationChannel("CHANNEL_ID"));
        List<Notification> tray = shadowOf(manager).getAllNotifications();
        assertEquals(1, tray.size());
        assertEquals("CHANNEL_ID", tray.get(0).getChannelId());
        // An immutable PendingIntent is required for apps targeting Android 12 or later.
        assertTrue(tray.get(0).contentIntent.isImmutable());
        // getSavedIntent returns the Intent wrapped in the PendingIntent, which is what a tap
        // would launch.
        Intent tap = shadowOf(tray.get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationDialogActivity.class.getName(), tap.getComponent().getClassName());
        NotificationsItem item = tap.getParcelableExtra("ARGS_FCM_DATA");
        assertEquals("20% off on Friday", item.getMessage());

        // Opening the dialog with the tap intent is what marks the note; waitFor polls because the
        // stub's read flag changes asynchronously.
        Robolectric.buildActivity(NotificationDialogActivity.class, tap).setup();
        waitFor(() -> note.isRead);
    }

    @Test
    public void ridePushReloadsTheOpenTripScreen() throws Exception {
        Riders.Rider rider = StubBackend.signIn();
        Trips.Trip trip = new Trips.Trip();
        trip.riderId = rider.id;
        trip.pickup = new Trips.Place(25.2854, 51.5310, "Souq Waqif");
        Trips.Place drop = new Trips.Place(25.3215, 51.5286, "West Bay");
        drop.dropStatus = Trips.DROP_DESTINATION;
        trip.drops.add(drop);
        trip.categoryId = 1;
        trip.paymentMode = "cash";
        trip.status = Trips.REQUESTED;
        Trips.create(trip);
        // With a current transit id stored, Home is expected to route to the trip screen instead
        // of staying on the map.
        UserSessionManagerImpl.setCurrentTransitId(String.valueOf(trip.id));
        // On a device the manifest's PicassoProvider starts with the app (the trip screen's Picasso.get()).
        Robolectric.setupContentProvider(PicassoProvider.class);

        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(HomeActivity.class).setup();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found. Each
        // getNextStartedActivity call consumes one started intent, so polling continues until the
        // trip screen's intent comes up.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(ConfirmedBookingActivity.class.getName()));
        ConfirmedBookingActivity screen = Robolectric.buildActivity(ConfirmedBookingActivity.class, next[0]).setup().get();
        TextView driverName = screen.findViewById(R.id.tv_driverName);
        // While the trip is only REQUESTED the screen shows its loading shimmer; waiting for it
        // ensures the later push lands on that state.
        waitFor(() -> screen.findViewById(R.id.shimmer_view_container).getVisibility() == View.VISIBLE);

        Drivers.Driver driver = Drivers.byId(101);
        // The four fields change under the Trips class lock, so any reader holding the same lock
        // sees driver, accept position and BOOKED together.
        synchronized (Trips.class) {
            trip.driverId = driver.id;
            trip.acceptLatitude = driver.latitude;
            trip.acceptLongitude = driver.longitude;
            trip.status = Trips.BOOKED;
        }
        // Type -1 with the trip's transitId and status BOOKED should make the open screen reload
        // the trip. The reload then shows the driver's name and the confirmed-booking sheet.
        push("Booking accepted", driver.name + " is on the way",
                "{\"type\":-1,\"id\":0,\"transitId\":\"" + trip.id + "\",\"status\":\"BOOKED\"}");
        waitFor(() -> driver.name.equals(driverName.getText().toString())
                && screen.findViewById(R.id.bottomsheet_ConfirmedBooking).getVisibility() == View.VISIBLE);
    }

    @Test
    public void newTokenReachesTheStubForTheSignedInRider() throws Exception {
        Riders.Rider rider = StubBackend.signIn();
        // The token includes the rider id, so the check below can tell it apart from any token
        // stored for another rider.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-" + rider.id);
        // The token must reach the stub under this rider and also be kept locally in the session.
        waitFor(() -> ("fcm-token-" + rider.id).equals(Auth.pushToken(rider.id)));
        assertEquals("fcm-token-" + rider.id, UserSessionManagerImpl.getDeviceToken());
    }

    /** An image push whose image can't be had (here it names none) is still shown, without the image. */
    @Test
    public void imagePushWithoutItsImageStillPostsANotification() {
        // No sign-in is needed here; the detail has type 2 but no image to fetch.
        push("New vans", "Book a van for the weekend", "{\"type\":2,\"id\":7}");
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> tray = shadowOf(manager).getAllNotifications();
        assertEquals(1, tray.size());
        assertEquals("New vans", tray.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
