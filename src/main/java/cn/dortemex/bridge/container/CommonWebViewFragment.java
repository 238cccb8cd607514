/*
 * Abstract base fragment that hosts a CommonWebView, chooses whether to reuse a preloaded or
 * still-preloading WebView or load afresh, and reports timing events to EwTracker. onAttach keeps
 * the Activity, and onCreate records startTime and reads instanceId and loadType from the
 * arguments. onCreateView builds or reuses the view and loads at once, or waits for
 * ResLockManager's public-package rename to finish. onViewCreated wires the lifecycle handler and
 * page-start callback, then flushes any pending biz and env data. onDestroy releases locks, may
 * post a resource report, hands the WebView back to WebViewCachePool and schedules an idle-time
 * preload of another instance.
 */
package cn.DorteMex.bridge.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.DorteMex.bridge.JSMakeUICallback;
import cn.DorteMex.bridge.container.lifecycle.ActionCallback;
import cn.DorteMex.bridge.container.lifecycle.ResultCallback;
import cn.DorteMex.bridge.container.lifecycle.THWebview;
import cn.DorteMex.bridge.container.lifecycle.WebViewLifecycleHandler;
import cn.DorteMex.bridge.jsbridge.JsBridgeMessenger;
import cn.DorteMex.bridge.preload.WebViewCachePool;
import cn.DorteMex.bridge.preload.WebViewPlusConfigEntity;
import cn.DorteMex.bridge.util.StringUtils2;
import cn.DorteMex.ew.arch.EwSdk;
import cn.DorteMex.ew.manage.EwSpStore;
import cn.DorteMex.ew.manage.FinishCallback;
import cn.DorteMex.ew.manage.ResLockManager;
import cn.DorteMex.ew.track.EwTracker;
import cn.DorteMex.ew.track.PerformanceMonitorBean;
import cn.DorteMex.ew.util.EwLog;
import cn.dortemex.enhancewebview.R;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 业务代理层 Fragment 需使用此基类
 */
public abstract class CommonWebViewFragment extends Fragment implements PageLoadListener {
    final String TAG = "CommonWebViewFragment";
    /**
     * 代表 {@link WebViewPlusConfigEntity#getConfigureMap()}中当前h5Url一级的产品版本号
     */
    private String h5Version;
    /**
     * 代表 {@link WebViewPlusConfigEntity#getConfigureMap()}中的 public 一级的产品版本号
     */
    private String pubVersion;
    /**
     * Filled lazily from the "WebViewPlusConfig" argument by the first
     * trackForWebPerformanceMonitor call, which onCreateView makes, so onViewCreated normally sees
     * it already set when the arguments carry it.
     */
    protected WebViewPlusConfigEntity config;
    /**
     * Base for the page-start delay; set in onViewCreated and reset on reload.
     */
    private long loadStartTime;
    /**
     * Uptime at onCreate, reset on reload; every reported duration is measured from it.
     */
    private long startTime;
    /**
     * Stays 0 until setEndTime; onDestroy uses it only when it is later than startTime.
     */
    private long endTime = 0L;
    private boolean h5ResIsDefault;
    String h5Url;
    /**
     * Set once the CommonWebView exists, labelling X5 versus system WebView; replaced by
     * "restart_t0" after a reload.
     */
    String trackType;
    private ResultCallback activityResultCallback;
    private ActionCallback permissionCallback;
    private String invalidReason;
    protected Activity activity;
    private long renameWaitStart;
    /**
     * Set by the "h5_loadEnd" step; onPause reports a cancelled load while it is still false.
     */
    boolean loadEnded;
    protected CommonWebView commonWebView;
    private WebView webView;
    protected View rootView;
    private View contentView;
    private WebSettings webSettings;
    private boolean valid = true;
    private boolean reloaded = false;
    private String loadType;
    /**
     * Overwritten from the "instanceId" argument when arguments exist, which can make it null.
     */
    private String instanceId = "";
    private WebViewLifecycleHandler webLifeCycle;
    //该页面是否因为公版重命名被阻塞
    private boolean pubRenaming = false;
    //h5已加载，是否有待补发的数据
    public boolean pendingH5Data = false;
    /**
     * Pairs with pendingH5Data: whichever of onH5Load and sendH5Data runs second is the one that
     * sends the data.
     */
    public boolean h5ReadyToSend = false;
    /**
     * Makes the onPause reporting run once; nothing in this class clears it.
     */
    boolean paused;
    /**
     * True only when onViewCreated locked the config's folder, so onDestroy releases only what was
     * locked.
     */
    private boolean folderLocked = false;
    /**
     * Keeps onDestroy from queuing more than one idle preload per fragment.
     */
    boolean idleHandlerScheduled = false;

    /**
     * Read once, when the CommonWebView is first created.
     */
    protected abstract JSMakeUICallback getJsMakeUiCallback();

    /**
     * Used here only in log lines.
     */
    protected abstract String getPageUrl();

    /**
     * 获取初次加载的链接
     */
    protected abstract String getUrl();

    /**
     * 获取当前页面最新url
     *
     * @return url
     */
    protected abstract String getTrackingUrl();

    /**
     * 当前页面布局layout，不大于0时直接使用 CommonWebView 作为页面
     *
     * @return layout id
     */
    protected abstract int getLayoutId();

    /**
     * Called by checkPreloadAndLoad, after the WebView lock is taken, whenever a preloaded
     * instance cannot be reused.
     */
    protected abstract void loadUrl();

    /**
     * 处理go_back
     *
     * @param event keyEvent
     * @return 是否消费线返回键
     */
    public abstract boolean onKeyDown(KeyEvent event);

    /**
     * RESULT_OK goes to onSuccess with the request code and data; any other result code, cancel
     * included, goes to onFailure. Nothing is forwarded when no callback is set, but super is
     * always called.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != getActivityResultCallback()) {
            if (resultCode == Activity.RESULT_OK) {
                getActivityResultCallback().onSuccess(requestCode, data);
            } else {
                getActivityResultCallback().onFailure();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 加载URL的方式，构造并传入自定义参数使用
     */
    protected void loadUrlWithParams(HashMap<String, String> params) {
        // Needs commonWebView, so it may only run after onCreateView.
        commonWebView.loadUrl(getUrl(), params);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured before pageCreated so that listener and all later durations share one origin.
        startTime = SystemClock.uptimeMillis();
        pageCreated(startTime);
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            instanceId = arguments.getString("instanceId");
            loadType = arguments.getString("loadType");
        }
        EwLog.i("JsBridgeDebug onCreate pageUrl：" + getPageUrl()
                + " startTime：" + startTime);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The CommonWebView is created only on the first onCreateView; when the view is recreated,
        // the same instance is reused and just re-parented below.
        if (commonWebView == null) {
            commonWebView = new CommonWebView(activity);
            // Registered before the rename check; when no rename is running it is cleared again
            // straight away.
            ResLockManager.getInstance().setPubRenameListener(new FinishCallback() {
                @Override
                public void onFinish() {
                    // Only a page that was blocked at creation and not yet destroyed resumes here.
                    // Clearing the listener afterwards stops it from loading twice.
                    if (!pubRenaming) {
                        ResLockManager.getInstance().setPubRenameListener(null);
                        return;
                    }
                    EwLog.d("JsBridgeDebug status Pub在重命名完成，继续加载");
                    checkPreloadAndLoad();
                    ResLockManager.getInstance().setPubRenameListener(null);
                }
            });
            //公版重命名中则等待重命名完成后再加载
            if (ResLockManager.getInstance().isPubOnRename()) {
                // Nothing is loaded on this path; the listener above starts loading once the
                // rename completes.
                pubRenaming = true;
                renameWaitStart = SystemClock.uptimeMillis();
                EwLog.d("JsBridgeDebug status 场景加载阻塞,Pub在重命名");
            } else {
                EwLog.d("JsBridgeDebug status Pub可用，直接加载");
                ResLockManager.getInstance().setPubRenameListener(null);
                checkPreloadAndLoad();
            }
            // The label depends on whether the X5 extension is present, which tells an X5 core
            // from a system WebView.
            trackType = commonWebView.getWebView().getX5WebViewExtension() != null ? "webview初始化_t0"
                    : "系统webview初始化_t0";
            // A time of 0 makes resolveTime use the current uptime.
            trackForWebPerformanceMonitor("webview初始化", 0L);
            commonWebView.setJSMakeUiCallback(getJsMakeUiCallback());
        }
        // Set on every onCreateView. A reload moves both time origins to the reload moment, and
        // the reloaded flag switches trackType to "restart_t0".
        commonWebView.getWebView().setReloadListener(new THWebview.ReloadListener() {
            @Override
            public void onReload() {
                startTime = SystemClock.uptimeMillis();
                loadStartTime = SystemClock.uptimeMillis();
                reloaded = true;
                EwLog.i("JsBridgeDebug onReload pageUrl：" + getPageUrl()
                        + " startTime：" + startTime);
            }
        });
        // When the layout id is greater than 0, the layout is inflated and the WebView goes into
        // its ll_content container, which must be a FrameLayout or the cast throws. A View can
        // have only one parent, so it is detached from its previous parent first, or addView would
        // throw IllegalStateException. contentView is set even when no container is found, and
        // onDestroy hands the WebView back to the pool only when contentView is set.
        if (getLayoutId() > 0) {
            View view = inflater.inflate(getLayoutId(), container, false);
            contentView = view;
            ViewGroup contentGroup = (FrameLayout) view.findViewById(R.id.ll_content);
            if (contentGroup != null) {
                if (commonWebView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) commonWebView.getParent()).removeView(commonWebView);
                }
                contentGroup.addView(commonWebView);
                return view;
            }
            return commonWebView;
        }
        return commonWebView;
    }

    /**
     * The order of checks matters. A public-version mismatch forces a fresh load even for a
     * preloaded instance. Next, a finished preload is reused, then one still in progress, and
     * otherwise the URL is loaded directly. Each fresh load takes the WebView lock first and marks
     * the instance TYPE_PREINIT.
     */
    private void checkPreloadAndLoad() {
        registerH5LoadListener();
        //检查preload版本和pub版本是否相同
        if (!isPreloadVersionMatched()) {
            EwLog.i("JsBridgeDebug:webView hadPreloaded but pubVersion is not preload pubVersion");
            commonWebView.getWebView().setWebviewType(THWebview.TYPE_PREINIT);
            lockWebView2();
            loadUrl();
            return;
        }
        // 检测当前web是否已预加载或正在预加载
        if (commonWebView.getWebView().hasPreloaded()) {
            //已经preload成功的话，标记hasPreloaded为false
            commonWebView.getWebView().setHasPreloaded(false);
            EwLog.i("JsBridgeDebug : webView hadPreloaded url = " + getUrl());
            //若当前访问的url不是预加载的url则重新加载
            if (!TextUtils.isEmpty(getUrl()) && !getUrl().equals(commonWebView.getWebView().getPreLoadUrl())) {
                EwLog.i("JsBridgeDebug : webView hadPreloaded but url is not preload url");
                commonWebView.getWebView().setWebviewType(THWebview.TYPE_PREINIT);
                lockWebView2();
                loadUrl();
            } else{
                commonWebView.getWebView().setWebviewType(THWebview.TYPE_PRELOAD);
                EwLog.i("JsBridgeDebug : webView hadPreloaded sendDataEvent");
                // The page is already loaded, so the data is queued until sendH5Data marks the
                // fragment ready.
                pendingH5Data = true;
            }
        } else if (commonWebView.getWebView().isPreloading()) {
            // When the URL matches, only the type changes: the preload already running delivers
            // the page, so loadUrl is not called.
            commonWebView.getWebView().setPreloading(false);
            EwLog.i("JsBridgeDebug : webView is Preloading url = " + getUrl());
            if (!TextUtils.isEmpty(getUrl()) && !getUrl().equals(commonWebView.getWebView().getPreLoadUrl())) {
                EwLog.i("JsBridgeDebug : webView is Preloading but url is not preload url");
                commonWebView.getWebView().setWebviewType(THWebview.TYPE_PREINIT);
                lockWebView2();
                loadUrl();
            }else{
                //若preLoadWebView正在异步预加载中，则只改状态
                commonWebView.getWebView().setWebviewType(THWebview.TYPE_PRELOADING);
            }
        } else {
            lockWebView2();
            //webview没有预加载则直接加载
            loadUrl();
            EwLog.i("JsBridgeDebug : webView had not Preloaded url = " + getUrl());
        }
    }

    private void lockWebView2() {
        // The key is the THWebview hash code; releaseWebView2 must use the same key.
        ResLockManager.getInstance().lockWebView(commonWebView.getWebView().hashCode());
    }

    /**
     * The idle handler returns false, so it runs once on the next idle of this thread and is then
     * removed. It stamps the current pubVersion on a pooled instance so that a later fragment's
     * isPreloadVersionMatched can compare against it, then preloads getUrl. It can run after
     * onDestroy, using the activity kept by onAttach.
     */
    private void scheduleIdlePreload() {
        if (!idleHandlerScheduled) {
            idleHandlerScheduled = true;
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    THWebview preLoadWebView = WebViewCachePool.getInstance(activity).getPreLoadWebView(activity.getApplicationContext());
                    if (null != preLoadWebView) {
                        EwLog.i("JsBridgeDebug PubVersion check Common，PreLoadPubVersion=" + pubVersion);
                        /**
                         * 记录当前公版版本，用于后续版本比较
                         */
                        preLoadWebView.setPreLoadPubVersion(pubVersion);
                        WebViewCachePool.getInstance(activity).preLoadWebView(preLoadWebView, getUrl());
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Reads the "public" version from the global EwSdk config, not from this fragment's config. It
     * returns true only when both versions are non-empty and equal: "3" against "3" matches, while
     * "3" against "" or "" against "" does not.
     */
    private boolean isPreloadVersionMatched() {
        WebViewPlusConfigEntity ewConfig = EwSdk.getInstance().getEWConfig();
        String curPubVersion = "";
        if (ewConfig.getConfigureMap().get("public") != null) {
            curPubVersion = ewConfig.getConfigureMap().get("public").getVersion();
        }
        String preLoadPubVersion = commonWebView.getWebView().getPreLoadPubVersion();
        EwLog.i("JsBridgeDebug PubVersion check，curPubVersion=" + curPubVersion + "preLoadVersion = " + commonWebView.getWebView().getPreLoadPubVersion());
        if (!TextUtils.isEmpty(curPubVersion) && !TextUtils.isEmpty(preLoadPubVersion)) {
            return curPubVersion.equals(preLoadPubVersion);
        }
        return false;
    }

    private void releaseWebView2() {
        ResLockManager.getInstance().releaseWebView(commonWebView.getWebView().hashCode());
    }

    /**
     * 加载预提供的业务数据以及环境参数等数据，发送给前端
     */
    private void sendBizAndEnvData() {

        // Two ewDataReceiver messages are sent, biz data then env data, both built from the
        // WebView's onH5Load parameters; a null object is sent as an empty string.
        JSONObject bizData = EwSdk.getInstance().getDataPreLoader().getBizData(activity, commonWebView.getWebView().getOnH5LoadParams(), commonWebView.getWebView());
        EwLog.d("JsBridgeDebug ewDataReceiver bizData = " + (bizData == null ? "" : bizData.toString()));
        JsBridgeMessenger.sendMessage("ewDataReceiver", getWebView(), bizData == null ? "" : bizData.toString());
        JSONObject envData = EwSdk.getInstance().getDataPreLoader().getEnvData(activity, commonWebView.getWebView().getOnH5LoadParams(), commonWebView.getWebView());
        EwLog.d("JsBridgeDebug ewDataReceiver envData = " + (envData == null ? "" : envData.toString()));
        JsBridgeMessenger.sendMessage("ewDataReceiver", getWebView(), envData == null ? "" : envData.toString());

    }

    /**
     * h5加载后发送数据，若页面尚未就绪则标记待补发
     */
    private void registerH5LoadListener() {
        // If the page signals load before sendH5Data has run, the data is only marked pending,
        // because the fragment is not yet ready to send.
        commonWebView.getWebView().setOnH5LoadListener(new THWebview.H5LoadListener() {
            @Override
            public void onH5Load() {
                if (h5ReadyToSend) {
                    sendBizAndEnvData();
                } else {
                    pendingH5Data = true;
                }
            }
        });
    }

    private void initWebSettings() {
        // Needs webView, which onViewCreated sets just before calling this.
        webSettings = webView.getSettings();
    }

    public ResultCallback getActivityResultCallback() {
        return activityResultCallback;
    }

    public CommonWebViewClient getCommonWebViewClient() {
        // Returns null before onViewCreated and after onDestroy clears webView; the cast assumes
        // the client is a CommonWebViewClient.
        if (null != webView) {
            WebViewClient webViewClient = webView.getWebViewClient();
            return (CommonWebViewClient) webViewClient;
        }
        return null;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getInvalidReason() {
        return invalidReason;
    }

    public long getStartTime() {
        return startTime;
    }

    public WebView getWebView() {
        return webView;
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public void onDestroy() {
        // The lock key must match the one used in lockWebView2. The preloading state is read
        // before the instance is destroyed or pooled below.
        // A destroyed page no longer resumes when a rename finishes.
        pubRenaming = false;
        if (commonWebView != null) {
            releaseWebView2();
            commonWebView.getWebView().setReloadListener(null);
        }
        // TYPE_PRELOADING means the instance never finished preloading; it is destroyed outright
        // further down instead of being pooled.
        boolean preloading = commonWebView != null && THWebview.TYPE_PRELOADING.equals(commonWebView.getWebView().getWebviewType());
        // Queued here so a fresh instance is warmed for the next page once the thread goes idle.
        scheduleIdlePreload();
        //事件埋点：资源加载map
        if (null != config && getCommonWebViewClient() != null && getCommonWebViewClient().getLoadResources() != null && !getCommonWebViewClient().getLoadResources().isEmpty()) {
            PerformanceMonitorBean performanceMonitorBean = new PerformanceMonitorBean();
            performanceMonitorBean.setPageUrl(getTrackingUrl());
            performanceMonitorBean.setDuration(endTime > 0L && endTime > startTime ? endTime - startTime : SystemClock.uptimeMillis() - startTime);
            performanceMonitorBean.setStep("webviewLoadRes");
            performanceMonitorBean.setConfig(config);
            performanceMonitorBean.setH5ResIsDefault(h5ResIsDefault);
            performanceMonitorBean.setH5Url(StringUtils2.getStrNotNull(h5Url));
            performanceMonitorBean.settType(trackType);
            performanceMonitorBean.setInstanceId(instanceId);
            performanceMonitorBean.setWebviewType(commonWebView.getWebView().getWebviewType());
            performanceMonitorBean.setWebViewInstant(String.valueOf(commonWebView.getWebView().hashCode()));
            performanceMonitorBean.setWebviewUA(EwSdk.getInstance().getWebViewUA(webView));
            performanceMonitorBean.setValid(valid);
            performanceMonitorBean.setReason(invalidReason);
            performanceMonitorBean.setScene(loadType);
            performanceMonitorBean.setResList(getCommonWebViewClient().getLoadResources());
            EwTracker.getInstance().trackForWebPerformanceMonitor(performanceMonitorBean);
        }
        if (null != webLifeCycle) {
            webLifeCycle.onDestroy();
        }
        if (null != contentView) {
            EwLog.i("JsBridgeDebug:  commonWebView.removeView");
            // An instance stuck preloading is destroyed and tracked as a warm-up failure, with the
            // time since its preload began; any other instance goes back to the pool through
            // destory.
            if (preloading) {
                WebViewCachePool.getInstance(getContext()).destoryWebView(commonWebView.getWebView());
                EwTracker.getInstance().actWorkFlowTrack("WebView状态检查", "预热失败销毁",
                        getUrl(), "实例长时间处于预热中",
                        SystemClock.uptimeMillis() - commonWebView.getWebView().getProLoadStartTime(),
                        "", "", "", "", "");
            }else {
                WebViewCachePool.getInstance(getContext()).destory(commonWebView.getWebView(), null);
            }
            webView = null;
        }
        if(folderLocked){
            // Pairs with lockFolder in onViewCreated, using the same config.getH5Url key.
            ResLockManager.getInstance().releaseFolder(config.getH5Url());
        }
        super.onDestroy();

    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        if(null != webLifeCycle){
            webLifeCycle.onPause();
        }
        // The first pause before "h5_loadEnd" is reported as a cancelled load with the reason
        // "后台运行"; every first pause also sends a page-invisible event with the time since
        // startTime.
        if (!paused){
            paused = true;
            if (!loadEnded) {
                setInvalidReason("后台运行");
                trackForWebPerformanceMonitor("loadCancel", 0L);
                pageLoadCanceled(SystemClock.uptimeMillis());
            }
            EwTracker.getInstance().actWorkFlowTrack("页面不可见", "", "", "",
                    SystemClock.uptimeMillis() - startTime, "", "", "EW", pubVersion,
                    h5Url + "_" + h5Version);
        }
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull @io.reactivex.annotations.NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int length = grantResults.length;
        // On API 23 and above, each requested permission name is stored in EwSpStore under its own
        // name, whatever the grant outcome.
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                EwSpStore.putString(permission, permission);
            }
        }
        boolean hasPermission = true;
        // The first result that is not 0 (PERMISSION_GRANTED) calls onFailed once and stops the
        // loop. onSucceed needs every result granted; an empty grantResults array also reaches
        // onSucceed.
        for (int i = 0; i < length; i++) {
            if (grantResults[i] != 0) {
                if (permissionCallback != null) {
                    EwLog.i("JsBridgeDebug:  onRequestPermissionsResult " + permissions[i] + "not granted ");
                    permissionCallback.onFailed(requestCode);
                }
                hasPermission = false;
                break;
            }
        }
        if (hasPermission) {
            if (permissionCallback != null) {
                permissionCallback.onSucceed(requestCode);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        // The lifecycle handler is resumed before super.onResume runs.
        if(null != webLifeCycle){
            webLifeCycle.onResume();
        }
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EwLog.i("JsBridgeDebug trackForWeb pageUrl：/enhancedWebView step：onViewCreated");
        rootView = view;
        // Missing "public" or h5Url entries leave the versions as empty strings. The local h5Url
        // shadows the field and assumes arguments are present.
        if (config != null && config.getConfigureMap() != null) {
            pubVersion = config.getConfigureMap().get("public") != null ? config.getConfigureMap().get("public").getVersion() : "";
            String h5Url = getArguments().getString("h5Url");
            h5Version = config.getConfigureMap().get(h5Url) != null ? config.getConfigureMap().get(h5Url).getVersion() : "";
        }
        webView = commonWebView.getWebView();
        EwLog.i("JsBridgeDebug webView is " + webView.hashCode());
        EwLog.i("JsBridgeDebug url is " + getUrl());
        webLifeCycle = commonWebView.getWebLifeCycle();
        EwLog.d("JsBridgeDebug status 业务场景加载开始 ew status="+(EwSdk.getInstance().getEWCurrentStatus()==1?"cache":"asset"));
        // Status 1, logged as "cache", locks the config's H5 folder until onDestroy releases it.
        if(EwSdk.getInstance().getEWCurrentStatus()==1){
            folderLocked = true;
            EwLog.d("JsBridgeDebug status lock url="+config.getH5Url());
            ResLockManager.getInstance().lockFolder(config.getH5Url());
        }
        initWebSettings();
        if (null != webLifeCycle) {
            EwLog.i("JsBridgeDebug:  PRE_LOAD_SUCCESS：" + "true");
            // The page-start delay is measured from here, and the same time is passed to the
            // client.
            loadStartTime = SystemClock.uptimeMillis();
            WebViewClient webViewClient = getWebView().getWebViewClient();
            if (webViewClient instanceof CommonWebViewClient) {
                CommonWebViewClient commonWebViewClient = (CommonWebViewClient) webViewClient;
                commonWebViewClient.setStartTime(loadStartTime);
                /**
                 * ew 页面开始 基础信息统计
                 */
                commonWebViewClient.setPageStartedCallback(new PageStartedCallback() {
                    @Override
                    public void onPageStarted() {
                        // Re-reads the arguments at callback time; these locals shadow the fields
                        // of the same names.
                        boolean h5ResIsDefault = getArguments().getBoolean("h5ResIsDefault", false);
                        String h5Url = getArguments().getString("h5Url");
                        EwTracker.getInstance().actWorkFlowTrack("页面开始加载", h5ResIsDefault ? "兜底" : "缓存", h5Url, "",
                                SystemClock.uptimeMillis() - loadStartTime, "", "", "EW", pubVersion, h5Url + "_" + h5Version);
                        // Passing the current uptime makes this step's duration the time from
                        // startTime to page start.
                        trackForWebPerformanceMonitor("webviewLoadBefore", SystemClock.uptimeMillis());

                    }
                });

            }

        }
        // Runs before sendH5Data, so subclass setup is finished before any pending data goes out.
        onParentViewCreated();
        sendH5Data();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public abstract void onParentViewCreated();

    protected void onPageReady() {
        EwLog.d("JsBridgeDebug CommonWebViewFragment" + "onPageReady");
        // Needs webLifeCycle, which is set only in onViewCreated.
        webLifeCycle.onCreate();
        trackForWebPerformanceMonitor("event_thappcreate", 0L);
    }

    public void sendH5Data() {
        // Sends at most once per pending flag, then marks the fragment ready so that later
        // onH5Load calls send straight away.
        if (pendingH5Data) {
            // H5 ready，补发数据
            sendBizAndEnvData();
            pendingH5Data = false;
        }
        h5ReadyToSend = true;
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    public void setActivityResultCallback(ResultCallback resultCallback) {
        activityResultCallback = resultCallback;
    }

    public void setEndTime() {
        endTime = SystemClock.uptimeMillis();
    }

    public void setInvalidReason(String invalidReason) {
        this.invalidReason = invalidReason;
    }

    public void setPermissionCallback(ActionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    public void setScene(String loadType) {
        this.loadType = loadType;
    }

    public void setSettings(WebSettings webSettings) {
        this.webSettings = webSettings;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * A time of 0, or one not after startTime, is replaced by the current uptime, and the result
     * is capped at the current uptime. Example with startTime 1000 and now 4000: 800 becomes 4000,
     * 2500 stays 2500, 5000 becomes 4000.
     */
    private long resolveTime(long time) {
        long currentTime = time;
        if (time == 0L || time <= startTime) {
            currentTime = SystemClock.uptimeMillis();
        }
        return Math.min(SystemClock.uptimeMillis(), currentTime);
    }

    public void trackForWebPerformanceMonitor(String str, long time) {
        // loadEnded is set even when no arguments are present and nothing is reported.
        if (TextUtils.equals("h5_loadEnd", str)) {
            loadEnded = true;
        }
        long resolveTime = this.resolveTime(time);
        if (getArguments() != null) {
            if (config == null) {
                config = (WebViewPlusConfigEntity) getArguments().getSerializable("WebViewPlusConfig");
            }
            h5ResIsDefault = getArguments().getBoolean("h5ResIsDefault", false);
            h5Url = getArguments().getString("h5Url");
            EwLog.i("JsBridgeDebug: " + h5Url + "  " + h5ResIsDefault);
            //重新加载的埋分修改
            trackType = reloaded ? "restart_t0" : trackType;
            if (null != config) {
                PerformanceMonitorBean performanceMonitorBean = new PerformanceMonitorBean();
                performanceMonitorBean.setPageUrl(getTrackingUrl());
                performanceMonitorBean.setDuration(resolveTime - startTime);
                performanceMonitorBean.setConfig(config);
                performanceMonitorBean.setH5ResIsDefault(h5ResIsDefault);
                performanceMonitorBean.setH5Url(StringUtils2.getStrNotNull(h5Url));
                performanceMonitorBean.settType(trackType);
                performanceMonitorBean.setValid(valid);
                performanceMonitorBean.setReason(invalidReason);
                performanceMonitorBean.setScene(loadType);
                performanceMonitorBean.setInstanceId(instanceId);
                performanceMonitorBean.setWebviewType(commonWebView.getWebView().getWebviewType());
                performanceMonitorBean.setWebViewInstant(String.valueOf(commonWebView.getWebView().hashCode()));
                performanceMonitorBean.setWebviewUA(EwSdk.getInstance().getWebViewUA(webView));
                // At "h5_loadEnd", the recorded resources are copied and further recording is
                // stopped; the same bean is first sent as "webviewLoadRes", then reused for the
                // step itself with its resource list cleared.
                if (TextUtils.equals("h5_loadEnd", str)) {
                    pageLoadCompleted(resolveTime);
                    //页面load结束，发送对应资源加载结束
                    if (getCommonWebViewClient() != null && getCommonWebViewClient().getLoadResources() != null && !getCommonWebViewClient().getLoadResources().isEmpty()) {
                        ArrayList resList = new ArrayList<>(getCommonWebViewClient().getLoadResources());
                        getCommonWebViewClient().setStoploadResources(true);
                        EwLog.i("JsBridgeDebug:  resList " + resList);
                        performanceMonitorBean.setStep("webviewLoadRes");
                        performanceMonitorBean.setResList(resList);
                        EwTracker.getInstance().trackForWebPerformanceMonitor(performanceMonitorBean);
                    }
                }
                performanceMonitorBean.setStep(str);
                performanceMonitorBean.setResList(null);
                // The startup gap is attached only to "webview初始化" and only when it is positive.
                if (TextUtils.equals("webview初始化", str) && EwSdk.getInstance().getAppStartupTime() > 0L && startTime - EwSdk.getInstance().getAppStartupTime() > 0L) {
                    performanceMonitorBean.setBeforeStartUpGap(startTime - EwSdk.getInstance().getAppStartupTime());
                }
                // The load time is attached only to "loadCancel", measured from startTime to now.
                if (TextUtils.equals("loadCancel", str) && startTime > 0 && SystemClock.uptimeMillis() - startTime > 0) {
                    performanceMonitorBean.setLoadTime(SystemClock.uptimeMillis() - startTime);
                }
                EwTracker.getInstance().trackForWebPerformanceMonitor(performanceMonitorBean);
            }

        }
    }
}
