/*
 * Keeps one shared FAQ manager that holds the host-supplied ThLibFAQHttp and base host. It builds
 * JSON request bodies and sends the FAQ list, recommendation and like requests through that HTTP
 * object, and it opens the FAQ home screen with a greeting based on the time of day. init must run
 * first. Each request method checks thLibFAQHttp and, while it is unset, reports code -1 to a
 * non-null callback instead of sending. The activities reach the same instance through getInstance
 * to read the header colour, tracking and feature flags.
 */
package com.dortemex.android.lib.faq;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.lib.faq.activity.FAQActivity;
import com.zzhoujay.richtext.RichText;

import java.util.Date;

import faqsupport.ThLibFAQCallback;
import faqsupport.ThLibFAQHttp;

public class FAQManager {
    /**
     * It is volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile FAQManager instance;
    private String host;
    private ThLibFAQHttp thLibFAQHttp;

    private FAQManager() {
    }

    /**
     * Body for the like request: only the question id, under "pkid".
     */
    private JSONObject buildPkidParams(Long pkid) {
        JSONObject params = new JSONObject();
        try {
            params.put("pkid", pkid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Body for the list requests. appId is always read from the HTTP object, so this may run only
     * after init. Null or empty strings are left out rather than sent as blanks.
     */
    private JSONObject buildFaqParams(String systemKey, String searchText) {
        JSONObject params = new JSONObject();
        try {
            params.put("appId", this.thLibFAQHttp.getAppId());
            if (!TextUtils.isEmpty(systemKey)) {
                params.put("systemKey", systemKey);
            }
            if (!TextUtils.isEmpty(searchText)) {
                params.put("systemKey", searchText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Creates the instance on first use. The second null check inside the lock stops two threads
     * that both saw null from building two managers.
     */
    public static FAQManager getInstance() {
        if (instance == null) {
            synchronized (FAQManager.class) {
                if (instance == null) {
                    instance = new FAQManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a colour resource id, not a colour value, and callers resolve it with
     * getResources().getColor. Before init it falls back to the library's own blue500.
     */
    public int getAppColor() {
        ThLibFAQHttp http = this.thLibFAQHttp;
        if (http == null) {
            return R.color.blue500;
        }
        return http.getAppColor();
    }

    /**
     * Before init, a non-null callback gets fail(-1) and no request is sent; with a null callback
     * the call does nothing. After init the URL is host plus the list path.
     */
    public void getFAQData(String systemKey, String searchText, ThLibFAQCallback callback) {
        if (this.thLibFAQHttp == null && callback != null) {
            callback.fail(-1, "ThLibFAQ未初始化");
        }
        if (this.thLibFAQHttp != null) {
            ThLibFAQHttp http = this.thLibFAQHttp;
            http.requestUrl(this.host + "/md-lanhu-app-service/user-fqa/list", buildFaqParams(systemKey, searchText), callback);
        }
    }

    /**
     * Same guard as getFAQData. Passing null as systemKey leaves only questionDesc to fill the
     * body.
     */
    public void getFAQDataRecommend(String questionDesc, ThLibFAQCallback callback) {
        if (this.thLibFAQHttp == null && callback != null) {
            callback.fail(-1, "ThLibFAQ未初始化");
        }
        if (this.thLibFAQHttp != null) {
            ThLibFAQHttp http = this.thLibFAQHttp;
            http.requestUrl(this.host + "/md-lanhu-app-service/user-fqa/list-recommend", buildFaqParams(null, questionDesc), callback);
        }
    }

    public ThLibFAQHttp getThLibFAQHttp() {
        return this.thLibFAQHttp;
    }

    /**
     * Also prepares RichText's cache directory from context and turns on its debug mode, so
     * RichText is set up before FAQDetailActivity renders answers with it.
     */
    public void init(ThLibFAQHttp http, String host, Context context) {
        this.thLibFAQHttp = http;
        setHost(host);
        RichText.initCacheDir(context);
        RichText.debugMode = true;
    }

    public void postLike(Long pkid, ThLibFAQCallback callback) {
        if (this.thLibFAQHttp == null && callback != null) {
            callback.fail(-1, "ThLibFAQ未初始化");
        }
        if (this.thLibFAQHttp != null) {
            ThLibFAQHttp http = this.thLibFAQHttp;
            http.requestUrl(this.host + "/md-lanhu-app-service/user-fqa/like-question", buildPkidParams(pkid), callback);
        }
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Puts a ready-made greeting, not the raw name, into the "userName" extra. The greeting is
     * chosen from the device's local hour: 0–5 early morning, 6–11 morning, 12–17 afternoon, 18–23
     * evening. For example, at 14:30 the afternoon greeting is used, followed by the name when it
     * is non-empty.
     */
    public void startFAQActivity(Context context, String systemKey, String userName) {
        Intent intent = new Intent(context, FAQActivity.class);
        intent.putExtra("systemKey", systemKey);
        String greeting = "晚上好，";
        Date date = new Date();
        if (date.getHours() < 6) {
            greeting = "凌晨好，";
        } else if (date.getHours() < 12) {
            greeting = "上午好，";
        } else if (date.getHours() < 18) {
            greeting = "下午好，";
        }
        if (!TextUtils.isEmpty(userName)) {
            greeting = greeting + userName;
        }
        intent.putExtra("userName", greeting);
        context.startActivity(intent);
    }
}
