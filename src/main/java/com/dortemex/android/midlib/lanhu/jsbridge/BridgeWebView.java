package com.dortemex.android.midlib.lanhu.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.lib.util.BatteryUtils;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.AppInfo2;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.tool.PreviewPicActivity;
import com.dortemex.android.platform.tool.model.ViewPicCommonModel;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.lib.web.jsbridge.DefaultBridgeHandler;
import com.dortemex.android.lib.web.jsbridge.JsBridgeUtils;
import com.dortemex.android.lib.web.jsbridge.JsMessage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeWebView extends WebView implements DownloadListener, JsBridge {

    /**
     * requestPermission acts only on REQUEST_CAMERA and REQUEST_STORAGE. REQUEST_CAPTURE tags the
     * camera capture and REQUEST_STORAGE also tags the album picker; those activity results go to
     * the Activity, not to this view.
     */
    public static final int REQUEST_STORAGE = 7001;
    public static final int REQUEST_CAPTURE = 7002;
    public static final int REQUEST_CAMERA = 7003;
    public static final int REQUEST_PERMISSION_EXTRA = 7004;
    public static final int REQUEST_PERMISSION_EXTRA_2 = 7005;

    /**
     * Each value holds a host suffix with its leading dot. In non-debug builds handleMessageQueue
     * runs a page's handler calls only when currentUrl matches one of these suffixes.
     */
    public enum Host {
        cn(".shop-cn.example"), com(".shop-com.example"), org(".shop-org.example"), work(".shop-work.example"), test(".shoptest-cn.example"), qpl(".parts-cn.example");

        private String value;

        Host(String value) {
            this.value = value;
        }

        public String hostName() {
            return value;
        }

        /**
         * A URL with no host passes only when its scheme is "file". Otherwise the host must end
         * with some suffix, dot included, so a host equal to a bare suffix without its leading dot
         * does not match. Empty input returns false.
         */
        public static boolean whetherFit(String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            Uri uri = Uri.parse(url);
            if (uri == null) {
                return false;
            }
            if (TextUtils.isEmpty(uri.getHost())) {
                return "file".equalsIgnoreCase(uri.getScheme());
            }
            boolean isTuhuHost = false;
            for (Host ht : values()) {
                if (uri.getHost() != null && uri.getHost().endsWith(ht.hostName())) {
                    isTuhuHost = true;
                    break;
                }
            }
            return isTuhuHost;
        }
    }

    /**
     * Cast to Activity by the page-opening, picker and permission paths, so those paths need the
     * view to be created with an Activity context.
     */
    private Context context;

    private UrlChangeListener urlChangeListener;

    private ProgressListener progressListener;

    /**
     * Holds pending answers under two kinds of key: "JAVA_CB_..." ids from doSend, whose answers
     * arrive in handleMessageQueue, and function names stored by loadUrl(String,
     * CallBackFunction), whose answers arrive in handleReturnUrl. Each entry is removed once it
     * has been used.
     */
    private Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    /**
     * Maps handler names that pages call to their native handlers. A name registered twice keeps
     * the later handler.
     */
    private Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    /**
     * Receives messages that carry no handler name. If setDefaultHandler sets it to null, such
     * messages are dropped.
     */
    private BridgeHandler defaultHandler = new DefaultBridgeHandler()::handler;

    /**
     * Stays non-null until the first onPageFinished, which dispatches its contents and sets it to
     * null. After that, queueMessage dispatches directly, including on later page loads.
     */
    private List<JsMessage> pendingMessages = new ArrayList<>();

    /**
     * Only ever pre-incremented, so callback ids from this view do not repeat while it lives.
     */
    private long callbackIndex = 0;

    private String localJsPath;

    /**
     * Static so the result of the REQUEST_CAPTURE activity can find the photo file after
     * launchCamera returns. A newer capture from any instance overwrites it.
     */
    public static String capturedImagePath;

    /**
     * Saved by onShowFileChooser so that openAlbum can use the same types after a storage
     * permission grant.
     */
    private String acceptTypes;

    /**
     * Upload callback from the older chooser entry point, which takes one Uri. The array form
     * below comes from onShowFileChooser; either one is finished with null on cancel.
     */
    private ValueCallback<Uri> fileUploadCallback;
    private ValueCallback<Uri[]> fileUploadCallbacks;

    /**
     * URL last seen in the default branch of shouldOverrideUrlLoading. onPageStarted compares
     * against it so the same navigation does not report a second page view.
     */
    private String lastPageUrl = "";

    /**
     * Address of the page in view, checked against Host before bridge handlers run. Set by
     * loadUrl, navigation and page callbacks, but never by javascript: loads.
     */
    private String currentUrl;

    public BridgeWebView(Context context) {
        super(context);
        this.context = context;
        // Layout previews skip setup, so WebView settings and handler registration only run on a
        // device.
        if (isInEditMode()) {
            return;
        }
        initWebView();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (isInEditMode()) {
            return;
        }
        initWebView();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        if (isInEditMode()) {
            return;
        }
        initWebView();
    }

    private JsEventListener jsEventListener;

    private void initWebView() {
        // Installs the extension that forwards touch and scroll events to the tbs_ and *Internal
        // methods further down.
        setWebViewClientExtension(new BridgeClientExtension(this));
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Appends an app marker and the version name to the default user agent, so pages can tell
        // they run inside this app.
        webSetting.setUserAgentString(webSetting.getUserAgentString() + "Shop shopAndroid " + AppConfig.versionName);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setAllowFileAccess(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // Multiple windows must be on for onCreateWindow in BridgeWebChromeClient to be invoked
        // for new-window links.
        webSetting.setSupportMultipleWindows(true);
        webSetting.setAppCachePath(context.getApplicationContext().getCacheDir().getAbsolutePath());
        webSetting.setAppCacheMaxSize(8 * 1024 * 1024);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setDefaultTextEncodingName("utf-8");
        setWebViewClient(new BridgeWebViewClient());
        setWebChromeClient(new BridgeWebChromeClient());
        setDownloadListener(this);
        X5Helper.getsInstance().enableX5FullscreenFunc(this);
        // Registered during construction, so these names already work for the first page. The
        // strings are the names pages pass when calling native code.
        registerHandler("getAppVersion", (data, callBack) -> handleGetAppVersion(data, callBack));
        registerHandler("getShopId", (data, callBack) -> handleGetShopId(data, callBack));
        registerHandler("newPage", (data, callBack) -> handleNewPage(data, callBack));
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerHandler("getBurialPointInfo", (data, callBack) -> handleGetBurialPointInfo(data, callBack));
        registerHandler("goNative", (data, callBack) -> handleGoNative(data, callBack));
        registerHandler("viewPics", (data, callBack) -> handleViewPics(data, callBack));
        registerHandler("getTechnicianInfo", (data, callBack) -> handleGetTechnicianInfo(data, callBack));
        registerHandler("getTechnicianInfoInPhoto", (data, callBack) -> handleGetTechnicianInfoInPhoto(data, callBack));
        registerHandler("getDeviceInfo", (data, callBack) -> handleGetDeviceInfo(data, callBack));


        // Third-party cookies can only be set from Lollipop on. Remote content debugging follows
        // the app's debug flag.
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(AppConfig.debug);
        }
    }

    /**
     * Answers with the same fixed string whatever data is sent.
     */
    private static void handleGetAppVersion(String data, CallBackFunction callBack) {
        callBack.onCallBack("11");
    }

    private static void handleGetShopId(String data, CallBackFunction callBack) {
        callBack.onCallBack(THServiceManager.get(ILoginDispatch.class).getShopId());
    }

    /**
     * Expects {"params":{"url":...,"needBar":...,"title":...}}. needBar defaults to true and title
     * to "", and the one URL fills all three URL fields of H5Config. For example,
     * {"params":{"url":"u"}} opens "u" with a bar and an empty title. Missing params or a
     * non-Activity context raise an exception that is caught and printed, and nothing opens.
     */
    private void handleNewPage(String data, CallBackFunction callBack) {
        try {
            JSONObject json = new JSONObject(data);
            JSONObject params = json.optJSONObject("params");
            String urlNew = params.optString("url");
            boolean needBar = true;
            if (params.has("needBar")) {
                needBar = params.optBoolean("needBar");
            }
            String title = "";
            if (params.has("title")) {
                title = params.optString("title");
            }
            H5Config config = new H5Config();
            config.setNeedBar(needBar);
            config.setReleaseUrl(urlNew);
            config.setWorkUrl(urlNew);
            config.setUtUrl(urlNew);
            config.setTitle(title);

            Router.goActivityByRouterWithH5Config((Activity) context, Uri.parse("/common/h5"), config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the getInfo JSON only when a callback exists, unlike the handlers above, which call it
     * directly.
     */
    private void handleGetBurialPointInfo(String data, CallBackFunction callBack) {
        if (callBack != null) {
            callBack.onCallBack(getInfo());
        }
    }

    /**
     * Reads params.url and params.closePage. An empty url skips navigation, but closePage is still
     * honored, so a page can close itself without opening anything.
     */
    private void handleGoNative(String data, CallBackFunction callBack) {
        try {
            JSONObject json = new JSONObject(data);
            JSONObject params = json.optJSONObject("params");
            try {
                String url = params.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    // URLs that are not http(s) are treated as native router paths. Web URLs open
                    // in a new H5 screen chosen by process.
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        Router.goActivityByRouter(url);
                    } else {
                        String processName = AppInfo2.getProcessName(context);
                        // In the separate web process the page opens through the
                        // "/commone/aloneh5" route (openAloneH5Activity); every other process uses
                        // "/common/h5".
                        boolean isWebProcess = "cn.shop.merchant:web".equals(processName);
                        if (isWebProcess) {
                            Log.i("WebView", "open alone webview");
                            openAloneH5Activity(url);
                        } else {
                            openH5Activity(url);
                        }
                    }
                }
                // Finishes the hosting Activity and then applies the transparent exit transition.
                if (params.optBoolean("closePage")) {
                    ((Activity) context).finish();
                    UiHelper.finishTransparent((Activity) context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * params.pics must be a JSON array string that fastjson can read as ViewPicCommonModel.
     * defaultIndex becomes 0 when absent. Nothing is sent back to the page.
     */
    private void handleViewPics(String data, CallBackFunction callBack) {
        try {
            JSONObject json = new JSONObject(data);
            JSONObject params = json.optJSONObject("params");

            List<ViewPicCommonModel> images = JSON.parseArray(params.optString("pics"), ViewPicCommonModel.class);
            int mEndIndex = params.optInt("defaultIndex");

            Intent intent = new Intent(context, PreviewPicActivity.class);
            intent.putExtra("defaultIndex", mEndIndex);
            intent.putExtra("pics", (ArrayList) images);
            context.startActivity(intent);

            UiHelper.openTransparent((Activity) context);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Both technician handlers return the same getTechInfo string.
     */
    private void handleGetTechnicianInfo(String data, CallBackFunction callBack) {
        callBack.onCallBack(getTechInfo());

    }

    private void handleGetTechnicianInfoInPhoto(String data, CallBackFunction callBack) {
        callBack.onCallBack(getTechInfo());
    }


    /**
     * Screen metrics and network state are wrapped by callbackResult. The top-level appVersion
     * there comes from versionName, while data.appVersion comes from AppConfig.appVersion.
     */
    private void handleGetDeviceInfo(String data, CallBackFunction callBack) {
        com.alibaba.fastjson.JSONObject info = new com.alibaba.fastjson.JSONObject();
        info.put("statusBarHeight", ScreenUtils2.getStatusHeight(context));
        info.put("screenHeight", ScreenUtils2.getScreenHeight(context));
        info.put("screenWidth", ScreenUtils2.getScreenWidth(context));
        info.put("connectType", NetworkUtils.getNetInfo(context));
        info.put("isWifi", NetworkUtils.isOpenWifi(context));
        info.put("appVersion", AppConfig.appVersion);
        callbackResult(callBack, true, "", info);
    }

    /**
     * Every reply gets the envelope {appVersion, success, msg, data}. For example, getDeviceInfo
     * sends success true and msg "". With no callback nothing is built.
     */
    private void callbackResult(CallBackFunction callbackFunction, boolean isSuccess, String msg, com.alibaba.fastjson.JSONObject data) {
        if (callbackFunction != null) {
            com.alibaba.fastjson.JSONObject hashMap = new com.alibaba.fastjson.JSONObject();
            hashMap.put("appVersion", AppConfig.versionName);
            hashMap.put("success", isSuccess);
            hashMap.put("msg", msg);
            hashMap.put("data", data);
            callbackFunction.onCallBack(hashMap.toJSONString());
        }
    }


    /**
     * Same H5Config as openH5Activity; only the route string differs.
     */
    public void openAloneH5Activity(String url) {
        H5Config config = new H5Config();
        config.setNeedBar(true);
        config.setReleaseUrl(url);
        config.setUtUrl(url);
        config.setWorkUrl(url);
        Router.goActivityByRouterWithH5Config((Activity) context, Uri.parse("/commone/aloneh5"), config);
    }

    public void openH5Activity(String url) {
        H5Config config = new H5Config();
        config.setNeedBar(true);
        config.setReleaseUrl(url);
        config.setUtUrl(url);
        config.setWorkUrl(url);
        Router.goActivityByRouterWithH5Config((Activity) context, Uri.parse("/common/h5"), config);
    }

    /**
     * Returns a fastjson string of the login service's identity fields. accountId is turned into a
     * string by concatenation.
     */
    private String getTechInfo() {
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        ILoginDispatch loginDispatch = THServiceManager.get(ILoginDispatch.class);
        data.put("techId", loginDispatch.getTechId());
        data.put("employeeId", loginDispatch.getEmployeeId());
        data.put("techName", loginDispatch.getUserName());
        data.put("shopId", loginDispatch.getShopId());
        data.put("shopName", loginDispatch.getShopName());
        data.put("phoneNo", loginDispatch.getMobile());
        data.put("accountId", "" + loginDispatch.getAccountId());
        AppLog.e("返回H5数据" + data.toJSONString());
        return data.toJSONString();
    }

    private String deviceId;

    /**
     * deviceId is read from AppConfig on the first call and kept once it is non-null.
     * launchAllTime is milliseconds since AppConfig.launchTime, and batteryLevel gets a "%"
     * suffix, so 80 becomes "80%".
     */
    private String getInfo() {
        if (deviceId == null) {
            deviceId = AppConfig.deviceId;
        }
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        ILoginDispatch loginDispatch = THServiceManager.get(ILoginDispatch.class);
        data.put("techId", loginDispatch.getTechId());
        data.put("userName", loginDispatch.getUserName());
        data.put("city", AppConfig.city);
        data.put("shopId", loginDispatch.getShopId());
        data.put("shopName", loginDispatch.getShopName());
        data.put("device_id", deviceId);
        data.put("modelName", AppConfig.modelName);
        data.put("sysVersion", AppConfig.sysVersion);
        data.put("app_version", AppConfig.appVersion);
        data.put("network", NetworkUtils.getNetInfo(context));
        data.put("launchAllTime", System.currentTimeMillis() - AppConfig.launchTime);
        data.put("batteryLevel", BatteryUtils.getBatteryLevel(getContext()) + "%");
        data.put("umengChannel", AppConfig.umengChannel);
        // Builds "A" plus the current operator (only for an employee login), then "-" and the
        // version name. With operator X and version 1.2 this gives "AX-1.2"; without an employee
        // login it gives "A-1.2".
        data.put("channel", "A" + (THServiceManager.get(ILoginDispatch.class).isEmployeeLogin() ? THServiceManager.get(ILoginDispatch.class).getCurrentOperator() : "") + "-" + AppConfig.versionName);
        data.put("shopType", "" + THServiceManager.get(ILoginDispatch.class).getShopTypeValue());
        data.put("apiVersion", "188");
        data.put("newperformanceShop", AppConfig.newPerformanceShop);
        AppLog.e("getInfo返回H5数据" + data.toJSONString());
        return data.toJSONString();
    }

    /**
     * Prepending "" turns a null url into the string "null", so the checks cannot throw. Bridge
     * scripts start with "javascript:" and so never replace currentUrl.
     */
    @Override
    public void loadUrl(String url) {
        if (("" + url).contains("http") && !("" + url).startsWith("javascript:")) {
            currentUrl = url;
        }
        super.loadUrl(url);
    }

    /**
     * Looks up the one-shot callback by the function name taken from the return URL, calls it with
     * the data, then removes it. Unknown names are ignored.
     */
    private void handleReturnUrl(String url) {
        String functionName = JsBridgeUtils.getFunctionFromReturnUrl(url);
        CallBackFunction f = responseCallbacks.get(functionName);
        String data = JsBridgeUtils.getDataFromReturnUrl(url, functionName);
        if (f != null) {
            f.onCallBack(data);
            responseCallbacks.remove(functionName);
            return;
        }
    }

    /**
     * Downloads are not saved here. The URL is handed to whichever app handles ACTION_VIEW.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * Routes every navigation: bridge signals, phone and app schemes, the newtab: marker added by
     * onPageFinished, and ordinary pages that are counted for page views.
     */
    class BridgeWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Turns each "%" not followed by two hex digits into "%25" so the decode keeps it
                // literally. For example, "a%zz" decodes to "a%zz" while "%41" decodes to "A". The
                // later scheme checks all see the decoded URL.
                String isBadUrl = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                url = URLDecoder.decode(isBadUrl, "UTF-8");
                AppLog.i("------------------------shouldOverrideUrlLoading----------url=" + url);
                if (url != null && url.contains("http") && urlChangeListener != null) {
                    urlChangeListener.onUrlChanged(url);
                }
            } catch (Exception e) {
                // If decoding threw, url still holds the raw value. "%%" becomes "%25%" and a
                // trailing "%" becomes "%25" before a second decode, which catches only
                // UnsupportedEncodingException.
                e.printStackTrace();
                boolean isNeedDecode = false;
                if (url.contains("%%")) {
                    url = url.replace("%%", "%25%");
                    isNeedDecode = true;
                }

                if (url.endsWith("%")) {
                    url = url + "25";
                    isNeedDecode = true;
                }

                if (isNeedDecode) {
                    try {
                        url = URLDecoder.decode(url, "UTF-8");
                        AppLog.i("------------------------shouldOverrideUrlLoading----------url=" + url);
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            // A reply from the page to a javascript: call such as _fetchQueue. It is consumed here
            // and never loaded.
            if (url != null && url.startsWith("yy://return/")) { // 如果是返回数据
                handleReturnUrl(url);
                return true;
            } else if (url != null && url.startsWith("yy://")) {
                notifyJsEvent();
                flushMessageQueue();
                return true;
            } else if (url != null && url.startsWith("tel:")) {
                notifyJsEvent();
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);

                    intent.setData(Uri.parse(url));

                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url != null && url.startsWith("weixin:")) {
                notifyJsEvent();
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(browserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url != null && url.startsWith("newtab:")) {
                url = url.substring("newtab:".length());
            } else {
                lastPageUrl = url;
                if (pvListener != null) {
                    pvListener.OnAddPVListener(url, false);
                }
                currentUrl = url;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AppLog.e("------------------------onPageStarted----------url=" + url);
            super.onPageStarted(view, url, favicon);

            // Reports a page view only for loads that shouldOverrideUrlLoading did not already
            // count, such as the first loadUrl or redirects.
            if (!TextUtils.equals(url, lastPageUrl)) {
                if (pvListener != null) {
                    pvListener.OnAddPVListener(url, false);
                }
                currentUrl = url;
            }
        }

        /**
         * Each finished load reports completion and sets currentUrl. On the first finish the
         * buffered bridge messages are flushed and pendingMessages becomes null for good.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            AppLog.i("------------------------onPageFinished----------url=" + url);

            super.onPageFinished(view, url);

            if (pvListener != null) {
                pvListener.OnAddPVListener(url, true);
            }
            currentUrl = url;
            if (localJsPath != null) {
                JsBridgeUtils.webViewLoadLocalJs(view, localJsPath);
            }

            if (pendingMessages != null) {
                for (JsMessage m : pendingMessages) {
                    dispatchMessage(m);
                }
                pendingMessages = null;
            }
            // Rewrites target="_blank" links to open in this view with a newtab: prefix on their
            // href, which shouldOverrideUrlLoading later strips.
            loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); " +
                    "if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];" +
                    "var target = link.getAttribute('target'); " +
                    "if (target && target == '_blank') {link.setAttribute('target','_self');" +
                    "if(link.href.contains('javascript')==false){" +
                    "link.href = 'newtab:'+link.href;" +
                    "}}}}");
        }

        /**
         * Notifies the error listener for any error this callback receives, with no filter by URL.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String s, String ss) {
            super.onReceivedError(view, errorCode, s, ss);
            AppLog.e("onReceivedError" + errorCode + "==" + ss);
            if (loadErrorListener != null) {
                loadErrorListener.loadError();
            }

        }

        /**
         * Cancels any load with a certificate error, and the error listener is not notified.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        /**
         * HTTP errors count only for the main resource; initHttpError compares the failing URL
         * with webResourceUrl.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            initHttpError(request.getUrl().toString());
        }
    }

    /**
     * Fires loadError only when both URLs are non-empty and equal. For example, with
     * webResourceUrl "p", an error on "p" reports and an error on "p/img" does not.
     */
    public void initHttpError(String url) {
        boolean isMainError = false;
        if (TextUtils.isEmpty(webResourceUrl) || TextUtils.isEmpty(url)) {
            return;
        }
        if (webResourceUrl.equals(url)) {
            isMainError = true;
        } else {
            url = "";
        }
        if (isMainError && url.equals(webResourceUrl) && loadErrorListener != null) {
            loadErrorListener.loadError();
        }
    }

    /**
     * Passes progress and title to progressListener and starts the upload picker for file inputs.
     * New windows are turned into native H5 screens.
     */
    class BridgeWebChromeClient extends WebChromeClient {

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressListener != null) {
                progressListener.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String receivedTitle) {
            if (progressListener != null) {
                String title = receivedTitle;
                // For pages whose URL contains this fixed marker, a fixed title replaces the one
                // the page sent.
                if (view.getUrl().contains("yy.com")) {
                    title = "yy直播间";
                }
                progressListener.onReceivedTitle(view, title);
            }
        }


        /**
         * Older single-file entry point. The capture argument is not used and the same picker
         * dialog is shown.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            fileUploadCallback = uploadMsg;
            showImageChooser(acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            fileUploadCallbacks = filePathCallback;
            // Returning true means this view owns filePathCallback and must finish it with a
            // result or with null.
            acceptTypes = joinStrings(fileChooserParams.getAcceptTypes());
            showImageChooser(acceptTypes);
            return true;
        }

        //webview点击链接跳转方式
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The temporary view is never shown. The first URL it is asked to load opens in a new
            // "/common/h5" screen with an empty title, and loading stops there.
            WebView webview = new WebView(view.getContext());
            webview.setWebChromeClient(new BridgeWebChromeClient());
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    AppLog.i("onCreateWindow shouldOverrideUrlLoading url:  " + url);
                    H5Config config = new H5Config();
                    config.setNeedBar(true);
                    config.setReleaseUrl(url);
                    config.setWorkUrl(url);
                    config.setUtUrl(url);
                    config.setTitle("");
                    Router.goActivityByRouterWithH5Config((Activity) context, Uri.parse("/common/h5"), config);
                    return true;
                }
            });
            // Hands the temporary view back to the engine through the transport in resultMsg.
            // Sending the message completes the window request.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(webview);
            resultMsg.sendToTarget();
            return true;
        }

    }


    private String joinStrings(String[] strings) {
        StringBuffer sb = new StringBuffer();
        for (String s : strings) {
            sb.append(s).append(";");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * The camera and album buttons lead to permission checks. Cancelling finishes any pending
     * upload callbacks with null.
     */
    private void showImageChooser(String acceptType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("请选择图片上传方式");
        builder.setOnCancelListener(dialogInterface -> onChooserCancelled(dialogInterface));
        builder.setPositiveButton("相机", (dialogInterface, which) -> onCameraChosen(dialogInterface, which));
        builder.setNegativeButton("相册", (dialogInterface, which) -> onAlbumChosen(acceptType, dialogInterface, which));
        builder.create().show();
    }

    /**
     * 取消选择
     */

    private void onChooserCancelled(DialogInterface dialogInterface) {
        // Both callback forms are finished with null and cleared, so the page's pending upload
        // request ends with no file. It is also called with null when a permission is denied.
        if (fileUploadCallbacks != null) {
            fileUploadCallbacks.onReceiveValue(null);
            fileUploadCallbacks = null;
        }

        if (fileUploadCallback != null) {
            fileUploadCallback.onReceiveValue(null);
            fileUploadCallback = null;
        }
    }

    /**
     * 拍照
     *
     */

    private void onCameraChosen(DialogInterface dialog, int which) {
        // If the camera permission is missing, the request goes out and launchCamera waits for
        // requestPermission to receive REQUEST_CAMERA. The tracking call runs in both cases.
        boolean hasCameraPermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (hasCameraPermission) {
            launchCamera();
        } else {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * 打开相册
     */
    private void onAlbumChosen(String acceptType, DialogInterface dialogInterface, int which) {
        // Checks the write storage permission. When it is missing, openAlbum runs later from
        // requestPermission with the saved acceptTypes.
        boolean hasReadPermission = ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (hasReadPermission) {
            openAlbum(acceptType);
        } else {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    /**
     * 打开照相
     */
    private void launchCamera() {
        // Builds "<app pictures dir>/browser-photos/<millis>.jpg", for example
        // ".../browser-photos/12345.jpg", and stores it in capturedImagePath before starting the
        // capture. Any exception, such as a null external files directory, is printed and no
        // camera opens.
        try {
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String root = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            File cameraDataDir = new File(root + File.separator + "browser-photos");
            cameraDataDir.mkdirs();
            capturedImagePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
            Uri fileUri = FileUtils2.getFileUri((Activity) context, capturedImagePath);
            captureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            ((Activity) context).startActivityForResult(captureIntent, REQUEST_CAPTURE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * acceptType is used only before KitKat. From KitKat on, the picker always lists images from
     * external storage.
     */
    private void openAlbum(String acceptType) {
        Intent mIntent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mIntent = new Intent(Intent.ACTION_GET_CONTENT);
            if (TextUtils.isEmpty(acceptType)) {
                mIntent.setType("*/*");
            } else {
                mIntent.setType(acceptType);
            }
        } else {
            mIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        ((Activity) context).startActivityForResult(mIntent, REQUEST_STORAGE);
    }

    /**
     * A null or empty grant array is ignored, and only the first grant result is checked. Codes
     * other than camera and storage do nothing.
     */
    public void requestPermission(int request, String[] permission, int[] grantResult) {
        if (grantResult != null && grantResult.length != 0) {
            // When the camera is denied, the pending upload is finished with null, then a dialog
            // offers the app's settings page.
            if (request == REQUEST_CAMERA) {
                if (grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                } else {
                    onChooserCancelled(null);
                    new AlertDialog.Builder(context)
                            .setTitle("无法拍照")
                            .setMessage("您未授予拍照权限")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("去设置", (dialog, which) -> openAppSettings(dialog, which))
                            .create().show();
                }
            } else if (request == REQUEST_STORAGE) {
                // A denied storage permission finishes the upload with null and shows no dialog.
                if (grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                    openAlbum(acceptTypes);
                } else {
                    onChooserCancelled(null);
                }
            }
        }
    }

    /**
     * Opens the system details screen for this package. NEW_TASK is added so the settings screen
     * starts as its own task.
     */
    private void openAppSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS); // 根据包名打开对应的设置界面
        intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        context.startActivity(intent);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    /**
     * Main document URL set by setWebResourceUrl; only HTTP errors on exactly this URL reach
     * loadErrorListener.
     */
    private String webResourceUrl;

    public interface JsEventListener {
        void onDoJsEvent(); //执行了跳转操作
    }

    /**
     * Called before handling bridge, tel: and weixin: URLs, so listeners learn that the page
     * triggered an action.
     */
    private void notifyJsEvent() {
        if (jsEventListener != null) {
            jsEventListener.onDoJsEvent();
        }

    }

    private PvListener pvListener;

    private LoadErrorListener loadErrorListener;

    /**
     * isComplete is false for navigation and page start and true on page finish, so one page can
     * report more than once.
     */
    public interface PvListener {
        void OnAddPVListener(String url, boolean isComplete);
    }

    public interface LoadErrorListener {
        void loadError();
    }

    /**
     * Sends with no handler name, so the page side handles it with its default handler.
     */
    @Override
    public void send(String data) {
        this.send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        doSend(null, data, responseCallback);
    }

    /**
     * Blank data and blank handler names are left unset rather than sent as empty. A callback is
     * stored only when one is given.
     */
    private void doSend(String handlerName, String data, CallBackFunction responseCallback) {
        JsMessage m = new JsMessage();
        if (!TextUtils.isEmpty(data)) {
            m.setData(data);
        }
        if (responseCallback != null) {
            // For example, with callbackIndex 0 and thread time 523 the id is "JAVA_CB_1_523". The
            // page returns it as responseId, which handleMessageQueue uses to find this callback.
            String callbackStr = String.format("JAVA_CB_%s", ++callbackIndex + "_" + SystemClock.currentThreadTimeMillis());
            responseCallbacks.put(callbackStr, responseCallback);
            m.setCallbackId(callbackStr);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            m.setHandlerName(handlerName);
        }
        queueMessage(m);
    }

    /**
     * Buffers until the first page finish, then dispatches at once.
     */
    private void queueMessage(JsMessage m) {
        if (pendingMessages != null) {
            pendingMessages.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    /**
     * Turns the message into a javascript: call on the page bridge and only loads it on the main
     * thread; a call from another thread loads nothing.
     */
    private void dispatchMessage(JsMessage m) {
        String messageJson = m.toJson();
        messageJson = messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        // Escapes each quote that follows a character other than a backslash, for example {"a":1}
        // becomes {\"a\":1}. Quotes produced by the previous step are left alone.
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        String javascriptCommand = String.format("javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');", messageJson);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl(javascriptCommand);
        }
    }

    public void flushMessageQueue() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl("javascript:WebViewJavascriptBridge._fetchQueue();", this::handleMessageQueue);
        }
    }

    /**
     * data is the page's queued messages as a JSON array. A parse failure or an empty list is
     * tracked and ends processing.
     */
    private void handleMessageQueue(String data) {
        List<JsMessage> list;
        try {
            list = JsMessage.toArrayList(data);
        } catch (Exception e) {
            e.printStackTrace();
            SensorsDataAutoTrackHelper.trackTabHost(data);
            return;
        }
        if (list == null || list.size() == 0) {
            SensorsDataAutoTrackHelper.trackTabHost(data);
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            JsMessage m = list.get(i);
            String responseId = m.getResponseId();
            // A responseId answers an earlier native call. Its callback runs once and is removed
            // even if it was not found.
            if (!TextUtils.isEmpty(responseId)) {
                CallBackFunction function = responseCallbacks.get(responseId);
                String responseData = m.getResponseData();
                if (function != null) {
                    function.onCallBack(responseData);
                }
                responseCallbacks.remove(responseId);
            } else {
                CallBackFunction responseFunction = null;
                final String callbackId = m.getCallbackId();
                if (!TextUtils.isEmpty(callbackId)) {
                    // Page requests that carry a callbackId get a function that queues the
                    // handler's answer back under that id. Requests without one just have the
                    // answer tracked.
                    responseFunction = data1 -> sendResponse(callbackId, data1);
                } else {
                    responseFunction = data1 -> logTrack(data1);
                }
                BridgeHandler handler;
                if (!TextUtils.isEmpty(m.getHandlerName())) {
                    handler = messageHandlers.get(m.getHandlerName());
                } else {
                    handler = defaultHandler;
                }
                // A message naming an unregistered handler is dropped silently. Outside debug
                // builds, handlers run only while currentUrl matches a Host suffix.
                if (handler != null) {
                    if(AppConfig.debug){
                        handler.handler(m.getData(), responseFunction);
                    }else {
                        if (Host.whetherFit(currentUrl)) {
                          handler.handler(m.getData(), responseFunction);
                      }
                    }
                }
            }
        }
        // The raw queue string is tracked after processing, and also on each early return above.
        SensorsDataAutoTrackHelper.trackTabHost(data);
    }

    /**
     * Sent with responseId and no handler name, so the page side treats it as the answer to its
     * own callbackId.
     */
    private void sendResponse(String responseId, String responseData) {
        JsMessage m = new JsMessage();
        m.setResponseId(responseId);
        m.setResponseData(responseData);
        queueMessage(m);
    }

    private static void logTrack(String data) {
        SensorsDataAutoTrackHelper.trackTabHost(data);
    }

    /**
     * The callback key comes from the script text, for example "_fetchQueue", and handleReturnUrl
     * looks it up by the function name in the reply URL. Storing a second call with the same name
     * replaces the first callback.
     */
    public void loadUrl(String jsUrl, CallBackFunction returnCallback) {
        this.loadUrl(jsUrl);
        responseCallbacks.put(JsBridgeUtils.parseFunctionName(jsUrl), returnCallback);
    }

    /**
     * A null handler is ignored, leaving any earlier registration under that name in place.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        doSend(handlerName, data, callBack);
    }

    public void setOnLoadErrorListener(LoadErrorListener loadErrorListener) {
        this.loadErrorListener = loadErrorListener;
    }

    public void setOnAddPVListener(PvListener pvListener) {
        this.pvListener = pvListener;
    }

    public void setWebResourceUrl(String url) {
        this.webResourceUrl = url;
        AppLog.e("WebResourUrl:" + webResourceUrl);
    }

    /**
     * A null handler makes unnamed messages do nothing.
     */
    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    private OnScrollListener scrollListener;

    public interface OnScrollListener {
        void onScroll(int l, int t);
    }

    public void setmOnScrollChangedCallback(OnScrollListener scrollInterface) {
        this.scrollListener = scrollInterface;
    }

    public interface UrlChangeListener {
        void onUrlChanged(String url);
    }

    public void setUrlNotify(UrlChangeListener urlChangeListener) {
        this.urlChangeListener = urlChangeListener;
    }

    public JsEventListener getOnJsEventListener() {
        return jsEventListener;
    }

    public void setOnJsEventListener(JsEventListener jsEventListener) {
        this.jsEventListener = jsEventListener;
    }

    public ValueCallback<Uri> getmUploadMessage() {
        return fileUploadCallback;
    }

    public ValueCallback<Uri[]> getUploadMessage() {
        return fileUploadCallbacks;
    }

    public void setUploadMessage(ValueCallback<Uri[]> uploadMessage) {
        this.fileUploadCallbacks = uploadMessage;
    }

    public void setmUploadMessage(ValueCallback<Uri> mUploadMessage) {
        this.fileUploadCallback = mUploadMessage;
    }


    public interface ProgressListener {

        void onProgressChanged(WebView view, int progress);

        void onReceivedTitle(WebView view, String title);
    }

    /**
     * The same progress/title listener under the names other screens use.
     */
    public interface ProgressAndTitleListener extends ProgressListener {
    }

    public interface OnProgressAndTitleListener extends ProgressListener {
    }

    protected void releaseResources() {

    }

    /**
     * The listener receives progress and titles from BridgeWebChromeClient. Passing null stops
     * both.
     */
    public void setProgressAndTitle(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }


    /**
     * These methods serve the client extension installed in initWebView and pass each event to the
     * matching super_ method of the engine's view.
     */
    public boolean tbs_dispatchTouchEvent(MotionEvent event, View v) {
        return super_dispatchTouchEvent(event);
    }

    public boolean tbs_onInterceptTouchEvent(MotionEvent ev, View view) {
        return super_onInterceptTouchEvent(ev);
    }

    /**
     * The listener receives the new and old vertical offsets, not the horizontal offset that its
     * parameter name l suggests.
     */
    protected void onScrollChangedInternal(int l, int t, int oldl, int oldt, View view) {
        super_onScrollChanged(l, t, oldl, oldt);
        if (null != scrollListener) {
            scrollListener.onScroll(t, oldt);
        }
    }

    protected void onOverScrolledInternal(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
        super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    protected void computeScrollInternal(View view) {
        super_computeScroll();
    }

    protected boolean overScrollByInternal(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
        return super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    protected boolean onTouchEventInternal(MotionEvent event, View view) {
        return super_onTouchEvent(event);
    }

    /**
     * Must be the last call on the view. Handler and callback maps become null, so later
     * registerHandler or callback sends would fail. Clients are detached before destroy.
     */
    public void onDestroy() {
        messageHandlers = null;
        responseCallbacks = null;
        setProgressAndTitle(null);
        setOnLongClickListener(null);
        stopLoading();
        removeAllViewsInLayout();
        removeAllViews();
        setWebViewClient(null);
        setWebViewClientExtension(null);
        setWebChromeClient(null);
        destroy();
    }


    public static final int DAYS_IN_YEAR = 365;


}
