/*
 * Keeps a single shared pool of configured X5 WebViews so pages can open without building a
 * WebView each time. Views sit in five lazily created Vector lists: ready (configured, never
 * used), recycled (reset after use), used, preloading and preloaded. getWebView takes the most
 * warmed-up view first and records it as used. destory either resets it into the recycled list or
 * destroys it once the total count reaches maxWebViewSize. The preload calls move a view from
 * preloading to preloaded, and enterBackground keeps one view aside and destroys the recycled and
 * preloaded views.
 */
package cn.DorteMex.bridge.preload;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.graphics.Color;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.DorteMex.bridge.container.CommonWebChromeClient;
import cn.DorteMex.bridge.container.CommonWebViewClient;
import cn.DorteMex.bridge.container.lifecycle.THWebview;
import cn.DorteMex.bridge.jsbridge.JsBridge;
import cn.DorteMex.bridge.jsbridge.module.CommonJsBridge;
import cn.DorteMex.ew.arch.EwSdk;
import cn.DorteMex.ew.manage.ResLockManager;
import cn.DorteMex.ew.track.EwTracker;
import cn.DorteMex.ew.track.PerformanceMonitorBean;
import cn.DorteMex.ew.util.LogUtil;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Vector;

/**
 * Description 初始化时获取空闲时机 创建一个WebView 放入readys等待被取用
 * 对外暴露一个取值方法 一个释放方法
 */

public class WebViewCachePool {
    private static final String TAG = "WebViewCachePool";
    private static final String LOCAL_PUBLIC_PATH = "public";
    private static WebViewCachePool instance;
    /**
     * Holds the application context from the first getInstance call; initWebSetting reads it when
     * resolving a color.
     */
    private WeakReference<Context> contextRef;

    //未使用的WebView复用池
    private List<THWebview> recycledWebViews;
    //已经初始化配置但未使用的池子
    private List<THWebview> readyWebViews;
    //使用中的webview池子
    private List<THWebview> usedWebViews;
    //预加载完毕的webview池子
    private List<THWebview> preLoadedWebViews;
    //预加载中的WebView池子
    private List<THWebview> preLoadingWebViews;
    //能生成的最大预加载WebView数量
    private int maxPreLoaded = 1;
    /**
     * Cap used together with maxPreLoaded by acquirePreLoadWebView; with both at 1, a second
     * preload request gets null while one view is loading or loaded.
     */
    private int maxPreLoading = 1;
    // WebView总数上限
    public static int maxWebViewSize = 10;
    /**
     * Becomes true only when init receives a non-null context; until then enterBackground does
     * nothing.
     */
    private static boolean initialized = false;

    /**
     * Static, so only the first WebView the process creates gets the first-creation step label;
     * createWebView clears it afterwards.
     */
    static boolean firstCreate = true;

    /**
     * Private, so the only instance comes from getInstance.
     */
    private WebViewCachePool() {
    }

    /**
     * Must run on a thread with a Looper, because the idle handler goes onto that thread's queue.
     * The context must be non-null if the pool does not exist yet, since getInstance calls
     * getApplicationContext on it.
     */
    public static void init(Context context) {
        if (context != null) {
            initialized = true;
        }
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                LogUtil.d("WebViewCachePool init in idle");
                // Runs the first time the queue has no pending messages, so the first WebView is
                // built off the startup critical path.
                getInstance(context).addReadyWebView();
                return false; // return false 代表只会调用一次
            }
        });
    }

    /**
     * Sets the static cap before registering the idle work. A negative value turns off the destroy
     * branch in destory, so every returned view gets recycled.
     */
    public static void init(Context context, int maxSize) {
        maxWebViewSize = maxSize;
        init(context);
    }

    /**
     * Appends one fully configured view per call, with no limit of its own. It does nothing while
     * any view is in the used list, so a page on screen is not slowed by a new build.
     */
    private void addReadyWebView() {
        if (hasWebViewInUsed()) {
            return;
        }
        if (readyWebViews == null) {
            readyWebViews = new Vector<>();
        }
        LogUtil.d("WebViewCachePool view in ready 0");
        readyWebViews.add(initWebSetting(createWebView()));
    }

    /**
     * Wraps the SDK context in a MutableContextWrapper so the base context can later be swapped to
     * the caller's context and back. The reported duration covers only the constructor, not
     * initWebSetting.
     */
    private THWebview createWebView() {
        long startTime = SystemClock.uptimeMillis();
        THWebview webView = new THWebview(new MutableContextWrapper(EwSdk.getInstance().getContext()));
        
        PerformanceMonitorBean performanceMonitorBean = new PerformanceMonitorBean();
        performanceMonitorBean.setDuration(SystemClock.uptimeMillis() - startTime);
        // Labels the first creation in the process apart from later ones, because the first
        // creation also pays the engine's start-up cost in the measured time.
        performanceMonitorBean.setStep(firstCreate ? "初建webview" : "创建WebView");
        performanceMonitorBean.setH5ResIsDefault(false);
        performanceMonitorBean.setWebviewType(webView.getWebviewType());
        performanceMonitorBean.setWebViewInstant(String.valueOf(webView.hashCode()));
        performanceMonitorBean.setWebviewUA(EwSdk.getInstance().getWebViewUA(webView));
        EwTracker.getInstance().trackForWebPerformanceMonitor(performanceMonitorBean);
        
        if (firstCreate) {
            firstCreate = false;
        }
        LogUtil.i(TAG + ": 创建WebView" + webView.hashCode());
        return webView;
    }

    /**
     * Double-checked creation under the class lock. The context is only read when the instance is
     * first made; later callers' contexts are ignored.
     */
    public static WebViewCachePool getInstance(Context context) {
        if (instance == null) {
            synchronized (WebViewCachePool.class) {
                if (instance == null) {
                    instance = new WebViewCachePool();
                    instance.contextRef = new WeakReference<>(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Hands out a view meant for preloading, or null when the preloading or preloaded list is at
     * its cap. The view is not put in any list here; preLoadWebView is what adds it to the
     * preloading list. It is wired with a fresh JsBridge, both clients and CommonJsInterface, and
     * its base context is switched to the given context.
     */
    @Nullable
    public THWebview getPreLoadWebView(Context context) {
        // Creating the list here means acquirePreLoadWebView's size check always runs against a
        // real list.
        if (preLoadingWebViews == null) {
            preLoadingWebViews = new Vector<>();
        }
        long startTime = SystemClock.uptimeMillis();
        THWebview webView = acquirePreLoadWebView();
        LogUtil.d("WebViewCachePool getPreLoadWebView webview is null ? " + (webView == null));
        if (webView == null) {
            return null;
        }

        JsBridge jsBridge = JsBridge.loadModule();
        webView.setJsBridge(jsBridge);
        webView.getJsBridge().onInitPreLoadeContext(context, webView);
        webView.setWebChromeClient(new CommonWebChromeClient(jsBridge));
        webView.setWebViewClient(new CommonWebViewClient(jsBridge));
        webView.addJavascriptInterface(new CommonJsBridge(webView),
                "CommonJsInterface");

        ((MutableContextWrapper) webView.getContext()).setBaseContext(context);

        LogUtil.i(TAG + ": createWebView getWebView " + webView.getUrl());

        // Covers acquiring and wiring, so it includes a full creation when no pooled view existed.
        long duration = SystemClock.uptimeMillis() - startTime;
        LogUtil.d("WebViewCachePool getView duration = " + duration);

        PerformanceMonitorBean performanceMonitorBean = new PerformanceMonitorBean();
        performanceMonitorBean.setDuration(duration);
        performanceMonitorBean.setStep("webview预初始化时间");
        performanceMonitorBean.setWebviewType(webView.getWebviewType());
        performanceMonitorBean.setWebviewUA(EwSdk.getInstance().getWebViewUA(webView));
        performanceMonitorBean.setWebViewInstant(String.valueOf(webView.hashCode()));
        EwTracker.getInstance().trackForWebPerformanceMonitor(performanceMonitorBean);

        LogUtil.i(TAG + ": getPreLoadWebView " + webView.hashCode());
        return webView;
    }

    /**
     * 预加载中和已预加载的池子都未满时取一个可复用的webView，否则返回null
     */
    @Nullable
    private THWebview acquirePreLoadWebView() {
        // An uncreated list counts as empty. takeRecycledWebView never returns null, so a null
        // result here always means a cap was reached.
        if (preLoadingWebViews != null && preLoadingWebViews.size() >= maxPreLoading) {
            return null;
        }
        if (preLoadedWebViews != null && preLoadedWebViews.size() >= maxPreLoaded) {
            return null;
        }
        return takeRecycledWebView();
    }

    /**
     * Picks the most warmed-up view in FIFO order: preloaded, then still-preloading, then
     * recycled, ready or new. A still-preloading view is marked as not yet preloaded because its
     * page may not have finished.
     */
    private THWebview takePreLoadedWebView() {
        THWebview webView;
        if (preLoadedWebViews != null && preLoadedWebViews.size() > 0) {
            LogUtil.d("WebViewCachePool push a preLoadedWeb");
            webView = preLoadedWebViews.remove(0);
            webView.setWebviewType(THWebview.TYPE_PRELOAD);
        } else if (preLoadingWebViews != null && preLoadingWebViews.size() > 0) {
            // Taking it out of the preloading list means onPreloadFinish will not find it there
            // later; with a load listener set, that method calls the listener instead.
            webView = preLoadingWebViews.remove(0);
            webView.setWebviewType(THWebview.TYPE_PRELOADING);
            webView.setHasPreloaded(false);
            LogUtil.d("WebViewCachePool push a preLoadingWeb");
        } else {
            webView = takeRecycledWebView();
        }
        return webView;
    }

    /**
     * Always returns a view: a recycled one first, then a ready one, otherwise a newly created and
     * configured one. Reused views are typed PREINIT and new ones DEFAULT, and that type goes into
     * the performance reports.
     */
    private THWebview takeRecycledWebView() {
        THWebview webView;
        if (recycledWebViews == null || recycledWebViews.size() == 0) {
            if (readyWebViews == null || readyWebViews.size() == 0) {
                LogUtil.d("WebViewCachePool has 0 recyclerWebView and 0 readyWebView");
                webView = createWebView();
                initWebSetting(webView);
                webView.setWebviewType(THWebview.TYPE_DEFAULT);
                if (readyWebViews == null) {
                    readyWebViews = new Vector<>();
                }
            } else {
                LogUtil.d("WebViewCachePool has 0 recyclerWebView and 1+ readyWebViews");
                webView = readyWebViews.get(0);
                webView.setWebviewType(THWebview.TYPE_PREINIT);
                readyWebViews.remove(0);
            }
        } else {
            LogUtil.d("WebViewCachePool has 1+ recyclerWebViews");
            webView = recycledWebViews.get(0);
            webView.setWebviewType(THWebview.TYPE_PREINIT);
            recycledWebViews.remove(0);
        }
        return webView;
    }

    /**
     * Reports the warm-up time once, then zeroes the start time so a repeated call does not report
     * again. For example, a start at 5000 ms and a finish at 5800 ms gives 800. If a load listener
     * is attached, it is invoked and the lists are left untouched. Otherwise the view moves from
     * preloading to preloaded, where getWebView will take it first.
     */
    public void onPreloadFinish(THWebview webView) {
        if (webView.getProLoadStartTime() != 0) {
            PerformanceMonitorBean performanceMonitorBean = new PerformanceMonitorBean();
            performanceMonitorBean.setDuration(SystemClock.uptimeMillis() - webView.getProLoadStartTime());

            performanceMonitorBean.setStep("webview预热");
            performanceMonitorBean.setResList(null);
            performanceMonitorBean.setWebviewType(webView.getWebviewType());
            performanceMonitorBean.setWebViewInstant(String.valueOf(webView.hashCode()));
            performanceMonitorBean.setWebviewUA(EwSdk.getInstance().getWebViewUA(webView));
            EwTracker.getInstance().trackForWebPerformanceMonitor(performanceMonitorBean);

            LogUtil.i(TAG + ": preload time"
                    + (SystemClock.uptimeMillis() - webView.getProLoadStartTime()));
            webView.setProLoadStartTime(0);
        }
        if (preLoadedWebViews == null) {
            preLoadedWebViews = new Vector<>();
        }
        if (preLoadingWebViews == null) {
            preLoadingWebViews = new Vector<>();
        }
        if (webView.getOnH5LoadListener() != null) {
            LogUtil.i(TAG + " 现场预热执行proloading的onH5Load");
            webView.getOnH5LoadListener().onH5Load();
        } else {
            LogUtil.i(TAG + " 预热备用从预热中移动到已预热");
            preLoadingWebViews.remove(webView);
            preLoadedWebViews.add(webView);
        }
        LogUtil.i(TAG + ": preload end webview" + webView.hashCode());
    }

    public String getUrl(WebViewPlusConfigEntity entity) {
        final String url;
        if (entity == null || TextUtils.isEmpty(entity.getLocalPathUrl())) {
            url = String.format("%s%s%s%s%s", "file://", "/android_asset/www/", LOCAL_PUBLIC_PATH, File.separator, "index.html");
        } else {
            url = String.format("%s%s", "file://", entity.getLocalPathUrl());
        }
        return url;
    }

    /**
     * Never returns null, because takePreLoadedWebView falls back to creating a view, so the null
     * log always prints false. The view gets a fresh bridge and clients and the caller's context.
     * It joins the used list, which blocks addReadyWebView, until it is passed to destory.
     */
    public THWebview getWebView(Context context) {
        long startTime = SystemClock.uptimeMillis();
        THWebview webView = takePreLoadedWebView();
        LogUtil.d("WebViewCachePool getCanUseWebView webview is null ? " + (webView == null));
        if (usedWebViews == null) {
            usedWebViews = new Vector<>();
        }

        JsBridge jsBridge = JsBridge.loadModule();
        webView.setJsBridge(jsBridge);
        webView.getJsBridge().onInitPreLoadeContext(context, webView);
        webView.setWebChromeClient(new CommonWebChromeClient(jsBridge));
        webView.setWebViewClient(new CommonWebViewClient(jsBridge));
        // A view taken while still preloading is typed PRELOADING and skips this call; every other
        // type gets CommonJsInterface added here.
        if (!webView.getWebviewType().equals(THWebview.TYPE_PRELOADING)) {
            webView.addJavascriptInterface(new CommonJsBridge(webView),
                    "CommonJsInterface");
        }
        ((MutableContextWrapper) webView.getContext()).setBaseContext(context);

        usedWebViews.add(webView);

        long duration = SystemClock.uptimeMillis() - startTime;
        LogUtil.d("WebViewCachePool getView duration = " + duration);

        PerformanceMonitorBean performanceMonitorBean = new PerformanceMonitorBean();
        performanceMonitorBean.setDuration(duration);
        performanceMonitorBean.setStep("webview预初始化时间");
        performanceMonitorBean.setWebviewType(webView.getWebviewType());
        performanceMonitorBean.setWebViewInstant(String.valueOf(webView.hashCode()));
        performanceMonitorBean.setWebviewUA(EwSdk.getInstance().getWebViewUA(webView));
        EwTracker.getInstance().trackForWebPerformanceMonitor(performanceMonitorBean);

        LogUtil.i(TAG + ": getWebView " + webView.hashCode());
        return webView;
    }

    /**
     * Needs the used list to exist, so getWebView must have run at least once. The count is taken
     * after the view leaves the used list. With a cap of 10, if the lists still hold 10 views the
     * returned one is destroyed; if they hold 9 it is reset and recycled, making 10. interfaceName
     * names an extra JS interface that the reset removes.
     */
    public void destory(THWebview webView, String interfaceName) {
        usedWebViews.remove(webView);
        if (recycledWebViews == null){
            recycledWebViews = new Vector<>();
        }
        if (getAllWebViewSize("onDestroy") >= maxWebViewSize
                && maxWebViewSize >= 0) {
            destoryWebView(webView);
        } else {
            resetWebView(webView, interfaceName);
            recycledWebViews.add(webView);
        }
    }

    /**
     * Takes the view out of every list first so pool counts stop including it. It loads an empty
     * document, stops loading, detaches the view from its parent, drops the clients and
     * JavaScript, clears history and cache, and releases the bridge. destroy comes last because
     * the view cannot be used after it.
     */
    public void destoryWebView(THWebview webView) {
        LogUtil.i("JsBridgeDebug " + TAG + " destoryWebView webView is " + webView.hashCode());
        removeFromAllLists(webView);
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        // Each load in this class is repeated on JSHookAop with the same arguments right after the
        // WebView call.
        JSHookAop.loadDataWithBaseURL(webView, null, "", "text/html", "utf-8", null);
        webView.stopLoading();
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.resetStatus();
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearHistory();
        webView.removeAllViews();
        webView.clearCache(true);
        if (webView.getJsBridge() != null) {
            webView.getJsBridge().release();
        }
        webView.removeJavascriptInterface("CommonJsInterface");
        webView.destroy();
    }


    /**
     * 如果当前有EW页面弹出，则不进行首页的预热
     */
    public boolean hasWebViewInUsed() {
        // Any view in the used list counts, whichever page holds it.
        if (usedWebViews != null && usedWebViews.size() > 0) {
            LogUtil.d("WebViewCachePool 有EW页面弹出，首页不触发预热");
            return true;
        }
        return false;
    }

    /**
     * 进入后台时取一个WebView放回ready池，并摧毁回收池和预加载完毕池中的WebView
     */
    public void enterBackground() {
        // Keeps exactly one extra view in ready: a preloaded one if there is one, otherwise
        // whatever takeRecycledWebView gives (recycled, ready or new). It then destroys every
        // recycled and preloaded view. Preloading and used views are left alone.
        if (!initialized) {
            return;
        }
        LogUtil.d("WebViewCachePool enterBackground");
        // Called only for its size logging; the count is discarded.
        getAllWebViewSize("enterBackground");

        if (readyWebViews == null) {
            readyWebViews = new Vector<>();
        }
        if (preLoadedWebViews != null && preLoadedWebViews.size() > 0) {
            readyWebViews.add(preLoadedWebViews.remove(0));
        } else {
            readyWebViews.add(takeRecycledWebView());
        }
        // The views are copied out and the lists replaced before the loop. destoryWebView removes
        // from the live lists, and removing from the list being looped over would skip elements.
        List<THWebview> list = new Vector<>();

        if (recycledWebViews != null) {
            LogUtil.d("WebViewCachePool enterBackground recycle webview " + recycledWebViews.size());
            list.addAll(recycledWebViews);
        }
        if (preLoadedWebViews != null) {
            LogUtil.d("WebViewCachePool enterBackground preload webview " + preLoadedWebViews.size());
            list.addAll(preLoadedWebViews);
        }
        recycledWebViews = new Vector<>();
        preLoadedWebViews = new Vector<>();
        for (int i = 0; i < list.size(); i++) {
            THWebview webView = list.get(i);
            if (webView != null) {
                destoryWebView(webView);
            }
        }
    }

    public int getAllWebViewSize() {
        return getAllWebViewSize("");
    }

    /**
     * Adds up the sizes of the five lists, with any uncreated list counting as 0, and logs each
     * size with the title appended. A null or empty title becomes an empty suffix.
     */
    public int getAllWebViewSize(String title) {
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        int size = 0;
        if (preLoadingWebViews != null) {
            LogUtil.d("WebViewCachePool size info preLoading: " + preLoadingWebViews.size() + title);
            size += preLoadingWebViews.size();
        } else {
            LogUtil.d("WebViewCachePool size info preLoading: " + 0 + title);
        }
        if (preLoadedWebViews != null) {
            LogUtil.d("WebViewCachePool size info preLoaded: " + preLoadedWebViews.size() + title);
            size += preLoadedWebViews.size();
        } else {
            LogUtil.d("WebViewCachePool size info preLoaded: " + 0 + title);
        }
        if (usedWebViews != null) {
            LogUtil.d("WebViewCachePool size info used: " + usedWebViews.size() + title);
            size += usedWebViews.size();
        } else {
            LogUtil.d("WebViewCachePool size info used: " + 0 + title);
        }
        if (readyWebViews != null) {
            LogUtil.d("WebViewCachePool size info ready: " + readyWebViews.size() + title);
            size += readyWebViews.size();
        } else {
            LogUtil.d("WebViewCachePool size info ready: " + 0 + title);
        }
        if (recycledWebViews != null) {
            LogUtil.d("WebViewCachePool size info recycle: " + recycledWebViews.size() + title);
            size += recycledWebViews.size();
        } else {
            LogUtil.d("WebViewCachePool size info recycle: " + 0 + title);
        }
        return size;
    }

    /**
     * Applies the layout, look and settings every pooled view shares, and returns the same
     * instance so it can be nested in calls. contextRef must already be set, so getInstance has to
     * run before the first call.
     */
    private THWebview initWebSetting(THWebview webView) {
        LogUtil.d("WebViewCachePool initWebSetting");
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        webView.setBackgroundColor(ContextCompat.getColor(contextRef.get(), android.R.color.transparent));
        // This call follows the transparent one, so the view ends up white.
        webView.setBackgroundColor(Color.parseColor("#ffffff"));
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源
        webSettings.setAllowFileAccessFromFileURLs(true); // 是否允许通过file url加载的Javascript读取其他的本地文件
        // A full UA from the SDK replaces the default. If there is none, a configured suffix is
        // appended, and if that is empty too, a fixed marker with the SDK version name is
        // appended.
        if (!TextUtils.isEmpty(EwSdk.getInstance().getUA())) {
            webSettings.setUserAgentString(EwSdk.getInstance().getUA());
        } else {
            if (!TextUtils.isEmpty(EwSdk.getInstance().getUaSuffix())) {
                webSettings.setUserAgentString(webSettings.getUserAgentString() + EwSdk.getInstance().getUaSuffix());
            } else {
                webSettings.setUserAgentString(webSettings.getUserAgentString()
                        + " tuhuAndroid " + EwSdk.getInstance().getVersionName() + "_Plus");
            }
        }
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCachePath(EwSdk.getInstance().getContext().getCacheDir().getAbsolutePath());
        // 1024 * 1024 * 80 = 83,886,080 bytes, that is 80 MiB, with the app's cache directory as
        // the location.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 80);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // CookieManager is process-wide, so this and the third-party setting below also apply to
        // WebViews outside the pool.
        CookieManager.getInstance().setAcceptCookie(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webSettings.setMixedContentMode(2); // 混合内容兼容模式
        // A static switch, so it turns off content debugging for every WebView in the process.
        WebView.setWebContentsDebuggingEnabled(false);
        EwTracker.getInstance().showUpX5WebView(webView, true);
        LogUtil.i(TAG + ": createWebView end ");
        return webView;
    }

    /**
     * Clears sessionStorage before navigating to about:blank so the script targets the page still
     * showing. It drops the clients and the bridge and points the base context back at the SDK
     * context, so the pooled view no longer refers to the caller's context. It then detaches the
     * view and clears history, cache and status before the view is reused.
     */
    private void resetWebView(THWebview webView, String interfaceName) {
        LogUtil.i("JsBridgeDebug " + TAG + " recycle webView is " + webView.hashCode());
        webView.loadUrl("javascript:sessionStorage.clear()");
        JSHookAop.loadUrl(webView, "javascript:sessionStorage.clear()");
        webView.loadUrl("about:blank");
        JSHookAop.loadUrl(webView, "about:blank");
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        if (webView.getJsBridge() != null) {
            webView.getJsBridge().release();
        }
        webView.setJsBridge(null);
        ((MutableContextWrapper) webView.getContext()).setBaseContext(EwSdk.getInstance().getContext());
        // A null name is skipped; CommonJsInterface is removed on every call regardless.
        if (interfaceName != null) {
            webView.removeJavascriptInterface(interfaceName);
        }
        webView.removeJavascriptInterface("CommonJsInterface");
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.clearHistory();
        webView.clearCache(true);
        webView.resetStatus();

    }

    /**
     * Vector.remove(Object) drops the first matching entry in each list; a null view is ignored.
     */
    private void removeFromAllLists(THWebview webView) {
        if (webView != null) {
            if (readyWebViews != null) {
                readyWebViews.remove(webView);
            }
            if (usedWebViews != null) {
                usedWebViews.remove(webView);
            }
            if (recycledWebViews != null) {
                recycledWebViews.remove(webView);
            }
            if (preLoadedWebViews != null) {
                preLoadedWebViews.remove(webView);
            }
            if (preLoadingWebViews != null) {
                preLoadingWebViews.remove(webView);
            }
        }
    }

    /**
     * 开始预加载 url为空时加载本地public页面 并放入预加载中的池子
     *
     * @param webView
     * @param url
     */
    public void preLoadWebView(THWebview webView, final String url) {
        // Sets the start time that onPreloadFinish reports against. The load listener is cleared
        // so a finish moves the view to preloaded, unless a listener is attached later. The view
        // is locked in ResLockManager by its hashCode.
        webView.setProLoadStartTime(SystemClock.uptimeMillis());
        webView.setOnH5LoadListener(null);
        ResLockManager.getInstance().lockWebView(webView.hashCode());
        // An empty URL loads the same bundled public page that getUrl returns for a missing local
        // path.
        if (TextUtils.isEmpty(url)) {
            String localUrl = String.format("%s%s%s%s%s", "file://", "/android_asset/www/", LOCAL_PUBLIC_PATH, File.separator, "index.html");
            webView.setPreLoadUrl(localUrl);
            webView.loadUrl(localUrl);
            JSHookAop.loadUrl(webView, localUrl);
            LogUtil.i(TAG + ": preload url = " + localUrl);
        } else {
            webView.setPreLoadUrl(url);
            webView.loadUrl(url);
            JSHookAop.loadUrl(webView, url);
            LogUtil.i(TAG + ": preload url = " + url);
        }
        webView.setPreloading(true);
        if (preLoadingWebViews == null) {
            preLoadingWebViews = new Vector<>();
        }
        // Counting toward maxPreLoading from here on, so acquirePreLoadWebView refuses another
        // preload view until this one moves on.
        preLoadingWebViews.add(webView);
        LogUtil.i(TAG + ": preload start webview = " + webView.hashCode());
    }

    /**
     * 按EW配置中public包的版本和地址预加载
     */
    public void preLoadWebView(THWebview webView) {
        // Stores the version of the public package from the EW config, or an empty string when the
        // config has no public entry, then preloads the URL getUrl builds. The config entity must
        // be non-null here because getConfigureMap is called on it directly.
        ResLockManager.getInstance().lockWebView(webView.hashCode());
        WebViewPlusConfigEntity entity = EwSdk.getInstance().getEWConfig();
        String pub;
        if (entity.getConfigureMap().get(LOCAL_PUBLIC_PATH) != null) {
            pub = entity.getConfigureMap().get(LOCAL_PUBLIC_PATH).getVersion();
        } else {
            pub = "";
        }
        LogUtil.i("JsBridgeDebug " + "PubVersion check Pool，PreLoadPubVersion=" + pub);
        webView.setPreLoadPubVersion(pub);
        preLoadWebView(webView, getUrl(entity));
    }
}
