/*
 * Answers JavaScript requests for user, token, shop and app information. The user, token and shop
 * methods forward the parsed argument object and the callback to the host listener, which
 * completes the callback. The app info method builds and completes the reply itself. When no
 * listener is set, every method returns without completing the callback.
 */
package com.dortemex.android.platform.web.thbridgejs;

import android.webkit.JavascriptInterface;

import com.dortemex.android.lib.web.thbridge.THWebView;
import com.dortemex.android.lib.web.thbridge.ThBridgeCallback;
import com.dortemex.android.platform.web.inter.IBridgeCallbackListener;
import com.dortemex.android.platform.web.thbridgejs.model.JSParam;

import org.json.JSONObject;

public class UserApi extends BaseApi {

    public UserApi(THWebView webView, IBridgeCallbackListener callbackListener) {
        super(webView, callbackListener);
    }

    @JavascriptInterface
    public void th_get_user_info(Object params, ThBridgeCallback<Object> callback) {
        JSParam param = JsApiUtils.parseObj("th_get_user_info", params, this);
        if (mBridgeCallBackListener == null) {
            return;
        }
        mBridgeCallBackListener.getUserInfo(param.getObject(), callback);
    }

    @JavascriptInterface
    public void th_get_token_info(Object params, ThBridgeCallback<Object> callback) {
        JSParam param = JsApiUtils.parseObj("th_get_token_info", params, this);
        if (mBridgeCallBackListener == null) {
            return;
        }
        mBridgeCallBackListener.getTokenInfo(param.getObject(),callback);
    }

    @JavascriptInterface
    public void th_get_app_info(Object params, ThBridgeCallback<Object> callback) {
        JsApiUtils.parseObj("th_get_app_info", params, this);
        if (mBridgeCallBackListener == null) {
            return;
        }
        // If no activity can be reached, the reply is a failure with a fixed error message.
        if (getActivity() == null) {
            callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, false, "调用出错,请联系开发人员", null));
            return;
        }

        JSONObject jsonObject = new JSONObject();

        // The listener's product info, when set, becomes the data; otherwise an empty JSONObject
        // is sent. Because makeJson stores a JSONObject directly (it is not a Map), the reply
        // still carries an empty data field.
        if (mBridgeCallBackListener.getAppInfo().getEwProductInfo() != null) {
            jsonObject = mBridgeCallBackListener.getAppInfo().getEwProductInfo();
        }
        callback.complete(JsApiUtils.makeJson(mBridgeCallBackListener, true, "", jsonObject));
    }


    @JavascriptInterface
    public void th_get_shop_info(Object params, ThBridgeCallback<Object> callback) {
        JSParam param = JsApiUtils.parseObj("th_get_shop_info", params, this);
        if (mBridgeCallBackListener == null) {
            return;
        }
        mBridgeCallBackListener.getShopInfo(param.getObject(), callback);
    }
}
