/*
 * Builds one Retrofit instance and one Google API service on first use and returns that same
 * service to every later caller. getApiService creates the service from getRetrofit. getRetrofit
 * sets up an OkHttp client with 60-second read and write timeouts and a logging interceptor, and
 * Retrofit converts bodies with Jackson.
 */
package com.lordeto.rider.google_api.api;

import android.os.Handler;
import android.os.Looper;

import com.lordeto.rider.api.RetrofitClient;
import com.lordeto.rider.api.RetrofitInterceptor;
import com.lordeto.rider.utils.UserDebug;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class GoogleApiClient {

    /**
     * Null until the first getRetrofit call, then reused for the life of the process.
     */
    private static Retrofit sRetrofitGoogle;
    private static GoogleApiService sGoogleApiService;

    private static Retrofit getRetrofit() {
        if (sRetrofitGoogle == null) {
            RetrofitInterceptor logging = new RetrofitInterceptor();
            // Bodies are logged only when debug logging is on; otherwise nothing is logged.
            logging.setLevel(UserDebug.isDebugLog() ? RetrofitInterceptor.Level.BODY : RetrofitInterceptor.Level.NONE);

            OkHttpClient okClient = new OkHttpClient.Builder()
                    .followRedirects(true)    // "false" for disable and "true" for enable
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(logging).build();

            // The callback executor posts to the main looper, so every response callback runs on
            // the Android main thread.
            sRetrofitGoogle = new Retrofit.Builder()
                    .client(okClient)
                    .baseUrl(RetrofitClient.serverUrl("https://maps.googleapis.com/"))
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build();
        }
        return sRetrofitGoogle;
    }

    public static GoogleApiService getApiService() {
        if (sGoogleApiService == null) {
            sGoogleApiService = getRetrofit().create(GoogleApiService.class);
        }
        return sGoogleApiService;
    }

}
