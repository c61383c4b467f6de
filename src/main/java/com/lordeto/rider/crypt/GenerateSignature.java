/*
 * Builds a request signature from a ride id, transit id, timestamp and location. The four values
 * are joined into one base string, which is HMAC-SHA1'd with a fixed key; the digest is cut to 16
 * bytes and Base64-encoded as text. getCurrentTimeStamp supplies Unix time in seconds for the
 * timestamp argument. If key or MAC setup fails, the signature is null.
 */
package com.lordeto.rider.crypt;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class GenerateSignature {
    private static final String SECRET_KEY = "YOUR_SIGNATURE_SECRET_KEY";
    private static final String ALGORITHM_TYPE = "HmacSHA1";
    /**
     * MessageFormat fills {0} to {3} in order, e.g. "r1", "t2", "1000", "12.3,45.6" gives
     * "r1::API::t2::1000::12.3,45.6"; a null argument appears as the text null.
     */
    private static final String BASE_STRING = "{0}::API::{1}::{2}::{3}";
    private static final String ALGORITHM_INSTANCE = "HmacSHA1";
    private static final String ENCODING_FORMAT = "UTF-8";

    public static String getSignature(String rideId, String transitId, String timeStamp, String latLng) {

        String baseString = MessageFormat.format(BASE_STRING, rideId, transitId, timeStamp, latLng);

        return getGenerated(baseString);

    }


    private static String getGenerated(String baseString) {
        String result = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(SECRET_KEY.getBytes(ENCODING_FORMAT), ALGORITHM_TYPE);
            Mac mac = Mac.getInstance(ALGORITHM_INSTANCE);
            mac.init(secretKeySpec);
            byte[] digest = mac.doFinal(baseString.getBytes(ENCODING_FORMAT));
            // HMAC-SHA1 produces 20 bytes; only the first 16 are kept.
            byte[] end = Arrays.copyOfRange(digest, 0, 16);
            // Flag 8 is Base64.URL_SAFE, which still pads and ends the output with a line break;
            // 16 bytes become 24 characters ending in "==".
            result = new String(Base64.encode(end, 8));
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        }

        // trim drops the trailing line break added by the encoder; a null result from a caught
        // exception is returned as null.
        return result != null ? result.replace("+", "-").replace("/", "_").trim() : result;
    }

    public static String getCurrentTimeStamp() {
        String timeStamp = null;
        try {
            timeStamp =
                    Long.toString(System.currentTimeMillis() / 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStamp;
    }
}
