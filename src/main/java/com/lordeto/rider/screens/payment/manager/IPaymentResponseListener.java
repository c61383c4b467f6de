/*
 * Callbacks the payment manager uses to report each request's outcome; PaymentPresenter treats the
 * int error as a string resource id.
 */
package com.lordeto.rider.screens.payment.manager;

import com.lordeto.rider.screens.payment.model.GetCardListResponse;

public interface IPaymentResponseListener {
    void onError(int errorMessage);

    void onError(String errorMessage);

    void onGetCardsSuccess(GetCardListResponse cardListResponses);

    void onAddPromoCodeSuccess(String successMessage);

    void onCardRemoveSuccess(String mesage,int pos);
}
