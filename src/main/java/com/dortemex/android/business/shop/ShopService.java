/*
 * Sends shop-related GET requests to the shop gateway host and reports each outcome to a two-value
 * callback supplied by the caller. One shared instance is created lazily through the nested holder
 * class and is obtained with getInstance. Each request method builds its URL from
 * AppConfig.getShopGateWayHost() plus a path. That path comes from a string resource when
 * BaseApplication.getInstance() is non-null, and from a literal path otherwise. getShopBasic and
 * getShopStatus also pick a different path when BusinessApplicationManager.isLanHu() is true. The
 * calling activity and the two loading flags go to the request builder, and no state is kept
 * between calls.
 */
package com.dortemex.android.business.shop;

import android.app.Activity;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.shop.initconfig.BusinessApplicationManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;

import java.util.HashMap;
import java.util.Map;

public class ShopService {

    public static final String MODULE_NAME = "business_shop";

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialised, which happens
     * on the first call to getInstance. JVM class initialisation makes that creation happen
     * exactly once.
     */
    private static class ShopServiceHolder {
        private final static ShopService INSTANCE = new ShopService();

        static ShopService getInstance() {
            return INSTANCE;
        }
    }

    public static ShopService getInstance() {
        return ShopServiceHolder.getInstance();
    }

    /**
     * Fetches basic shop data with shopId as the only query parameter. The callback gets (true,
     * body) on success and (false, message) on failure. The numeric code and the platform failure
     * code are dropped, and a null callback means the result is discarded.
     */
    public void getShopBasic(String shopId, Activity activity, boolean showLoading, boolean isCanCancle, IDispatchTwoResultCallback<Boolean, String> callback) {
        Map<String, String> params = new HashMap<>(1);
        params.put("shopId", shopId);
        // The nested conditional picks one of four URLs. isLanHu chooses between the two path
        // sets, and a null application instance falls back to the literal path because the
        // resource string cannot be read without it.
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(activity, BusinessApplicationManager.isLanHu() ? BaseApplication.getInstance() != null ? AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.get_shop_basic_lan_hu) : AppConfig.getShopGateWayHost() + "/shop-shopinfo/lanhu-app/shop/get-shop-basic" : BaseApplication.getInstance() != null ? AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.get_shop_basic) : AppConfig.getShopGateWayHost() + "/shop-shopinfo/lan-hu-app/shop/get-shop-basic")
                .loading(showLoading)
                .loadingCanCancel(isCanCancle)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        if (callback != null) {
                            callback.callback(true, response);
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String platFormFailedCode) {
                        if (callback != null) {
                            callback.callback(false, msg);
                        }
                    }

                })
                .build();
        request.get(params);
    }

    /**
     * Fetches more detailed shop comment data, sending shopId as a query parameter. Unlike the
     * other two methods it has no isLanHu branch, and its results reach the callback as (true,
     * body) or (false, message).
     */
    public void getShopCommentDetailMore(String shopId, Activity activity, boolean showLoading, boolean isCanCancle, IDispatchTwoResultCallback<Boolean, String> callback) {
        Map<String, String> params = new HashMap<>(1);
        params.put("shopId", shopId);
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(activity, BaseApplication.getInstance() != null ? AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.API_ShopDetail) : AppConfig.getShopGateWayHost() + "/shop-shopinfo/lan-hu-app/shop/get-shop-comment-detail-more")
                .loading(showLoading)
                .loadingCanCancel(isCanCancle)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        if (callback != null) {
                            callback.callback(true, response);
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String platFormFailedCode) {
                        if (callback != null) {
                            callback.callback(false, msg);

                        }
                    }
                })
                .build();
        request.get(params);
    }

    /**
     * Queries shop status with shopId appended to the URL path rather than sent as a parameter,
     * which is why request.get() is called without a map.
     */
    public void getShopStatus(String shopId, Activity activity, boolean showLoading, boolean isCanCancle, IDispatchTwoResultCallback<String, String> callback) {
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(activity, BusinessApplicationManager.isLanHu() ? BaseApplication.getInstance() != null ? AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.API_query_shop_status_lan_hu) + shopId : AppConfig.getShopGateWayHost() + "/shop-shopinfo/lanhu-app/shop/query-shop-status/" + shopId : BaseApplication.getInstance() != null ? AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.API_query_shop_status) + shopId : AppConfig.getShopGateWayHost() + "/shop-shopinfo/lan-hu-app/shop/query-shop-status/" + shopId)
                .loading(showLoading)
                .loadingCanCancel(isCanCancle)
                .response(new THHttpPlatFormResponse<String>() {
                    // On success the first argument carries the response body and the second is
                    // the fixed string "success". On failure the first argument is null and the
                    // second holds the message.
                    @Override
                    public void success(String response) {
                        if (callback != null) {
                            callback.callback(response, "success");
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String platFormFailedCode) {
                        if (callback != null) {
                            callback.callback(null, msg);

                        }
                    }
                })
                .build();
        request.get();
    }
}
