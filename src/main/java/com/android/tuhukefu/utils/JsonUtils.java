/*
 * Wraps one shared Gson instance that converts beans to and from JSON and into OkHttp JSON request
 * bodies, and adds a fastjson path for plain maps. The Gson instance writes null fields as
 * explicit nulls instead of dropping them.
 */
package com.android.tuhukefu.utils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonUtils {

    private static Gson gson = new GsonBuilder().serializeNulls().create();

    public static <T> RequestBody beanToJsonRequestBody(T bean) {
        // A null bean yields no request body at all, rather than a body holding the text null.
        if (bean == null) {
            return null;
        }
        String content = serialize(bean);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        return RequestBody.create(mediaType, content);
    }

    public static <T> T deserialize(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonSyntaxException | JsonIOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T deserialize(JsonObject jsonObject, Class<T> clazz) throws JsonSyntaxException {
        return gson.fromJson(jsonObject, clazz);
    }

    public static <T> T deserialize(String json, Type typeOfT) throws JsonSyntaxException {
        return gson.fromJson(json, typeOfT);
    }

    public static <T> String serialize(T t) {
        // Returns an empty string if Gson fails to write the object.
        String result = "";
        try {
            result = gson.toJson(t);
        } catch (JsonIOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @NonNull
    public static String toJsonString(Map<String,Object> map) {
        // Null and empty maps both give an empty JSON object.
        if (map == null || map.isEmpty()){
            return "{}";
        }
        return new JSONObject(map).toJSONString();
    }

}
