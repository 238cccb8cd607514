/*
 * Builds request signatures from parameter maps. filterParams drops entries with a null or empty
 * key or value and returns the rest sorted by key. getHMACSHA256Signature joins the sorted pairs
 * as "k=v&k=v" and signs them with HmacUtils, using the caller's key or a built-in default.
 * getSignature joins lowercased "k=v" pairs with no separator, appends the secret, and returns the
 * MD5 of that text as lowercase hex. generateVer3UUID and setEncrypt are standalone helpers.
 */
package com.dortemex.android.lib.util.encrypt;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class SignatureUtils {

    public static UUID generateVer3UUID() {
        // nameUUIDFromBytes returns a version 3 UUID built from the MD5 of the given bytes; here
        // those bytes mix two random UUIDs with the current time.
        return UUID.nameUUIDFromBytes((UUID.randomUUID().toString() + new Date().getTime() + UUID.randomUUID().toString()).getBytes());
    }

    @NonNull
    private static Map<String, String> filterParams(Map<String, String> treeMap, boolean lowerCase) {
        Set<Map.Entry<String, String>> entrySet = treeMap.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
        Map<String, String> map = new HashMap<>();
        while (iterator.hasNext()){
            Map.Entry<String, String> entry = iterator.next();
            // For example, {"a":"1","b":""} keeps only a=1.
            if (entry.getKey() !=null && entry.getValue() !=null && entry.getKey().length() !=0 && entry.getValue().length() !=0) {
                // When lowerCase is set, keys that differ only in case collide, and the one put
                // last in the source's iteration order wins.
                map.put(lowerCase ? entry.getKey().toLowerCase() : entry.getKey(), entry.getValue());
            }
        }
        // Copying into a TreeMap sorts the keys in natural String order, in which uppercase sorts
        // before lowercase; both signatures depend on this order.
        return new TreeMap<>(map);
    }

    @NonNull
    private static String buildSignBase(String securityKey, Set<Map.Entry<String, String>> entrySet) {
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
        while (iterator.hasNext()){
            Map.Entry<String, String> entry = iterator.next();
            sb.append(entry.getKey().toLowerCase());
            sb.append("=");
            sb.append(entry.getValue());
        }
        // The secret is appended with no separator: {a=1, b=2} with secret "s" gives "a=1b=2s".
        sb.append(securityKey);
        return sb.toString();
    }

    @NonNull
    private static String joinParams(Map<String, String> treeMap) {
        Set<Map.Entry<String, String>> entrySet = treeMap.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
        StringBuilder sb = new StringBuilder();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            sb.append("&");
        }
        // Drops the trailing '&', so {a=1, b=2} becomes "a=1&b=2"; an empty map yields "".
        if (sb.indexOf("&") != -1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public static String getHMACSHA256Signature(Map<String, String> treeMap, String str) {
        Map<String, String> filterMap = filterParams(treeMap, false);
        String base = joinParams(filterMap);
        String key = "YOUR_HMAC_SECRET_KEY";
        // A non-empty caller key replaces the default.
        if (!TextUtils.isEmpty(str)) {
            key = str;
        }
        return HmacUtils.HMACSHA256(base, key);
    }

    public static String getSignature(Map<String, String> treeMap, String keysecret) throws IOException {
        Map<String, String> filterMap = filterParams(treeMap, true);
        String base = buildSignBase(keysecret, filterMap.entrySet());
        byte[] result;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            result = md.digest(base.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException exception) {
            throw new IOException(exception);
        }


        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < result.length; i++) {
            // Masking with 255 maps a signed byte to 0..255, and single-digit results get a
            // leading zero: byte -1 becomes "ff", byte 10 becomes "0a".
            String output = Integer.toHexString(result[i] & 255);
            if (output.length() == 1) {
                sb.append("0");
            }
            sb.append(output);
        }

        filterMap.put("newsign", sb.toString());
        return sb.toString();
    }

    public static String setEncrypt(String text, String key) throws Exception {
        String templet = "";
        try {
            // XORs each character of text with the character at the same index of key. The key
            // must be at least as long as the text, or the indexing throws and the exception is
            // rethrown. Applying the same key twice restores the text.
            char[] hc = text.toCharArray();
            char[] kc = key.toCharArray();
            for (int i = 0; i < hc.length; i++) {
                hc[i] = (char) (hc[i] ^ kc[i]);
            }
            templet = new String(hc);
        } catch (Exception e) {
            throw e;
        }
        return templet;
    }

}
