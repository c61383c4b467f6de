/*
 * Sends a RaiseIssueRequest through the trip API service asynchronously and turns the outcome into
 * listener calls. A body flagged as an error and a failed call both end in onError. Only a body
 * without the error flag reaches onRaiseIssueSuccess, and the detail text is passed on in both
 * body cases.
 */
package com.lordeto.rider.screens.help.manager;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.api.RetrofitErrorResponse;
import com.lordeto.rider.api.RetrofitResponse;
import com.lordeto.rider.api.RetrofitResponseCallback;
import com.lordeto.rider.screens.help.model.RaiseIssueRequest;

public class RaiseIssueManagerImpl implements IRaiseIssueManager{
    private IRaiseIssueResponseListener responseListener;
    public RaiseIssueManagerImpl(IRaiseIssueResponseListener responseListener){
        this.responseListener=responseListener;
    }

    @Override
    public void raiseIssue(RaiseIssueRequest raiseIssueRequest) {
        RetrofitClient.getTripRetrofitApiService().raiseIssue(raiseIssueRequest).enqueue(new RetrofitResponse<>(new RetrofitResponseCallback<RetrofitApiResponse>() {
            @Override
            public void onSuccess(RetrofitApiResponse retrofitApiResponse) {
                // A call can complete at transport level and still carry an error flag in its
                // body, so the flag decides the callback.
                if(retrofitApiResponse.isError()){
                    responseListener.onError(retrofitApiResponse.getDetail());
                }else {
                    responseListener.onRaiseIssueSuccess(retrofitApiResponse.getDetail());
                }
            }

            @Override
            public void onError(RetrofitErrorResponse retrofitErrorResponse) {
                // With no message the numeric error code is sent instead; the presenter shown here
                // looks it up as a string resource, so it must be a resource id.
                if(retrofitErrorResponse.getErrorMessage()==null) {
                    responseListener.onError(retrofitErrorResponse.getErrorCode());
                }else {
                    responseListener.onError(retrofitErrorResponse.getErrorMessage());
                }

            }
        }));
    }
}
