/*
 * Opens the wallet's H5 pages in a browser activity and passes results back to the host app
 * through one shared instance. The host sets up the singleton with chained setters, then calls one
 * of the three start methods. Each start method packs the credentials into a Bundle, resolves the
 * base URL, records whether the session is a plain, pay or confirm launch, and hands off to
 * startBrowser. startBrowser initializes the SDK on first use, builds the page URI, checks the
 * parameters through the start handler and starts the browser for a result. The exec methods then
 * call whichever callbacks the host stored.
 */
package com.webank.walletsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.bugly.wemarket.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.smtt.sdk.WebView;
import com.webank.mbank.web.BrowserActivity;
import com.webank.mbank.web.ActivityRegistry;
import com.webank.mbank.web.ExceptionUtils;
import com.webank.mbank.web.StartHandler;
import com.webank.mbank.web.ThemeUtils;
import com.webank.mbank.web.X5Status;
import com.webank.mbank.web.debug.NetConfig;
import com.webank.mbank.web.utils.DeviceUtils;
import com.webank.mbank.web.webview.WeBridgeLogger;
import com.webank.mbank.wepower.BuglyCrashReport;
import com.webank.mbank.wepower.WeBankLogger;
import com.webank.mbank.wepower.WeBaseSdk;
import com.webank.mbank.wepower.WeSdkConfig;
import com.webank.walletsdk.a.LaunchParams;
import com.webank.walletsdk.a.DefaultStartHandler;
import com.webank.walletsdk.c.SdkLog;
import com.webank.walletsdk.d.BrowserConfig;
import com.webank.walletsdk.e.WxPayResultDispatcher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 钱包H5启动入口
 */
public class WeWalletSDK {
    /**
     * Application ID given to the crash reporter, both when it is initialized and when this SDK is
     * registered with it.
     */
    public static final String BUGLY_SDK_APP_ID = "YOUR_BUGLY_APP_ID";

    /**
     * Hash route for the main page, with %s filled from the user type, so "person" gives
     * "#/person/main/".
     */
    public static final String URL_SUFFIX_MAIN = "#/%s/main/";
    public static final String URL_SUFFIX_COMPANY_MAIN = "#/company/main/";
    public static final String URL_SUFFIX_PAY = "#/pay/pay/";
    public static final String URL_SUFFIX_CONFIRM = "#/pay/paySubmit/";

    public static final String QUERY_TARGET = "target";
    public static final String QUERY_EXTRA = "extra";
    public static final String QUERY_REDIRECT = "redirect";
    public static final String QUERY_STAMP = "stamp";
    public static final String QUERY_TRANS_RECORD_URL = "transRecordUrl";

    /**
     * Bundle keys for the launch fields; they become intent extras and are what the start handler
     * reads to validate a launch.
     */
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_SIGNATURE = "signature";
    public static final String KEY_SEQUENCE_ID = "sequence_id";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_ORDER_ID = "order_id";
    public static final String KEY_NONCE = "nonce";

    /**
     * Set only by init; endSdk dereferences it, so it must not run before init.
     */
    private WeBaseSdk baseSdk;
    private WeSdkConfig sdkConfig;
    //启动页面基础地址
    private String baseUrl;
    //环境标识
    private String env = "l";

    //自定义服务器地址
    private String urlPrefix;
    /**
     * Guards the lazy init in startBrowser, so a host that skips init still gets a configured SDK.
     */
    private boolean initialized;
    /**
     * Reads the launch fields from the bundle, decides whether they are enough, and turns the
     * built URI into the final start URL.
     */
    private StartHandler<LaunchParams> startHandler = new DefaultStartHandler();
    private WalletCallback walletCallback;
    /**
     * Pending payload for execWalletCallback; it is cleared after each delivery, so it is sent at
     * most once.
     */
    private JSONObject appCallbackInfo;

    private WalletPayCallBack payCallback;
    private WalletConfirmCallback confirmCallback;
    /**
     * Strings held here for other code through the getters and setters; nothing in this class
     * reads them.
     */
    private String payOpenFlag;
    private String payFlag;
    private String confirmFlag;
    private String wechatAppId;
    private IWXAPI wxApi;
    private WalletRegisterCallback registerCallback;
    /**
     * Mode of the most recent launch. Every start method sets both flags, so at most one is true
     * and a plain wallet launch clears both.
     */
    private boolean pay;
    private boolean confirm;
    private OnSdkListener onSdkListener;

    /**
     * 获取单例对象
     */
    public synchronized static WeWalletSDK getInstance() {
        // Created lazily; the synchronized method keeps two threads from building separate
        // instances.
        if (instance == null) {
            instance = new WeWalletSDK();
        }
        return instance;
    }

    public WeWalletSDK debug(boolean debug) {
        // Before init there is no config, so the call is silently ignored; it only takes effect
        // after init.
        if (sdkConfig != null) {
            sdkConfig.debug(debug);
        }
        return this;
    }

    public WeWalletSDK wechatAppId(String wechatAppId) {
        this.wechatAppId = wechatAppId;
        return this;
    }

    public WeWalletSDK wxApi(IWXAPI wxapi) {
        this.wxApi = wxapi;
        return this;
    }

    public IWXAPI getIWXAPI() {
        return wxApi;
    }

    public String getWechatAppId() {
        return this.wechatAppId;
    }

    /**
     * The host forwards the WeChat payment response here, and it is handed to the dispatcher
     * singleton.
     */
    public void onWXPayResp(PayResp payResp) {
        WxPayResultDispatcher.getInstance().dispatch(payResp);
    }

    /**
     * 初始化
     *
     * @param context 上下文参数
     */
    public void init(Context context) {
        // Keeps the application context, so the SDK does not hold on to a passed activity.
        baseSdk = WeBaseSdk.get().context(context.getApplicationContext());
        // Registers this SDK under its name; the returned config carries the debug switch read
        // below.
        sdkConfig = baseSdk.sdk(SDK_NAME, "v1.3.34");
        if (sdkConfig.isDebug()) {
            NetConfig.get().userName("").password("");
            sdkConfig.debug(true);
        }
        // Registers bundled component versions with the base SDK, which prints them below.
        baseSdk.sdk("webridge", "v2.5.6");
        baseSdk.sdk("weweb", "v2.5.7");
        baseSdk.sdk("webugly", CrashReport.getBuglyVersion(context));
        baseSdk.sdk("tbs", "2.5.0.1037_36880");
        // Needs baseSdk, which is set above.
        initCrashReporting(context);
        // Debug turns on full logging for all three loggers; otherwise each logger is closed.
        if (sdkConfig.isDebug()) {
            SdkLog.setLogLevel(Log.DEBUG);
            WeBridgeLogger.setLogLevel(Log.DEBUG);
            WeBankLogger.setLogLevel(Log.DEBUG);
        } else {
            SdkLog.closeLog();
            WeBridgeLogger.closeLog();
            WeBankLogger.closeLog();
        }
        baseSdk.printAllVersions();
        baseSdk.initTbs();
        // Set last, so if a step above throws, the flag stays false and the next startBrowser runs
        // init again.
        initialized = true;
    }

    public WeSdkConfig config() {
        return sdkConfig;
    }

    /**
     * 启动钱包
     *
     * @param activity 启动页面
     * @param appId    开发者AppId
     * @param userId   用户ID
     * @param nonce    随机字符
     * @param sign     签名
     */
    public void startWeWallet(Activity activity, String appId, String userId, String nonce, String sign) {
        // Defaults to a person user with no query parameters.
        startWeWallet(activity, appId, userId, nonce, sign, "person", Collections.<String, String>emptyMap());
    }

    public void startWeWallet(Activity activity, String appId, String userId,
            String nonce, String sign, String userType, Map<String, String> extra) {
        Bundle param = new Bundle();
        param.putString(KEY_NONCE, nonce);
        param.putString(KEY_USER_ID, userId);
        param.putString(KEY_SIGNATURE, sign);
        param.putString(KEY_APP_ID, appId);
        // The base URL is worked out again on each launch, so env or urlPrefix changes apply to
        // the next start.
        baseUrl = resolveBaseUrl();
        // A null or empty user type falls back to person.
        if (TextUtils.isEmpty(userType)) {
            userType = "person";
        }
        String suffix = String.format(URL_SUFFIX_MAIN, userType);

        // Company users get a fixed base URL whatever urlPrefix is set, plus their own route with
        // no type segment.
        if ("company".equals(userType)) {
            baseUrl = "https://open.wallet.example/s/web-wallet-wx/";
            suffix = URL_SUFFIX_COMPANY_MAIN;
        }
        // A plain wallet launch clears both mode flags left by an earlier pay or confirm.
        pay = false;
        confirm = false;
        startBrowser(activity, param, extra, suffix);
    }

    public WeWalletSDK env(String env) {
        // Empty values keep the previous setting, which starts as "l".
        if (!TextUtils.isEmpty(env)) {
            this.env = env;
        }
        return this;
    }

    public WeWalletSDK urlPrefix(String urlPrefix) {
        // Empty values are ignored, so once a prefix is set this method cannot clear it.
        if (!TextUtils.isEmpty(urlPrefix)) {
            this.urlPrefix = urlPrefix;
        }
        return this;
    }

    private String resolveBaseUrl() {
        // A custom prefix takes priority; otherwise the built-in address is used, with env put in
        // place of any %s.
        if (!TextUtils.isEmpty(urlPrefix)) {
            return urlPrefix;
        }
        if ("https://open.wallet.example/s/web-wallet-wx/".contains("%s")) {
            return "https://open.wallet.example/s/web-wallet-wx/".replace("%s", env);
        }
        return "https://open.wallet.example/s/web-wallet-wx/";
    }

    /**
     * 订单确认
     *
     * @param activity    上下文参数
     * @param appId       开发者AppId
     * @param userId      用户ID
     * @param nonce       随机字符
     * @param sign        签名
     * @param sequenceId  订单序列ID
     * @param orderId     订单ID
     * @param confirmcall 确认回调
     */
    public void startWeWalletConfirm(Activity activity, String appId, String userId,
            String nonce, String sign, String sequenceId, String orderId,
            WalletConfirmCallback confirmcall) {
        Bundle param = new Bundle();
        param.putString(KEY_NONCE, nonce);
        param.putString(KEY_USER_ID, userId);
        param.putString(KEY_SIGNATURE, sign);
        param.putString(KEY_APP_ID, appId);
        param.putString(KEY_SEQUENCE_ID, sequenceId);
        param.putString(KEY_ORDER_ID, orderId);
        baseUrl = resolveBaseUrl();
        // Stored on the singleton and kept until the next confirm launch replaces it.
        this.confirmCallback = confirmcall;
        pay = false;
        // Sets confirm mode and clears pay, so isPay and isConfirm are never both true.
        confirm = true;
        startBrowser(activity, param, Collections.<String, String>emptyMap(), URL_SUFFIX_CONFIRM);
    }

    /**
     * 支付
     *
     * @param activity    上下文参数
     * @param appId       开发者AppId
     * @param userId      用户ID
     * @param nonce       随机字符
     * @param sign        签名
     * @param sequenceId  订单序列ID
     * @param orderId     订单ID
     * @param payCallback 支付回调
     */
    public void startWeWalletPay(Activity activity, String appId, String userId, String nonce, String sign,
            String sequenceId, String orderId, WalletPayCallBack payCallback) {
        Bundle param = new Bundle();
        param.putString(KEY_NONCE, nonce);
        param.putString(KEY_USER_ID, userId);
        param.putString(KEY_SIGNATURE, sign);
        param.putString(KEY_APP_ID, appId);
        param.putString(KEY_SEQUENCE_ID, sequenceId);
        param.putString(KEY_ORDER_ID, orderId);
        baseUrl = resolveBaseUrl();
        // Stored on the singleton and kept until the next pay launch replaces it.
        this.payCallback = payCallback;
        pay = true;
        confirm = false;
        startBrowser(activity, param, Collections.<String, String>emptyMap(), URL_SUFFIX_PAY);
    }

    public NetConfig getNetConfig() {
        return NetConfig.get();
    }

    public ThemeUtils getThemeConfig(Context context) {
        return ThemeUtils.getThemeConfig(context);
    }

    public ThemeUtils getThemeConfig(Context context, String theme) {
        return ThemeUtils.getThemeConfig(context, theme);
    }

    /**
     * 结束钱包相关服务
     */
    public void endSdk() {
        // Requires init to have run, since baseSdk is only set there.
        baseSdk.endSdk();
    }

    /**
     * Reports the mode set by the last start method.
     */
    public boolean isPay() {
        return pay;
    }

    public boolean isConfirm() {
        return confirm;
    }

    public String getPayOpenFlag() {
        return payOpenFlag;
    }

    public void setPayOpenFlag(String payOpenFlag) {
        this.payOpenFlag = payOpenFlag;
    }

    public String getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(String payFlag) {
        this.payFlag = payFlag;
    }

    public String getConfirmFlag() {
        return confirmFlag;
    }

    public void setConfirmFlag(String confirmFlag) {
        this.confirmFlag = confirmFlag;
    }

    public WeWalletSDK callback(WalletCallback walletCallback) {
        this.walletCallback = walletCallback;
        return this;
    }

    public WeWalletSDK walletRegisterCallback(WalletRegisterCallback registerCallback) {
        this.registerCallback = registerCallback;
        return this;
    }

    /**
     * Each exec method does nothing when no callback is registered; otherwise it passes the
     * message through unchanged.
     */
    public void exePayOpenCallback(String msg) {
        if (registerCallback != null) {
            Log.i("walletdev action", "execPayOpenCallBack" + msg);
            registerCallback.payOpen(msg);
        }
    }

    public void execPayCallBack(String msg) {
        if (payCallback != null) {
            Log.i("walletdev action", "execPayCallBack1" + msg);
            payCallback.payCallback(msg);
        }
    }


    public void execConfirmCallBack(String msg) {
        if (confirmCallback != null) {
            Log.i("walletdev action", "execSubmitCallBack1" + msg);
            confirmCallback.confirmCallback(msg);
        }
    }

    /**
     * Delivers the stored payload once; clearing it makes a repeat call do nothing until
     * setAppCallbackInfo runs again.
     */
    public void execWalletCallback() {
        execWalletCallBack(appCallbackInfo);
        appCallbackInfo = null;
    }

    public void execWalletCallBack(JSONObject info) {
        // Needs both a callback and a payload; otherwise nothing is logged or sent.
        if (walletCallback != null && info != null) {
            Log.i("WeSdkStartup", "execWalletCallBack");
            Log.d("WeSdkStartup", "execWalletCallBack: " + info.toString());
            walletCallback.callback(info);
        }
    }

    public void setAppCallbackInfo(JSONObject appCallbackInfo) {
        this.appCallbackInfo = appCallbackInfo;
    }

    /**
     * 初始化bugly上报
     */
    private void initCrashReporting(final Context context) {
        // The crash hook below captures the application context, since it may run long after the
        // caller's context is gone.
        final Context appContext = context.getApplicationContext();

        BuglyCrashReport buglyCrashReport = new BuglyCrashReport(baseSdk);
        baseSdk.setCrashReport(buglyCrashReport);
        baseSdk.initBugly(BUGLY_SDK_APP_ID);

        // Runs when a crash is reported and supplies extra key-value data to attach to it.
        baseSdk.addWhenCrash(new WeBaseSdk.WhenCrash() {
            @Override
            public Map<String, String> onCrash() {
                // LinkedHashMap keeps the device and X5 entries first, followed by the registered
                // SDK versions.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();

                map.put("imei", DeviceUtils.getIMEI(appContext));
                map.put("x5 sdk version", WebView.getTbsSDKVersion(appContext) + "");
                map.put("x5 version",
                        WebView.getTbsCoreVersion(appContext)
                          + "");
                map.put("x5 status", X5Status.getX5());

                map.putAll(WeBaseSdk.get().versions());
                return map;
            }
        });
        // Drops the leading "v", so "v1.3.34" is registered as "1.3.34".
        String sdkVersion = "v1.3.34".substring(1);
        WeBankLogger.d("WeSdkStartup", "sdk version=" + sdkVersion);
        baseSdk.addBuglySdk(BUGLY_SDK_APP_ID, sdkVersion);
        // Exceptions caught in the web layer are posted to the crash reporter as handled
        // exceptions.
        ExceptionUtils.setHandler(new ExceptionUtils.ExceptionHandler() {
            @Override
            public void post(Throwable throwable) {
                CrashReport.postCatchedException(throwable);
            }
        });
    }

    public WeWalletSDK setOnSdkListener(OnSdkListener listener) {
        this.onSdkListener = listener;
        return this;
    }

    /**
     * Host hooks for entering and leaving the SDK; this class only stores the listener for other
     * code to fetch.
     */
    public interface OnSdkListener {
        void enterSdk();

        void exitSdk();
    }

    public OnSdkListener getOnSdkListener() {
        return onSdkListener;
    }

    public void closeSdk() {
        ActivityRegistry.requireBrowserExit(true, null);
    }

    private static WeWalletSDK instance;

    /**
     * Request code for the browser launch; the host's onActivityResult can match it to spot the
     * wallet's result.
     */
    public static final int REQUEST_CODE_H5_APP = 0x67;
    public static final String SDK_NAME = "wewallet";

    /**
     * Shared launch path for all start methods; the caller must have set baseUrl first.
     */
    private void startBrowser(Activity activity, Bundle param,
            Map<String, String> extra, String suffix) {
        SdkLog.log("WeSdkStartup", "launch webank sdk.");
        // Lazy init, so a start works even when the host never called init.
        if (!initialized) {
            init(activity);
        }
        activity.getCacheDir();

        Intent intent = new Intent(activity, BrowserActivity.class);
        // All launch fields become intent extras for the browser, and the user ID tags crash
        // reports.
        if (param != null) {
            intent.putExtras(param);
        }
        if (param != null) {
            CrashReport.setUserId(activity, param.getString(KEY_USER_ID));
        }

        // Builds baseUrl, then an optional query, then the hash route. With extra {target: "a b",
        // stamp: ""}, the empty value is skipped and the other is URL-encoded, giving
        // "?target=a+b&". The trailing & is trimmed and the suffix appended:
        // base?target=a+b#/person/main/. An empty map adds no "?".
        StringBuilder uriB = new StringBuilder();
        uriB.append(baseUrl);
        if (extra != null && extra.size() > 0) {
            uriB.append("?");
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue())) {
                    String value = entry.getValue();
                    try {
                        value = URLEncoder.encode(entry.getValue(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    uriB.append(entry.getKey()).append("=").append(value).append("&");
                }
            }
        }
        String uri = uriB.toString();
        if (uri.endsWith("&")) {
            uri = uri.substring(0, uri.length() - 1);
        }
        uri = uri + suffix;

        // The handler is fed the bundle before isValid and getStartUrl are consulted.
        startHandler.get(param);
        if (!startHandler.isValid()) {
            // Missing parameters stop the launch with a short toast, and no browser is started.
            Toast.makeText(activity, "缺少足够的参数", Toast.LENGTH_SHORT).show();
            return;
        }

        String startUrl = startHandler.getStartUrl(uri);
        launch(activity, intent, startUrl);
    }


    /**
     * Public, so a prepared intent can be launched directly; it reads sdkConfig, so init must have
     * run.
     */
    public void launch(Activity from, Intent intent, String url) {
        Log.d("WeSdkStartup", "launch: url" + url);
        intent.putExtra("KEY_APP_URI", url);
        // Passes the config class rather than an instance, for the browser activity to set itself
        // up.
        intent.putExtra("KEY_CONFIG", BrowserConfig.class);
        intent.putExtra("KEY_DEBUG", sdkConfig.isDebug());
        // Started for a result, so the calling activity receives it under REQUEST_CODE_H5_APP.
        from.startActivityForResult(intent, REQUEST_CODE_H5_APP);
    }

    public interface WalletPayCallBack {
        public void payCallback(String msg);
    }

    public interface WalletConfirmCallback {
        public void confirmCallback(String msg);
    }

    /**
     * Payload keys that WeWalletCallback reads.
     */
    public interface WalletCallback {
        String ACTION_NAME = "name";

        String VALUE = "value";

        String STAMP = "stamp";

        void callback(JSONObject info);
    }

    /**
     * Splits the JSON payload into action name, value and stamp. Missing keys arrive as empty
     * strings, and a null payload is only logged.
     */
    public abstract static class WeWalletCallback implements WalletCallback {
        public abstract void callback(String actionName, String value, String stamp);

        @Override
        public void callback(JSONObject info) {
            if (info != null) {
                callback(info.optString(ACTION_NAME, ""), info.optString(VALUE, ""),
                        info.optString(STAMP, ""));
            } else {
                Log.i("WeSdkStartup", "callback: info=null");
            }
        }
    }

    public interface WalletRegisterCallback {
        public void payOpen(String msg);
    }
}
