/*
 * View contract that the save-favorite presenter reads form fields and coordinates from, and
 * reports navigation or errors to.
 */
package com.lordeto.rider.screens.favorites.save_favorites.view;

import android.widget.EditText;
import android.widget.TextView;

public interface SaveFavoriteListner {

    void intent_savefav();

    void onError(String errorMessage);

    EditText getName();

    TextView getAddress();

    double getAddressLat();

    double getAddressLong();
}
