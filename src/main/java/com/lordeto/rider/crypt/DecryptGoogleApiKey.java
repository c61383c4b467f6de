package com.lordeto.rider.crypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class DecryptGoogleApiKey {

    /**
     * Decodes the Base64-encoded google api key back to normal text.
     *
     * @param key Base64-encoded key
     * @return decoded key
     */
    public static String getDecryptedKey(String key) {
        byte[] data = Base64.decode(key, Base64.DEFAULT);
        return new String(data, StandardCharsets.UTF_8);
    }
}
