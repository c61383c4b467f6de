/*
 * Sends the payment screen's three network requests through the shared Retrofit service and turns
 * each reply into one call on the IPaymentResponseListener given at construction. Every request is
 * enqueued, so each method returns at once and the listener hears back later. All three callbacks
 * sort outcomes the same way. A reply that arrives but is flagged isError goes to onError with its
 * detail text. A failure goes to onError with its message, or with its int error code when that
 * message is null.
 */
package com.lordeto.rider.screens.payment.manager;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.api.RetrofitErrorResponse;
import com.lordeto.rider.api.RetrofitResponse;
import com.lordeto.rider.api.RetrofitResponseCallback;
import com.lordeto.rider.screens.payment.model.GetCardListResponse;

public class PaymentManagerImpl implements IPaymentManager {
    /**
     * The only receiver of results, set once in the constructor and called from every callback.
     */
    private IPaymentResponseListener responseListener;

    public PaymentManagerImpl(IPaymentResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public void getCards() {
        // getCards passes its full endpoint address through RetrofitClient.serverUrl before
        // calling the service.
        RetrofitClient.getRetrofitApiService()
                .getCards(RetrofitClient.serverUrl("https://api.rideapp.example/accounts/api/v1/getCardListByUser"))
                .enqueue(
                        new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse<GetCardListResponse>>() {

                            @Override
                            public void onSuccess(RetrofitApiResponse<GetCardListResponse> response) {
                                // A response flagged as an error goes to onError with its detail
                                // text. Otherwise the payload is taken as a
                                // GetCardListResponse; any other type throws ClassCastException here.
                                if (response.isError()) {
                                    responseListener.onError(response.getDetail());
                                } else {
                                    responseListener.onGetCardsSuccess(response.getData());
                                }
                            }

                            @Override
                            public void onError(RetrofitErrorResponse response) {
                                // A null message falls back to the int overload with the error
                                // code, which PaymentPresenter resolves as a string resource id.
                                if (response.getErrorMessage() == null) {
                                    responseListener.onError(response.getErrorCode());
                                } else {
                                    responseListener.onError(response.getErrorMessage());
                                }
                            }
                        })
                );
    }

    @Override
    public void addPromoCode(String promoCode) {
        // The promo code is passed to applyCoupon as given; on success the reply's detail text is
        // what the listener receives as the success message.
        RetrofitClient.getRetrofitApiService()
                .applyCoupon(promoCode)
                .enqueue(
                        new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse>() {
                            @Override
                            public void onSuccess(RetrofitApiResponse response) {
                                if (response.isError()) {
                                    responseListener.onError(response.getDetail());
                                } else {
                                    responseListener.onAddPromoCodeSuccess(response.getDetail());
                                }
                            }

                            @Override
                            public void onError(RetrofitErrorResponse response) {
                                if (response.getErrorMessage() == null) {
                                    responseListener.onError(response.getErrorCode());
                                } else {
                                    responseListener.onError(response.getErrorMessage());
                                }
                            }
                        })
                );
    }

    @Override
    public void removeCard(int pos,long cardId) {
        RetrofitClient.getRetrofitApiService()
                .removeCard(cardId)
                .enqueue(
                        new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse>() {
                            @Override
                            public void onSuccess(RetrofitApiResponse response) {
                                if (response.isError()) {
                                    responseListener.onError(response.getDetail());
                                } else {
                                    responseListener.onCardRemoveSuccess(response.getDetail(),pos);
                                }
                            }

                            @Override
                            public void onError(RetrofitErrorResponse response) {
                                if (response.getErrorMessage() == null) {
                                    responseListener.onError(response.getErrorCode());
                                } else {
                                    responseListener.onError(response.getErrorMessage());
                                }
                            }
                        })
                );
    }
}
