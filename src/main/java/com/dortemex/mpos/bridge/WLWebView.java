package com.dortemex.mpos.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dortemex.android.lib.web.jsbridge.JsBridgeUtils;
import com.dortemex.android.lib.web.jsbridge.JsMessage;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Web view of the cashier page with the JS bridge ("yy://" protocol of WebViewJavascriptBridge.js).
 * Messages sent before the page has loaded wait in the startup queue; BridgeWebViewClient sends
 * them once the page and the bridge script are in. The page's own events go to the outer
 * listeners (mWebViewClient, mWebChromeClient); loadError and timeout record what went wrong.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WLWebView extends WebView implements WebViewJavascriptBridge {

    private static final String JS_FETCH_QUEUE = "javascript:WebViewJavascriptBridge._fetchQueue();";
    private static final String JS_HANDLE_MESSAGE = "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');";

    public WLWebViewClient mWebViewClient;
    public WLWebChromeClient mWebChromeClient;
    public boolean loadError;
    public boolean timeout;

    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private List<JsMessage> startupMessage = new ArrayList<>();
    private long uniqueId = 0;

    public WLWebView(Context context) {
        super(context);
        init();
    }

    public WLWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
        }
        setWebViewClient(new BridgeWebViewClient());
        setWebChromeClient(new BridgeWebChromeClient());
    }

    public void setmWebViewClient(WLWebViewClient client) {
        this.mWebViewClient = client;
    }

    public void setmWebChromeClient(WLWebChromeClient client) {
        this.mWebChromeClient = client;
    }

    public List<JsMessage> getStartupMessage() {
        return startupMessage;
    }

    public void setStartupMessage(List<JsMessage> startupMessage) {
        this.startupMessage = startupMessage;
    }

    /** A page event of that name is handled by the handler. */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        JsMessage m = new JsMessage();
        if (!TextUtils.isEmpty(data)) {
            m.setData(data);
        }
        if (responseCallback != null) {
            String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + SystemClock.currentThreadTimeMillis();
            responseCallbacks.put(callbackId, responseCallback);
            m.setCallbackId(callbackId);
        }
        queueMessage(m);
    }

    private void queueMessage(JsMessage m) {
        if (startupMessage != null) {
            startupMessage.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    /** Hands one message to the page's bridge (main thread only). */
    public void dispatchMessage(JsMessage m) {
        String messageJson = m.toJson();
        messageJson = messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(')", "\\\\'");
        String javascriptCommand = String.format(JS_HANDLE_MESSAGE, messageJson);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            loadUrl(javascriptCommand);
        }
    }

    /** The page has queued messages ("yy://"): ask for them; they come back as a return URL. */
    public void flushMessageQueue() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            return;
        }
        responseCallbacks.put(JsBridgeUtils.parseFunctionName(JS_FETCH_QUEUE), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                handleMessageQueue(data);
            }
        });
        loadUrl(JS_FETCH_QUEUE);
    }

    /**
     * Runs a bridge function in the page; its answer comes back as "yy://return/<function>/…" and
     * goes to the callback.
     */
    public void loadUrl(String jsUrl, CallBackFunction returnCallback) {
        loadUrl(jsUrl);
        responseCallbacks.put(JsBridgeUtils.parseFunctionName(jsUrl), returnCallback);
    }

    /** "yy://return/<function>/<data>": the answer to a call made with a callback. */
    public void handlerReturnData(String url) {
        String functionName = JsBridgeUtils.getFunctionFromReturnUrl(url);
        CallBackFunction f = responseCallbacks.remove(functionName);
        String data = JsBridgeUtils.getDataFromReturnUrl(url, functionName);
        if (f != null) {
            f.onCallBack(data);
        }
    }

    private void handleMessageQueue(String messageQueue) {
        List<JsMessage> list;
        try {
            list = JsMessage.toArrayList(messageQueue);
        } catch (Exception e) {
            return;
        }
        if (list == null) {
            return;
        }
        for (JsMessage m : list) {
            String responseId = m.getResponseId();
            if (!TextUtils.isEmpty(responseId)) {
                CallBackFunction function = responseCallbacks.remove(responseId);
                if (function != null) {
                    function.onCallBack(m.getResponseData());
                }
                continue;
            }
            final String callbackId = m.getCallbackId();
            CallBackFunction responseFunction = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (TextUtils.isEmpty(callbackId)) {
                        return;
                    }
                    JsMessage response = new JsMessage();
                    response.setResponseId(callbackId);
                    response.setResponseData(data);
                    queueMessage(response);
                }
            };
            BridgeHandler handler = TextUtils.isEmpty(m.getHandlerName()) ? null : messageHandlers.get(m.getHandlerName());
            if (handler != null) {
                handler.handler(m.getData(), responseFunction);
            }
        }
    }
}
