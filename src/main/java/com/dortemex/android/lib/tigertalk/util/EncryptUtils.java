package com.dortemex.android.lib.tigertalk.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signing of the chat SDK.
 */
public final class EncryptUtils {

    private static final String ALGORITHM = "HmacSHA256";

    private EncryptUtils() {
    }

    /**
     * HMAC-SHA256 of data under key, Base64 encoded without line breaks. Returns null when data or
     * key is empty or the digest cannot be computed, so callers leave the sign out.
     */
    public static String encryptToBase64String(String data, String key) {
        if (data == null || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), ALGORITHM));
            byte[] digest = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
