/*
 * Tells the screen which card row the user checked, by its adapter position.
 */
package com.lordeto.rider.screens.choose_payment_method.adapter;

public interface CardSelectionListener {
    void onCardSelected(int position);
}
