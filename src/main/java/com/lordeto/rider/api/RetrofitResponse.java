package com.lordeto.rider.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lordeto.rider.R;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns a Retrofit reply into one {@link RetrofitResponseCallback} call. A 2xx reply with a body
 * goes to onSuccess. Any other reply goes to onError with the envelope's detail as the message
 * (for example "invalid_token" for an ended session), or the HTTP reason when the body is no
 * envelope. A call that got no reply at all reports a null message; the code is always
 * R.string.NETWORK_ERROR_OCCURRED, read only when the message is null.
 * <p>
 * It implements the raw Callback so that it can be passed to a Call of any payload type.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class RetrofitResponse<T> implements Callback {

    private RetrofitResponseCallback<T> responseCallback;

    public RetrofitResponse(RetrofitResponseCallback<T> responseCallback) {
        this.responseCallback = responseCallback;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful() && response.body() != null) {
            responseCallback.onSuccess((T) response.body());
        } else {
            responseCallback.onError(new RetrofitErrorResponse(getErrorMessage(response), R.string.NETWORK_ERROR_OCCURRED));
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        responseCallback.onError(new RetrofitErrorResponse(null, R.string.NETWORK_ERROR_OCCURRED));
    }

    /**
     * The detail of an error envelope, else the HTTP reason; null when neither has text or the
     * reply was a 2xx without a body.
     */
    private String getErrorMessage(Response response) {
        if (response.isSuccessful()) {
            return null;
        }
        ResponseBody errorBody = response.errorBody();
        if (errorBody != null) {
            try {
                RetrofitApiResponse apiResponse = new ObjectMapper().readValue(errorBody.string(), RetrofitApiResponse.class);
                if (apiResponse.getDetail() != null) {
                    return apiResponse.getDetail();
                }
            } catch (Exception e) {
                // Not an envelope: the HTTP reason below stands in.
            }
        }
        String message = response.message();
        return message == null || message.isEmpty() ? null : message;
    }
}
