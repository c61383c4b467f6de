/*
 * Fetches the saved card list from the server through the shared Retrofit service. The outcome
 * goes to the response listener given at construction. getCards only queues the request, and the
 * listener is called later with either the card payload or an error.
 */
package com.lordeto.rider.screens.choose_payment_method.manager;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.api.RetrofitErrorResponse;
import com.lordeto.rider.api.RetrofitResponse;
import com.lordeto.rider.api.RetrofitResponseCallback;
import com.lordeto.rider.screens.payment.model.GetCardListResponse;

public class ChoosePaymentMethodManagerImpl implements IChoosePaymentMethodManager {

    private IChoosePaymentMethodResponseListener responseListener;

    public ChoosePaymentMethodManagerImpl(IChoosePaymentMethodResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void getCards() {
        // enqueue makes the call asynchronous, so getCards returns before any listener method
        // runs.
        RetrofitClient.getRetrofitApiService().getCards(RetrofitClient.serverUrl("https://api.service.example/accounts/api/v1/getCardListByUser")).enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse<GetCardListResponse>>() {
            @Override
            public void onSuccess(RetrofitApiResponse<GetCardListResponse> response) {
                // A response flagged as an error goes to onError with its detail text. Otherwise
                // the payload is passed on as a GetCardListResponse; a payload of any other type
                // throws ClassCastException.
                if (response.isError()) {
                    responseListener.onError(response.getDetail());
                } else {
                    responseListener.onGetCardsSuccess(response.getData());
                }
            }

            @Override
            public void onError(RetrofitErrorResponse response) {
                // With no message, the numeric code goes to the int overload, which the presenter
                // looks up as a string resource id.
                if (response.getErrorMessage() == null) {
                    responseListener.onError(response.getErrorCode());
                } else {
                    responseListener.onError(response.getErrorMessage());
                }
            }
        }));
    }

}
