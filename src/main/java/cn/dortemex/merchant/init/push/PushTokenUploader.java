/*
 * Posts the device's push registration to the shop gateway. sendPushToken builds a JSON body from
 * the login service (mobile and account id), the cached push token, AppConfig.cachedRegion and
 * fixed platform, channel and vendor strings. It logs the body, then POSTs it to the gateway host
 * joined with the API_Shop_Push string resource.
 */
package cn.dortemex.merchant.init.push;

import android.content.Context;

import cn.dortemex.merchant.R;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.lib.push.core.cache.PushCache;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;

import logging.Logger2;

/**
 * 推送TOKEN上传
 */
public class PushTokenUploader {

    /**
     * The context is needed for the endpoint string resource and for PushCache's token lookup.
     */
    public static void sendPushToken(final Context context) {
        String url = AppConfig.getShopGateWayHost() + context.getString(R.string.API_Shop_Push);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", THServiceManager.get(ILoginDispatch.class).getMobile());
        jsonObject.put("platform", "android");
        jsonObject.put("userChannel", "BLUE_TIGER");
        jsonObject.put("userDeviceId", AppConfig.cachedRegion);
        jsonObject.put("userToken", PushCache.getToken(context));
        jsonObject.put("userid", THServiceManager.get(ILoginDispatch.class).getAccountId());
        jsonObject.put("vendor", "GETUI");

        Logger2.i("PUSH_LOG = " + jsonObject.toString());

        // Success only writes a log line and failed has an empty body, so a failed upload leaves
        // no log and no retry from here.
        THHttpPlatFormRequest.builder(null, url).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String response) {
                Logger2.i("PushTokenUploadApi isSuccessful");
            }

            @Override
            public void failed(int code, String msg, String errorMsg) {

            }
        }).build().postBody(jsonObject);

    }

}
