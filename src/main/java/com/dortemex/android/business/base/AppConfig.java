package com.dortemex.android.business.base;

import android.content.Context;

import com.dortemex.android.lib.util.MmkvStore;

import java.util.List;

/**
 * 全局配置：服务地址、环境、版本信息以及运行中由接口开关写入的标志位。
 * <p>
 * Every host is a setting, read in this order: the JVM/system property of the same key, the value
 * saved in MMKV under that key, then the local default {@link #DEFAULT_HOST}. So a build or a test
 * run can point the app at any server (for example {@code -Dapp.host.gateway=http://myhost:8080}),
 * and a value saved in MMKV under the key (default store) overrides the default on a device.
 * <p>
 * Subclasses (HostConfig, ShopGatewayConfig, BaseConstants, ...) are older names of this class; the
 * static members they expose are the ones declared here.
 */
public class AppConfig {

    /** Local server used when no host setting is given. */
    public static final String DEFAULT_HOST = "http://localhost:8080";

    /** Setting keys of the hosts. */
    public static final String KEY_GATEWAY_HOST = "app.host.gateway";
    public static final String KEY_H5_HOST = "app.host.h5";
    public static final String KEY_COLLEGE_HOST = "app.host.college";
    public static final String KEY_KNOWLEDGE_HOST = "app.host.knowledge";
    public static final String KEY_YUEN_HOST = "app.host.yuen";
    public static final String KEY_QPL_H5_HOST = "app.host.qpl.h5";
    public static final String KEY_QPL_M_H5_HOST = "app.host.qpl.mh5";
    public static final String KEY_DT_APP_ID = "app.crash.dtAppId";
    public static final String KEY_BUGLY_APP_KEY = "app.crash.buglyAppKey";

    protected AppConfig() {
    }

    // ---------------------------------------------------------------- environment and debug

    /** Code of the environment in use: 30 WORK, 49 TEST, 50 UT, 100 PRODUCTION. */
    public static int apiEnvironmentCode = 100;
    /** The same environment code under the names the older pages read. */
    public static int environmentCode = 100;
    public static int envCode = 100;
    public static int envType = 100;
    public static int envIndex = 100;
    public static int debugType = 100;
    public static int versionCode;

    public static boolean isDebug;

    /** Set by the shop-inspection task list when it opens; its tip dialog shows only while this is on. */
    public static boolean enableD;
    public static boolean DEBUG;
    public static boolean debug;
    public static boolean debugMode;
    public static boolean isDevMode;
    public static boolean isTestEnv;
    public static boolean isTestEnvironment;
    public static boolean IS_TEST_ENV;

    // ---------------------------------------------------------------- version, channel, device

    public static int apiVersionCode;
    /** apiVersion sent in request bodies; the same value the other request builders send. */
    public static String API_VERSION = "188";
    public static String versionName = "";
    public static String appVersion = "";
    public static String appVersionName = "";
    public static String appVersionDisplayName = "";
    public static String appVersionTag = "";
    public static String APP_VERSION = "";
    public static String releaseTime = "";
    /** Time (ms) this process first opened the start screen; set once by StartUpActivity. */
    public static long lastCheckTime;

    public static String channel;
    public static String appChannel;
    public static String appChannelName = "";
    public static String APP_CHANNEL_NAME = "android";
    public static String umengChannel = "";
    public static String CHANNEL = "android";
    public static String CHANNEL_SUFFIX = "android";
    public static String STORE_CHANNEL = "android";

    public static String userAgent = "";
    public static String deviceId = "";
    public static String deviceUuid = "";
    public static String deviceModel = "";
    public static String modelName = "";
    public static String osVersion = "";
    public static String sysVersion = "";
    public static String netIp;
    public static String netAddress;
    public static String city = "";

    /**
     * Filled by BaseApplication.initGlobal. The names do not match the values: cachedToken holds the
     * version name, cachedCityCode the device model, cachedShopId the OS release, cachedRegion the
     * device uuid, cachedBrand the user agent and cachedChannelId the version tag.
     */
    public static String cachedToken = "";
    public static String cachedCityCode = "";
    public static String cachedShopId = "";
    public static String cachedRegion = "";
    public static String cachedBrand = "";
    public static String cachedChannelId = "";
    public static String cachedUserId = "";
    public static String cachedAppSecret = "BLUE_TIGER";
    public static String cachedDeviceId;
    public static String cachedExtra;

    /** Channel header sent with the login and configuration requests. */
    public static String blackBoxKey = "appChannel";
    public static String blackBoxValue = "BLUE_TIGER";
    public static String b0 = "appChannel";
    public static String c0 = "BLUE_TIGER";

    public static long launchTime;
    public static long lastSyncTime;
    public static long lastRestartTime;

    // ---------------------------------------------------------------- business defaults

    /** Customer types: "0" a private customer, "1" a company customer. */
    public static String DEFAULT_CATEGORY = "0";
    public static String defaultCategory = "0";
    public static String bigCategory = "1";
    public static String defaultSourceType = "";

    public static String operator = "";
    public static String operatorId = "";
    public static String operatorName = "";
    public static String defaultAddress = "";
    public static String defaultDescribe = "";
    public static String locationAddress = "";
    public static String locationDescribe = "";

    public static boolean PHONE_FILTER;
    public static boolean phoneFilter;
    public static boolean phoneFilterConfig;
    public static boolean phoneFilterFlag;
    public static boolean isHidePhone;
    public static boolean enableV;

    public static List<String> completedIds;
    public static List<String> pendingIds;
    public static int state;
    public static int detectOrderId;

    // ---------------------------------------------------------------- switches set from server config

    public static boolean canDoReserveForB;
    // The reservation switches are on as their twins in thbase.lanhu.AppConfig (canEditReserve,
    // waitReserveEnabled, reserveInviteEnabled): no server config names them.
    public static boolean hasReservePermission = true;
    public static boolean enableWaitReserve = true;
    public static boolean enableWaitInvite = true;
    public static boolean enableB;
    public static boolean enableZ;
    public static boolean isFlagA0;
    public static boolean flagF0;
    public static boolean useArriveShopV2;
    public static boolean useCreateArriveShopV2;
    public static boolean verifyByArriveRecordOnly;
    public static boolean useFlutter;
    public static boolean flutterRouteEnabled;
    public static boolean flutterOrderPagesEnabled;
    public static boolean flutterRemarkSwitchOn;
    public static boolean onlineCheckFlutterSwitch;
    public static boolean onlineCheckFlutterEnabled;
    /** The shop comment list opens natively unless the remark switch sends it to Flutter (SwitchConfigHelper). */
    public static boolean nativeCommentListEnabled = true;
    public static boolean hideCommentListType;
    public static boolean isOpenFullPartsInquiryV2;
    public static boolean qplEnabled;
    public static boolean qplServiceEnabled;
    public static boolean purchaseDemandEnabled;
    public static boolean inquiryEnabled;
    public static boolean kefuEnabled;
    public static boolean keFuEnabled;
    public static boolean customerServiceEnabled;
    public static boolean isSensitiveData;
    public static boolean isNewPerformanceShop;
    public static boolean newPerformanceShop;
    public static boolean serviceQualification;
    public static boolean piccInsurance;
    public static boolean baoYangSuggest;
    public static boolean maintainFitOperateDataCollection;
    public static boolean carMotorcycleVinCode;
    public static boolean vinCheckEnabled;
    public static boolean needVinCode;
    public static boolean factoryVerifyCodeLimit;
    public static boolean scanCodeEnabled;
    public static boolean scanCodeVersionSwitch;
    public static boolean takeReceiveV2Enabled;
    public static boolean moreEntryEnabled = true;
    public static boolean isBackLocked;
    public static boolean isPreventDefaultBack;
    /** While true, the bottom H5 container swallows the back key. */
    public static boolean backDisabled;
    public static boolean hasPendingUpdate;
    public static boolean isUpgradeDialogShown;
    public static boolean needStartUp;

    // ---------------------------------------------------------------- hosts

    /** 门店网关：almost every request path is appended to this host. */
    public static String getShopGateWayHost() {
        return host(KEY_GATEWAY_HOST, DEFAULT_HOST);
    }

    public static String getH5Host() {
        return host(KEY_H5_HOST, getShopGateWayHost());
    }

    public static String getCollegeGateWay() {
        return host(KEY_COLLEGE_HOST, getShopGateWayHost());
    }

    public static String getKnowledgeHost() {
        return host(KEY_KNOWLEDGE_HOST, getH5Host());
    }

    public static String getYuenHost() {
        return host(KEY_YUEN_HOST, getH5Host());
    }

    public static String getQplH5Host() {
        return host(KEY_QPL_H5_HOST, getH5Host());
    }

    public static String getQplMH5Host() {
        return host(KEY_QPL_M_H5_HOST, getQplH5Host());
    }

    /** 汽配龙投诉：新建页，调用方追加 ?orderNo=&traderName= */
    public static String getQplComplaintCreate() {
        return getQplMH5Host() + "/lanhu/#/ComplaintCreate";
    }

    /** 汽配龙投诉：详情页，调用方追加 ?orderNo= */
    public static String getQplComplaintDetail() {
        return getQplMH5Host() + "/lanhu/#/ComplaintDetail";
    }

    /** 汽配龙客服页 */
    public static String getQplKF() {
        return getQplMH5Host() + "/lanhu/#/CustomerService";
    }

    public static String getDtAppId() {
        return setting(KEY_DT_APP_ID, "");
    }

    public static String getBuglyAppKey() {
        return setting(KEY_BUGLY_APP_KEY, "");
    }

    /**
     * Sets the environment code under all the names the pages read it by.
     */
    static void applyEnvironmentCode(int code) {
        apiEnvironmentCode = code;
        environmentCode = code;
        envCode = code;
        envType = code;
        envIndex = code;
        debugType = code;
        isTestEnv = code != 100;
        isTestEnvironment = isTestEnv;
        IS_TEST_ENV = isTestEnv;
    }

    private static String host(String key, String def) {
        String value = setting(key, def);
        // Paths are appended with a leading "/", so a trailing one is dropped.
        while (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    private static String setting(String key, String def) {
        String value = System.getProperty(key);
        if (value != null && !value.trim().isEmpty()) {
            return value.trim();
        }
        Context context = BaseApplication.getInstance();
        if (context != null) {
            try {
                value = MmkvStore.getString(context, key, null);
            } catch (RuntimeException | LinkageError e) {
                // MMKV not initialised yet (very early start, tests): fall back to the default.
                value = null;
            }
            if (value != null && !value.trim().isEmpty()) {
                return value.trim();
            }
        }
        return def;
    }
}
