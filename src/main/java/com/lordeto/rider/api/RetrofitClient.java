package com.lordeto.rider.api;

import android.os.Handler;
import android.os.Looper;

import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.utils.UserAppConstant;
import com.lordeto.rider.utils.UserDebug;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Holds the app's Retrofit services, each built on first use and reused afterwards: the dashboard
 * service, the trip service (both sending the stored session token) and a dashboard service
 * without it. {@link #serverUrl(String)} is the one place that reads the server setting.
 */
public class RetrofitClient {

    /**
     * Java system property holding a base URL such as http://127.0.0.1:8089. When set, every server
     * address the app names is sent there instead, keeping its path.
     */
    public static final String SERVER_PROPERTY = "rider.server";

    private static RetrofitApiService sRetrofitApiService;
    private static TripRetrofitApiService sTripRetrofitApiService;
    private static RetrofitApiService sRetrofitApiServiceWithoutAuth;

    /**
     * The given URL with its scheme, host and port replaced by those of the rider.server setting;
     * unchanged when the setting is unset. For example https://api.rideservice.example/trip-booking/api/
     * becomes http://127.0.0.1:8089/trip-booking/api/.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        String path = pathStart < 0 ? "" : url.substring(pathStart);
        return (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + path;
    }

    public static RetrofitApiService getRetrofitApiService() {
        if (sRetrofitApiService == null) {
            sRetrofitApiService = getRetrofit(UserAppConstant.BASE_URL_DASHBOARD, true).create(RetrofitApiService.class);
        }
        return sRetrofitApiService;
    }

    public static TripRetrofitApiService getTripRetrofitApiService() {
        if (sTripRetrofitApiService == null) {
            sTripRetrofitApiService = getRetrofit(UserAppConstant.BASE_URL_TRIP, true).create(TripRetrofitApiService.class);
        }
        return sTripRetrofitApiService;
    }

    /**
     * For calls given a full URL (@Url) that must go out without the session token.
     */
    public static RetrofitApiService getRetrofitApiServiceWithoutAuth() {
        if (sRetrofitApiServiceWithoutAuth == null) {
            sRetrofitApiServiceWithoutAuth = getRetrofit(UserAppConstant.BASE_URL_DASHBOARD, false).create(RetrofitApiService.class);
        }
        return sRetrofitApiServiceWithoutAuth;
    }

    private static Retrofit getRetrofit(String baseUrl, boolean withAuth) {
        RetrofitInterceptor logging = new RetrofitInterceptor();
        logging.setLevel(UserDebug.isDebugLog() ? RetrofitInterceptor.Level.BODY : RetrofitInterceptor.Level.NONE);

        OkHttpClient.Builder okClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        if (withAuth) {
            // "Authorization: bearer <token>" read at send time, so a token stored after login is
            // used; a call that passes its own Authorization header (updateFcm) keeps it.
            okClient.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    String token = UserSessionManagerImpl.getAuthenticationToken();
                    if (request.header(UserAppConstant.APP_AUTH_TOKEN) == null && !token.isEmpty()) {
                        request = request.newBuilder().header(UserAppConstant.APP_AUTH_TOKEN, "bearer " + token).build();
                    }
                    return chain.proceed(request);
                }
            });
        }
        okClient.addInterceptor(logging);

        return new Retrofit.Builder()
                .client(okClient.build())
                .baseUrl(serverUrl(baseUrl))
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(JacksonConverterFactory.create())
                .build();
    }
}
