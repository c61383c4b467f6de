/*
 * Holds the key strings under which the session store reads and writes values in one
 * SharedPreferences file, plus the name of that file. Keys without a modifier are visible only
 * inside this package; the public ones can be used from other packages too. Changing any string
 * here stops the app from finding values already stored under the old name.
 */
package com.lordeto.rider.app_preference;

public class AppPreferencesKey {

    static final String FULLNAME = "full_name";
    static final String PROFILE_PICTURE_URL = "profile_picture";
    public static final String AUTHENTICATION_TOKEN = "authentication_token";
    static final String COUNTRY_CODE_EXTENSION = "country_code_extension";
    static final String CREDITS = "credits";
    static final String EMAIL = "email";
    static final String PASSWORD = "password";
    static final String CONTACT_NUMBER = "contact_number";
    static final String COUNTRY_CODE = "country_code";
    static final String RIDER_AVERAGE_RATING = "rider_average_rating";
    static final String SCHEDULE_TIME = "schedule_time";
    static final String SOMEONE_NAME = "someone_name";
    static final String CURRENTTRANSITID = "current_transit_id";
    static final String SOMEONE_NUMBER = "someone_number";
    static final String REFERAL_CODE = "referal_code";
    /**
     * Stores the driver info model as JSON text, not as separate fields.
     */
    static final String DRIVER_INFO = "driver_info";
    /**
     * Stores the promo code model as JSON text, in the same way.
     */
    static final String PROMO_CODE = "promo_code";
    static final String GOOGLE_API_KEY = "google_api_key";
    /**
     * Holds a random UUID string that is replaced each time the session key setter runs.
     */
    static final String GOOGLE_SESSION_TOKEN = "google_session_token";
    public static final String TRIPSTATUS = "trip_status";
    public static final String EXTRA_REQUEST_ID = "extra_request_id";
    public static final String EXTRA_NOTIFICATION_MESSAGE = "extra_notification_msg";
    public static final String NEW_REQUEST = "new_request";
    /**
     * Stored as a boolean, unlike most keys here, which hold strings.
     */
    static final String REDIS_CALL_ENABLED_FOR_LAT_LONG = "redis_call_enabled_for_lat_long";
    static final String DEVICE_TOKEN = "device_token";
    /**
     * The name of the preference file passed to getSharedPreferences, not a key inside it.
     */
    public static final String PREFERENCE_NAME = "colo_user_session_file";
    static final String IS_CARD_ENABLED = "IS_CARD_ENABLED";
}
