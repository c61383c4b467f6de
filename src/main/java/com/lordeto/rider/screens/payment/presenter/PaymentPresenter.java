/*
 * Connects PaymentFragment to PaymentManagerImpl. Each request method shows a loading indicator
 * and starts the matching manager call, and each listener callback dismisses that indicator before
 * it toasts or updates the view. Card fetches also store the server's card-enabled flag in the
 * user session, and the fragment reads that flag before opening the add-card screen. The presenter
 * makes its own manager and passes itself as the listener, so replies come straight back here.
 */
package com.lordeto.rider.screens.payment.presenter;

import android.content.Context;

import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.screens.payment.manager.IPaymentManager;
import com.lordeto.rider.screens.payment.manager.IPaymentResponseListener;
import com.lordeto.rider.screens.payment.manager.PaymentManagerImpl;
import com.lordeto.rider.screens.payment.model.GetCardListResponse;
import com.lordeto.rider.screens.payment.view.PaymentFragment;
import com.lordeto.rider.screens.payment.view.PaymentView;
import com.lordeto.rider.utils.UserCustomToast;
import com.lordeto.rider.utils.UserLoader;

/**
 * Assumes the view is a PaymentFragment and casts it for its context, which also gives the
 * strings. Any other PaymentView implementation throws ClassCastException.
 */
public class PaymentPresenter implements IPaymentPresenter, IPaymentResponseListener {
    private IPaymentManager paymentManager;
    private PaymentView view;
    private UserLoader loader = null;
    /**
     * The fragment's context when this was made; kept for the replies, which may come after the
     * fragment has left its activity.
     */
    private Context context;

    public PaymentPresenter(PaymentView view) {
        this.view = view;
        context = ((PaymentFragment) view).getContext();
        // A null context leaves loader null, which is why every show and dismiss call checks it
        // first.
        if (context != null) {
            loader = new UserLoader(context);
        }
        // Created last, with this as the listener, so replies reach a presenter whose view and
        // loader are already set.
        this.paymentManager = new PaymentManagerImpl(this);
    }

    @Override
    public void getCards() {
        if (loader != null) loader.show();
        paymentManager.getCards();
    }

    @Override
    public void addPromoCode(String promoCode) {
        if (loader != null) loader.show();
        paymentManager.addPromoCode(promoCode);
    }

    @Override
    public void removeCard(int pos,long cardId) {
        if (loader != null) loader.show();
        paymentManager.removeCard(pos,cardId);
    }

    @Override
    public void onError(int errorMessage) {
        if (loader != null) loader.dismiss();
        // errorMessage is a string resource id here, resolved through the kept context.
        UserCustomToast.showToast(context, context.getString(errorMessage));
    }

    @Override
    public void onError(String errorMessage) {
        if (loader != null) loader.dismiss();
        UserCustomToast.showToast(context, errorMessage);
    }

    @Override
    public void onGetCardsSuccess(GetCardListResponse cardListResponses) {
        if (loader != null) loader.dismiss();
        // Without appData the stored card-enabled flag keeps its previous value; the card list is
        // pushed to the view either way.
        if (cardListResponses.getAppData() != null) {
            UserSessionManagerImpl.setIsCardEnabled(cardListResponses.getAppData().isCardEnabled());
        }
        view.updateCardsList(cardListResponses.getCardList());
    }

    @Override
    public void onAddPromoCodeSuccess(String successMessage) {
        if (loader != null) loader.dismiss();
        UserCustomToast.showToast(context, successMessage);
    }

    @Override
    public void onCardRemoveSuccess(String mesage, int pos) {
        if (loader != null) loader.dismiss();
        // The view drops the row before the server's message is toasted; pos is the index chosen
        // when the removal was requested.
        view.updateRemovedCardsList(pos);
        UserCustomToast.showToast(context, mesage);
    }
}
