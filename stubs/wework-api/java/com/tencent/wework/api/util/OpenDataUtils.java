// Stand-in for the WeCom open API (com.tencent.wework.api), which the registry does not serve. No WeCom
// app is reachable here: the app is reported as not installed, and a request that is sent anyway is
// answered at once with errCode 1 (cancelled), errMsg "not available".
package com.tencent.wework.api.util;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Packs the open ids and names that go between the app and WeCom: text as UTF-8 mixed with the
 * session key (the same key unpacks it); lists joined with a separator.
 */
public class OpenDataUtils {

    private static final char SEPARATOR = '\u0001';

    private OpenDataUtils() {
    }

    public static byte[] process(String data, String key) {
        if (data == null) {
            return null;
        }
        return mix(data.getBytes(StandardCharsets.UTF_8), key);
    }

    public static String deprocess(byte[] data, String key) {
        if (data == null) {
            return null;
        }
        return new String(mix(data, key), StandardCharsets.UTF_8);
    }

    public static byte[] processOA(List<String> list, String key) {
        if (list == null) {
            return null;
        }
        return process(String.join(String.valueOf(SEPARATOR), list), key);
    }

    public static List<String> deprocessOA(byte[] data, String key) {
        String joined = deprocess(data, key);
        if (joined == null) {
            return null;
        }
        if (joined.isEmpty()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(joined.split(String.valueOf(SEPARATOR), -1)));
    }

    private static byte[] mix(byte[] data, String key) {
        byte[] out = data.clone();
        if (key == null || key.isEmpty()) {
            return out;
        }
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (out[i] ^ k[i % k.length]);
        }
        return out;
    }
}
