package com.dortemex.android.lib.http.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 描述：普通的键值请求参数（query 或表单字段），按加入顺序保存
 */
public class ThHttpParams implements Serializable {
    private static final long serialVersionUID = 7369819159227055048L;

    public LinkedHashMap<String, String> urlParamsMap;

    public ThHttpParams() {
        urlParamsMap = new LinkedHashMap<>();
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParamsMap.put(key, value);
        }
    }

    public void put(Map<String, String> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    public void put(ThHttpParams params) {
        if (params != null && params.urlParamsMap != null && !params.urlParamsMap.isEmpty()) {
            urlParamsMap.putAll(params.urlParamsMap);
        }
    }

    public boolean isEmpty() {
        return urlParamsMap.isEmpty();
    }

    @Override
    public String toString() {
        return urlParamsMap.toString();
    }
}
