package com.dortemex.android.lib.http.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 描述：请求头，按加入顺序保存；同名的头后放入的覆盖先放入的
 */
public class ThHttpHeaders implements Serializable {
    private static final long serialVersionUID = 8458647755751403873L;

    public LinkedHashMap<String, String> headersMap;

    public ThHttpHeaders() {
        headersMap = new LinkedHashMap<>();
    }

    public ThHttpHeaders(String key, String value) {
        this();
        put(key, value);
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public void put(Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    public void put(ThHttpHeaders headers) {
        if (headers != null && headers.headersMap != null && !headers.headersMap.isEmpty()) {
            headersMap.putAll(headers.headersMap);
        }
    }

    public boolean isEmpty() {
        return headersMap.isEmpty();
    }

    public String toJSONString() {
        return JSON.toJSONString(headersMap);
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
