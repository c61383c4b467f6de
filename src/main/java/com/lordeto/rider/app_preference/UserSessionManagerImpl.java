/*
 * A process-wide session store over one private SharedPreferences file. getInstance creates the
 * singleton once and calls initialize on every call, but the file is opened only the first time.
 * Static getters read the shared mSharedPreferences field directly, and most static setters go
 * through the singleton's savePreference or saveBooleanPreference. getInstance must therefore run
 * before any static accessor, or they hit a null field. Missing strings read as "" (the device
 * token as null) and missing booleans as false. Driver info and promo code are kept as Jackson
 * JSON text and parsed back on each read.
 */
package com.lordeto.rider.app_preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordeto.rider.screens.home.home_activity.model.ColoDriverInfo;
import com.lordeto.rider.screens.home.home_activity.model.PromoCodeModel;
import com.lordeto.rider.screens.login.model.LoginUserModel;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.UUID;

import static com.lordeto.rider.app_preference.AppPreferencesKey.*;

public class UserSessionManagerImpl implements IUserSessionManager {
    /**
     * Set once by initialize and never replaced, so a Context passed to later getInstance calls is
     * not used to open the file.
     */
    private static SharedPreferences mSharedPreferences;
    /**
     * Reassigned to a fresh Editor by every write; nothing relies on an earlier value.
     */
    private static SharedPreferences.Editor mEditor;
    private static IUserSessionManager sessionManager;

    public static IUserSessionManager getInstance(Context context) {
        if (sessionManager == null) {
            sessionManager = new UserSessionManagerImpl();
        }

        // Runs on every call; after the first call it only repeats the null check.
        sessionManager.initialize(context);
        return sessionManager;
    }

    /*
     * Please note {@link #getInstance(Context)} is to initialize the instance
     */
    //BasicGetters Start

    public static String getAuthenticationToken() {
        return mSharedPreferences.getString(AUTHENTICATION_TOKEN, "");
    }

    public static boolean getIsCardEnabled() {
        return mSharedPreferences.getBoolean(IS_CARD_ENABLED, false);
    }

    public static void setIsCardEnabled(boolean isCardEnabled) {
        sessionManager.saveBooleanPreference(IS_CARD_ENABLED, isCardEnabled);
    }

    public static String getFullName() {
        return mSharedPreferences.getString(FULLNAME, "");
    }

    public static void setFullName(String fullName) {
        sessionManager.savePreference(FULLNAME, fullName);
    }

    public static String getCountryCodeExtention() {
        return mSharedPreferences.getString(COUNTRY_CODE_EXTENSION, "");
    }

    /**
     * The long is stored as text, e.g. 91 becomes "91", so the getter returns a String.
     */
    public static void setCountryCodeExt(long countryCodeExt) {
        sessionManager.savePreference(COUNTRY_CODE_EXTENSION, String.valueOf(countryCodeExt));
    }

    public static String getSomeoneName() {
        return mSharedPreferences.getString(SOMEONE_NAME, "");
    }

    public static void setSomeoneName(String someonename) {
        sessionManager.savePreference(SOMEONE_NAME, someonename);
    }

    public static String getCurrentTransitId() {
        return mSharedPreferences.getString(CURRENTTRANSITID, "");
    }

    public static void setCurrentTransitId(String currentTransitId) {
        sessionManager.savePreference(CURRENTTRANSITID, currentTransitId);
    }

    public static String getSomeoneNumber() {
        return mSharedPreferences.getString(SOMEONE_NUMBER, "");
    }

    public static void setSomeoneNumber(String someonenumber) {
        sessionManager.savePreference(SOMEONE_NUMBER, someonenumber);
    }

    public static String getRiderAverageRating() {
        return mSharedPreferences.getString(RIDER_AVERAGE_RATING, "");
    }

    public static void setRiderAverageRating(String riderAverageRating) {
        sessionManager.savePreference(RIDER_AVERAGE_RATING, riderAverageRating);
    }


    public static String getScheduleTimeDate() {
        return mSharedPreferences.getString(SCHEDULE_TIME, "");
    }

    public static void setScheduleTimeDate(String scheduleTimeDate) {
        sessionManager.savePreference(SCHEDULE_TIME, scheduleTimeDate);
    }

    public static String getCredits() {
        return mSharedPreferences.getString(CREDITS, "");
    }

    public static void setCredits(String credit) {
        sessionManager.savePreference(CREDITS, credit);
    }

    public static String getEmail() {
        return mSharedPreferences.getString(EMAIL, "");
    }

    public static void setEmail(String email) {
        sessionManager.savePreference(EMAIL, email);
    }

    public static String getPassword() {
        return mSharedPreferences.getString(PASSWORD, "");
    }

    public static void setPassword(String password) {
        sessionManager.savePreference(PASSWORD, password);
    }

    public static String getContactNumber() {
        return mSharedPreferences.getString(CONTACT_NUMBER, "");
    }

    public static String getProfilePictureUrl() {
        return mSharedPreferences.getString(PROFILE_PICTURE_URL, "");
    }

    public static void setProfilePictureUrl(String path) {
        sessionManager.savePreference(PROFILE_PICTURE_URL, path);
    }

    public static String getGoogleSessionKey() {
        return mSharedPreferences.getString(GOOGLE_SESSION_TOKEN, "");
    }

    /**
     * Each call generates a new UUID and overwrites the previous one; the getter returns "" until
     * this has run once.
     */
    public static void setGoogleSessionKey() {
        sessionManager.savePreference(GOOGLE_SESSION_TOKEN, UUID.randomUUID().toString());
    }

    public static String getReferalCode() {
        return mSharedPreferences.getString(REFERAL_CODE, "");
    }

    public static void setReferalCode(String referalCode) {
        sessionManager.savePreference(REFERAL_CODE, referalCode);
    }

    public static String getCountryCode() {
        return mSharedPreferences.getString(COUNTRY_CODE, "");
    }

    public static ColoDriverInfo getDriverInfo() {
        String driverInfoJson = mSharedPreferences.getString(DRIVER_INFO, "");
        // A missing key reads as "" and returns null without invoking the parser.
        if (driverInfoJson.isEmpty()) {
            return null;
        }
        ObjectMapper objectMapper = new ObjectMapper();
        ColoDriverInfo coloDriverInfo = null;
        try {
            coloDriverInfo = objectMapper.readValue(driverInfoJson, ColoDriverInfo.class);
        } catch (IOException e) {
            // A malformed stored value also gives null, so callers cannot tell "absent" from
            // "unreadable".
            e.printStackTrace();
        }
        return coloDriverInfo;
    }

    public static void setDriverInfo(ColoDriverInfo coloDriverInfo) {
        ObjectMapper objectMapper = new ObjectMapper();
        String coloDriverInfoJson;
        try {
            // A null argument serializes as the JSON text null, which reads back as null.
            coloDriverInfoJson = objectMapper.writeValueAsString(coloDriverInfo);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            // On a serialization failure the previously stored value is left unchanged.
            return;
        }
        mEditor = mSharedPreferences.edit();
        mEditor.putString(DRIVER_INFO, coloDriverInfoJson).apply();
    }

    public static PromoCodeModel getPromoCode() {
        String promoCodeJson = mSharedPreferences.getString(PROMO_CODE, "");
        if (promoCodeJson.isEmpty()) {
            return null;
        }
        ObjectMapper objectMapper = new ObjectMapper();
        PromoCodeModel promoCodeModel = null;
        try {
            // Parse failures are handled as in getDriverInfo: the stack trace is printed and null
            // is returned.
            promoCodeModel = objectMapper.readValue(promoCodeJson, PromoCodeModel.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return promoCodeModel;
    }

    public static void setPromoCode(PromoCodeModel promoCodeModel) {
        ObjectMapper objectMapper = new ObjectMapper();
        String promoCodeJson;
        try {
            // A serialization failure here likewise returns early and keeps the old stored value.
            promoCodeJson = objectMapper.writeValueAsString(promoCodeModel);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return;
        }
        mEditor = mSharedPreferences.edit();
        mEditor.putString(PROMO_CODE, promoCodeJson).apply();
    }

    public static boolean isRedisCallEnabledForLatLong() {
        return mSharedPreferences.getBoolean(REDIS_CALL_ENABLED_FOR_LAT_LONG, false);
    }

    public static void setRedisCallEnabledForLatLong(boolean redisCallEnabledForLatLong) {
        sessionManager.saveBooleanPreference(REDIS_CALL_ENABLED_FOR_LAT_LONG, redisCallEnabledForLatLong);
    }

    public static String getGoogleApiKey() {
        // Goes through readPreference, which also defaults to "".
        return sessionManager.readPreference(GOOGLE_API_KEY);
    }

    public static void setGoogleApiKey(String googleApiKey) {
        sessionManager.savePreference(GOOGLE_API_KEY, googleApiKey);
    }

    public static String getDeviceToken() {
        // Defaults to null rather than "", so callers can tell "never stored" from an empty token.
        return mSharedPreferences.getString(DEVICE_TOKEN, null);
    }

    public static void setDeviceToken(String deviceToken) {
        // Writes directly with its own editor; the effect matches savePreference.
        mEditor = mSharedPreferences.edit();
        mEditor.putString(DEVICE_TOKEN, deviceToken);
        mEditor.apply();
    }

    //BasicGetters End
    @Override
    public void initialize(Context context) {
        if (mSharedPreferences == null) {
            // MODE_PRIVATE keeps the file readable only by this app's own user ID.
            mSharedPreferences = context.getSharedPreferences(AppPreferencesKey.PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
    }

    @Override
    public void saveUserSession(LoginUserModel userModel) {
        // A null model leaves every stored value untouched.
        if (userModel != null) {
            mEditor = mSharedPreferences.edit();
            // All six values go into one editor and are applied together, so the in-memory
            // preferences change for all of them at once.
            mEditor.putString(FULLNAME, userModel.getUserInfo().getFullName());
            mEditor.putString(EMAIL, userModel.getUserInfo().getEmail());
            mEditor.putString(CONTACT_NUMBER, userModel.getUserInfo().getPhoneNo());
            mEditor.putString(PROFILE_PICTURE_URL, userModel.getUserInfo().getProfilePicURL());
            // The access token is stored under AUTHENTICATION_TOKEN, where getAuthenticationToken
            // reads it.
            mEditor.putString(AUTHENTICATION_TOKEN, userModel.getAccessToken());
            mEditor.putString(COUNTRY_CODE, userModel.getUserInfo().getCountryCode());
            mEditor.apply();
        }
    }

    @Override
    public void savePreference(String key, String value) {
        mEditor = mSharedPreferences.edit();
        // Passing a null value removes the key, so the matching getter returns its default again.
        mEditor.putString(key, value).apply();
    }

    @Override
    public String readPreference(String key) {
        // Backs getGoogleApiKey; any key not present yields "".
        return mSharedPreferences.getString(key, "");
    }

    @Override
    public void saveBooleanPreference(String key, boolean value) {
        mEditor = mSharedPreferences.edit();
        // apply() updates the in-memory preferences immediately and writes to disk in the
        // background.
        mEditor.putBoolean(key, value).apply();
    }
}
