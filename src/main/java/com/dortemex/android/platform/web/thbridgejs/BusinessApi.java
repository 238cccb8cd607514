/*
 * Exposes page-level actions to JavaScript: logout, token lookup, top bar styling and watermark
 * removal. Each method first passes its arguments through JsApiUtils.parseObj, which also reports
 * the call for tracking. It then either hands the work and the JavaScript callback to the host
 * listener or, for the watermark, completes the callback itself. Logout, top bar and watermark
 * work is moved to the main thread, while the token lookup runs on whatever thread the bridge
 * calls it on.
 */
package com.dortemex.android.platform.web.thbridgejs;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.web.thbridge.THWebView;
import com.dortemex.android.lib.web.thbridge.ThBridgeCallback;
import com.dortemex.android.platform.web.inter.IBridgeCallbackListener;
import com.dortemex.android.platform.web.thbridgejs.model.JSParam;

import org.json.JSONObject;

public class BusinessApi extends BaseApi {

    public BusinessApi(THWebView webView, IBridgeCallbackListener callbackListener) {
        super(webView, callbackListener);
    }

    @JavascriptInterface
    public void th_logout(Object params, ThBridgeCallback<Object> callback) {
        // The whole body, parsing included, runs as a posted task, so the method returns before
        // logout starts.
        MainHandlerUtil.getHandler().post(() -> {
            JsApiUtils.parseObj("th_logout", params,this);
            if (mBridgeCallBackListener != null) {
                mBridgeCallBackListener.logout(callback);
            }
        });
    }

    @JavascriptInterface
    public void th_get_qpl_token(Object params, ThBridgeCallback<Object> callback) {
        JsApiUtils.parseObj("th_get_qpl_token", params,this);
        if (mBridgeCallBackListener != null) {
            mBridgeCallBackListener.getQplToken(callback);
        }
    }


    @JavascriptInterface
    public void th_change_top_bar(Object params, ThBridgeCallback<Object> callback) {
        final JSParam param = JsApiUtils.parseObj("th_change_top_bar", params,this);
        // 在主线程进行页面操作
        mTHWebView.runOnMainThread(() -> {
            if (mBridgeCallBackListener != null) {
                JSONObject object = param.getObject();
                boolean isShowTopBar = object.optBoolean("is_show_navgation_bar", true);
                boolean isDarkText = false;
                boolean isHasDarkText = false;
                // When navgation_bar_text_is_dark is present, that key decides and isHasDarkText
                // tells the listener so; otherwise navgation_bar_is_dark is used. Example:
                // {"navgation_bar_is_dark":true} gives isHasDarkText false and isDarkText true.
                if (object.has("navgation_bar_text_is_dark")) {
                    isHasDarkText = true;
                    isDarkText = object.optBoolean("navgation_bar_text_is_dark", false);
                } else {
                    isDarkText = object.optBoolean("navgation_bar_is_dark", false);
                }
                String barTitle = object.optString("navgation_bar_title", "");
                String barBgColor = object.optString("navgation_bar_bg_color", "");
                boolean isShowStatusBar = object.optBoolean("is_show_status_bar", true);
                // Absent keys fall back to showing both bars. status_bar_is_light_content defaults
                // to true and is passed on as isDarkStatusBar.
                boolean isDarkStatusBar = object.optBoolean("status_bar_is_light_content", true);
                mBridgeCallBackListener.changeTopBar(isShowTopBar, isHasDarkText, isDarkText, barTitle, barBgColor, isShowStatusBar, isDarkStatusBar, callback);
            }
        });

    }


    @JavascriptInterface
    public void th_hide_global_watermark(Object params, ThBridgeCallback<Object> callback) {
        JsApiUtils.parseObj("th_hide_global_watermark", params,this);
        //移除水印
        mTHWebView.runOnMainThread(() -> {
            boolean success = false;
            try {
                // A null activity throws here and is caught, leaving success false. A missing
                // watermark view still counts as success.
                ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
                View view = decorView.findViewWithTag("waterMarks_tag");
                if (view != null) {
                    decorView.removeView(view);
                }
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs in finally, so the callback is completed on success and on every caught
                // failure.
                callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, success, "", null));
            }
        });

    }


}
