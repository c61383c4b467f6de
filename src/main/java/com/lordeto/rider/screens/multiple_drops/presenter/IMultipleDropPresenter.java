package com.lordeto.rider.screens.multiple_drops.presenter;

import com.lordeto.rider.screens.multiple_drops.model.MultipleDropsLocationList;

import java.util.ArrayList;

/**
 * Interface for the multiple drops presenter methods
 */
public interface IMultipleDropPresenter {

    /**
     * Sends the given drops for this transit. The id is narrowed to int for the request.
     */
    void getDropsAdd(ArrayList<MultipleDropsLocationList> multipleDropsLocationLists,long transitId);

}
