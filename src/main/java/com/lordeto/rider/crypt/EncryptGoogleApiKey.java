package com.lordeto.rider.crypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncryptGoogleApiKey {

    /**
     * Encodes the google api key with Base64.
     *
     * @param key Google Api Key
     * @return Base64-encoded key
     */
    public static String getEncryptedKey(String key) {
        byte[] data = key.getBytes(StandardCharsets.UTF_8);
        return Base64.encodeToString(data, Base64.DEFAULT);
    }
}
