/*
 * Wraps one shared Gson instance for turning objects into JSON text or OkHttp JSON request bodies,
 * and for parsing JSON back into typed objects. Some overloads catch errors and return a fallback
 * value, while others let syntax errors reach the caller.
 */
package com.dortemex.android.lib.track.util;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class GsonUtils2 {
  /**
   * serializeNulls makes null fields appear as JSON null instead of being left out.
   */
  private static Gson gson = new GsonBuilder().serializeNulls().create();

  public static <T> RequestBody beanToJsonRequestBody(T json) {
    // A null bean gives no body at all, not a body holding the text null.
    if (json == null) {
      return null;
    }
    String data;
    data = serialize(json);
    return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
  }

  /**
   * Returns null when the text is malformed or cannot be read, so callers must check for null.
   */
  public static <T> T deserialize(String json, Class<T> classOfT) {
    try {
      return gson.fromJson(json, classOfT);
    } catch (JsonSyntaxException | JsonIOException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * On a JSON I/O error this returns an empty string instead of throwing.
   */
  public static <T> String serialize(T obj) {
    try {
      return gson.toJson(obj);
    } catch (JsonIOException e) {
      e.printStackTrace();
    }
    return "";
  }

  @NonNull
  public static String toJsonString(Map<String, Object> params) {
    return serialize(params);
  }


  /**
   * Unlike the String and Class overload, a syntax error here is thrown to the caller.
   */
  public static <T> T deserialize(JsonObject json, Class<T> classOfT) throws JsonSyntaxException {
    return gson.fromJson(json, classOfT);
  }

  public static <T> T deserialize(String json, Type type) throws JsonSyntaxException {
    return gson.fromJson(json, type);
  }
}
