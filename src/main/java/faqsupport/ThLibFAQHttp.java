package faqsupport;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

/**
 * What the FAQ pages need from the host app: its look, its switches, requests, tracking, support
 * chat and log upload.
 */
public interface ThLibFAQHttp {
    /** A colour resource id. */
    int getAppColor();

    String getAppId();

    boolean isNetWorkOn();

    boolean isUpLoadLogOn();

    boolean isKefu();

    /** Opens the network test. */
    void network();

    void openKefu(Activity activity);

    void requestUrl(String url, JSONObject params, ThLibFAQCallback callback);

    void track(String event, String path, String element, String extra);

    void uploadLog();
}
