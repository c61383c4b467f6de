/*
 * Starts a fetch of the saved card list; the result comes back through a listener.
 */
package com.lordeto.rider.screens.choose_payment_method.manager;

public interface IChoosePaymentMethodManager {
    void getCards();
}
