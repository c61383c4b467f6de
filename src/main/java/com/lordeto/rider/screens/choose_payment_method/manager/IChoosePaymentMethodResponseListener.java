/*
 * Receives the result of the card fetch: the card list, or an error as text or as a string
 * resource id.
 */
package com.lordeto.rider.screens.choose_payment_method.manager;

import com.lordeto.rider.screens.payment.model.GetCardListResponse;

public interface IChoosePaymentMethodResponseListener {
    void onError(int errorStringId);

    void onError(String message);

    void onGetCardsSuccess(GetCardListResponse response);
}
