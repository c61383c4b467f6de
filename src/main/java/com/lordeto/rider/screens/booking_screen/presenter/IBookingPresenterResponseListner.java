/*
 * Callbacks the request manager uses to deliver the estimate: the wrapped response on success, or
 * a message ready to show on failure.
 */
package com.lordeto.rider.screens.booking_screen.presenter;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.screens.booking_screen.model.EstimatedPriceResponse;

public interface IBookingPresenterResponseListner {
    void onSuccessEstimatedPriceList(RetrofitApiResponse<EstimatedPriceResponse> response);
    void onError(String message);
}
