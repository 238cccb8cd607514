/*
 * Lazily creates one shared WeChat API object registered with appId, and uses it to report whether
 * WeChat is installed.
 */
package com.dortemex.android.lib.share;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

class WxApiHelper {

    public static String appId = "YOUR_WECHAT_APP_ID";

    private static IWXAPI wxApi = null;

    static boolean isWeChatInstalled(Context context) {
        // Only the first call creates and registers it; later calls reuse that object.
        if (null == wxApi) {
            wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, false);
            wxApi.registerApp(appId);
        }

        return wxApi.isWXAppInstalled();
    }
}
