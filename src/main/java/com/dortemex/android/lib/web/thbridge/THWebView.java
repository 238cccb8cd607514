package com.dortemex.android.lib.web.thbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：带 th 桥的 WebView。
 * <p>
 * H5 调原生：页面通过注入的 {@code window._dsbridge.call("命名空间.方法", 参数JSON)} 调用
 * addJavascriptObject 注册的对象上标了 @JavascriptInterface 的方法。参数 JSON 为
 * {@code {"data": 参数, "_dscbstub": "回调函数名"}}；方法签名为 (Object data, ThBridgeCallback cb)
 * 时异步，原生 complete(值) 后调用页面的回调函数 {@code 回调函数名({"code":0,"data":值,"complete":true})}；
 * 签名为 (Object data) 时同步，返回 {@code {"code":0,"data":返回值}}。找不到方法时 code 为 -1。
 * <p>
 * 原生调 H5：callThHandler 调用页面的 {@code window._handleMessageFromNative({"method","callbackId","data"})}，
 * data 为参数数组的 JSON 文本；页面用内部方法 "_dsb.returnValue"（{"id","data","complete"}）回传结果。
 * 页面的桥就绪（"_dsb.dsinit"）之前的调用先排队，就绪后依次发出；每次加载新页面重新排队。
 */
public class THWebView extends WebView {
    private static final String TAG = "THWebView";
    private static final String BRIDGE_NAME = "_dsbridge";
    private static final String INNER_NAMESPACE = "_dsb";

    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Map<Integer, ThValueCallback<Object>> handlerMap = new HashMap<>();
    private List<CallInfo> callInfoList = new ArrayList<>();
    private int callID = 0;
    private volatile boolean thJsBridgeCalled = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public THWebView(Context context) {
        super(context);
        init();
    }

    public THWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public THWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (isInEditMode()) {
            return;
        }
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new BridgeInterface(), BRIDGE_NAME);
    }

    /**
     * 页面是否已经调用过 th 桥
     */
    public boolean getThJsBridgeCalled() {
        return thJsBridgeCalled;
    }

    /**
     * 在主线程执行；已在主线程时立即执行
     */
    public void runOnMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * 注册供页面调用的对象，namespace 为空时方法名不带前缀
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            synchronized (javaScriptNamespaceInterfaces) {
                javaScriptNamespaceInterfaces.put(namespace, object);
            }
        }
    }

    public void removeJavascriptObject(String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        synchronized (javaScriptNamespaceInterfaces) {
            javaScriptNamespaceInterfaces.remove(namespace);
        }
    }

    public void callThHandler(String method, ThValueCallback<Object> handler) {
        callThHandler(method, null, handler);
    }

    /**
     * 调用页面注册的方法，结果经 handler 在主线程返回（handler 可为 null）
     */
    public void callThHandler(final String method, Object[] args, final ThValueCallback<Object> handler) {
        final CallInfo callInfo = new CallInfo(method, toJsonArray(args));
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callInfo.callbackId = ++callID;
                if (handler != null) {
                    handlerMap.put(callInfo.callbackId, handler);
                }
                if (callInfoList != null) {
                    callInfoList.add(callInfo);
                } else {
                    dispatchJavascriptCall(callInfo);
                }
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        resetQueueFor(url);
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        resetQueueFor(url);
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void reload() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callInfoList = new ArrayList<>();
            }
        });
        super.reload();
    }

    /**
     * A new page has its own bridge, so calls wait for its dsinit again.
     */
    private void resetQueueFor(final String url) {
        if (url != null && !url.startsWith("javascript:")) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callInfoList = new ArrayList<>();
                }
            });
        }
    }

    private void dispatchJavascriptCall(CallInfo info) {
        evaluateJs(String.format("window._handleMessageFromNative(%s)", info.toString()));
    }

    private void evaluateJs(final String script) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    private static String toJsonArray(Object[] args) {
        JSONArray array = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                array.put(toJsonValue(arg));
            }
        }
        return array.toString();
    }

    /**
     * org.json values go as they are; text stays text; other objects become JSON through fastjson.
     */
    private static Object toJsonValue(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof JSONObject || value instanceof JSONArray || value instanceof String
                || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        try {
            return new JSONTokener(JSON.toJSONString(value)).nextValue();
        } catch (JSONException e) {
            return String.valueOf(value);
        }
    }

    private static Object parseJsValue(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        return value;
    }

    private static String result(int code, Object data) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", code);
            ret.put("data", toJsonValue(data));
        } catch (JSONException e) {
            Log.e(TAG, "result", e);
        }
        return ret.toString();
    }

    /**
     * Answers the page's internal calls; null when the method is not internal.
     */
    private String callInner(String method, Object data) {
        switch (method) {
            case "dsinit":
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callInfoList != null) {
                            List<CallInfo> pending = callInfoList;
                            callInfoList = null;
                            for (CallInfo info : pending) {
                                dispatchJavascriptCall(info);
                            }
                        }
                    }
                });
                return result(0, null);
            case "hasNativeMethod":
                return result(0, hasNativeMethod(data));
            case "returnValue":
                if (data instanceof JSONObject) {
                    final JSONObject json = (JSONObject) data;
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            int id = json.optInt("id");
                            boolean complete = json.optBoolean("complete", true);
                            ThValueCallback<Object> handler = handlerMap.get(id);
                            if (handler != null) {
                                Object value = parseJsValue(json.opt("data"));
                                if (complete) {
                                    handlerMap.remove(id);
                                }
                                handler.onValue(value);
                            }
                        }
                    });
                }
                return result(0, null);
            default:
                return null;
        }
    }

    private boolean hasNativeMethod(Object data) {
        if (!(data instanceof JSONObject)) {
            return false;
        }
        String name = ((JSONObject) data).optString("name");
        String[] parts = splitName(name);
        Object target;
        synchronized (javaScriptNamespaceInterfaces) {
            target = javaScriptNamespaceInterfaces.get(parts[0]);
        }
        return target != null && findMethod(target, parts[1]) != null;
    }

    private static String[] splitName(String name) {
        name = name == null ? "" : name.trim();
        int pos = name.lastIndexOf('.');
        if (pos < 0) {
            return new String[]{"", name};
        }
        return new String[]{name.substring(0, pos), name.substring(pos + 1)};
    }

    /**
     * Only methods marked @JavascriptInterface can be reached from the page.
     */
    private static Method findMethod(Object target, String name) {
        for (Class<?>[] signature : new Class<?>[][]{{Object.class, ThBridgeCallback.class}, {Object.class}}) {
            try {
                Method method = target.getClass().getMethod(name, signature);
                if (method.isAnnotationPresent(JavascriptInterface.class)) {
                    return method;
                }
            } catch (NoSuchMethodException ignored) {
                // try the next signature
            }
        }
        return null;
    }

    public final class BridgeInterface {

        @JavascriptInterface
        public String call(String methodName, String argStr) {
            thJsBridgeCalled = true;
            Object data = null;
            String callbackName = null;
            try {
                if (!TextUtils.isEmpty(argStr)) {
                    JSONObject args = new JSONObject(argStr);
                    data = parseJsValue(args.opt("data"));
                    callbackName = args.optString("_dscbstub", null);
                }
            } catch (JSONException e) {
                Log.e(TAG, "bad arguments of " + methodName + ": " + argStr, e);
                return result(-1, null);
            }
            String[] parts = splitName(methodName);
            if (INNER_NAMESPACE.equals(parts[0])) {
                String inner = callInner(parts[1], data);
                if (inner != null) {
                    return inner;
                }
            }
            Object target;
            synchronized (javaScriptNamespaceInterfaces) {
                target = javaScriptNamespaceInterfaces.get(parts[0]);
            }
            Method method = target != null ? findMethod(target, parts[1]) : null;
            if (method == null) {
                Log.e(TAG, "no native method " + methodName);
                return result(-1, null);
            }
            try {
                if (method.getParameterTypes().length == 2) {
                    method.invoke(target, data, new PageCallback(callbackName));
                    return result(0, null);
                }
                return result(0, method.invoke(target, data));
            } catch (Exception e) {
                Log.e(TAG, "native method " + methodName + " failed", e);
                return result(-1, null);
            }
        }
    }

    /**
     * Hands one async result back to the page's callback function, then removes that function.
     */
    private final class PageCallback implements ThBridgeCallback<Object> {
        private final String callbackName;
        private boolean completed;

        PageCallback(String callbackName) {
            this.callbackName = callbackName;
        }

        @Override
        public synchronized void complete(Object retValue) {
            if (completed || TextUtils.isEmpty(callbackName)) {
                return;
            }
            completed = true;
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", 0);
                ret.put("data", toJsonValue(retValue));
                ret.put("complete", true);
            } catch (JSONException e) {
                Log.e(TAG, "complete", e);
            }
            String name = JSONObject.quote(callbackName);
            evaluateJs(String.format("try{window[%s](%s);delete window[%s];}catch(e){}", name, ret.toString(), name));
        }
    }

    private static final class CallInfo {
        private final String method;
        private final String data;
        private int callbackId;

        CallInfo(String method, String data) {
            this.method = method;
            this.data = data;
        }

        @Override
        public String toString() {
            JSONObject json = new JSONObject();
            try {
                json.put("method", method);
                json.put("callbackId", callbackId);
                json.put("data", data);
            } catch (JSONException e) {
                Log.e(TAG, "callInfo", e);
            }
            return json.toString();
        }
    }
}
