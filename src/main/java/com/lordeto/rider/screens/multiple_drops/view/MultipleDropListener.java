package com.lordeto.rider.screens.multiple_drops.view;

import com.lordeto.rider.api.RetrofitApiResponse;

/**
 * Interface for the multiple drops view, called from the adapter and from the presenter after API callback
 */

public interface MultipleDropListener {


    /**
     * Position is a row index, or the current item count when a new stop is wanted.
     */
    void move_to_next_screen(int position);

    void onSuccessDropsAdd(RetrofitApiResponse response);

    void onItemRemove(int position);

}
