/*
 * Decides whether a route target is whitelisted for prefetching, and extracts and appends URL
 * parameters for it. The whitelist is a JSON string read from the config center only while its
 * isOn flag is true. It is parsed into config items and scanned in JSON order, and the first item
 * whose origin matches the request is returned, whether the request is a raw URL or a router
 * Postcard. The matching rule depends on the origin's form: http(s) pages are compared without
 * their query, enhanced web-view origins are compared by their id and path parameters, and any
 * other origin must equal the Postcard's URI exactly. A matched item is then gated by its grey id
 * through the gray toolkit, and a separate helper checks the build version code against an
 * optional min/max range.
 */
package com.dortemex.android.business.base.utils;

import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.model.prefetch.PrefetchConfigItem;
import com.dortemex.android.business.base.service.IBusinessBaseService;
import com.dortemex.android.business.base.toolkit.GrayToolkit;
import com.dortemex.android.lib.config.ConfigManager;
import com.dortemex.android.lib.util.service.THServiceManager;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 预请求URL工具类
 *
 * 提供预请求模块的所有工具方法，包括：
 * - URL类型判断
 * - 参数提取
 * - URL匹配
 * - 配置解析
 * - 版本检查
 * - 灰度控制
 *
 */
public class PrefetchUrlUtils {

    private static final String TAG = "PrefetchUrlUtils";

    // ==================== URL类型判断相关 ====================

    /**
     * URL类型枚举
     */
    public enum UrlType {
        /** H5页面 */
        H5_URL,
        /** EW页面 (enhancedWebView) */
        ENHANCED_WEBVIEW,
        /** Native页面 (tuhushop://) */
        NATIVE,
        /** 未知类型 */
        UNKNOWN
    }

    /**
     * 获取URL类型
     *
     * @param url URL字符串
     * @return URL类型
     */
    public static UrlType getUrlType(String url) {
        if (TextUtils.isEmpty(url)) {
            return UrlType.UNKNOWN;
        }

        // 检查 enhancedWebView
        if (url.contains("enhancedWebView")) {
            return UrlType.ENHANCED_WEBVIEW;
        }

        // 检查 H5 URL (http:// 或 https://)
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return UrlType.H5_URL;
        }

        // 其余均视为 Native URL
        return UrlType.NATIVE;
    }

    /**
     * 判断是否为H5 URL
     *
     * @param url URL字符串
     * @return true表示是H5 URL
     */
    public static boolean isH5Url(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http://") || url.startsWith("https://");
    }

    // ==================== 参数提取相关 ====================

    /**
     * 提取H5 URL的查询参数
     *
     * 例如：
     * - 输入: "https://example.com/page?id=123&name=test"
     * - 输出: Bundle {id=123, name=test}
     *
     * @param url H5 URL
     * @return 包含所有查询参数的Bundle
     */
    public static Bundle extractH5QueryParams(String url) {
        // A new Bundle is returned on every path and is never null, so callers can read from it
        // without a null check.
        Bundle params = new Bundle();

        if (TextUtils.isEmpty(url)) {
            return params;
        }

        try {
            // 查找?的位置
            int queryIndex = url.indexOf('?');
            // Everything after the first '?' up to any '#' fragment is treated as the query.
            // For example, "p?a=1#top" yields a="1".
            if (queryIndex < 0) {
                // 没有查询参数
                return params;
            }

            // 提取查询字符串
            String queryString = url.substring(queryIndex + 1);
            int hashIndex = queryString.indexOf('#');
            if (hashIndex >= 0) {
                queryString = queryString.substring(0, hashIndex);
            }
            if (TextUtils.isEmpty(queryString)) {
                return params;
            }

            // 分割参数
            String[] pairs = queryString.split("&");
            for (String pair : pairs) {
                int equalIndex = pair.indexOf('=');
                // Only the first '=' splits a pair, so "a=b=c" gives a="b=c". Pairs with no '=' or
                // an empty key, such as "flag" or "=x", are dropped. A repeated key keeps its last
                // value because putString overwrites.
                if (equalIndex > 0) {
                    String key = pair.substring(0, equalIndex);
                    String value = pair.substring(equalIndex + 1);

                    // URL 解码
                    try {
                        // A malformed escape such as "%zz" throws IllegalArgumentException, which
                        // is caught here. The pair is stored with any part not yet decoded left
                        // as is, and the remaining pairs are still read.
                        key = URLDecoder.decode(key, "UTF-8");
                        value = URLDecoder.decode(value, "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        Log.e(TAG, "[参数提取] URL解码失败", e);
                    }

                    params.putString(key, value);
                }
            }

            Log.d(TAG, "[参数提取] H5 Query参数数量: " + params.size());

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "[参数提取] 提取H5参数失败", e);
        }

        return params;
    }

    /**
     * 提取EW URL的Path参数
     *
     * 例如：
     * - 输入: "/web/ew/index?id=123&name=test"
     * - 输出: Bundle {id=123, name=test}
     *
     * @param path EW的path字符串
     * @return 包含所有path参数的Bundle
     */
    public static Bundle extractEwPathParams(String path) {
        Bundle params = new Bundle();

        if (TextUtils.isEmpty(path)) {
            return params;
        }

        try {
            // 先整体URL解码
            String decodedPath = path;
            try {
                // The whole path is decoded here only when it holds no literal '?', that is when
                // it arrives fully encoded; each pair is decoded again below. A malformed escape
                // throws IllegalArgumentException, and the outer catch then returns an empty Bundle.
                decodedPath = path.indexOf('?') >= 0 ? path : URLDecoder.decode(path, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "[参数提取] Path解码失败", e);
            }

            // 查找?的位置
            int queryIndex = decodedPath.indexOf('?');
            if (queryIndex < 0) {
                // 没有查询参数
                return params;
            }

            // 提取查询字符串
            String queryString = decodedPath.substring(queryIndex + 1);
            // No '#' fragment is cut here, unlike in the H5 extractor, so "p?a=1#x" stores
            // a="1#x".
            if (TextUtils.isEmpty(queryString)) {
                return params;
            }

            // 分割参数
            String[] pairs = queryString.split("&");
            for (String pair : pairs) {
                int equalIndex = pair.indexOf('=');
                // The same pair rules as the H5 extractor apply. For a fully encoded path such as
                // "%2Fweb%3Fa%3D%2526", the first decode gives "/web?a=%26" and the decode below
                // gives a="&".
                if (equalIndex > 0) {
                    String key = pair.substring(0, equalIndex);
                    String value = pair.substring(equalIndex + 1);

                    // 单独参数解码
                    try {
                        key = URLDecoder.decode(key, "UTF-8");
                        value = URLDecoder.decode(value, "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        Log.e(TAG, "[参数提取] 参数解码失败", e);
                    }

                    params.putString(key, value);
                }
            }

            Log.d(TAG, "[参数提取] EW Path参数数量: " + params.size());

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "[参数提取] 提取EW参数失败", e);
        }

        return params;
    }

    // ==================== URL匹配相关 ====================

    /**
     * 判断Postcard是否匹配白名单URL
     *
     * @param postcard 当前请求的Postcard
     * @param whitelistUrl 白名单URL
     * @return true表示匹配
     */
    public static boolean isUrlMatched(Postcard postcard, String whitelistUrl) {
        if (TextUtils.isEmpty(whitelistUrl)) {
            return false;
        }

        // 获取白名单URL类型
        UrlType type = getUrlType(whitelistUrl);

        // 根据类型进行匹配
        switch (type) {
            // The rule is chosen from the whitelist entry's form, not the Postcard's, so an origin
            // containing enhancedWebView is matched by id and path even when it starts with http.
            case H5_URL:
                return matchH5Url(postcard, whitelistUrl);
            case ENHANCED_WEBVIEW:
                return matchEnhancedWebView(postcard, whitelistUrl);
            case NATIVE:
                return matchNativeScheme(postcard, whitelistUrl);
            default:
                return false;
        }
    }

    /**
     * 匹配H5 URL（忽略Query参数）
     *
     * @param postcard 当前请求的Postcard
     * @param whitelistUrl 白名单URL
     * @return true表示匹配
     */
    public static boolean matchH5Url(Postcard postcard, String whitelistUrl) {
        if (postcard == null || TextUtils.isEmpty(whitelistUrl)) {
            return false;
        }

        try {
            String targetUrl = null;

            // 1. 从extras的H5Config中获取URL
            Bundle extras = postcard.getExtras();
            // If the H5Config extra holds something other than an H5Config, targetUrl stays null
            // and the plain extras are tried next.
            if (extras != null && extras.containsKey("H5Config")) {
                Serializable obj = extras.getSerializable("H5Config");
                if (obj instanceof H5Config) {
                    H5Config config = (H5Config) obj;
                    // 按优先级取：release > work > ut
                    targetUrl = config.getReleaseUrl();
                    if (TextUtils.isEmpty(targetUrl)) {
                        targetUrl = config.getWorkUrl();
                    }
                    if (TextUtils.isEmpty(targetUrl)) {
                        targetUrl = config.getUtUrl();
                    }
                }
            }

            // 2. 如果H5Config没有URL，尝试从extras直接获取常见的H5 URL key
            if (TextUtils.isEmpty(targetUrl) && extras != null) {
                // 尝试常见的H5 URL字段名
                String[] commonUrlKeys = {"url", "reportUrl"};
                // Keys are tried in order and only an http(s) value is accepted, so a non-web
                // "url" extra is passed over in favor of an http "reportUrl".
                for (String key : commonUrlKeys) {
                    String candidateUrl = extras.getString(key);
                    if (!TextUtils.isEmpty(candidateUrl) &&
                        (candidateUrl.startsWith("http://") || candidateUrl.startsWith("https://"))) {
                        targetUrl = candidateUrl;
                        break;
                    }
                }
            }

            // 3. 如果还是获取不到或不是H5 URL，返回false
            if (TextUtils.isEmpty(targetUrl) || !isH5Url(targetUrl)) {
                // A non-empty H5Config URL that is not http(s) ends the match here; step 2 runs
                // only when the H5Config URL is empty, so no extras URL replaces it.
                return false;
            }

            // 4. 只比较主体URL（去除Query参数）
            String targetBase = removeUrlParams(targetUrl);
            String whitelistBase = removeUrlParams(whitelistUrl);

            // 5. 比较URL是否相同
            return TextUtils.equals(targetBase, whitelistBase);

        } catch (Exception e) {
            Log.e(TAG, "[URL匹配] matchH5Url异常", e);
            return false;
        }
    }

    /**
     * 匹配EW URL（精确匹配id和path，path忽略参数部分）
     *
     * @param postcard 当前请求的Postcard
     * @param whitelistUrl 白名单URL
     * @return true表示匹配
     */
    public static boolean matchEnhancedWebView(Postcard postcard, String whitelistUrl) {
        if (postcard == null) {
            return false;
        }

        try {
            // 从Postcard的extras中获取参数
            BaseBundle extras = postcard.getExtras();
            if (extras == null) {
                return false;
            }

            // The target's id and path come from the Postcard extras. The whitelist's id and path
            // are read from its URL query through Uri.getQueryParameter, which returns them
            // already decoded.
            String targetId = extras.getString("id");
            String targetPath = extras.getString("path");

            // 解码targetPath
            if (!TextUtils.isEmpty(targetPath)) {
                // Only UnsupportedEncodingException is caught here. A malformed escape such as
                // "%zz" throws IllegalArgumentException, which reaches the outer catch and makes
                // the whole match false.
                try {
                    targetPath = java.net.URLDecoder.decode(targetPath, "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    Log.e(TAG, "[URL匹配] targetPath解码失败", e);
                }
            }

            // 从白名单URL中提取id和path
            Uri whitelistUri = Uri.parse(whitelistUrl);
            String whitelistId = whitelistUri.getQueryParameter("id");
            String whitelistPath = whitelistUri.getQueryParameter("path");

            // 解码whitelistPath
            if (!TextUtils.isEmpty(whitelistPath)) {
                try {
                    whitelistPath = java.net.URLDecoder.decode(whitelistPath, "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    Log.e(TAG, "[URL匹配] whitelistPath解码失败", e);
                }
            }

            // 去除path中的参数部分（只比较路径主体）
            targetPath = removeUrlParams(targetPath);
            whitelistPath = removeUrlParams(whitelistPath);

            // 比较id和path是否匹配（path只比较主体部分）
            boolean idMatched = !TextUtils.isEmpty(whitelistId) && TextUtils.equals(whitelistId, targetId);
            boolean pathMatched = !TextUtils.isEmpty(whitelistPath) && TextUtils.equals(whitelistPath, targetPath);
            boolean matched = idMatched && pathMatched;

            return matched;

        } catch (Exception e) {
            Log.e(TAG, "[URL匹配] matchEnhancedWebView异常", e);
            return false;
        }
    }

    /**
     * 匹配Native Scheme（完全匹配）
     *
     * @param postcard 当前请求的Postcard
     * @param whitelistUrl 白名单URL
     * @return true表示匹配
     */
    public static boolean matchNativeScheme(Postcard postcard, String whitelistUrl) {
        try {
            // A null postcard throws here and the catch returns false. The full URI string,
            // including query and fragment, must equal the whitelist entry character for
            // character, and a URI with an empty path never matches.
            Uri uri = postcard.getUri();
            if (uri == null || TextUtils.isEmpty(uri.getPath()) || TextUtils.isEmpty(whitelistUrl)) {
                return false;
            }
            return TextUtils.equals(uri.toString(), whitelistUrl);
        } catch (Exception e) {
            Log.e(TAG, "[URL匹配] matchNativeScheme异常", e);
            return false;
        }
    }

    /**
     * 去除URL的Query参数部分
     *
     * 例如：
     * - 输入: "https://example.com/page?id=123&name=test"
     * - 输出: "https://example.com/page"
     *
     * @param url URL字符串
     * @return 去除参数后的URL
     */
    public static String removeUrlParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        int queryIndex = url.indexOf('?');
        // The test is > 0 rather than >= 0, so a string that starts with '?' comes back unchanged.
        // Null or empty input gives "" and never null.
        return queryIndex > 0 ? url.substring(0, queryIndex) : url;
    }

    /**
     * 追加参数到URL（兼容 H5 URL 和 tuhushop:// URL）
     *
     * 例如：
     * - 输入: "https://example.com/page#/home", "key", "value"
     * - 输出: "https://example.com/page#/home?key=value"
     * - 输入: "tuhushop://router?path=xxx", "type", "enhancedWebView"
     * - 输出: "tuhushop://router?path=xxx&type=enhancedWebView"
     *
     * 出现异常时退回到字符串直接拼接
     *
     * @param url 原始URL
     * @param key 参数key
     * @param value 参数value
     * @return 追加参数后的URL
     */
    public static String appendParamToUrl(String url, String key, String value) {
        // Null or empty input is returned as is. The key and value are inserted without encoding
        // in the string branches below, and in the catch fallback; only the Uri.Builder branch
        // encodes them. Any non-http(s) string, including a relative path, takes the plain '?'/'&'
        // join at the end.
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // 处理 H5 URL (http:// 或 https://)
        if (url.startsWith("http://") || url.startsWith("https://")) {
            try {
                // 1. 查找 # 的位置（hash 部分）
                int hashIndex = url.indexOf('#');

                if (hashIndex >= 0) {
                    // 有 hash 部分：参数拼接在 hash 部分末尾
                    String baseUrl = url.substring(0, hashIndex);
                    String hashPart = url.substring(hashIndex);

                    // 2. 在 hashPart 中查找 ?
                    if (hashPart.contains("?")) {
                        // hash 部分已有参数，使用 &
                        hashPart = hashPart + "&" + key + "=" + value;
                    } else {
                        // hash 部分没有参数，使用 ?
                        hashPart = hashPart + "?" + key + "=" + value;
                    }

                    return baseUrl + hashPart;
                } else {
                    // 没有 hash 部分：使用 Uri.Builder 处理
                    Uri uri = Uri.parse(url);
                    Uri.Builder builder = uri.buildUpon();
                    builder.appendQueryParameter(key, value);
                    return builder.build().toString();
                }
            } catch (Exception e) {
                Log.e(TAG, "[参数拼接] appendParamToUrl异常", e);
                // 退回字符串拼接：检查是否有问号
                if (url.contains("?")) {
                    return url + "&" + key + "=" + value;
                } else {
                    return url + "?" + key + "=" + value;
                }
            }
        }

        // 处理普通的 tuhushop:// URL：直接拼接
        if (url.contains("?")) {
            // 已有参数：使用 &
            return url + "&" + key + "=" + value;
        } else {
            // 无参数：使用 ? 添加第一个参数
            return url + "?" + key + "=" + value;
        }
    }

    // ==================== 配置解析相关 ====================

    /**
     * 解析预请求配置JSON
     *
     * JSON格式示例：
     * {
     *   "mappings": [
     *     {
     *       "grey_id": "event_set_id",
     *       "name": "页面名称",
     *       "origin": "tuhushop://..."
     *     }
     *   ]
     * }
     *
     * @param json JSON字符串
     * @return PrefetchConfigItem列表，解析失败返回null
     */
    public static List<PrefetchConfigItem> parsePrefetchConfigJson(String json) {
        // The result is null, not an empty list, for empty input, unparsable JSON, or a missing or
        // empty mappings array. An empty list is returned only when every entry is skipped.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            // 1. 使用FastJSON解析JSON
            JSONObject jsonObject = JSON.parseObject(json);
            if (jsonObject == null || !jsonObject.containsKey("mappings")) {
                Log.e(TAG, "[JSON解析] 缺少 mappings 字段");
                return null;
            }

            // 2. 获取 mappings 数组
            JSONArray mappings = jsonObject.getJSONArray("mappings");
            if (mappings == null || mappings.isEmpty()) {
                return null;
            }

            List<PrefetchConfigItem> items = new ArrayList<>();

            // 3. 遍历解析每个配置项
            for (int i = 0; i < mappings.size(); i++) {
                JSONObject item = mappings.getJSONObject(i);
                if (item == null) {
                    continue;
                }

                // 4. 提取必要字段
                String configId = item.getString("grey_id");
                String pageName = item.getString("name");
                String origin = item.getString("origin");

                // 5. 验证origin不为空
                if (TextUtils.isEmpty(origin)) {
                    Log.w(TAG, "[JSON解析] 跳过无效配置项: index=" + i);
                    continue;
                }

                items.add(new PrefetchConfigItem(configId, pageName, origin));
            }
            Log.d(TAG, "[JSON解析] 成功解析配置项数量: " + items.size());
            return items;

        } catch (Exception e) {
            Log.e(TAG, "[JSON解析] parsePrefetchConfigJson异常", e);
            return null;
        }
    }

    /**
     * 获取预请求白名单配置并匹配指定URL
     *
     * @param requestUrl 请求的完整URL（用于匹配）
     * @return PrefetchConfigItem，匹配失败返回null
     */
    public static PrefetchConfigItem getMatchedItem(String requestUrl) {
        // 1. 从配置中心获取白名单JSON
        String configJson = getPrefetchWhitelistJson();
        // The whitelist is fetched and re-parsed on every call. A null result, when the switch is
        // off or the config is missing, makes the matcher return null.
        return matchPrefetchConfigItem(requestUrl, configJson);
    }

    /**
     * 获取预请求白名单
     *
     * @param postcard 路由Postcard（用于匹配）
     * @return PrefetchConfigItem，匹配失败返回null
     */
    public static PrefetchConfigItem getMatchedItem(Postcard postcard) {
        // 1. 从配置中心获取白名单JSON
        String configJson = getPrefetchWhitelistJson();
        return matchPrefetchConfigItem(postcard, configJson);
    }

    /**
     * 获取预请求白名单配置JSON
     *
     * @return 配置JSON字符串，未开启或异常返回null
     */
    public static String getPrefetchWhitelistJson() {
        try {
            // 1. 从配置中心获取预请求白名单JSON
            JSONObject whitelistJsonObj = ConfigManager.getInstance().syncCurrentConfigJson("prefetch_page_config");

            // 2. 检查配置中心开关状态
            if (whitelistJsonObj == null || !whitelistJsonObj.containsKey("isOn")) {
                return null;
            }
            // A false or null isOn returns null, just as a missing key does.
            boolean isOn = whitelistJsonObj.getBooleanValue("isOn");
            if (!isOn) {
                return null;
            }

            // 3. 获取mapping字段（白名单JSON字符串）
            if (!whitelistJsonObj.containsKey("mapping")) {
                return null;
            }
            // The mapping value is passed on as a string and is parsed by parsePrefetchConfigJson
            // on each match call.
            return whitelistJsonObj.getString("mapping");

        } catch (Exception e) {
            Log.e(TAG, "[白名单配置] getPrefetchWhitelistUrls异常", e);
        }
        return null;
    }

    /**
     * Returns the first item whose origin matches a raw request URL. isEwUrlMatched rejects any
     * origin without enhancedWebView, so H5 and native origins are skipped here even when they
     * equal requestUrl exactly.
     */
    public static PrefetchConfigItem matchPrefetchConfigItem(String requestUrl, String whitelistJson) {
        if (TextUtils.isEmpty(requestUrl) || TextUtils.isEmpty(whitelistJson)) {
            return null;
        }

        try {
            // 1. 解析配置JSON
            List<PrefetchConfigItem> configItems = parsePrefetchConfigJson(whitelistJson);
            if (configItems == null || configItems.isEmpty()) {
                return null;
            }

            // 2. 遍历配置项，找到匹配的origin
            for (PrefetchConfigItem item : configItems) {
                String origin = item.getOrigin();
                if (isEwUrlMatched(requestUrl, origin)) {
                    Log.d(TAG, "[配置匹配] 匹配成功 - grey_id: " + item.getGreyId() +
                            ", name: " + item.getName() + ", origin: " + origin);
                    return item;
                }
            }

            Log.d(TAG, "[配置匹配] 未找到匹配的配置");

        } catch (Exception e) {
            Log.e(TAG, "[配置匹配] matchPrefetchConfigAndGetGreyId异常", e);
        }

        return null;
    }

    /**
     * 遍历白名单配置项，找到与Postcard匹配的配置
     *
     * @param postcard 当前请求的Postcard
     * @param whitelistJson 白名单配置JSON
     * @return PrefetchConfigItem，匹配失败返回null
     */
    public static PrefetchConfigItem matchPrefetchConfigItem(Postcard postcard, String whitelistJson) {
        if (postcard == null || TextUtils.isEmpty(whitelistJson)) {
            return null;
        }

        try {
            // 1. 解析配置JSON
            List<PrefetchConfigItem> configItems = parsePrefetchConfigJson(whitelistJson);
            if (configItems == null || configItems.isEmpty()) {
                return null;
            }

            // 2. 遍历配置项，找到匹配的origin
            for (PrefetchConfigItem item : configItems) {
                // Unlike the string overload, every origin form is tried here through
                // isUrlMatched, and the first match in JSON order wins.
                String origin = item.getOrigin();
                if (isUrlMatched(postcard, origin)) {
                    Log.d(TAG, "[配置匹配] 匹配成功 - grey_id: " + item.getGreyId() +
                            ", name: " + item.getName() + ", origin: " + origin);
                    return item;
                }
            }

            Log.d(TAG, "[配置匹配] 未找到匹配的配置");

        } catch (Exception e) {
            Log.e(TAG, "[配置匹配] matchPrefetchConfigAndGetGreyId异常", e);
        }

        return null;
    }

    /**
     * 判断EW URL是否匹配白名单（精确匹配id和path）
     *
     * @param requestUrl 请求的完整URL（如：tuhushop://enhancedWebView?id=xxx&path=xxx）
     * @param whitelistUrl 白名单URL（如：tuhushop://enhancedWebView?id=xxx&path=xxx）
     * @return true表示匹配
     */
    public static boolean isEwUrlMatched(String requestUrl, String whitelistUrl) {
        if (TextUtils.isEmpty(whitelistUrl)) {
            return false;
        }

        // 只匹配enhancedWebView协议的URL
        if (!whitelistUrl.contains("enhancedWebView")) {
            return false;
        }

        try {
            // 从请求URL中提取id和path
            Uri requestUri = Uri.parse(requestUrl);
            String requestId = requestUri.getQueryParameter("id");
            String requestPath = requestUri.getQueryParameter("path");

            // 解码requestPath
            if (!TextUtils.isEmpty(requestPath)) {
                try {
                    // Both paths are decoded first by getQueryParameter and then again by
                    // URLDecoder, so "%252F" ends as "/" and '+' becomes a space.
                    // getQueryParameter throws for an opaque URI, and the catch then returns
                    // false.
                    requestPath = java.net.URLDecoder.decode(requestPath, "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    Log.e(TAG, "[URL匹配] path解码失败", e);
                }
            }

            // 从白名单URL中提取id和path
            Uri whitelistUri = Uri.parse(whitelistUrl);
            String whitelistId = whitelistUri.getQueryParameter("id");
            String whitelistPath = whitelistUri.getQueryParameter("path");

            // 解码whitelistPath
            if (!TextUtils.isEmpty(whitelistPath)) {
                try {
                    whitelistPath = java.net.URLDecoder.decode(whitelistPath, "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    Log.e(TAG, "[URL匹配] 白名单path解码失败", e);
                }
            }

            // 去除path中的参数部分（只比较路径主体）
            requestPath = removeUrlParams(requestPath);
            whitelistPath = removeUrlParams(whitelistPath);
            // 比较id和path是否匹配（id要完全匹配，path只比较主体部分）
            boolean idMatched = !TextUtils.isEmpty(whitelistId) && TextUtils.equals(whitelistId, requestId);
            boolean pathMatched = !TextUtils.isEmpty(whitelistPath) && TextUtils.equals(whitelistPath, requestPath);
            boolean matched = idMatched && pathMatched;

            Log.d(TAG, "[URL匹配] targetId=" + requestId +
                    ", whitelistId=" + whitelistId + ", idMatched=" + idMatched);
            Log.d(TAG, "[URL匹配] targetPath=" + requestPath +
                    ", whitelistPath=" + whitelistPath + ", pathMatched=" + pathMatched);

            return matched;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断是否需要预请求
     *
     * @param configItem 预请求配置项
     * @return true表示需要预请求
     */
    public static boolean isNeedToPrefetch(PrefetchConfigItem configItem) {

        // 1. 判断配置项是否为空
        if (configItem == null) {
            return false;
        }

        try {
            // 2. 检查灰度配置（如果有grey_id字段）
            String greyId = configItem.getGreyId();
            // An item with no grey id is always prefetched. Otherwise the gray toolkit decides,
            // and any exception it throws yields false.
            if (TextUtils.isEmpty(greyId)) {
                return true;
            }
            return GrayToolkit.isGrayEnabledByGreyId(greyId);
        } catch (Exception e) {
            Log.e(TAG, "[白名单配置] getPrefetchWhitelistUrls异常", e);
        }
        return false;
    }

    // ==================== 版本检查相关 ====================

    /**
     * 检查版本是否在指定范围内
     *
     * @param minVerRequired 最小版本号
     * @param maxVerRequired 最大版本号
     * @return true表示当前版本在范围内
     */
    public static boolean isVersionInRange(String minVerRequired, String maxVerRequired) {
        try {
            // 1. 获取当前版本号
            int currentVersion = getBuildVersionCode2();

            // 2. 检查最小版本号
            if (!TextUtils.isEmpty(minVerRequired)) {
                // Both bounds are inclusive and optional: an empty bound is skipped, while a
                // non-numeric one rejects the range. For example, current 120 with min "100" and
                // max "" passes, but max "119" fails.
                try {
                    int minVer = Integer.parseInt(minVerRequired);
                    if (currentVersion < minVer) {
                        Log.d(TAG, "[版本检查] 当前版本 " + currentVersion + " < 最小版本 " + minVer);
                        return false;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "[版本检查] 最小版本号格式错误: " + minVerRequired, e);
                    return false;
                }
            }

            // 3. 检查最大版本号
            if (!TextUtils.isEmpty(maxVerRequired)) {
                try {
                    int maxVer = Integer.parseInt(maxVerRequired);
                    if (currentVersion > maxVer) {
                        Log.d(TAG, "[版本检查] 当前版本 " + currentVersion + " > 最大版本 " + maxVer);
                        return false;
                    }
                } catch (NumberFormatException e) {
                    Log.e(TAG, "[版本检查] 最大版本号格式错误: " + maxVerRequired, e);
                    return false;
                }
            }
            Log.d(TAG, "[版本检查] 当前版本 " + currentVersion + " 在范围内 [" + minVerRequired + ", " + maxVerRequired + "]");
            return true;

        } catch (Exception e) {
            Log.e(TAG, "[版本检查] isVersionInRange 异常", e);
            return false;
        }
    }

    /**
     * 获取版本号（通过service框架获取）
     *
     * @return 版本号
     */
    private static int getBuildVersionCode2() {
        try {
            // The service reports the version code as a string. If the lookup or the parse fails,
            // a fixed fallback value is compared instead, so the range check still runs rather
            // than failing.
            return Integer.parseInt(THServiceManager.get(IBusinessBaseService.class).getBuildVersionCode());
        } catch (Exception e) {
            Log.e(TAG, "获取版本号失败，使用默认值", e);
            return 574000;  // 默认版本号
        }
    }
}
