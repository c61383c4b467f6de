/*
 * Stub backend (stand-in for the app's servers): log in, push-token upload, sign up with OTP, resend
 * OTP, forgot password and setting a new one.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts side of the dashboard API. A sign-up waits as a pending rider until its OTP is verified;
 * a password reset goes OTP -> reset token -> new password. Each mobile has at most one live OTP
 * (4 random digits, the length of the app's OtpTextView): a new one replaces it (and differs from
 * it) and a verified one is used up. The SMS gateway can't be had, so each SMS is printed and kept
 * as the mobile's last SMS.
 */
public final class Auth {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** Sign-ups waiting for their OTP, by mobile ("countryCodeExt/phoneNo"). */
    private static final Map<String, Riders.Rider> PENDING = new HashMap<>();
    private static final Map<String, String> PENDING_REFERRALS = new HashMap<>();
    private static final Map<String, String> OTPS = new HashMap<>();
    private static final Map<String, String> LAST_SMS = new HashMap<>();
    /** Password-reset tokens (single use) to rider ids. */
    private static final Map<String, Long> RESET_TOKENS = new HashMap<>();
    private static final Map<Long, String> PUSH_TOKENS = new HashMap<>();
    private static final Map<Long, String> REFERRAL_CODES = new HashMap<>();

    private Auth() {
    }

    static void register(List<StubServer.Route> routes) {
        String auth = Routes.DASHBOARD + "v1/auth/";
        routes.add(new StubServer.Route("POST", auth + "login", false, Auth::login));
        routes.add(new StubServer.Route("PUT", Routes.DASHBOARD + "v1/rider/fcmToken", true, Auth::updateFcm));
        routes.add(new StubServer.Route("POST", auth + "signup", false, Auth::signup));
        routes.add(new StubServer.Route("POST", auth + "otp/verify", false, Auth::verifyOtp));
        routes.add(new StubServer.Route("POST", auth + "otp/resend", false, Auth::resendOtp));
        routes.add(new StubServer.Route("POST", auth + "otp/request", false, Auth::requestOtp));
        routes.add(new StubServer.Route("POST", auth + "password/otp/verify", false, Auth::verifyPasswordOtp));
        routes.add(new StubServer.Route("PUT", auth + "password", false, Auth::changePassword));
    }

    /** The push token the rider's device last uploaded, or null. */
    public static synchronized String pushToken(long riderId) {
        return PUSH_TOKENS.get(riderId);
    }

    /** The referral code the rider applied at sign-up, or null. */
    public static synchronized String referralCode(long riderId) {
        return REFERRAL_CODES.get(riderId);
    }

    /** The text of the last SMS "sent" to this mobile, or null. */
    public static synchronized String lastSms(String countryCodeExt, String phoneNo) {
        return LAST_SMS.get(mobile(countryCodeExt, phoneNo));
    }

    /** POST v1/auth/login {username, password, countryCodeExt}: the rider's session. */
    static synchronized Reply login(ApiRequest request) {
        JsonNode body = request.json();
        Riders.Rider rider = Riders.find(body.path("countryCodeExt").asText(), body.path("username").asText());
        if (rider == null || !rider.password.equals(body.path("password").asText())) {
            return Reply.fail("Invalid mobile number or password");
        }
        return Reply.ok(session(rider));
    }

    /** PUT v1/rider/fcmToken?fcmToken=: keeps the token for pushes to this rider. */
    static synchronized Reply updateFcm(ApiRequest request) {
        PUSH_TOKENS.put(request.rider.id, request.queryString("fcmToken"));
        return Reply.ok(null);
    }

    /** POST v1/auth/signup: keeps the rider pending and sends an OTP to the mobile. */
    static synchronized Reply signup(ApiRequest request) {
        JsonNode body = request.json();
        Riders.Rider rider = new Riders.Rider();
        rider.countryCodeExt = body.path("countryCodeExt").asText();
        rider.phoneNo = body.path("phoneNo").asText();
        rider.fullName = body.path("fullName").asText();
        rider.email = body.path("email").asText();
        rider.password = body.path("password").asText();
        rider.countryCode = body.path("countryCode").asText();
        rider.profilePicURL = body.path("profilePicURL").asText();
        if (Riders.find(rider.countryCodeExt, rider.phoneNo) != null) {
            return Reply.fail("This mobile number is already registered");
        }
        String key = mobile(rider.countryCodeExt, rider.phoneNo);
        PENDING.put(key, rider);
        if (body.hasNonNull("applyReferalCode")) {
            PENDING_REFERRALS.put(key, body.get("applyReferalCode").asText());
        } else {
            PENDING_REFERRALS.remove(key);
        }
        sendOtp(key);
        return Reply.ok(null, "OTP sent");
    }

    /** POST v1/auth/otp/verify {otp, countryCodeExt, phoneNo}: activates the pending rider, signs it in. */
    static synchronized Reply verifyOtp(ApiRequest request) {
        JsonNode body = request.json();
        String key = mobile(body.path("countryCodeExt").asText(), body.path("phoneNo").asText());
        Riders.Rider rider = PENDING.get(key);
        if (rider == null) {
            return Reply.fail("No sign-up is waiting for this mobile number");
        }
        useOtp(key, body);
        PENDING.remove(key);
        Riders.add(rider);
        String referralCode = PENDING_REFERRALS.remove(key);
        if (referralCode != null) {
            REFERRAL_CODES.put(rider.id, referralCode);
        }
        return Reply.ok(session(rider));
    }

    /** POST v1/auth/otp/resend {countryCodeExt, phoneNo}: a new OTP for a pending sign-up. */
    static synchronized Reply resendOtp(ApiRequest request) {
        JsonNode body = request.json();
        String key = mobile(body.path("countryCodeExt").asText(), body.path("phoneNo").asText());
        if (!PENDING.containsKey(key)) {
            return Reply.fail("No sign-up is waiting for this mobile number");
        }
        sendOtp(key);
        return Reply.ok(null, "OTP sent");
    }

    /** POST v1/auth/otp/request {countryCodeExt, phoneNo}: an OTP to reset a rider's password. */
    static synchronized Reply requestOtp(ApiRequest request) {
        JsonNode body = request.json();
        String countryCodeExt = body.path("countryCodeExt").asText();
        String phoneNo = body.path("phoneNo").asText();
        if (Riders.find(countryCodeExt, phoneNo) == null) {
            return Reply.fail("No account with this mobile number");
        }
        sendOtp(mobile(countryCodeExt, phoneNo));
        return Reply.ok(null, "OTP sent");
    }

    /** POST v1/auth/password/otp/verify {otp, countryCodeExt, phoneNo}: a single-use reset token. */
    static synchronized Reply verifyPasswordOtp(ApiRequest request) {
        JsonNode body = request.json();
        String countryCodeExt = body.path("countryCodeExt").asText();
        String phoneNo = body.path("phoneNo").asText();
        Riders.Rider rider = Riders.find(countryCodeExt, phoneNo);
        if (rider == null) {
            return Reply.fail("No account with this mobile number");
        }
        useOtp(mobile(countryCodeExt, phoneNo), body);
        String token = UUID.randomUUID().toString();
        RESET_TOKENS.put(token, rider.id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        return Reply.ok(data);
    }

    /** PUT v1/auth/password {password, token}: the rider of the reset token gets the new password. */
    static synchronized Reply changePassword(ApiRequest request) {
        JsonNode body = request.json();
        Long riderId = RESET_TOKENS.remove(body.path("token").asText());
        Riders.Rider rider = riderId == null ? null : Riders.byId(riderId);
        if (rider == null) {
            return Reply.fail("The password reset has expired, please start again");
        }
        rider.password = body.path("password").asText();
        return Reply.ok(null, "Password changed");
    }

    /** A new session token and the rider's profile: the app's LoginUserModel. */
    private static Map<String, Object> session(Riders.Rider rider) {
        Map<String, Object> userInfo = new LinkedHashMap<>();
        userInfo.put("fullName", rider.fullName);
        userInfo.put("email", rider.email);
        userInfo.put("phoneNo", rider.phoneNo);
        userInfo.put("profilePicURL", rider.profilePicURL);
        userInfo.put("countryCode", rider.countryCode);
        Map<String, Object> login = new LinkedHashMap<>();
        login.put("accessToken", Riders.issueToken(rider));
        login.put("userInfo", userInfo);
        return login;
    }

    private static void sendOtp(String key) {
        String otp;
        do {
            otp = String.valueOf(1000 + RANDOM.nextInt(9000));
        } while (otp.equals(OTPS.get(key)));
        OTPS.put(key, otp);
        String sms = "<#> " + otp + " is your verification code. It replaces any code sent before.";
        LAST_SMS.put(key, sms);
        System.out.println("[stub SMS to +" + key.replace('/', ' ') + "] " + sms);
    }

    /**
     * Checks the request's otp against the mobile's live OTP and uses it up; a wrong one answers the
     * refusal. The app sends the OTP as a number.
     */
    private static void useOtp(String key, JsonNode body) {
        String otp = OTPS.get(key);
        if (otp == null || !body.path("otp").isNumber() || body.path("otp").asInt() != Integer.parseInt(otp)) {
            throw new Reply.Failure(Reply.fail("Invalid OTP"));
        }
        OTPS.remove(key);
    }

    private static String mobile(String countryCodeExt, String phoneNo) {
        return countryCodeExt + "/" + phoneNo;
    }
}
