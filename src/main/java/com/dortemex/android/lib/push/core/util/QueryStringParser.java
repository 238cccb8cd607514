package com.dortemex.android.lib.push.core.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns push message content into key/value maps: a query string ("a=1&b=2", optionally after a
 * '?') or a JSON object.
 */
public class QueryStringParser {

    private QueryStringParser() {
    }

    /**
     * The pairs of a query string; null when the text is empty or holds no pair.
     */
    public static Map<String, String> stringQueryToMap(String query) {
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        String str = query;
        int mark = str.indexOf('?');
        if (mark >= 0) {
            str = str.substring(mark + 1);
        }
        Map<String, String> map = new HashMap<>();
        for (String pair : str.split("&")) {
            int pos = pair.indexOf('=');
            if (pos <= 0) {
                continue;
            }
            map.put(pair.substring(0, pos), pair.substring(pos + 1));
        }
        return map.isEmpty() ? null : map;
    }

    /**
     * The top-level fields of a JSON object as strings; an empty map when the text is not a JSON
     * object.
     */
    public static Map<String, String> json2Map(String json) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = JSON.parseObject(json);
            if (object != null) {
                for (Map.Entry<String, Object> entry : object.entrySet()) {
                    Object value = entry.getValue();
                    map.put(entry.getKey(), value == null ? null : String.valueOf(value));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
