/*
 * Starts loading the saved cards for the payment-choice screen.
 */
package com.lordeto.rider.screens.choose_payment_method.presenter;

public interface IChoosePaymentMethodPresenter {
    void getCards();
}
