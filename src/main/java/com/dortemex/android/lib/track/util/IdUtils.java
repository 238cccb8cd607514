/*
 * Builds identifier strings in two ways. One joins a URL with its query removed, the current time
 * in milliseconds and a random four-digit number. The other hashes similar parts into a
 * 32-character lowercase hex MD5 string.
 */
package com.dortemex.android.lib.track.util;

import android.text.TextUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.UUID;

public class IdUtils {
    /**
     * 获取instanceId
     */
    public static String getInstanceId(String url) {
        String prefix;
        if (TextUtils.isEmpty(url)) {
            return "";
        } else if (url.contains("?")) {
            String[] split = url.split("\\?");
            prefix = split[0];
        } else {
            prefix = url;
        }
        long time = System.currentTimeMillis();
        Random rand = new Random();
        // nextInt(9000) returns 0 to 8999, so the suffix is always four digits, from 1000 to 9999.
        int suffix = rand.nextInt(9000) + 1000;
        return prefix + "_" + time + "_" + suffix;
    }

    public static String getMd5Id(String uuid, String page) {
        String _uuid = uuid;
        // Without a uuid a fresh random one is used in its place.
        if (TextUtils.isEmpty(uuid)) {
            _uuid = UUID.randomUUID().toString();
        }
        long time = System.currentTimeMillis();
        Random rand = new Random();
        int randInt = rand.nextInt(9000) + 1000;
        return getStringMD5(_uuid + time + page + randInt);
    }

    public static String getStringMD5(String val) {
        MessageDigest md5;
        String s = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] m = md5.digest(val.getBytes());
            // Signum 1 reads the digest as a positive number and %032x pads with leading zeros, so
            // the result is always 32 characters long.
            s = String.format("%032x", new BigInteger(1, m));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Null only when the MD5 algorithm is unavailable.
        return s;
    }
}
