/*
 * Requests a page of homepage banners by posting form parameters to the shop gateway, using a path
 * from a string resource appended to the gateway host. The outcome goes to a two-value callback:
 * true with the raw response body on success, or false with the failure message.
 */
package com.dortemex.android.business.homepage.util;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.service.IBusinessHomepageService;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;

import java.util.HashMap;
import java.util.Map;

public class HomeBannerApi {

    public static void getHomeBannerList(int pageSize, String maxId, int type, IDispatchTwoResultCallback<Boolean, String> resultCallback) {
        // Sized for the five keys put below. shopId is added only when the homepage service is
        // registered, so a request can carry four keys.
        Map<String, String> bodyMap = new HashMap<>(5);
        // pageSize is sent under the key picSize as a decimal string, so 10 becomes "10".
        bodyMap.put("picSize", pageSize + "");
        bodyMap.put("maxId", maxId);
        IBusinessHomepageService service = THServiceManager.get(IBusinessHomepageService.class);
        if (null != service) {
            bodyMap.put("shopId", service.getShopId());
        }
        bodyMap.put("type",String.valueOf(type));
        bodyMap.put("channel", AppConfig.cachedChannelId);
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getString(R.string.get_home_banner_list))
                .params(bodyMap)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String responseCode) {
                        // A null callback is skipped in both branches, so the request still runs
                        // but its result is dropped.
                        if (resultCallback != null) {
                            resultCallback.callback(false, message);
                        }
                    }

                    @Override
                    public void success(String commonResponse) {
                        if (resultCallback != null) {
                            resultCallback.callback(true, commonResponse);
                        }
                    }
                }).build().postBody();
    }
}
