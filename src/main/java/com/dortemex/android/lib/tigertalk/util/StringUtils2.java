package com.dortemex.android.lib.tigertalk.util;

import java.util.Map;

/**
 * String helpers of the chat SDK.
 */
public final class StringUtils2 {

    private StringUtils2() {
    }

    /**
     * Joins the entries as key=value pairs with '&', in the map's own iteration order (the callers
     * pass key-sorted maps, so the result is the canonical string that gets signed). Values are
     * written as they are, not URL-encoded; a null value is written as an empty string.
     */
    public static String mapToQuery(Map<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        if (params == null) {
            return builder.toString();
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=');
            if (entry.getValue() != null) {
                builder.append(entry.getValue());
            }
        }
        return builder.toString();
    }
}
