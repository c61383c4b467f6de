/*
 * Starts the three payment requests; results arrive later through IPaymentResponseListener.
 */
package com.lordeto.rider.screens.payment.manager;

public interface IPaymentManager {
    void getCards();

    void addPromoCode(String promoCode);

    void removeCard(int pos,long cardId);
}
