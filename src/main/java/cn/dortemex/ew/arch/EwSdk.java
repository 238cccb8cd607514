/*
 * Singleton that sets up the hybrid web layer. initSDK stores the HTTP clients and configuration,
 * registers JS bridge modules, and builds the product manager and config loader. It then processes
 * the bundled asset config and, when isDebugApp is false, checks the cached config and folders
 * before requesting the online config. The instance is its own RxJava observer for that request:
 * onNext and onError run on the main thread, apply the remote config or fall back, notify the init
 * listener and release the preloader. Most other methods read fields that initSDK fills, so it
 * must run first.
 */
package cn.DorteMex.ew.arch;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.DorteMex.bridge.jsbridge.JsBridgeManager;
import cn.DorteMex.bridge.jsbridge.module.JSModuleBase;
import cn.DorteMex.bridge.jsbridge.module.NativeWebModule;
import cn.DorteMex.bridge.preload.JsDataProvider;
import cn.DorteMex.bridge.preload.PreLoadMonitor;
import cn.DorteMex.bridge.preload.WebViewCachePool;
import cn.DorteMex.bridge.preload.WebViewPlusConfigEntity;
import cn.DorteMex.bridge.preload.ew.EwConfigure;
import cn.DorteMex.ew.http.DownloadQueue;
import cn.DorteMex.ew.http.ImageLoader2;
import cn.DorteMex.ew.http.RetrofitFactory;
import cn.DorteMex.ew.http.Router;
import cn.DorteMex.ew.manage.ConfigLoader;
import cn.DorteMex.ew.manage.EwConfigManager2;
import cn.DorteMex.ew.manage.EwProductManager;
import cn.DorteMex.ew.manage.EwSpStore;
import cn.DorteMex.ew.manage.HybridConfigure;
import cn.DorteMex.ew.track.EwTrack;
import cn.DorteMex.ew.track.EwTracker;
import cn.DorteMex.ew.util.EwLog;

import app.net.HttpApi;
import constants.EwConstants;
import app.settings2.SharedDataStore;

import com.tencent.smtt.sdk.WebView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Ew配置SDK统一管理类
 * <p>
 * 提供初始化入口，以及全局的基础存储目录
 */
public class EwSdk implements Observer<ResponseBody> {
    /**
     * Set by initSDK; getters that reach the package manager, resources or files directory need it
     * set.
     */
    private Context context;
    /**
     * Told after each online config request whether it succeeded, with key "ewcash" and either the
     * data or an empty string.
     */
    private OnEwConfigFinishListener initListener;

    //基础存储目录
    private FolderManager paths = null;

    /**
     * initSDK replaces a null client with a new default client.
     */
    private OkHttpClient okhttpClient = null;
    /**
     * Defaults to the same instance as okhttpClient when none is given.
     */
    private OkHttpClient resClient = null;

    //H5本地数据预加载
    private JsDataProvider dataPreLoader = null;

    //Ew拉取的配置
    private ConfigLoader configLoader = null;

    //SDK的图片加载协议
    private ImageLoader2 imageLoader = null;
    private EwTracker tracker = null;
    private Router router = null;

    //是否完成加载准备工作(完成EW资源的检查工作)
    private boolean prepareFinished;

    //资源更新是否完成
    private boolean resUpdateFinished;


    //EW配置管理器
    EwProductManager hybridManager = null;

    //EW启动耗时
    private long appStartupTime;

    //是否关闭文件大小比对，默认不关闭
    private boolean fileCompareSizeClosed = false;


    /**
     * Private, so the single instance comes only from getInstance.
     */
    private EwSdk() {
    }

    private String getFilesPath() {
        return getInstance().getContext().getFilesDir().getPath();
    }

    /**
     * 实现EwSdk单例
     */
    private volatile static EwSdk instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first read skip the lock once
     * the instance is set, and the second check inside the lock stops two threads from each
     * creating one.
     */
    public static EwSdk getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (EwSdk.class) {
            if (instance == null) {
                instance = new EwSdk();
            }
        }
        return instance;
    }

    /**
     * hybridManager is null until initSDK runs, so this must not be called before it.
     */
    public void clearLocalCache() {
        hybridManager.clearAllLocalVersion();
        EwSpStore.clearLocalConfig();
    }

    public void closeFileCompareSize(boolean isClose) {
        this.fileCompareSizeClosed = isClose;
    }

    /**
     * Any failure, e.g. a label with no resource id, is printed and yields an empty string.
     */
    public synchronized String getAppName() {
        int labelRes;
        String value;
        value = "";
        try {
            labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;

            value = context.getResources().getString(labelRes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public long getAppStartupTime() {
        return appStartupTime;
    }

    public String getCachedir() {
        return paths.cacheDir;
    }

    public Context getContext() {
        return context;
    }

    public JsDataProvider getDataPreLoader() {
        return dataPreLoader;
    }

    public String getDownLoadWebDir() {
        return paths.downLoadWebDir;
    }

    public int getEWCurrentStatus() {
        return hybridManager.getStatus();
    }

    /**
     * Status 0 selects the bundled asset config; any other status selects the cached one.
     */
    public WebViewPlusConfigEntity getEWConfig() {
        if (hybridManager.getStatus() == 0) {
            return EwConfigManager2.getInstance().getAssetConfig();
        } else {
            return EwConfigManager2.getInstance().getCacheConfig();
        }
    }

    public String getEwDir() {
        return paths.ewDir;
    }

    @Nullable
    public EwConfigure getEwOnlineConfig() {
        if (hybridManager != null) {
            return hybridManager.getOnlineConfigure();
        }
        return null;
    }

    public ImageLoader2 getImageLoader() {
        return imageLoader;
    }

    public OkHttpClient getOkhttpClient() {
        return okhttpClient;
    }

    public OkHttpClient getResClient() {
        return resClient;
    }

    /**
     * Built lazily on first call as the cache dir plus "/rn/" and remembered in the shared
     * FolderManager, e.g. cache "/c" gives "/c/rn/".
     */
    public String getRnDir() {
        if (TextUtils.isEmpty(paths.rnDir)) {
            paths.rnDir = this.getCachedir() + "/rn" + File.separator;
            return paths.rnDir;
        } else {
            return paths.rnDir;
        }
    }

    public Router getRouter() {
        return this.router;
    }

    /**
     * 获取设备的User-Agent
     *
     * @return UA
     */
    public String getSystemUA() {
        // http.agent can be unset; then agent.length() throws, the exception is printed and the
        // null agent is returned.
        String agent = System.getProperty("http.agent");
        try {
            StringBuffer escaped = new StringBuffer();
            int length = agent.length();
            for (int i = 0; i < length; ++i) {
                char c = agent.charAt(i);
                if (c <= '\u001f' || c >= '\u007f') {
                    escaped.append(String.format("\\u%04x", (int) c));
                } else {
                    escaped.append(c);
                }
            }
            return escaped.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return agent;
    }

    public EwTracker getTracker() {
        return tracker;
    }

    /**
     * 获取ua标识
     *
     * @return UA
     */
    @Nullable
    public String getUA() {
        // An empty string counts as unset and gives null.
        if (!TextUtils.isEmpty(EwConstants.ua)) {
            return EwConstants.ua;
        } else {
            return null;
        }
    }

    /**
     * 获取ua标识附加字段
     *
     * @return UA附加字段
     */
    @Nullable
    public String getUaSuffix() {
        if (!TextUtils.isEmpty(EwConstants.uaSuffix)) {
            return EwConstants.uaSuffix;
        } else {
            return null;
        }
    }

    /**
     * 获取当前客户端的版本号
     *
     * @return 客户端当前版本号
     */
    public synchronized String getVersionName() {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // An unknown package gives an empty version name.
        return packInfo != null ? packInfo.versionName : "";
    }

    /**
     * 获取自定义WebView设置的userAgent
     *
     * @param webview 自定义WebView
     * @return 用户自定义的UA
     */
    public String getWebViewUA(WebView webview) {
        if (webview == null) {
            return "";
        }
        String UA = "";
        try {
            UA = webview.getSettings().getUserAgentString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UA;
    }

    /**
     * 初始化Ew线上配置渠道和环境
     *
     * @param configUrl Ew配置地址
     */
    public void initEWSenario(String configUrl) {
        // Replaces the gateway, reloads the cached config and checks folders, then clears local
        // versions and the stored config before requesting online config. hybridManager and
        // configLoader must already exist from initSDK.
        EwConstants.configGateway = configUrl;
        configLoader.loadCacheConfig();
        configLoader.checkFolder();
        EwLog.debug("JsBridgeDebug status sync checkFolder finish ew status=" + (hybridManager.getStatus() == 1 ? "cache" : "asset"));
        EwLog.debug("JsBridgeDebug status sync checkFolder finish **************************************************************");
        clearLocalCache();
        // Downloads are switched to parallel before the new request is sent.
        DownloadQueue.getInstance().setSerialDownload(false);
        setPrepareFinished(true);
        requestOnlineConfig();
    }

    /**
     * Function: initSDK(初始化SDK数据)
     *
     * @param context      上下文
     * @param okhttpClient 常规业务Okhttpclient
     * @param resClient    Ew配置资源Okhttpclient
     * @param config       Ew静态配置或者SDK配置初始化,此处包括通信协议，以及业务BaseModule
     * @return SDK
     */
    public EwSdk initSDK(Context context, OkHttpClient okhttpClient, OkHttpClient resClient, EwConfig config) {
        this.context = context;
        this.okhttpClient = okhttpClient;
        this.resClient = resClient;
        if (this.okhttpClient == null) {
            this.okhttpClient = new OkHttpClient();
        }
        if (this.resClient == null) {
            this.resClient = this.okhttpClient;
        }
        EwConstants.configGateway = config.configGateway;
        EwConstants.configUrl = config.configUrl;
        EwConstants.ua = config.ua;
        EwConstants.uaSuffix = config.uaSuffix;
        this.initListener = config.onEwConfigFinishListener;
        this.appStartupTime = config.appStartupTime;
        // When config.jsModules is null or empty, the bridge gets NativeWebModule as its only
        // default module.
        registerDefaultModule(config.jsModules, config.jsBridgeProtocol);
        this.paths = config.folderManager;
        EwSpStore.store = config.sharePreUtilImpl;
        this.tracker = config.tracker;
        this.imageLoader = config.imageLoader;
        this.router = config.ewRouter;
        this.dataPreLoader = config.hybridDataPreLoader;
        this.hybridManager = new EwProductManager(this.context);
        // getEwDir reads paths, so folderManager must be assigned above before this call; a null
        // folderManager throws here.
        this.hybridManager.init(getInstance().getEwDir(), "ew_");
        EwConfigManager2.getInstance().init();
        configLoader = new ConfigLoader(this.hybridManager);
        // The bundled asset config is loaded and processed first, whatever the debug mode.
        configLoader.loadAssetConfig();
        configLoader.assetConfigWork();
        // isDebugApp returns false for every context, so the cache check and the online request
        // always run during init.
        if (!isDebugApp(context)) {
            EwLog.debug("JsBridgeDebug status app 启动时 ew status=" + (hybridManager.getStatus() == 1 ? "cache" : "asset"));
            configLoader.loadCacheConfig();
            EwLog.debug("JsBridgeDebug status 检查缓存配置完成 ew status=" + (hybridManager.getStatus() == 1 ? "cache" : "asset"));
            // The folder check outcome is only tracked; preparation is marked finished either way.
            if (configLoader.checkFolder()) {
                EwTrack.trackCacheDataCheckResult(true);
            } else {
                EwTrack.trackCacheDataCheckResult(false);
            }
            setPrepareFinished(true);
            EwLog.debug("JsBridgeDebug status 检查缓存目录完成 ew status=" + (hybridManager.getStatus() == 1 ? "cache" : "asset"));
            EwLog.debug("JsBridgeDebug status sync checkFolder finish **************************************************************");
            requestOnlineConfig();

        }
        //初始化预加载WebView的数量池
        if (config.maxWebViewCount >= 0) {
            WebViewCachePool.init(context, config.maxWebViewCount);
        } else {
            WebViewCachePool.init(context);
        }

        return this;
    }

    public boolean isCloseFileCompareSize() {
        return fileCompareSizeClosed;
    }

    public boolean isPrepareFinished() {
        return this.prepareFinished;
    }

    public boolean isResUpdateFinished() {
        return this.resUpdateFinished;
    }

    public void jumpTargetUI(Context context, String target) {
        this.router.actRouter(context, target);
    }

    @Override
    public void onComplete() {
    }

    /**
     * A failed request notifies the listener with false and tracks the failure. It drops back to
     * asset status 0 when cached data is invalid and calls preloadComplete on the preloader if one
     * exists.
     */
    @Override
    public void onError(Throwable e) {
        if (initListener != null) {
            initListener.onFinish(false, "ewcash", "");
        }
        EwTrack.TrackRequestConfig(EwConstants.configGateway + EwConstants.configUrl, false, e.getMessage());
        if (!hybridManager.isCacheDataValid()) {
            hybridManager.setStatus(0);
        }
        if (hybridManager.getPreloader() != null) {
            hybridManager.getPreloader().preloadComplete();
        }
    }

    /**
     * 预加载检查
     *
     * @param url      预加载的URL地址
     * @param callback 预加载的结果
     */
    public void preLoadCheck(String url, PreLoadMonitor callback) {
        // Uses the asset config when status is 0 and the cached config otherwise, the same choice
        // getEWConfig makes.
        hybridManager.actPreloadCheck(url, callback, hybridManager.getStatus() == 0 ? EwConfigManager2.getInstance().getAssetConfig() : EwConfigManager2.getInstance().getCacheConfig());
    }

    /**
     * 注册默认的bridge模块
     *
     * @param modules  模块集合
     * @param protocol 模块调用协议
     */
    public void registerDefaultModule(List<Class<? extends JSModuleBase>> modules, String protocol) {
        // The caller's list is copied. When it is null or empty, NativeWebModule is registered
        // alone, so at least one module is always present.
        List<Class<? extends JSModuleBase>> mModules = new ArrayList<>();
        if (modules != null) {
            mModules.addAll(modules);
        }
        if (modules == null || modules.isEmpty()) {
            mModules.add(NativeWebModule.class);
        }
        // Bridge debug mode is switched on on every call.
        JsBridgeManager.getSetting()
                .setProtocol(protocol)
                .registerDefaultModule(mModules).debugMode(true);
    }

    /**
     * 删除H5本地存储数据
     */
    public void removeH5LocalData() {
        SharedDataStore.getInstance().removeAllData();
    }

    /**
     * 请求线上配置文件
     */
    public void requestOnlineConfig() {
        // The flag is cleared before each request and nothing in this class sets it back; it only
        // becomes true through setResUpdateFinished.
        resUpdateFinished = false;
        EwLog.debug("JsBridgeDebug status 请求线上配置开始 ew status=" + (hybridManager.getStatus() == 1 ? "cache" : "asset"));
        // The POST to gateway plus configUrl runs on the IO scheduler, and its result arrives on
        // the main thread through this object's onNext or onError.
        RetrofitFactory.getInstance(EwConstants.configGateway)
                .create(HttpApi.class)
                .post(EwConstants.configGateway + EwConstants.configUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * 提供外接开关赋值，用于判断js 桥接通信使用途径
     *
     * @param jsBridgeAndroidSwitch js桥接通信开关
     */
    public void setJsBridgeAndroidSwitch(boolean jsBridgeAndroidSwitch) {
        EwConstants.jsBridgeAndroidSwitch = jsBridgeAndroidSwitch;
    }

    public void setPrepareFinished(boolean prepareFinished) {
        this.prepareFinished = prepareFinished;
    }

    public void setResUpdateFinished(boolean resUpdateFinished) {
        this.resUpdateFinished = resUpdateFinished;
    }

    public void setUA(String ua) {
        EwConstants.ua = ua;
    }

    /**
     * 给WebView添加userAgent
     *
     * @param webview   WebView对象
     * @param userAgent 添加的userAgent
     */
    public void setWebViewUA(WebView webview, String userAgent) {
        webview.getSettings().setUserAgentString(userAgent);
    }

    public void setWithoutAssetSwitch(int withoutAssetSwitch) {
        EwSpStore.putInt("withoutAssetSwitch", withoutAssetSwitch);
    }

    /**
     * Runs only when resUpdateFinished is true, so a new update cannot start while the last
     * request's update is still pending; otherwise the call is only logged.
     */
    public void updateResources() {
        if (resUpdateFinished) {
            configLoader.loadCacheConfig();
            if (configLoader.checkFolder()) {
                EwTrack.trackCacheDataCheckResult(true);
            } else {
                EwTrack.trackCacheDataCheckResult(false);
            }
            requestOnlineConfig();
            EwLog.debug("JsBridgeDebug update start");
        } else {
            EwLog.debug("JsBridgeDebug update cancel, latest update is not finish");
        }
    }

    public boolean withoutAsset() {
        // Only a stored value of 1 turns this on; any other stored value counts as off.
        return EwSpStore.getInt("withoutAssetSwitch") == 1;
    }

    /**
     * 获取请求结果
     *
     * @param responseBody 线上配置响应
     */
    @Override
    public void onNext(ResponseBody responseBody) {
        try {
            // string() consumes the whole body, and the raw config is logged at info level.
            String body = responseBody.string();
            Log.i("JsBridgeDebug EWSDK", "OnlineConfigRDes=" + body);
            // When the body or its "data" field is empty, the listener is told of failure and
            // preloadComplete is called.
            boolean handled = false;
            if (!TextUtils.isEmpty(body)) {
                JSONObject jsonObject = new JSONObject(body);
                // optString returns an empty string for a missing key, so an absent "data" field
                // takes the failure path.
                String cash = jsonObject.optString("data");
                if (cash != null && !TextUtils.isEmpty(cash)) {
                    // The raw data is saved under "ewcash" before parsing, so it is kept even if
                    // parsing then throws.
                    EwSpStore.putString("ewcash", cash);
                    HybridConfigure remoteConfigure = hybridManager.parseUpdateJson(cash);
                    // The listener hears of success only after the update check has returned
                    // without throwing.
                    hybridManager.actOnlineUpdateCheck(remoteConfigure);
                    handled = true;
                    if (initListener != null) {
                        initListener.onFinish(true, "ewcash", cash);
                    }
                    EwTrack.TrackRequestConfig(EwConstants.configGateway + EwConstants.configUrl, true, "");
                }
            }
            if (!handled) {
                if (initListener != null) {
                    initListener.onFinish(false, "ewcash", "");
                }
                if (hybridManager.getPreloader() != null) {
                    hybridManager.getPreloader().preloadComplete();
                }
            }
        } catch (Exception e) {
            // A parse or I/O error is tracked as a failed request and then handled like an empty
            // response; the status is left as it is.
            EwTrack.TrackRequestConfig(EwConstants.configGateway + EwConstants.configUrl, false, e.getMessage());
            if (initListener != null) {
                initListener.onFinish(false, "ewcash", "");
            }
            if (hybridManager.getPreloader() != null) {
                hybridManager.getPreloader().preloadComplete();
            }
        }
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    /**
     * Returns false for every context, so the cache-check branch in initSDK always runs.
     */
    public boolean isDebugApp(Context context) {
        return false;
    }
}
