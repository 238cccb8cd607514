package com.dortemex.android.business.base;

/**
 * 各业务服务的接口地址。Each base URL is a setting like the hosts of {@link AppConfig}
 * (system property, then the MMKV value under the key); unset ones use the shop gateway host.
 */
public class UrlConfig {

    public static final String KEY_SHOP_BASE_URL = "app.host.shop";
    public static final String KEY_NEW_SHOP_BASE_URL = "app.host.shop.new";
    public static final String KEY_SECOND_CAR_BASE_URL = "app.host.secondcar";
    public static final String KEY_SECOND_CAR_WH_BASE_URL = "app.host.secondcar.wh";
    public static final String KEY_CAR_HELP_HOST = "app.host.carhelp";
    public static final String KEY_IMG_HOST = "app.host.img";
    public static final String KEY_NEW_QPL_H5_HOST = "app.host.qpl.h5.new";
    public static final String KEY_SHOP_ORDER_API = "app.host.shop.order";
    public static final String KEY_YEWU_BASE_URL = "app.host.yewu";
    public static final String KEY_TC_API_BASE_URL = "app.host.tc";
    public static final String KEY_SHOP_DISPATCH_HOST = "app.host.shop.dispatch";
    public static final String KEY_SHOP_BASE_INFO = "app.host.shop.baseinfo";

    /** Sales-slip images given as a call to this API are shown from the generated image instead. */
    public static final String CREATE_SIGN_URL = getShopBaseUrl() + "/Shop/CreateSignImage";
    /** Generated sales-slip image: prefix + query values joined by "_" + ".jpg". */
    public static final String SIGN_URL_PREFIX = getImgHost() + "/Images/Sign/";

    /** 主进程启动时间，BaseApplication 写入 */
    public static long lastUpdateTime;

    /** Set once a logged-in start has been resolved, so host settings may be kept as read. */
    public static boolean cacheEnabled;

    protected UrlConfig() {
    }

    public static String getShopBaseUrl() {
        return url(KEY_SHOP_BASE_URL);
    }

    public static String getNewShopBaseUrl() {
        return url(KEY_NEW_SHOP_BASE_URL);
    }

    public static String getSecondCarBaseUrl() {
        return url(KEY_SECOND_CAR_BASE_URL);
    }

    public static String getSecondCarBaseUrlFromWH() {
        String value = setting(KEY_SECOND_CAR_WH_BASE_URL);
        return value == null ? getSecondCarBaseUrl() : value;
    }

    public static String getNewCarHelpHost() {
        return url(KEY_CAR_HELP_HOST);
    }

    public static String getImgHost() {
        return url(KEY_IMG_HOST);
    }

    public static String getNewQPLH5Host() {
        String value = setting(KEY_NEW_QPL_H5_HOST);
        return value == null ? AppConfig.getQplH5Host() : value;
    }

    public static String getShopOrderAPI() {
        return url(KEY_SHOP_ORDER_API);
    }

    public static String getYeWuBaseUrl() {
        return url(KEY_YEWU_BASE_URL);
    }

    public static String getTCApiBaseUrl() {
        return url(KEY_TC_API_BASE_URL);
    }

    public static String getShopDispatchHost() {
        return url(KEY_SHOP_DISPATCH_HOST);
    }

    /** Shop base-information service (service authorisation and similar shop data). */
    public static String getShopBaseInfo() {
        return url(KEY_SHOP_BASE_INFO);
    }

    private static String url(String key) {
        String value = setting(key);
        return value == null ? AppConfig.getShopGateWayHost() : value;
    }

    /** The set value without trailing "/", or null when unset. */
    private static String setting(String key) {
        String value = System.getProperty(key);
        if (value == null || value.trim().isEmpty()) {
            BaseApplication app = BaseApplication.getInstance();
            value = null;
            if (app != null) {
                try {
                    value = com.dortemex.android.lib.util.MmkvStore.getString(app, key, null);
                } catch (RuntimeException | LinkageError e) {
                    value = null;
                }
            }
        }
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        value = value.trim();
        while (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }
}
