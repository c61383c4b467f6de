package com.lordeto.rider.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The envelope every dashboard and trip reply comes in. error set means the call failed and detail
 * holds the text to show; otherwise data holds the payload, parsed as T. Unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RetrofitApiResponse<T> {

    @JsonProperty("error")
    private boolean error;

    @JsonProperty("detail")
    private String detail;

    @JsonProperty("data")
    private T data;

    public boolean isError() {
        return error;
    }

    public String getDetail() {
        return detail;
    }

    public T getData() {
        return data;
    }
}
