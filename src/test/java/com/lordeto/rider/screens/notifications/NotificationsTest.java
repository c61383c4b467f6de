/*
 * Checks the notifications list reached from Home's drawer against the notifications stored on the
 * stub: newest-first order and paging of ten then two, the empty text, opening an unread one
 * through NotificationDialogActivity, the dialog started without an item, and a failed page
 * request that is retried. openNotifications builds Home and clicks drawer row 3, and menuIcon
 * reads which drawable that row shows. firstPageOfTwelve seeds twelve notifications and waits for
 * the first page. tripServer swaps the server the trip service uses. Replies arrive
 * asynchronously, so the checks poll with waitFor before asserting.
 */
package com.lordeto.rider.screens.notifications;

import static com.lordeto.rider.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.StubBackend;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.screens.dialog.view.NotificationDialogActivity;
import com.lordeto.rider.screens.home.home_activity.view.HomeActivity;
import com.lordeto.rider.screens.notifications.view.NotificationsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.Notifications;
import stubserver.Riders;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /** Home as the signed-in rider gets it, with the drawer's Notifications row clicked. */
    private static HomeActivity openNotifications() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView menu = home.findViewById(R.id.rv_menu);
        // Drawer rows are bound only after layout and data arrive, so wait until row 3 has a view
        // holder before clicking it.
        waitFor(() -> menu.findViewHolderForAdapterPosition(3) != null);
        menu.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The fragment change is committed later, so wait until home_container holds a
        // NotificationsFragment.
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof NotificationsFragment);
        return home;
    }

    /**
     * Returns the resource id that the Notifications row icon's drawable was created from, which
     * tells the dot icon from the plain one. Row 3 must already be bound, or the view holder
     * lookup yields null.
     */
    private static int menuIcon(HomeActivity home) {
        RecyclerView menu = home.findViewById(R.id.rv_menu);
        ImageView icon = menu.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.imageMenu);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** A rider with twelve notifications, their list open with its first page of ten shown. */
    private static HomeActivity firstPageOfTwelve() throws Exception {
        // A signed-in rider gets twelve notifications, Title 1 added first and Title 12 last.
        Riders.Rider rider = StubBackend.signIn();
        for (int i = 1; i <= 12; i++) {
            Notifications.add(rider.id, "Title " + i, "Message " + i, Notifications.GENERAL_WITHOUT_IMAGE);
        }
        HomeActivity home = openNotifications();
        RecyclerView list = home.findViewById(R.id.notifications_recycler_view);
        // Twelve are stored but ten are shown, which is the first page. Waiting for the holder of
        // row 0 as well means its views can be read.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && list.findViewHolderForAdapterPosition(0) != null);
        return home;
    }

    @Test
    public void listShowsTheStubsNotificationsNewestFirstAndLoadsMoreOnScroll() throws Exception {
        HomeActivity home = firstPageOfTwelve();
        RecyclerView list = home.findViewById(R.id.notifications_recycler_view);
        TextView firstTitle = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textTitle);
        // Title 12 was added last, so finding it at row 0 shows the list is newest first.
        assertEquals("Title 12", firstTitle.getText().toString());

        // Scrolling far past the end asks for the next page, bringing the count to 12 (10 + 2).
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void riderWithoutNotificationsSeesTheEmptyText() throws Exception {
        StubBackend.signIn();
        HomeActivity home = openNotifications();
        // The empty text becomes visible only once the reply with no items is handled, so poll for
        // it.
        waitFor(() -> home.findViewById(R.id.no_notifications_text_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void openingAnUnreadOneMarksItReadGreysTheRowAndClearsHomesDot() throws Exception {
        Riders.Rider rider = StubBackend.signIn();
        // The message holds HTML markup, and the dialog must show it as the plain text "10% off
        // your next ride".
        Notifications.Notification note = Notifications.add(rider.id, "Promo code applied",
                "<b>10%</b> off your next ride", Notifications.GENERAL_WITHOUT_IMAGE);
        HomeActivity home = openNotifications();
        // Before anything is opened, an unread notification gives Home's drawer row the dot icon.
        waitFor(() -> menuIcon(home) == R.drawable.menu_notification_dot);
        RecyclerView list = home.findViewById(R.id.notifications_recycler_view);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The row click starts the dialog for a result. Its intent is reused to build the dialog
        // and to hand the result back to Home.
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(NotificationDialogActivity.class.getName(), opened.intent.getComponent().getClassName());
        NotificationDialogActivity dialog = Robolectric.buildActivity(NotificationDialogActivity.class, opened.intent)
                .setup().get();
        assertEquals("10% off your next ride", ((TextView) dialog.findViewById(R.id.textMessage)).getText().toString());
        // Opening the dialog marks the note read on the stub and switches Home's row to the icon
        // without the dot.
        waitFor(() -> note.isRead && menuIcon(home) == R.drawable.ic_menu_notifications);
        assertFalse(Notifications.hasUnread(rider.id));

        dialog.findViewById(R.id.viewClose).performClick();
        // Closing must set RESULT_OK, which is the result Home is given below to refresh the row.
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // The dialog was built on its own, so its result is delivered to Home by hand with the
        // original request intent.
        shadowOf(home).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        // Once the result is handled, the first row's card background must change to the colour
        // the test expects for a read item.
        waitFor(() -> ((CardView) list.findViewHolderForAdapterPosition(0).itemView).getCardBackgroundColor()
                .getDefaultColor() == Color.parseColor("#f3f3f3"));
    }

    @Test
    public void dialogStartedWithoutANotificationCloses() {
        // The intent has only a position extra and no notification item.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationDialogActivity.class)
                .putExtra("ARGS_NOTIFICATION_ITEM_POS", 0);
        // With no item to show, the dialog finishes itself during setup.
        assertTrue(Robolectric.buildActivity(NotificationDialogActivity.class, intent).setup().get().isFinishing());
    }

    /** Points the app's trip service at this server from its next use on. */
    private static void tripServer(String url) throws Exception {
        System.setProperty(RetrofitClient.SERVER_PROPERTY, url);
        Field service = RetrofitClient.class.getDeclaredField("sTripRetrofitApiService");
        service.setAccessible(true);
        service.set(null, null);
    }

    @Test
    public void aPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        HomeActivity home = firstPageOfTwelve();
        RecyclerView list = home.findViewById(R.id.notifications_recycler_view);

        // The current server is saved so that the finally block restores it even if the wait
        // throws, letting the later retry reach the stub again.
        String server = System.getProperty(RetrofitClient.SERVER_PROPERTY);
        try {
            tripServer("http://127.0.0.1:1"); // nothing listens there: the next page fails as with no network
            list.scrollBy(0, 10000);
            // The failed page request must show the network error toast.
            waitFor(() -> home.getString(R.string.NETWORK_ERROR_OCCURRED).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            tripServer(server);
        }
        // Scrolling up a little and then down to the end again makes the list ask once more for
        // the page that failed. Reaching 12 items shows the retry succeeded.
        list.scrollBy(0, -100);
        list.scrollBy(0, 10000);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
    }
}
