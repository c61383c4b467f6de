/*
 * Checks getSignature against a signature computed here with javax.crypto. The expected value is
 * an HMAC-SHA1, keyed with the same secret, over the four arguments joined by "::" with "API"
 * after the first. It keeps the first 16 bytes of the digest and encodes them as URL-safe Base64.
 * Changing a single argument must change the output.
 */
package com.lordeto.rider.crypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class GenerateSignatureTest {

    @Test
    public void signatureIsUrlSafeHmacSha1OfTheJoinedFields() throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("YOUR_SIGNATURE_SECRET_KEY".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] digest = mac.doFinal("7::API::42::1700000000::25.28,51.52".getBytes(StandardCharsets.UTF_8));
        // 16 bytes are five full 3-byte groups plus one byte, so this encodes to 24 characters
        // ending in "==".
        String expected = Base64.getUrlEncoder().encodeToString(Arrays.copyOfRange(digest, 0, 16));

        assertEquals(expected, GenerateSignature.getSignature("7", "42", "1700000000", "25.28,51.52"));
        assertNotEquals(expected, GenerateSignature.getSignature("7", "43", "1700000000", "25.28,51.52"));
    }
}
