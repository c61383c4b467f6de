/*
 * Declares the dashboard calls as Retrofit methods; each returns an unsent Call that the caller
 * enqueues, usually with RetrofitResponse, which unwraps the envelope into onSuccess or onError.
 * Instances come from RetrofitClient: getRetrofitApiService sends the stored bearer token, and
 * getRetrofitApiServiceWithoutAuth does not. Listing a trip's issues takes two steps,
 * TripRetrofitApiService.getIssues for the URL and then getIssuesJson here.
 */
package com.lordeto.rider.api;

import com.lordeto.rider.screens.favorites.favorite_activity.model.FavoriteList;
import com.lordeto.rider.screens.favorites.favorite_activity.model.ShowFavoriteBean;
import com.lordeto.rider.screens.favorites.save_favorites.model.AddFavoriteRequestBean;
import com.lordeto.rider.screens.forgot_password.model.VerifyOtpResponse;
import com.lordeto.rider.screens.home.home_activity.model.RiderDetail;
import com.lordeto.rider.screens.login.model.LoginRequestModel;
import com.lordeto.rider.screens.login.model.LoginUserModel;
import com.lordeto.rider.screens.otp_view.dialog.model.OtpRequestBean;
import com.lordeto.rider.screens.otp_view.dialog.model.ResendOtpBean;
import com.lordeto.rider.screens.otp_view.dialog.model.VerifyOtpRequestBean;
import com.lordeto.rider.screens.payment.model.GetCardListResponse;
import com.lordeto.rider.screens.rides.model.RaisedIssue;
import com.lordeto.rider.screens.set_new_password.model.ChangePasswordRequest;
import com.lordeto.rider.screens.sign_up.model.RegisterRequestBean;
import com.lordeto.rider.screens.splash.model.AppStateInfoResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Dashboard API (UserAppConstant.BASE_URL_DASHBOARD): app state, account, favourites, rider and
 * cards. Paths are relative to the base URL; calls given a full @Url go there instead. Replies
 * without a payload the callers read are declared with the raw envelope.
 */
public interface RetrofitApiService {

    /**
     * Both ints go only as query parameters; the call has no body.
     */
    @GET("v1/appState")
    Call<RetrofitApiResponse<AppStateInfoResponse>> getAppState(@Query("deviceType") int deviceType, @Query("appType") int appType);

    /**
     * Through the authenticated service, the interceptor adds a token only if one is already
     * stored, so a first login goes out without one.
     */
    @POST("v1/auth/login")
    Call<RetrofitApiResponse<LoginUserModel>> userLogin(@Body LoginRequestModel loginRequestModel);

    /**
     * Takes its own "bearer ..." Authorization header, as it is sent right after login.
     */
    @PUT("v1/rider/fcmToken")
    Call<RetrofitApiResponse> updateFcm(@Query("fcmToken") String fcmToken, @Header("Authorization") String authorization, @Query("deviceType") int deviceType);

    /**
     * Signup and the three OTP calls below all reply with a LoginUserModel payload.
     */
    @POST("v1/auth/signup")
    Call<RetrofitApiResponse<LoginUserModel>> userSignup(@Body RegisterRequestBean registerRequestBean);

    @POST("v1/auth/otp/verify")
    Call<RetrofitApiResponse<LoginUserModel>> verifyOtp(@Body VerifyOtpRequestBean verifyOtpRequestBean);

    @POST("v1/auth/otp/resend")
    Call<RetrofitApiResponse<LoginUserModel>> resendOtp(@Body ResendOtpBean resendOtpBean);

    @POST("v1/auth/otp/request")
    Call<RetrofitApiResponse<LoginUserModel>> requestOtp(@Body OtpRequestBean otpRequestBean);

    /**
     * Takes the same request bean as verifyOtp but posts to the password path and parses the
     * payload as VerifyOtpResponse.
     */
    @POST("v1/auth/password/otp/verify")
    Call<RetrofitApiResponse<VerifyOtpResponse>> verifyForgotPasswordOtp(@Body VerifyOtpRequestBean verifyOtpRequestBean);

    /**
     * Raw envelope: callers read only error and detail.
     */
    @PUT("v1/auth/password")
    Call<RetrofitApiResponse> changePassword(@Body ChangePasswordRequest changePasswordRequest);

    /**
     * No body and no parameters; the session token comes from the client's interceptor.
     */
    @POST("v1/auth/logout")
    Call<RetrofitApiResponse> logout();

    /**
     * Paged by offset and limit, both sent as query parameters.
     */
    @GET("v1/favorites")
    Call<RetrofitApiResponse<ShowFavoriteBean>> getFavoriteList(@Query("offset") int offset, @Query("limit") int limit);

    @POST("v1/favorites")
    Call<RetrofitApiResponse> addFavoriteLocation(@Body AddFavoriteRequestBean addFavoriteRequestBean);

    /**
     * The id fills the path; the reply carries a list of FavoriteList.
     */
    @DELETE("v1/favorites/{id}")
    Call<RetrofitApiResponse<List<FavoriteList>>> removeFavoriteLocation(@Path("id") int id);

    @GET("v1/rider")
    Call<RetrofitApiResponse<RiderDetail>> getRiderDetail();

    /**
     * A PUT with no body: the code travels as the promoCode query parameter.
     */
    @PUT("v1/rider/promoCode")
    Call<RetrofitApiResponse> applyCoupon(@Query("promoCode") String promoCode);

    @GET
    Call<RetrofitApiResponse<GetCardListResponse>> getCards(@Url String url);

    /**
     * The id is a long here, unlike the int id of removeFavoriteLocation.
     */
    @DELETE("v1/cards/{cardId}")
    Call<RetrofitApiResponse> removeCard(@Path("cardId") long cardId);

    /**
     * The issue list a trip's issues URL points at: a plain JSON array, no envelope.
     */
    @GET
    Call<List<RaisedIssue>> getIssuesJson(@Url String url);
}
