/*
 * Exercises the payment features against the stub backend: credits and saved cards with card
 * removal, promo codes, the signed payment web page used to add a card or pay a trip, choosing a
 * card for a booking, and two lifecycle cases around the promo dialog. Helpers do the view work
 * these tests need. fromHome opens a drawer row once rider details are stored, laidOut measures
 * and lays out a RecyclerView so its rows exist, dialog searches fragment managers for a showing
 * dialog fragment, and payOnPage drives PaymentActivity through its page and callback. Stub state
 * is seeded through the stubserver classes before each screen is built, and read back afterwards
 * to check what the app sent.
 */
package com.lordeto.rider.screens.payment;

import static com.lordeto.rider.StubBackend.started;
import static com.lordeto.rider.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.StubBackend;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.screens.add_promo_code.AddPromoCodeDialogFragment;
import com.lordeto.rider.screens.booking_payment.PaymentActivity;
import com.lordeto.rider.screens.booking_screen.view.BookingActivity;
import com.lordeto.rider.screens.choose_payment_method.view.ChoosePaymentMethodActivity;
import com.lordeto.rider.screens.confirm_booking.view.ConfirmedBookingActivity;
import com.lordeto.rider.screens.dialog.DialogConfirmFragment;
import com.lordeto.rider.screens.home.home_activity.view.HomeActivity;
import com.lordeto.rider.screens.rides.view.TripDetailActivity;
import com.lordeto.rider.utils.UserAppConstant;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Notifications;
import stubserver.Payments;
import stubserver.Riders;
import stubserver.Trips;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /** Home, once the rider details are stored, with its drawer row clicked. */
    private static HomeActivity fromHome(int menuRow) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Non-empty credits show that the rider details reply has been stored in the session
        // before the drawer row is clicked.
        waitFor(() -> !UserSessionManagerImpl.getCredits().isEmpty());
        ((RecyclerView) home.findViewById(R.id.rv_menu)).findViewHolderForAdapterPosition(menuRow).itemView.performClick();
        // Runs the work the click posted to the main looper, such as the fragment change, before
        // the caller looks up its views.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Measures and lays out the list at a fixed 2000 by 1000 pixels so the adapter creates child
     * views, which getChildAt needs. It is called again after each data change, because new rows
     * appear only after another layout pass.
     */
    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView rows = activity.findViewById(id);
        rows.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 2000, 1000);
        return rows;
    }

    /**
     * Card number text of the first laid-out row of the cards list.
     */
    private static String firstCard(Activity home) {
        return ((TextView) laidOut(home, R.id.cards_recycler_view).getChildAt(0).findViewById(R.id.card_number_text_view)).getText().toString();
    }

    /** The showing dialog fragment of this type, in the activity or a child fragment manager. */
    private static DialogFragment dialog(List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) {
            DialogFragment found = type.isInstance(f) && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing() ? (DialogFragment) f
                    : dialog(f.getChildFragmentManager().getFragments(), type);
            if (found != null) return found;
        }
        return null;
    }

    private static DialogFragment dialog(HomeActivity home, Class<?> type) {
        // A dialog fragment shows only after its commit runs, so wait until the search finds one,
        // then search again to return it.
        waitFor(() -> dialog(home.getSupportFragmentManager().getFragments(), type) != null);
        return dialog(home.getSupportFragmentManager().getFragments(), type);
    }

    /** The body of a GET, as the WebView would fetch it. */
    private static String fetch(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        headers.forEach(c::setRequestProperty);
        return new String(c.getInputStream().readAllBytes());
    }

    /**
     * PaymentActivity's page, fetched with the headers it signed, then paid: the test acts as the billing
     * service (whose stand-in never pays) and sends the browser to the callback, as a new page.
     */
    private static PaymentActivity payOnPage(Intent pay, String path) throws Exception {
        PaymentActivity page = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        WebView web = page.findViewById(R.id.wv_payment);
        String url = shadowOf(web).getLastLoadedUrl();
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        // The page must load the server URL that RetrofitClient.serverUrl derives for the given
        // path.
        assertEquals(RetrofitClient.serverUrl("https://x" + path), url);
        // The page request is signed with the session token in an Authorization header of the form
        // "bearer <token>".
        assertEquals("bearer " + UserSessionManagerImpl.getAuthenticationToken(), headers.get("Authorization"));
        String served = fetch(url, headers);
        // Ten seconds of main-looper time pass with no payment made, and the page must still be
        // open afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse("an unpaid page never completes", page.isFinishing());

        // The served form carries the payment id in a hidden field, and the callback URL needs it.
        Matcher id = Pattern.compile("name=\"paymentId\" value=\"([^\"]+)\"").matcher(served);
        assertTrue(id.find());
        String callback = RetrofitClient.serverUrl(UserAppConstant.PAYMENT_CALLBACK_URL) + "?paymentId=" + id.group(1)
                + "&status=PAID";
        // Calling onPageStarted with the callback URL acts like the browser arriving there after
        // payment, with paymentId and status=PAID in the query.
        shadowOf(web).getWebViewClient().onPageStarted(web, callback, null);
        // Lets main-looper time pass so the app can handle the callback and finish with its
        // result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
        return page;
    }

    @Test
    public void paymentScreenShowsCreditsAndCardsAndRemovesACard() throws Exception {
        Riders.Rider rider = StubBackend.signIn();
        // Credits of 12.5 must show with two decimals, as "QAR 12.50".
        Payments.setCredits(rider.id, 12.5);
        Payments.addCard(rider.id, "**** 4242", rider.fullName, "VISA");
        Payments.addCard(rider.id, "**** 5100", rider.fullName, "MASTERCARD");
        // Drawer row 2 opens the screen with credits and cards.
        HomeActivity home = fromHome(2);
        waitFor(() -> laidOut(home, R.id.cards_recycler_view).getChildCount() == 2);
        assertEquals("QAR 12.50", ((TextView) home.findViewById(R.id.colo_credits_text_view)).getText().toString());

        // Remove is tapped on the first row, which holds the VISA card added first.
        laidOut(home, R.id.cards_recycler_view).getChildAt(0).findViewById(R.id.textRemove).performClick();
        View confirm = dialog(home, DialogConfirmFragment.class).requireView();
        // The confirm message names both the card type and the masked number to be removed.
        assertTrue(((TextView) confirm.findViewById(R.id.textDialogMessage)).getText().toString().contains("VISA card **** 4242"));
        confirm.findViewById(R.id.dialogOk).performClick();

        // After confirming, the list reloads with one card, and the stub's own list must agree,
        // holding only **** 5100.
        waitFor(() -> laidOut(home, R.id.cards_recycler_view).getChildCount() == 1);
        assertEquals("**** 5100", firstCard(home));
        assertEquals("**** 5100", Payments.cards(rider.id).get(0).cardNumber);
        assertEquals(1, Payments.cards(rider.id).size());
    }

    @Test
    public void promoCodeIsStoredOnTheRiderAndAnUnknownOneShowsTheStubsMessage() throws Exception {
        Riders.Rider rider = StubBackend.signIn();
        HomeActivity home = fromHome(2);
        // The unknown code goes first, so its failure is checked while no promo is stored, and
        // then save10 is applied.
        for (String code : new String[]{"nope", "save10"}) {
            home.findViewById(R.id.add_promo_code_text_view).performClick();
            DialogFragment dialog = dialog(home, AddPromoCodeDialogFragment.class);
            ((EditText) dialog.getDialog().findViewById(R.id.promo_code_edit_text)).setText(code);
            dialog.getDialog().findViewById(R.id.save_button).performClick();
            // Each code is matched to the toast text the stub's reply should produce.
            String reply = code.equals("nope") ? "Invalid promo code" : "Promo code applied successfully";
            waitFor(() -> reply.equals(ShadowToast.getTextOfLatestToast()));
            if (code.equals("nope")) assertNull(Payments.promoCode(rider.id));
        }
        // The stored code is SAVE10 although save10 was typed, and applying it adds a notification
        // for the rider.
        assertEquals("SAVE10", Payments.promoCode(rider.id).code);
        assertEquals("Promo code applied", Notifications.byRider(rider.id).get(0).title);

        // The rider details carry it to the booking screen's discount.
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> UserSessionManagerImpl.getPromoCode() != null);
        assertEquals("PERCENTAGE", UserSessionManagerImpl.getPromoCode().couponType);
        // The coupon the stub holds for this code is a percentage one with a maximum discount of
        // 15.
        assertEquals(15f, UserSessionManagerImpl.getPromoCode().maxDiscount, 0);
    }

    @Test
    public void addCardPageLoadsSignedAndThePaidCallbackReloadsTheCards() throws Exception {
        Riders.Rider rider = StubBackend.signIn();
        HomeActivity home = fromHome(2);
        // Add-new-card starts PaymentActivity for a result.
        home.findViewById(R.id.add_new_card_text_view).performClick();
        ShadowActivity.IntentForResult pay = shadowOf(home).getNextStartedActivityForResult();

        PaymentActivity page = payOnPage(pay.intent, Payments.PAYMENT_PAGE);
        // The card is added to the stub before the result is delivered, so the reload that follows
        // finds it.
        Payments.addCard(rider.id, "**** 1111", rider.fullName, "VISA"); // saved by the billing service
        // The page's result is handed to Home by hand, and RESULT_OK makes Home reload the cards.
        shadowOf(home).receiveResult(pay.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        waitFor(() -> laidOut(home, R.id.cards_recycler_view).getChildCount() == 1);
        assertEquals("**** 1111", firstCard(home));
    }

    @Test
    public void payNowOpensTheTripsPaymentPageAndReturnsOnThePaidCallback() throws Exception {
        // A completed trip paid by card, with one reached drop, is stored on the stub so the rides
        // list shows it with a pay-now action.
        Trips.Trip trip = new Trips.Trip();
        trip.riderId = StubBackend.signIn().id;
        trip.pickup = new Trips.Place(25.28, 51.53, "Souq Waqif");
        trip.drops.add(new Trips.Place(25.32, 51.52, "Katara"));
        trip.drops.get(0).dropStatus = Trips.DROP_REACHED;
        trip.driverId = 101L;
        trip.categoryId = 1;
        trip.fare = 30;
        trip.paymentMode = "Card";
        trip.status = Trips.COMPLETE;
        long id = Trips.create(trip).id;
        // On a device the manifest's PicassoProvider starts with the app (the trip detail's Picasso.get()).
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Drawer row 1 opens the rides list.
        HomeActivity home = fromHome(1);
        waitFor(() -> laidOut(home, R.id.trips_recycler_view).getChildCount() == 1);
        laidOut(home, R.id.trips_recycler_view).getChildAt(0).findViewById(R.id.ride_item_linear_layout).performClick();
        // started() gives the intent the row click started, and TripDetailActivity is built from
        // it.
        TripDetailActivity detail = Robolectric.buildActivity(TripDetailActivity.class, started(TripDetailActivity.class)).setup().get();
        detail.findViewById(R.id.pay_now_text_view).performClick();
        // The trip's payment page path must carry transitId set to the stored trip's id.
        payOnPage(started(PaymentActivity.class), Payments.PAYMENT_PAGE + "?transitId=" + id);
    }

    @Test
    public void cardChosenInChoosePaymentMethodBecomesTheBookingsPaymentMode() throws Exception {
        Riders.Rider rider = StubBackend.signIn();
        // The stub's id for this card must come back as the chosen payment token.
        long cardId = Payments.addCard(rider.id, "**** 4242", rider.fullName, "VISA").id;
        // As the search screen opens it (Souq Waqif -> Hamad International Airport).
        Intent search = new Intent(RuntimeEnvironment.getApplication(), BookingActivity.class)
                .putExtra("pickup_location", "Souq Waqif").putExtra("drop_location", "Hamad International Airport")
                .putExtra("pickup_latitude", 25.2867).putExtra("pickup_longitude", 51.5333)
                .putExtra("drop_latitude", 25.2731).putExtra("drop_longitude", 51.6081);
        BookingActivity booking = Robolectric.buildActivity(BookingActivity.class, search).setup().get();
        // Wait until the booking list rows loaded from the stub are laid out.
        waitFor(() -> laidOut(booking, R.id.rv_booking).getChildCount() > 0);

        booking.findViewById(R.id.select_payment_mode_text_view).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(booking).getNextStartedActivityForResult();
        // The chooser is started with the request code that BookingActivity later matches in its
        // result handling.
        assertEquals(UserAppConstant.CHOOSE_PAYMENT_METHOD_REQUEST_CODE, choose.requestCode);
        ChoosePaymentMethodActivity chooser = Robolectric.buildActivity(ChoosePaymentMethodActivity.class, choose.intent).setup().get();
        waitFor(() -> laidOut(chooser, R.id.rv_add_payment_method).getChildCount() == 1);
        laidOut(chooser, R.id.rv_add_payment_method).getChildAt(0).findViewById(R.id.et_expire_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May and the expiry becomes "05-2030".
        picker.getDatePicker().updateDate(2030, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving sets the result with the expiry date and the chosen card's token id.
        chooser.findViewById(R.id.save_button).performClick();
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("05-2030", result.getStringExtra("card_expiry_date"));
        assertEquals(cardId, result.getLongExtra("payment_token_id", 0));

        // The chooser's own result code and intent are passed to BookingActivity by hand.
        shadowOf(booking).receiveResult(choose.intent, shadowOf(chooser).getResultCode(), result);
        // The first row is selected before confirming, and the started ConfirmedBookingActivity
        // must carry payment mode "Card".
        laidOut(booking, R.id.rv_booking).getChildAt(0).findViewById(R.id.ll_bookingcar).performClick();
        booking.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Card", started(ConfirmedBookingActivity.class).getStringExtra("payment_mode"));
    }

    @Test
    public void homeRecreatedWhileThePromoDialogIsOpenComesBack() throws Exception {
        StubBackend.signIn();
        // The controller is kept so this same Home can be recreated while the promo dialog is
        // showing.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> !UserSessionManagerImpl.getCredits().isEmpty());
        ((RecyclerView) controller.get().findViewById(R.id.rv_menu)).findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().findViewById(R.id.add_promo_code_text_view).performClick();
        dialog(controller.get(), AddPromoCodeDialogFragment.class);
        // Recreating while the dialog shows must leave the new Home running rather than finishing.
        assertFalse(controller.recreate().get().isFinishing());
    }

    @Test
    public void aCardRowRecycledForAnotherCardShowsThatCardsExpiryDate() throws Exception {
        Riders.Rider rider = StubBackend.signIn();
        Payments.addCard(rider.id, "**** 4242", rider.fullName, "VISA");
        Payments.addCard(rider.id, "**** 5100", rider.fullName, "MASTERCARD");
        ChoosePaymentMethodActivity chooser = Robolectric.buildActivity(ChoosePaymentMethodActivity.class).setup().get();
        waitFor(() -> laidOut(chooser, R.id.rv_add_payment_method).getChildCount() == 2);
        RecyclerView rows = laidOut(chooser, R.id.rv_add_payment_method);
        // An expiry date is set only on the first card's row.
        rows.getChildAt(0).findViewById(R.id.et_expire_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(2030, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(0);
        // Binding row 0's holder to position 1 acts as a recycled row for the second card, which
        // has no date, so its field must be empty.
        rows.getAdapter().bindViewHolder(first, 1);
        assertEquals("", ((EditText) first.itemView.findViewById(R.id.et_expire_date)).getText().toString());
    }

    @Test
    public void leavingPaymentBeforeThePromoReplyIsNoCrash() throws Exception {
        StubBackend.signIn();
        HomeActivity home = fromHome(2);
        // Waits until the loading dialog from the cards request has closed before the promo code
        // is entered.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the cards are in
        synchronized (Payments.class) { // the stub answers once the payment screen is gone
            home.findViewById(R.id.add_promo_code_text_view).performClick();
            DialogFragment dialog = dialog(home, AddPromoCodeDialogFragment.class);
            ((EditText) dialog.getDialog().findViewById(R.id.promo_code_edit_text)).setText("nope");
            dialog.getDialog().findViewById(R.id.save_button).performClick();
            ((RecyclerView) home.findViewById(R.id.rv_menu)).findViewHolderForAdapterPosition(3).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The late reply must still produce its toast, and reaching it shows the app did not crash
        // on the missing screen.
        waitFor(() -> "Invalid promo code".equals(ShadowToast.getTextOfLatestToast()));
    }
}
