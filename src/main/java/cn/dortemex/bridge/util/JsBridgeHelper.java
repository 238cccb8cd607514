/*
 * Implements the native handlers that page JavaScript calls through the bridge: checking whether a
 * package is installed, opening an in-app route, opening a URL in an external app, and signalling
 * the page when video playback is shown. Each handler takes a URL-encoded JSON string, decodes it
 * as UTF-8 and parses it with org.json. It then reports a result or error text to the page through
 * the JsCallback. One helper instance is shared through getsInstance.
 */
package cn.DorteMex.bridge.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import cn.DorteMex.ew.arch.EwSdk;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.sdk.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.dortemex.android.lib.web.jsbridge.JsCallback;

public class JsBridgeHelper {
    private static JsBridgeHelper instance = null;

    private JsBridgeHelper() {
    }

    public static JsBridgeHelper getsInstance() {
        if (instance == null) {
            synchronized (JsBridgeHelper.class) {
                if (instance == null) {
                    instance = new JsBridgeHelper();
                }
            }
        }
        return instance;
    }

    /**
     * js调用android获取是否安装app
     */
    public void checkThirdApp(Activity activity, String content, JsCallback callback) {
        // Reports "1" when the package is installed and "0" when it is not. It reports "3" when
        // decoding fails, when the decoded text is empty, or when the JSON cannot be parsed or
        // lacks a "package" key. Example: %7B%22package%22%3A%22com.example%22%7D decodes to
        // {"package":"com.example"}.
        try {
            String json = URLDecoder.decode(content, "UTF-8");
            if (TextUtils.isEmpty(json)) {
                callback.onCallBack("3");
                return;
            }
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(json);
                String pkg = jsonObject.getString("package");
                PackageManager packageManager = activity.getPackageManager();
                // isPkgInstalled also returns false for an empty package name, so {"package":""}
                // reports "0".
                if (!SystemInfoUtils.isPkgInstalled(packageManager, pkg)) {
                    // 未安装
                    callback.onCallBack("0");
                    return;
                }
                // 已安装
                callback.onCallBack("1");
            } catch (JSONException e) {
                callback.onCallBack("3");
                e.printStackTrace();
            }

        } catch (UnsupportedEncodingException e) {
            callback.onCallBack("3");
            e.printStackTrace();
        }

    }

    /**
     * js 调用android 打开内部页面
     */
    public void openAppLink(Activity activity, String json, JsCallback callback) {
        // Requires a "router" string that starts with a fixed scheme prefix; otherwise the
        // callback gets an error message and nothing opens. On success the route goes to the SDK
        // router and the callback gets "success"; any exception sends its message instead.
        try {
            String url = URLDecoder.decode(json, "UTF-8");
            JSONObject jsonObj = new JSONObject(url);
            String router = jsonObj.getString("router");
            int requestCode = 0;
            // requestCode is optional and stays 0 when absent.
            if (jsonObj.has("requestCode")) {
                requestCode = jsonObj.getInt("requestCode");
            }
            if (TextUtils.isEmpty(router) || !router.startsWith("tuhu://")) {
                callback.onCallBack("name is empty");
                return;
            }
            EwSdk.getInstance().getRouter().actRouter(activity, router);
            callback.onCallBack("success");
        } catch (Exception e) {
            callback.onCallBack(e.getMessage());
        }
    }

    /**
     * js 调用android 打开外部app webView
     */
    public void openThirdApplication(Context context, String content, JsCallback callback) {
        try {
            String appurl = URLDecoder.decode(content, "UTF-8");
            JSONObject jsonObj = new JSONObject(appurl);
            // The key is "Url" with a capital U. getString throws when the key is missing, and the
            // catch reports that as the exception message.
            String targetAppUrl = jsonObj.getString("Url");
            if (TextUtils.isEmpty(targetAppUrl)) {
                callback.onCallBack("url is empty");
                return;
            }
            // Builds a VIEW intent with the BROWSABLE category and no component or selector, so
            // the system picks the handling app from the URI alone. The callback is used only on
            // failure.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(targetAppUrl));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            context.startActivity(intent);
        } catch (Exception e) {
            callback.onCallBack(e.getMessage());
        }
    }

    /*
     * js 回调 android 视频页展示
     * */
    public void videoPlay(WebView webView) {
        // Invokes the page's global onVideoPlay function inside the WebView.
        webView.loadUrl("javascript:onVideoPlay();");
        JSHookAop.loadUrl(webView, "javascript:onVideoPlay();");
    }
}
