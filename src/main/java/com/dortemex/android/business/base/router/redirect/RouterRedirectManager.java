package com.dortemex.android.business.base.router.redirect;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.lib.util.MmkvStore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 路由重定向管理：按重定向映射把旧路由/旧地址改到新目标。
 * <p>
 * The mapping is the JSON saved in MMKV under {@link #MAPPING_KEY}:
 * {@code {"isOn":true,"mappings":[{"from":"/old/path","to":"/new/path?x=1"}]}}. "from" matches a
 * route path (query ignored) or a whole URL. While the mapping is off or absent every URL is
 * returned as given. Each redirect adds {@link #REDIRECT_COUNT_PARAM} to the target; after
 * {@link #MAX_REDIRECT_COUNT} redirects the URL is no longer changed, so a mapping cycle ends.
 */
public class RouterRedirectManager {

    public static final String MAPPING_KEY = "app_router_redirect_mapping";
    public static final String REDIRECT_COUNT_PARAM = "appRouterRedirectCount";
    public static final int MAX_REDIRECT_COUNT = 5;

    private static final RouterRedirectManager INSTANCE = new RouterRedirectManager();

    private String loadedJson;
    private RedirectMapping redirectMapping = new RedirectMapping(false, new LinkedHashMap<>());

    private RouterRedirectManager() {
    }

    public static RouterRedirectManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the redirect target, or the url itself when none applies
     */
    public String redirectIfNeeded(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        RedirectMapping mapping = currentMapping();
        if (!mapping.isOn() || mapping.targets.isEmpty()) {
            return url;
        }
        Uri uri = Uri.parse(url);
        int count = 0;
        String countValue = uri.getQueryParameter(REDIRECT_COUNT_PARAM);
        if (!TextUtils.isEmpty(countValue)) {
            try {
                count = Integer.parseInt(countValue);
            } catch (NumberFormatException e) {
                count = 0;
            }
        }
        if (count >= MAX_REDIRECT_COUNT) {
            return url;
        }
        String target = mapping.targets.get(url);
        if (target == null) {
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                target = mapping.targets.get(path);
            }
        }
        if (TextUtils.isEmpty(target) || TextUtils.equals(target, url)) {
            return url;
        }
        return Uri.parse(target).buildUpon()
                .appendQueryParameter(REDIRECT_COUNT_PARAM, String.valueOf(count + 1))
                .build().toString();
    }

    private synchronized RedirectMapping currentMapping() {
        String json = null;
        BaseApplication app = BaseApplication.getInstance();
        if (app != null) {
            try {
                json = MmkvStore.getString(app, MAPPING_KEY, null);
            } catch (RuntimeException e) {
                json = null;
            }
        }
        if (!TextUtils.equals(json, loadedJson)) {
            loadedJson = json;
            redirectMapping = parse(json);
        }
        return redirectMapping;
    }

    private static RedirectMapping parse(String json) {
        Map<String, String> targets = new LinkedHashMap<>();
        boolean on = false;
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = JSON.parseObject(json);
                on = object.getBooleanValue("isOn");
                JSONArray list = object.getJSONArray("mappings");
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        String from = item.getString("from");
                        String to = item.getString("to");
                        if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {
                            targets.put(from, to);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                on = false;
                targets.clear();
            }
        }
        return new RedirectMapping(on, targets);
    }

    private static final class RedirectMapping {
        private final boolean on;
        private final Map<String, String> targets;

        RedirectMapping(boolean on, Map<String, String> targets) {
            this.on = on;
            this.targets = targets;
        }

        boolean isOn() {
            return on;
        }
    }
}
