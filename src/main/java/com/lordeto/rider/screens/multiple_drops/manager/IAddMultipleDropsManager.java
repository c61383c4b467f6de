package com.lordeto.rider.screens.multiple_drops.manager;

import com.lordeto.rider.screens.multiple_drops.model.MultipleDropLocationRequestBean;

/**
 * Manager that sends the added drop locations to the server
 */
public interface IAddMultipleDropsManager {
    /**
     * Starts the request. The result arrives later through a callback, not as a return value.
     */
    void getDropLocations(MultipleDropLocationRequestBean list);

}
