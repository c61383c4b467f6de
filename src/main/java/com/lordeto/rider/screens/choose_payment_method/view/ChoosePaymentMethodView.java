/*
 * Lets the presenter hand the fetched cards to the screen for display.
 */
package com.lordeto.rider.screens.choose_payment_method.view;

import com.lordeto.rider.screens.payment.model.CardModel;

import java.util.List;

public interface ChoosePaymentMethodView {
    void updateCardsList(List<CardModel> cards);
}
