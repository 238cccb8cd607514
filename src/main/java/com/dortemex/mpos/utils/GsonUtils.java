/*
 * Converts between JSON text and Java objects with Gson, building a new Gson per call with the
 * IDENTITY naming policy, so JSON keys must match Java field names exactly.
 */
package com.dortemex.mpos.utils;

import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

public class GsonUtils {

    public static <T> T fromJson(String str, Class<T> clz) {
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create();
        // Only non-empty text is trimmed; null or empty text goes to Gson unchanged, and Gson
        // returns null for both.
        return gson.fromJson(!TextUtils.isEmpty(str) ? str.trim() : str, clz);
    }

    public static <T> T fromResponse(Response response, Class<T> clz) throws IOException {
        // Reading the body with string() consumes it, so the response cannot be read again; a null
        // response or body gives null.
        String str = response != null && response.body() != null ? response.body().string() : null;
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create();
        return gson.fromJson(!TextUtils.isEmpty(str) ? str.trim() : str, clz);
    }

    public static String toJson(Object src){
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create();
        return gson.toJson(src);
    }

    public static <T> T fromJson(String str, Type typeOfT){
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create();
        return gson.fromJson(str, typeOfT);
    }

    public static String toJson(Object src, Type typeOfSrc){
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create();
        return gson.toJson(src, typeOfSrc);
    }
}
