/*
 * Callbacks the presenter uses to replace the whole card list or drop one card by its index.
 */
package com.lordeto.rider.screens.payment.view;

import com.lordeto.rider.screens.payment.model.CardModel;

import java.util.ArrayList;

public interface PaymentView {
    void updateCardsList(ArrayList<CardModel> cardsItems);

    void updateRemovedCardsList(int pos);
}
