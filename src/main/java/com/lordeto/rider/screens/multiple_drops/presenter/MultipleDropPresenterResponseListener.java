package com.lordeto.rider.screens.multiple_drops.presenter;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.screens.confirm_booking.model.ConfirmTransitBookingModel;

/**
 * Interface where the APIs response result is posted
 */
public interface MultipleDropPresenterResponseListener {
    /**
     * Called only when the server accepted the drops without an error flag.
     */
    void onSuccessDropsAdd(RetrofitApiResponse<ConfirmTransitBookingModel> response);

    /**
     * Receives either the server's detail text or the transport message.
     */
    void onError(String errorMessage);
}
