package com.lordeto.rider.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Logs requests and replies through OkHttp's HttpLoggingInterceptor at the level set here; NONE
 * logs nothing.
 */
public class RetrofitInterceptor implements Interceptor {

    public enum Level {
        NONE,
        BODY
    }

    private HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

    public void setLevel(Level level) {
        loggingInterceptor.setLevel(level == Level.BODY ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return loggingInterceptor.intercept(chain);
    }
}
