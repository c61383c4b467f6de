package com.lordeto.rider.api;

/**
 * A failed call as the managers see it: the server's text, or, when there is none, a null message
 * and a string resource id in errorCode.
 */
public class RetrofitErrorResponse {

    private String errorMessage;

    private int errorCode;

    public RetrofitErrorResponse(String errorMessage, int errorCode) {
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
