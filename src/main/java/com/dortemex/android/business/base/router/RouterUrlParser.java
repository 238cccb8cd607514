/*
 * Splits a route URL into scheme, host and path through android.net.Uri, plus the raw text after
 * the first "?" and a decoded key/value map kept in query order. Everything is parsed once in the
 * constructor. The getters swap a null field for "" or an empty map, so a URL that failed to parse
 * still answers without null.
 */
package com.dortemex.android.business.base.router;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class RouterUrlParser implements RouterUri {

    private Map<String, String> queryParams;
    private String scheme;
    private String host;
    private String path;
    private String paramsStr;
    private String url;

    public RouterUrlParser(String url) {
        this.url = url;
        parseUri();
    }

    private String extractQuery() {
        if (TextUtils.isEmpty(url) || !url.contains("?")) {
            return "";
        }
        String[] split = url.split("\\?");
        int length = split.length;
        if (length > 2) {
            return url.replace(split[0] + "?", "");
        } else {
            return split[1];
        }
    }

    private Map<String, String> parseQueryParams() {
        // Reads paramsStr, so parseUri must set it first.
        String query = paramsStr;
        Map<String, String> map = new LinkedHashMap<>();
        try {
            if (TextUtils.isEmpty(query)) {
                return map;
            }
            // A "params=" value runs to the last "}" so that an "&" inside it is not split:
            // "params={"a":1}&id=3" stores {"a":1} and leaves "&id=3" for the loop below. With no
            // "}", params maps to "".
            if (query.contains("params=")) {
                int start = query.indexOf("params=");
                int end = query.lastIndexOf("}");
                if (start == -1 || end == -1) {
                    map.put("params", "");
                } else {
                    String decodedParams = URLDecoder.decode(query.substring(start + 7, end + 1), "UTF-8");
                    map.put("params", decodedParams);
                }
                query = end == -1 ? query.replace("params=", "") : query.replace(query.substring(start, end + 1), "");
            }

            if (query.length() > 0) {
                if (!query.contains("?")) {
                    String[] params = query.split("&");
                    for (String param : params) { // 获取key=value的键值对
                        int eq = param.indexOf("=");
                        // Skips pieces that lack "=", a key or a value; a repeated key keeps its
                        // last value.
                        if (eq > 0 && eq < param.length() - 1) {
                            String key = URLDecoder.decode(param.substring(0, eq), "UTF-8");
                            String value = URLDecoder.decode(param.substring(eq + 1), "UTF-8");
                            map.put(key, value);
                        }
                    }
                } else {
                    map.put("otherParams", query);
                }

            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    private void parseUri() {
        try {
            final Uri uri = Uri.parse(url);
            scheme = uri.getScheme();
            host = uri.getHost();
            path = uri.getPath();
            paramsStr = extractQuery();
            queryParams = parseQueryParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getHost() {
        return host == null ? "" : host;
    }

    @Override
    public String getParam(String key) {
        // An absent key and an empty value both give "".
        if (queryParams != null && queryParams.containsKey(key)) {
            return queryParams.get(key);
        }
        return "";
    }

    @Override
    public String getParamsStr() {
        return paramsStr == null ? "" : paramsStr;
    }

    @Override
    public String getPath() {
        return path == null ? "" : path;
    }

    @Override
    public Map<String, String> getQueryParams() {
        // Returns the parser's own map, so changes a caller makes show up in getParam.
        return queryParams == null ? new HashMap<String, String>() : queryParams;
    }

    @Override
    public String getScheme() {
        return scheme == null ? "" : scheme;
    }

}
