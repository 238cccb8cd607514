package com.dortemex.android.platform.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Adds the common request fields of the logged-in shop to a request body, and the verification
 * fields to form parameters.
 */
public class THHttpRequestParamsExpansionHelper {

  protected THHttpRequestParamsExpansionHelper() {
  }

  /**
   * A new JSON object holding the given params (a JSON object of either kind, a map, a bean or a
   * JSON text; null gives an empty object). With needCommonParams the shop and staff ids of the
   * login are added where the params do not set them already.
   */
  public static JSONObject getExpandedParams(Object params, boolean needCommonParams) {
    JSONObject result = new JSONObject();
    if (params instanceof Map) {
      for (Map.Entry<?, ?> entry : ((Map<?, ?>) params).entrySet()) {
        if (entry.getKey() != null) {
          result.put(String.valueOf(entry.getKey()), entry.getValue());
        }
      }
    } else if (params instanceof String) {
      if (!TextUtils.isEmpty((String) params)) {
        result.putAll(JSON.parseObject((String) params));
      }
    } else if (params instanceof org.json.JSONObject) {
      result.putAll(JSON.parseObject(params.toString()));
    } else if (params != null) {
      Object json = JSON.toJSON(params);
      if (json instanceof JSONObject) {
        result.putAll((JSONObject) json);
      }
    }
    if (needCommonParams) {
      ILoginDispatch login = THServiceManager.get(ILoginDispatch.class);
      if (login != null) {
        if (!result.containsKey("shopId") && !TextUtils.isEmpty(login.getShopId())) {
          result.put("shopId", login.getShopId());
        }
        if (!result.containsKey("employeeId")) {
          result.put("employeeId", login.getEmployeeId());
        }
        if (!result.containsKey("techId")) {
          result.put("techId", login.getTechId());
        }
      }
    }
    return result;
  }

  /**
   * The form params plus the verification fields: shopId (when absent), a request time and a sign
   * made from the request path, the sorted params and the shop secret.
   */
  public static Map<String, String> expandedVerificationParams(String url, Map<String, String> params) {
    Map<String, String> result = new HashMap<>();
    if (params != null) {
      for (Map.Entry<String, String> entry : params.entrySet()) {
        if (entry.getKey() != null && entry.getValue() != null) {
          result.put(entry.getKey(), entry.getValue());
        }
      }
    }
    ILoginDispatch login = THServiceManager.get(ILoginDispatch.class);
    String secret = "";
    if (login != null) {
      if (!result.containsKey("shopId") && !TextUtils.isEmpty(login.getShopId())) {
        result.put("shopId", login.getShopId());
      }
      secret = login.getShopSecret() == null ? "" : login.getShopSecret();
    }
    result.put("requestTime", String.valueOf(System.currentTimeMillis()));
    StringBuilder source = new StringBuilder(pathOf(url));
    for (Map.Entry<String, String> entry : new TreeMap<>(result).entrySet()) {
      source.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
    }
    source.append(secret);
    result.put("sign", md5(source.toString()));
    return result;
  }

  private static String pathOf(String url) {
    if (TextUtils.isEmpty(url)) {
      return "";
    }
    int scheme = url.indexOf("://");
    if (scheme < 0) {
      return url;
    }
    int slash = url.indexOf('/', scheme + 3);
    return slash < 0 ? "/" : url.substring(slash);
  }

  private static String md5(String text) {
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
      return String.format("%032x", new BigInteger(1, bytes));
    } catch (Exception e) {
      return "";
    }
  }
}
