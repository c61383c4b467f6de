/*
 * Collects the app's request codes, intent and bundle keys, server status strings, endpoint base
 * addresses and limits in one interface, so every field is implicitly public static final and is
 * read as UserAppConstant.NAME or through implementing classes. Several groups reuse small numbers
 * such as 0, 1 and 2, so a value only has meaning within its own group. String keys must match
 * exactly where an intent, bundle or preference is written and where it is read.
 */
package com.lordeto.rider.utils;

/*App contants put here */
public interface UserAppConstant {

    /**
     * Activity request codes; all int request codes in this interface are distinct, so a result
     * handler can tell them apart by value alone.
     */
    int VERSION_REQUEST_CODE = 3000;
    int GOOGLE_REQUEST_CODE = 3001;
    int APP_STATE_REQUEST_CODE = 3002;
    /*Error Code*/
    int DIALOG_ERROR_ID = 250;
    int DIALOG_TIMESTAMP_ERROR_ID = 251;
    int DIALOG_NOTIFICATION_ID = 252;
    int DIALOG_SERVICE_UNAVAILABLE_ERROR_ID = 253;

    /**
     * Screen identifiers; 0 also serves as POSITION_ZERO, SCHEDULETODAY, FAILURE_RESULT and
     * NOTRANSITID, so compare these only against each other.
     */
    int HOMEACTIVIY = 0;
    int CONFIRMBOOKINGACTIVITY = 1;
    int BOOKINGACTIVTY = 2;
    int SAVEFAVORITEACTIVITY = 4;
    int SELECTDROPACTIVITY = 5;
    int SEARCHLOCATIONACTIVITY = 6;
    int REQUEST_CHECK_SETTINGS = 500;

    // TIMESTAMP VALIDATION
    int AUTO_TIME_REQUEST = 2000;

    // Permission Params
    int REQUEST_LOCATION_PERMISSION = 16;
    int REQUEST_PHONE_STATE_PERMISSION = 17;
    int REQUEST_CODE_CALL = 200;
    int POSITION_ZERO = 0;
    // SOCKET
    String DRIVER_TRANIST_UPDATE = "transitUpdates";
    /**
     * UserCustomToast compares messages against this case-insensitively and, on a match, clears
     * the session and opens the login screen.
     */
    String INVALID_AUTH = "invalid_token";

    //Url data
    String BASE_URL_DASHBOARD = "https://api.rideservice.example/dashboard/api/";
    String BASE_URL_TRIP = "https://api.rideservice.example/trip-booking/api/";
    String GOOGLE_BASE_URL = "https://maps.googleapis.com/";

    String NAME_OF_LOCATIONS = "nameLocations";
    String VEHICLE_CATEGORY_ID = "vehicleCategoryId";
    String JSONOBJECT = "jsonObject";

    String KEY_TIMESTAMP = "timestamp";
    String KEY_SIGNATURE = "signature";
    /**
     * Standard HTTP header names for the request content type and the credentials.
     */
    String APP_CONTENT_TYPE = "Content-Type";
    String APP_AUTH_TOKEN = "Authorization";

    String API_ERROR = "ApiError";

    //ENV_VARIABLES
    int countrycode = 974;

    int REQUEST_TRIP_LAT_LONG = 2004;
    // Update interval in milliseconds
    long LOCATION_INTERVAL = 5000L;
    float MIN_DISPLACEMENT_TO_RE_DRAW_ROUTE = 50.0f;

    // Constants for intent
    String LOCATION_MAIN_TEXT = "location_main_text";
    String LOCATION_SECONDARY_TEXT = "location_secondary_text";
    String LOCATION_DATA_COUNTRY = "location_data_country";
    String LOCATION_DATA_CITY = "location_data_city";
    String LOCATION_DATA_STREET = "location_data_street";
    String LOCATION_DATA_STATE = "location_data_state";
    String LOCATION_DATA_AREA = "location_data_area";
    String LOCATION_DATA_EXTRA = "location_data_extra";

    int FAILURE_RESULT = 0;
    int SUCCESS_RESULT = 1;
    String RESULT_DATA_KEY = "result_data_key";
    String RESULT_DATA_COUNTRY = "result_data_country";
    long NO_VEHICLE = 0L;

    String PREVIOUS_ACTIVITY = "previousActivity";

    /**
     * Upper bound on normalised digits in UserValidation.validMobile, which also requires at least
     * 6.
     */
    int PHONE_LENGTH = 10;

    int SCHEDULETODAY = 0;
    int SCHEDULETOMORROW = 1;

    int MAX_STOPS = 4;
    /**
     * Uppercase trip and stop status codes, distinct from the readable texts STATUSREACHED and
     * STATUSLATERRIDE further down.
     */
    String LANDMARK = "LANDMARK";
    String REACHEDSTATUS = "REACHED";
    String DESTINATIONSTATUS = "DESTINATION";
    String PENDINGSTATUS = "PENDING";
    String STATUSARRIVEDATPICKUP = "ARRIVEDATPICKUP";
    String STATUSCOMPLETE = "COMPLETE";
    String STATUSONTRIP = "ONTRIP";
    String STATUSREQUESTED = "REQUESTED";
    String STATUSSCHEDULED = "SCHEDULED";
    String STATUSCANCEL = "CANCEL";
    String STATUSBOOKED = "BOOKED";
    String STATUSNODRIVERAVAILABLE = "NODRIVERAVAILABLE";

    String STATUS_RIDE = "statusRide";
    String STATUSREACHED = "Stop Reached";
    String STATUSLATERRIDE = "Later Ride Booked";

    String PICKUP_LATITUDE = "pickup_latitude";
    String PICKUP_LONGITUDE = "pickup_longitude";
    String PICKUP_LOCATION = "pickup_location";
    String DROP_LATITUDE = "drop_latitude";
    String DROP_LONGITUDE = "drop_longitude";
    String DROP_LOCATION = "drop_location";

    int PLATFORM_TYPE = 2;

    /**
     * Minimum trimmed password length enforced by UserValidation.validPassword;
     * validPasswordForLogin only checks for an empty field.
     */
    int PWD_LENGTH = 6;


    String SOCKET_EVENT_LISTENER_FILTER = "SOCKET_EVENT_LISTENER_FILTER";

    String ADDRESS_RECEIVER = "address_receiver";

    int REQUEST_CONFIRM_BOOKING = 2001;
    int REQUEST_TRANSIT_DETAILS = 2002;
    int REQUEST_CANCEL_RIDE = 2003;
    int REQUEST_CANCELLATION_LIST = 2010;

    String EXTRA_TRANSIT_ID = "transit_id";
    String EXTRA_ISSUE = "issue";
    String EXTRA_ESTIMATED_DURATION = "estimated_duration";
    String EXTRA_ESTIMATED_DISTANCE = "estimated_distance";
    String PRIVACY_POLICY = "https://www.google.com/";
    String TERMS_AND_CONDITIONS = "https://www.google.com/";
    String CONTACT_US_EMAIL = "support@rideservice.example";
    String CONTACT_US_PHONE = "+97400000000";

    String PAYMENT_MODE = "payment_mode";
    /**
     * Same key string as PAYMENT_MODE, so either constant reads and writes the same extra.
     */
    String EXTRA_PAYMENT_MODE = "payment_mode";
    String EXTRA_CARD_EXPIRY_DATE = "card_expiry_date";
    String EXTRA_PAYMENT_URL = "payment_url";
    String EXTRA_PAYMENT_TOKEN_ID = "payment_token_id";

    String PAYMENT_URL = "https://api.rideservice.example/accounts/api/v1/createPayment";

    String PAYMENT_CALLBACK_URL = "https://api.rideservice.example/accounts/api/payBill";
    String PAYMENT_CONFIRMATION_URL = "https://api.rideservice.example/accounts/api/paymentConfirmation/";


    int DEVICE_ID = 1;
    int APP_ID = 1;
    int PAYMENT_REQUEST = 1234;
    int CHOOSE_PAYMENT_METHOD_REQUEST_CODE = 1235;

    /**
     * The 'T' and 'Z' are quoted literals, so a SimpleDateFormat built from this pattern applies
     * no zone of its own and needs its time zone set to UTC explicitly.
     */
    String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    // Intent Params
    String EXTRA_SELECTED_LOCATION = "EXTRA_SELECTED_LOCATION";
    // FCM PUSH NOTIFICATION VARIABLES
    String ARGS_NOTIFICATION_BUNDLE = "ARGS_NOTIFICATION_BUNDLE";
    String ARGS_FCM_DATA = "ARGS_FCM_DATA";
    String ARGS_NOTIFICATION_READ_STATUS = "ARGS_NOTIFICATION_READ_STATUS";
    String ARGS_NOTIFICATION_ITEM_POS = "ARGS_NOTIFICATION_ITEM_POS";
    String NOTIFICATION_STATUS_REQUEST = "NOTIFICATION_STATUS_REQUEST";
    int NOTRANSITID = 0;
    int NOTIFICATION_REQUEST_CODE = 1001;
    int NOTIFICATION_ID_NEW_REQUEST = 12345;
    String NEW_NOTIFICATION_REQUEST = "NEW_NOTIFICATION_REQUEST";

    /**
     * A class nested in an interface is implicitly static; its strings are the departure, travel
     * mode and success status values used with the Google Maps web services at GOOGLE_BASE_URL.
     */
    class GoogleApiResponse {
        public static final String DEPARTURE_NOW = "now";
        public static final String MODE_DRIVING = "driving";
        public static final String OK_STATUS = "OK";
    }
}
