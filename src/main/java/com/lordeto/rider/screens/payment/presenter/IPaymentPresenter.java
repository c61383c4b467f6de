/*
 * Screen actions: fetch cards, apply a promo code, remove a card by position and id.
 */
package com.lordeto.rider.screens.payment.presenter;

public interface IPaymentPresenter {
    void getCards();

    void addPromoCode(String promoCode);

    void removeCard(int pos,long cardId);
}
