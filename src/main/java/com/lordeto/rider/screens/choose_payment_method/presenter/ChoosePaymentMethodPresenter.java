/*
 * Links the payment-choice screen to the card-list manager. getCards shows a loading overlay and
 * starts the fetch. Each manager callback dismisses the overlay, then either hands the cards to
 * the view or shows the error as a toast. The presenter registers itself as the manager's
 * listener, so all callbacks arrive here.
 */
package com.lordeto.rider.screens.choose_payment_method.presenter;

import com.lordeto.rider.screens.choose_payment_method.manager.ChoosePaymentMethodManagerImpl;
import com.lordeto.rider.screens.choose_payment_method.manager.IChoosePaymentMethodManager;
import com.lordeto.rider.screens.choose_payment_method.manager.IChoosePaymentMethodResponseListener;
import com.lordeto.rider.screens.choose_payment_method.view.ChoosePaymentMethodActivity;
import com.lordeto.rider.screens.choose_payment_method.view.ChoosePaymentMethodView;
import com.lordeto.rider.screens.payment.model.GetCardListResponse;
import com.lordeto.rider.utils.UserCustomToast;
import com.lordeto.rider.utils.UserLoader;

public class ChoosePaymentMethodPresenter implements IChoosePaymentMethodPresenter, IChoosePaymentMethodResponseListener {

    private ChoosePaymentMethodView view;
    private IChoosePaymentMethodManager paymentManager;

    private UserLoader loader = null;

    public ChoosePaymentMethodPresenter(ChoosePaymentMethodView view) {
        this.view = view;

        // The loader is only built for a non-null view, so every later use checks it for null
        // first.
        if (view != null) {
            loader = new UserLoader((ChoosePaymentMethodActivity) view);
        }
        paymentManager = new ChoosePaymentMethodManagerImpl(this);
    }

    @Override
    public void getCards() {
        if (loader != null) {
            loader.show();
        }
        paymentManager.getCards();
    }

    @Override
    public void onError(int error) {
        if (loader != null) {
            loader.dismiss();
        }
        // The int is looked up as a string resource id, so it must name a string resource or
        // getString throws.
        UserCustomToast.showToast((ChoosePaymentMethodActivity) view, ((ChoosePaymentMethodActivity) view).getString(error));
    }

    @Override
    public void onError(String error) {
        if (loader != null) loader.dismiss();
        UserCustomToast.showToast((ChoosePaymentMethodActivity) view, error);
    }

    @Override
    public void onGetCardsSuccess(GetCardListResponse response) {
        if (loader != null) {
            loader.dismiss();
        }
        // Only the card list inside the response is passed on; the activity keeps this list and
        // reads it by index when saving.
        view.updateCardsList(response.getCardList());
    }
}
