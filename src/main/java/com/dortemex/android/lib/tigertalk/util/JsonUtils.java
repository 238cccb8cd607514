package com.dortemex.android.lib.tigertalk.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * Gson-based JSON helpers of the chat SDK. Parse errors surface as Gson's JsonSyntaxException;
 * an empty input gives null.
 */
public final class JsonUtils {

    /** No HTML escaping, so values such as a Base64 sign go out as written instead of as HTML-safe escapes. */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private JsonUtils() {
    }

    public static String serialize(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T deserialize(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, clazz);
    }

    public static <T> T deserialize(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GSON.fromJson(json, type);
    }
}
