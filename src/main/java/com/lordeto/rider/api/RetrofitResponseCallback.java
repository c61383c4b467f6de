package com.lordeto.rider.api;

/**
 * What a manager hands to {@link RetrofitResponse}: exactly one of the two methods runs per call.
 */
public interface RetrofitResponseCallback<T> {

    void onSuccess(T response);

    void onError(RetrofitErrorResponse errorResponse);
}
