package com.dortemex.android.lib.web.jsbridge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dortemex.android.lib.util.android.AppInfo2;
import com.dortemex.android.lib.web.thbridge.THWebView;
import logging.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 桥接 H5 和 native 的 WebView
 */
@SuppressLint("SetJavaScriptEnabled")
@TargetApi(Build.VERSION_CODES.KITKAT)
public class BridgeWebView extends THWebView implements BridgeSender, DownloadListener {

    public final static int MSG_CODE_FIRST = 7001;
    public final static int MSG_CODE_SECOND = 7002;
    public final static int DAYS_IN_YEAR = 365;
    public final static int MSG_CODE_THIRD = 7003;
    public final static int MSG_CODE_FOURTH = 7004;
    public final static int MSG_CODE_FIFTH = 7005;
    /**
     * When true, handler calls skip the host check in handleMessageQueue and the swimlane header
     * is added to intercepted requests; setDebug is the normal way to change it.
     */
    public boolean debugMode = false;

    /**
     * Domain suffixes a page must belong to before JS calls reach registered handlers outside
     * debug mode.
     */
    public enum Host {
        cn {
            @Override
            public String hostName() {
                return ".brand-cn.example";
            }
        },
        com {
            @Override
            public String hostName() {
                return ".brand-com.example";
            }
        },
        org {
            @Override
            public String hostName() {
                return ".brand-org.example";
            }
        },
        work {
            @Override
            public String hostName() {
                return ".brand-work.example";
            }
        },
        test {
            @Override
            public String hostName() {
                return ".brand-test.example";
            }
        },
        qpl {
            @Override
            public String hostName() {
                return ".partner-cn.example";
            }
        };

        /**
         * Each suffix starts with a dot, so only subdomains match: "m.brand-cn.example" passes, a
         * bare "brand-cn.example" does not.
         */
        public abstract String hostName();

        /**
         * 判断url的域名是否符合其中一个域名，没有域名时仅本地文件视为符合
         */
        public static boolean whetherFit(String url) {
            Uri uri = Uri.parse(url);
            if (uri == null || TextUtils.isEmpty(uri.getHost())) return uri != null && "file".equalsIgnoreCase(uri.getScheme());
            for (Host host : values()) {
                if (null != uri.getHost() && uri.getHost().endsWith(host.hostName())) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Value sent as the "orion_swimlane" request header, only in debug mode and only when
     * non-empty.
     */
    public String orionSwimlane;
    /**
     * URL last passed through shouldOverrideUrlLoading, so onPageStarted does not report the same
     * navigation to the page-view listener twice.
     */
    private String lastPageUrl = "";
    /**
     * Maps a callback id to the native callback waiting for JS. Keys are either "JAVA_CB_" ids
     * made in sendInternal or function names from loadUrl(String, JsCallback); each entry is
     * removed once it has fired.
     */
    private Map<String, JsCallback> callbackMap = new HashMap<String, JsCallback>();
    /**
     * Main resource URL; initHttpError only reports HTTP errors for this exact URL.
     */
    private String webResourceUrl;
    /**
     * Handlers looked up by the handlerName in messages coming from JS.
     */
    private Map<String, BridgeHandler> handlerMap = new HashMap<String, BridgeHandler>();
    /**
     * Used for JS messages that carry no handler name.
     */
    private BridgeHandler defaultHandler = new DefaultBridgeHandler();
    public Context context;
    /**
     * Holds outgoing messages until the first onPageFinished, then is set to null for good. From
     * then on, queueOrDispatch sends messages at once.
     */
    private List<JsMessage> pendingMessages = new ArrayList<JsMessage>();

    public void setOrionSwimlane(String orionSwimlane) {
        this.orionSwimlane = orionSwimlane;
    }

    /**
     * Called before any bridge or external-scheme URL is consumed, so the listener learns that the
     * page triggered native work.
     */
    private void notifyJsEvent() {
        if (jsEventListener != null) {
            jsEventListener.onDoJsEvent();
        }
    }

    /**
     * No-op callback given to JS calls that did not ask for a reply.
     */
    private static void ignoreMessage(String str) {
    }


    class BridgeWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger2.i("------------------------onPageFinished----------url=" + url);
            super.onPageFinished(view, url);
            if (pageViewListener != null) {
                pageViewListener.OnAddPVListener(url, true);
            }
            // Records the final URL of the page, which the host check in handleMessageQueue uses.
            currentUrl = url;
            // Injects the bridge script from localJsPath after every page load. The page needs it
            // before native calls such as _handleMessageFromNative can work.
            if (null != localJsPath) {
                JsBridgeUtils.webViewLoadLocalJs(view, localJsPath);
            }
            // Flushes messages queued before the first page finished. Setting the list to null
            // makes queueOrDispatch send directly from now on, even after later page loads.
            if (null != pendingMessages) {
                for (JsMessage pendingMessage : pendingMessages) {
                    dispatchMessageToJs(pendingMessage);
                }
                pendingMessages = null;
            }
            // 把 target=_blank 的链接改为在当前页打开
            loadUrl("javascript: " +
                    "var allLinks = document.getElementsByTagName('a'); " +
                    "if (allLinks) {" +
                    "var i;" +
                    "for (i=0; i<allLinks.length; i++) {" +
                    "var link = allLinks[i];" +
                    "var target = link.getAttribute('target'); " +
                    "if (target && target == '_blank') {" +
                    "link.setAttribute('target','_self');" +
                    "if(link.href.contains('javascript')==false)" +
                    "{" +
                    "link.href = 'newtab:'+link.href;" +
                    "}" +
                    "}" +
                    "}" +
                    "}");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger2.e("------------------------onPageStarted----------url=" + url);
            super.onPageStarted(view, url, favicon);
            // Skips the page-view report when shouldOverrideUrlLoading has already reported this
            // URL.
            if (!TextUtils.equals(url, lastPageUrl)) {
                if (pageViewListener != null) {
                    pageViewListener.OnAddPVListener(url, false);
                }
                currentUrl = url;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger2.e("onReceivedError" + errorCode + "==" + failingUrl);
            if (loadErrorListener != null) {
                loadErrorListener.loadError();
            }
        }

        /**
         * 6.0 以上的版本使用
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // Only errors on the configured WebResource URL count as load failures; sub-resource
            // errors are ignored there.
            initHttpError(request.getUrl().toString());
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, so pages with invalid certificates never display.
            handler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Adds the swimlane value to the request's header map only in debug mode.
            if (debugMode && !TextUtils.isEmpty(orionSwimlane)) {
                request.getRequestHeaders().put("orion_swimlane", orionSwimlane);
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Checked before URL decoding so the payment-app URL is handed over exactly as
                // received.
                if (url.startsWith("alipays:")) {
                    notifyJsEvent();
                    try {
                        Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(mIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Lone percent signs are escaped first so decoding does not throw. Example:
                // "a%zz%41" becomes "a%25zz%41", which decodes to "a%zzA".
                url = URLDecoder.decode(url.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8");
                Logger2.i("------------------------shouldOverrideUrlLoading----------url=" + url);
                if (url != null) {
                    if (url.contains("http")) {
                        if (urlChangedListener != null) {
                            urlChangedListener.onUrlChanged(url);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Fallback when decoding still failed: "%%" becomes "%25%" and a trailing "%"
                // becomes "%25", then decoding is tried once more. If the retry fails too, the raw
                // URL is used.
                boolean needToDecode = false;
                if (url.contains("%%")) {
                    url = url.replace("%%", "%25%");
                    needToDecode = true;
                }
                if (url.endsWith("%")) {
                    url = url + "25";
                    needToDecode = true;
                }
                if (needToDecode) {
                    try {
                        url = URLDecoder.decode(url, "UTF-8");
                        Logger2.i("------------------------shouldOverrideUrlLoading----------url=" + url);
                    } catch (UnsupportedEncodingException ex) {
                        ex.printStackTrace();
                    }
                }
            }


            if (url != null) {
                // Reply from JS carrying the result of a javascript: call registered through
                // loadUrl(String, JsCallback); consumed so the page does not navigate.
                if (url.startsWith("yy://return/")) {
                    handlerReturnData(url);
                    return true;
                } else if (url.startsWith("yy://")) {
                    notifyJsEvent();
                    flushMessageQueue();
                    return true;
                } else if (url.startsWith("tel:")) {
                    notifyJsEvent();
                    try {
                        Intent mIntent = new Intent(Intent.ACTION_DIAL);
                        mIntent.setData(Uri.parse(url));
                        context.startActivity(mIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                    //企业微信
                } else if (url.startsWith("weixin:") || url.startsWith("wework:") || url.startsWith("wxwork:") || url.startsWith("alipays:")) {
                    notifyJsEvent();
                    try {
                        Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(mIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    if (url.startsWith("newtab:")) {
                        url = url.substring(7, url.length());
                    } else {
                        // Ordinary navigations are reported here, and lastPageUrl stops
                        // onPageStarted from reporting them again.
                        lastPageUrl = url;
                        if (pageViewListener != null) {
                            pageViewListener.OnAddPVListener(url, false);
                        }
                        currentUrl = url;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }

            } else {
                return false;
            }
        }
    }

    private String localJsPath;

    private String currentUrl;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // In the layout editor the bridge, settings and cookies are not set up.
        if (isInEditMode()) return;
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        if (isInEditMode()) return;
        init();
    }

    public BridgeWebView(Context context) {
        super(context);
        this.context = context;
        if (isInEditMode()) return;
        init();
    }

    private void init() {
        // The client extension and this client must both be installed before any page loads, or
        // bridge URLs would not be intercepted.
        setWebViewClientExtension(new BridgeWebViewClientExtension(this));
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //设置UA
        webSetting.setUserAgentString(webSetting.getUserAgentString() + "Shop demoAndroid " + AppInfo2.getVersionName(context.getApplicationContext()));
        //不使用缓存
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //允许访问文件
        webSetting.setAllowFileAccess(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        //打开多窗口
        webSetting.setSupportMultipleWindows(true);
        //设置h5的缓存
        webSetting.setAppCachePath(context.getApplicationContext().getCacheDir().getAbsolutePath());
        // 8 MiB (8,388,608 bytes) application cache limit.
        webSetting.setAppCacheMaxSize(1024 * 1024 * 8);
        webSetting.setAppCacheEnabled(true);


        //启用或禁用WebView的HTML5 DOM存储API。
        //DOM存储是一个新的HTML5功能，允许JavaScript将键值对存储在浏览器中。
        webSetting.setDomStorageEnabled(true);
        //设置地理位置是否可用
        webSetting.setGeolocationEnabled(true);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //设置默认编码
        webSetting.setDefaultTextEncodingName("utf-8");
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are accepted for this view, so embedded pages from other domains
        // keep their sessions.
        cookieManager.setAcceptThirdPartyCookies(this, true);
        if (debugMode) WebView.setWebContentsDebuggingEnabled(true);
        setWebViewClient(new BridgeWebViewClient());
        // Downloads are not handled in-app; onDownloadStart passes them to another app.
        setDownloadListener(this);
        // tbs
        WebViewHelper.getsInstance().enableX5FullscreenFunc(this);
    }

    protected void releaseResources() {

    }


    public JsEventListener getOnJsEventListener() {
        return jsEventListener;
    }

    public void setOnJsEventListener(JsEventListener jsEventListener) {
        this.jsEventListener = jsEventListener;
    }

    public MethodCalledListener getOnMethodCalled() {
        return methodCalledListener;
    }

    /**
     * 上传文件回调
     */
    public ValueCallback<Uri[]> getUploadMessage() {
        return uploadMessageArray;
    }

    /**
     * 上传文件回调
     */
    public void setUploadMessage(ValueCallback<Uri[]> uploadMessage) {
        this.uploadMessageArray = uploadMessage;
    }

    /**
     * Forwards scroll hooks to the base view's own implementation; the view argument is not used.
     */
    protected boolean overScrollByCompat(int deltaX, int deltaY,
                                         int scrollX, int scrollY,
                                         int scrollRangeX, int scrollRangeY,
                                         int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
        return super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    protected void computeScrollCompat(View view) {
        super_computeScroll();
    }


    protected void overScrolledCompat(int scrollX, int scrollY,
                                      boolean clampedX, boolean clampedY, View view) {
        super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    /**
     * After the base handling, reports the new and old vertical offsets, t and oldt, to the scroll
     * callback.
     */
    protected void scrollChangedCompat(int l, int t, int oldl, int oldt, View view) {
        super_onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(t, oldt);
        }
    }


    protected boolean touchEventCompat(MotionEvent ev, View view) {
        return super_onTouchEvent(ev);
    }

    public void setOnLoadErrorListener(LoadErrorListener loadErrorListener) {
        this.loadErrorListener = loadErrorListener;
    }

    /**
     * 出错的url与WebResource一致时通知加载失败
     */
    public void initHttpError(String url) {
        if (!TextUtils.isEmpty(webResourceUrl) && !TextUtils.isEmpty(url)) {
            boolean isEquals = webResourceUrl.equals(url);
            String toStr = isEquals ? url : "";
            if (toStr.equals(webResourceUrl)) {
                if (loadErrorListener != null) {
                    loadErrorListener.loadError();
                }
            }
        }
    }

    /**
     * 设置WebResource
     */
    public void setWebResourceUrl(String url) {
        webResourceUrl = url;
        Logger2.e("WebResourUrl:" + webResourceUrl);
    }

    @Override
    public void loadUrl(String url) {
        // Concatenating with "" makes a null URL the text "null", so contains() cannot throw. Any
        // URL containing "http" becomes currentUrl before loading.
        String str = "" + url;
        if (str.contains("http")) {
            currentUrl = url;
        }
        super.loadUrl(url);
    }

    public void setUrlNotify(UrlChangedListener urlListener) {
        this.urlChangedListener = urlListener;
    }

    public ProgressAndTitleListener progressAndTitleListener;

    public void setProgressAndTitle(ProgressAndTitleListener progressAndTitleListener) {
        this.progressAndTitleListener = progressAndTitleListener;
    }

    public ValueCallback<Uri> getmUploadMessage() {
        return uploadMessage;
    }

    public void setmUploadMessage(ValueCallback<Uri> mUploadMessage) {
        this.uploadMessage = mUploadMessage;
    }

    public ValueCallback<Uri> uploadMessage;

    public ValueCallback<Uri[]> uploadMessageArray;

    /**
     * 调用H5方法，包括回调
     */
    public void callHandler(String handlerName, String data, JsCallback callBack) {
        sendInternal(handlerName, data, callBack);
    }


    /**
     * Registration to receive the method for handling events for H5
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null handler is ignored. A repeated name replaces the earlier handler.
        if (handler != null) {
            handlerMap.put(handlerName, handler);
        }
    }

    public void setDebug(boolean debug) {
        // Turning debug off later does not disable content debugging that was already enabled.
        debugMode = debug;
        if (debug) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private void dispatchMessageToJs(JsMessage message) {
        String messageJson = message.toJson();
        // Prepares the JSON for a single-quoted JS string. A backslash before any character other
        // than u, t, r or n gains two more, so a JSON "\"" becomes "\\\"", which JS reads back as
        // "\"". A bare quote becomes "\"", which JS reads as a plain quote.
        messageJson = messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        String javascriptCommand = String.format("javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');", messageJson);
        // Only dispatches on the main thread; when called from another thread, nothing is sent.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl(javascriptCommand);
            JSHookAop.loadUrl(this, javascriptCommand);

        }
    }

    public void flushMessageQueue() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl("javascript:WebViewJavascriptBridge._fetchQueue();", ((s) -> handleMessageQueue(s)));
        }
    }

    private long uniqueId = 0;

    private void sendInternal(String handlerName, String data, JsCallback jsCallback) {
        JsMessage m = new JsMessage();
        if (!TextUtils.isEmpty(data)) {
            m.setData(data);
        }
        if (jsCallback != null) {
            // Makes a unique callback id from a counter plus the thread's CPU time. Example: the
            // third callback at 1520 ms gives "JAVA_CB_3_1520".
            String callbackStr = String.format("JAVA_CB_%s", ++uniqueId + ("_" + SystemClock.currentThreadTimeMillis()));
            callbackMap.put(callbackStr, jsCallback);
            m.setCallbackId(callbackStr);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            m.setHandlerName(handlerName);
        }
        // Every outgoing message passes through queueOrDispatch, so it is queued until the first
        // page load finishes.
        queueOrDispatch(m);
    }

    private void handleMessageQueue(String messageQueueString) {
        List<JsMessage> list = null;
        try {
            // A queue string that fails to parse is dropped whole; no callback fires.
            list = JsMessage.toArrayList(messageQueueString);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            JsMessage message = list.get(i);
            String responseId = message.getResponseId();
            // A responseId means JS is answering an earlier native call. The callback runs once
            // and is removed, and unknown ids are simply discarded.
            if (!TextUtils.isEmpty(responseId)) {
                JsCallback JsCallback = callbackMap.get(responseId);
                String responseData = message.getResponseData();
                if (JsCallback != null) {
                    JsCallback.onCallBack(responseData);
                }
                callbackMap.remove(responseId);
            } else {//处理 JS 发来的调用

                JsCallback jsCallback = null;
                String callbackId = message.getCallbackId();
                if (!TextUtils.isEmpty(callbackId)) {
                    // When JS expects a reply, the handler's result is sent back as a response
                    // under the same callback id.
                    jsCallback = (s) -> sendResponse(callbackId, s);
                } else {
                    jsCallback = BridgeWebView::ignoreMessage;
                }

                BridgeHandler handler = null;
                if (!TextUtils.isEmpty(message.getHandlerName())) {
                    // A named handler that was never registered gives null, and the message is
                    // then silently skipped.
                    handler = handlerMap.get(message.getHandlerName());
                } else {
                    handler = defaultHandler;
                }
                // The listener hears every incoming call, including ones later blocked by the host
                // check.
                if (methodCalledListener != null) {
                    methodCalledListener.methodCall(message.getHandlerName(), message.getData(), currentUrl);
                }
                if (handler != null) {
                    if (debugMode) {
                        handler.handler(message.getData(), jsCallback);
                    } else {
                        // Outside debug mode, handlers run only when the current page's host ends
                        // with one of the Host suffixes, or the page is a local file.
                        if (Host.whetherFit(currentUrl)) {
                            handler.handler(message.getData(), jsCallback);
                        }
                    }
                }
            }
        }
    }

    public boolean tbs_dispatchTouchEvent(MotionEvent ev, View view) {
        return super.super_dispatchTouchEvent(ev);
    }

    public boolean tbs_onInterceptTouchEvent(MotionEvent event, View view) {
        return super.super_onInterceptTouchEvent(event);
    }

    /**
     * Wraps a handler's result as a response message keyed to the id JS supplied.
     */
    private void sendResponse(String responseId, String responseData) {
        JsMessage message = new JsMessage();
        message.setResponseId(responseId);
        message.setResponseData(responseData);
        queueOrDispatch(message);
    }

    private void queueOrDispatch(JsMessage message) {
        if (pendingMessages != null) {
            pendingMessages.add(message);
        } else {
            dispatchMessageToJs(message);
        }
    }


    private void handlerReturnData(String url) {
        String functionName = JsBridgeUtils.getFunctionFromReturnUrl(url);
        // The function name parsed from the return URL is the key that loadUrl(String, JsCallback)
        // stored. The entry is removed after use, so each reply fires at most once.
        JsCallback f = callbackMap.get(functionName);
        String data = JsBridgeUtils.getDataFromReturnUrl(url, functionName);
        if (f != null) {
            f.onCallBack(data);
            callbackMap.remove(functionName);
        }
    }

    @Override
    public void send(String data) {
        // Sends to the JS default handler, with no handler name and no reply expected.
        send(data, null);
    }


    @Override
    public void send(String data, JsCallback responseCallback) {
        sendInternal(null, data, responseCallback);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        String str = "" + url;
        if (str.contains("http")) {
            currentUrl = url;
        }
        super.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * Runs a javascript: URL and registers a callback for its result under the function name
     * parsed from that URL. A second call with the same name replaces the pending callback.
     */
    public void loadUrl(String jsUrl, JsCallback returnCallback) {
        loadUrl(jsUrl);
        JSHookAop.loadUrl(this, jsUrl);
        callbackMap.put(JsBridgeUtils.parseFunctionName(jsUrl), returnCallback);
    }


    private UrlChangedListener urlChangedListener;

    private JsEventListener jsEventListener;

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The download URL is opened by another app; nothing is saved by this view.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    public interface UrlChangedListener {
        void onUrlChanged(String url);
    }

    public interface JsEventListener {
        void onDoJsEvent();
    }

    public interface ProgressAndTitleListener {
        void onProgressChanged(WebView view, int newProgress);

        void onReceivedTitle(WebView view, String title);
    }

    public interface MethodCalledListener {
        void methodCall(String act, String value, String url);
    }

    public void setOnMethodCalled(MethodCalledListener methodCalledListener) {
        this.methodCalledListener = methodCalledListener;
    }

    private MethodCalledListener methodCalledListener;

    public interface PageViewListener {
        void OnAddPVListener(String url, boolean loaded);
    }

    private PageViewListener pageViewListener;

    private LoadErrorListener loadErrorListener;

    public void setOnAddPVListener(PageViewListener listener) {
        this.pageViewListener = listener;
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /**
     * Clears the handler and callback maps, detaches clients and destroys the WebView. Call it
     * only once the view is no longer used, because later bridge calls would reach the null maps.
     */
    public void onDestroy() {
        handlerMap = null;
        callbackMap = null;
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


    public void setmOnScrollChangedCallback(ScrollChangedListener mOnScrollChangedCallback) {
        this.mOnScrollChangedCallback = mOnScrollChangedCallback;
    }

    private ScrollChangedListener mOnScrollChangedCallback;

    public String pageTitle;

    public interface ScrollChangedListener {
        void onScroll(int x, int y);
    }

    public interface LoadErrorListener {
        void loadError();
    }


}
