/*
 * Answers through FunctionStateCallback whether a named feature switch is on for a shop. The
 * shorter overloads fill in defaults. Unless an orgId is given, they read the shop ID from
 * IBusinessBaseService and answer false without a request for franchisee logins or a missing shop.
 * The core overload first checks the memory cache and gives up on an orgId flagged by
 * ObjectUtil.checkNull or equal to "0". Otherwise it sends a GET; a successful answer is cached
 * and passed on, and a failure passes false.
 */
package com.dortemex.android.business.base.toolkit;

import android.text.TextUtils;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.R;
import com.dortemex.android.business.base.service.IBusinessBaseService;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import logging.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server whether a feature switch is on for a shop. Results are optionally cached in
 * memory per functionCode and orgId.
 */
public class FunctionSwitchManager {

    private static FunctionSwitchManager instance;

    /**
     * The cache is keyed by functionCode and orgId, so an entry stored for one orgId is not
     * returned for any other orgId.
     */
    private final HashMap<String, CachedResult> cache = new HashMap<>();

    private FunctionSwitchManager() {
    }

    public static FunctionSwitchManager getInstance() {
        if (instance == null) {
            synchronized (FunctionSwitchManager.class) {
                if (instance == null) {
                    instance = new FunctionSwitchManager();
                }
            }
        }
        return instance;
    }

    /**
     * Holds one cached answer and the millisecond time it was stored, which the freshness check
     * compares with the current time.
     */
    static class CachedResult {
        public boolean value = false;
        public long timestamp = 0;
    }

    public interface FunctionStateCallback {
        void onFinished(boolean isOpened);
    }

    /*
     * 查询工具接口
     * functionCode fs功能点
     * cache 是否使用缓存
     * expire 缓存有效期单位是小时
     */
    public void queryFunctionState(String functionCode, boolean cache, int expire, final String orgId, final FunctionStateCallback callback) {
        // orgId is part of the key, for example "new-tire-list-switch|123"; a null orgId becomes
        // the text "null" in the key.
        final String cacheKey = functionCode + "|" + orgId;
        if (cache && this.cache.containsKey(cacheKey)) {
            CachedResult result = this.cache.get(cacheKey);
            // expire is in hours. The 60L factors make the product a long, so 4 hours gives
            // 14,400,000 ms without int overflow. With expire 0 no entry counts as fresh, and a
            // stale entry falls through to a new request.
            if (result != null && System.currentTimeMillis() - result.timestamp < expire * 60L * 60L * 1000L) {
                callback.onFinished(result.value);
                return;
            }
        }

        // do/while(false) serves as a breakable block: each break skips the request and falls
        // through to the default false answer below, while the request path returns from inside
        // the block.
        do {
            if (ObjectUtil.checkNull(orgId)) {
                break;
            }
            if (TextUtils.equals(orgId, "0")) {
                break;
            }
            Map<String, String> params = new HashMap<>(3);
            params.put("functionCode", functionCode);
            params.put("orgType", "1");
            params.put("orgId", orgId);

            THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getResources().getString(R.string.function_is_on))
                    .response(new THHttpPlatFormResponse<Boolean>() {

                @Override
                public void success(Boolean result) {
                    // A null body counts as off. The answer is cached even when the caller passed
                    // cache=false, so a later caching call can reuse it.
                    if (result == null) {
                        result = false;
                    }
                    CachedResult cachedResult = new CachedResult();
                    cachedResult.value = result.booleanValue();
                    cachedResult.timestamp = System.currentTimeMillis();
                    FunctionSwitchManager.this.cache.put(cacheKey, cachedResult);

                    if (callback != null) {
                        callback.onFinished(result);
                    }
                    Logger2.e("FunctionOpenQueryHelper接口查询" + functionCode + ":" + result);

                }

                @Override
                public void failed(int failedCode, String failedMessage, String detailMessage) {
                    // Failures report false, are never cached, and leave any earlier cache entry
                    // untouched.
                    if (callback != null) {
                        callback.onFinished(false);
                    }
                    Logger2.e("FunctionOpenQueryHelper接口查询失败" + functionCode);
                }
            }).build().get(params);
            return;

        } while (false);

        if (callback != null) {
            callback.onFinished(false);
        }
        Logger2.e("FunctionOpenQueryHelper 没有门店默认灰度不开启" + functionCode);
    }


    /**
     * A shop ID that is missing or not a valid long becomes 0. A franchisee login or shop 0
     * answers false with no request. The parsed number is turned back into text, so "0123" is
     * queried as "123".
     */
    public void queryFunctionState(String functionCode, boolean cache, int expire, final FunctionStateCallback callback) {
        IBusinessBaseService ibusinessBaseService = THServiceManager.get(IBusinessBaseService.class);
        long shopid = 0;
        try {
            if (ObjectUtil.checkNotNull(ibusinessBaseService.getShopId())) {
                shopid = Long.parseLong(ibusinessBaseService.getShopId());
            }
        } catch (Exception e) {
            shopid = 0;
        }
        boolean hasNoAuth = ibusinessBaseService.getLoginIsFranchiseeType() || shopid == 0;
        if (hasNoAuth) {
            if (callback != null) {
                callback.onFinished(false);
            }
            Logger2.e("FunctionOpenQueryHelper供应商权限或者没有门店默认灰度不开启" + functionCode);
            return;
        }

        queryFunctionState(functionCode, cache, expire, String.valueOf(shopid), callback);
    }


    public void queryFunctionState(String functionCode, FunctionStateCallback callback) {
        // Caching is off and the expiry is 0, so this always asks the server.
        queryFunctionState(functionCode, false, 0, callback);
    }

    /**
     * Uses the given orgId directly, skipping the shop and franchisee checks, with caching off.
     */
    public void queryFunctionState(String functionCode, final String orgId, FunctionStateCallback callback) {
        queryFunctionState(functionCode, false, 0, orgId, callback);
    }

    /**
     * Reads and refreshes the cache with a four-hour lifetime.
     */
    public void queryFunctionState(String functionCode, boolean cache, FunctionStateCallback callback) {
        // 默认4小时
        queryFunctionState(functionCode, cache, 4, callback);
    }


    /**
     * Feature codes, passed as functionCode to the query methods.
     */
    public static final String NEW_ACTIVITY_PRICE_FUNCTION_ON = "new-activity-price-function-on";

    public static final String NEW_TIRE_LIST_SWITCH = "new-tire-list-switch";

    public static final String NO_USER_SHOPCART_ADAPTATION = "no-user-shopcart-adaptation";

    public static final String APP_SERVICE_CODE_TO_NEW_PAGE = "app-service-code-to-new-page";

    public static final String SHOP_FINANCE_EMPLOYEE_KPI_ENTRY_NOT_WORKSHOP = "shop-finance-employee-kpi-entry-not-workshop";

    public static final String ORDER_PAY_DETAIL_FUNCTION = "order-pay-detail-function";

    public static final String FW_GPS_AUTH_REQUIRED = "fw_gps_auth_required";

    public static final String FUNCTION_EMPLOYEE_LEAVE_MANAGE = "function_employee_leave_manage";

    public static final String BEAUTY_GROUP_CROSS_SHOP = "beauty-group-cross-shop";

    public static final String FACTORY_VERIFY_CODE_LIMIT = "factory_verify_code_limit";

    public static final String SERVICECODE_LIST_DETAIL_TO_JAVA = "servicecode-list-detail-to-java";

    public static final String IS_UPLOAD_NATIVE = "is_upload_native";

    public static final String FUNCTION_SCAN_CODE_VERSION = "function_scan_code_version";

    public static final String SWITCH_SHOP_APP_METAL_SPRAY_ADAPTER = "switch-shop-app-metal-spray-adapter";

    public static final String FUNCTION_APP_TECH_HEAD_SHOT_UNIFIED = "function_app_tech_head_shot_unified";

    public static final String ORDER_NOT_INSTALL_QUERY_SWITCH_JAVA = "order_not_install_query_switch_java";

    public static final String ORDER_CREATE_CONFIRM_SWITCH_JAVA = "order_create_confirm_switch_java";

    public static final String ORDERPAY_INTERFACE_SWITCH_OF_PAYMENT_PROCESS = "orderPay_Interface_switch_of_payment_process";

    public static final String FUNCTION_USE_SYS_CAMERA = "function_use_sys_camera";
}
