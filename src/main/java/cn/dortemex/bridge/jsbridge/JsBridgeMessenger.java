package cn.DorteMex.bridge.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.DorteMex.bridge.jsbridge.module.JsConvertible;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import webview.IWebView;

/**
 * Sends calls and events from native code to the page.
 */
public class JsBridgeMessenger {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Calls the page function {@code functionName} with the given arguments.
     */
    public static void callJsMethod(String functionName, WebView webView, Object... args) {
        if (webView == null || TextUtils.isEmpty(functionName)) {
            return;
        }
        evaluate(webView, buildCall(functionName, args));
    }

    public static void callJsMethod(String functionName, IWebView webView, Object... args) {
        if (webView == null || TextUtils.isEmpty(functionName)) {
            return;
        }
        String script = buildCall(functionName, args);
        runOnMain(() -> webView.evaluateJavascript(script, null));
    }

    /**
     * Dispatches the DOM event {@code eventName} on the page's document with {@code data} as its
     * detail.
     */
    public static void sendMessage(String eventName, WebView webView, String data) {
        if (webView == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        String script = "(function(){var e;try{e=new CustomEvent(" + JSONObject.quote(eventName)
                + ",{detail:" + JSONObject.quote(data == null ? "" : data) + "});}catch(x){"
                + "e=document.createEvent('CustomEvent');e.initCustomEvent(" + JSONObject.quote(eventName)
                + ",false,false," + JSONObject.quote(data == null ? "" : data) + ");}"
                + "document.dispatchEvent(e);})()";
        evaluate(webView, script);
    }

    static String buildCall(String functionName, Object... args) {
        StringBuilder sb = new StringBuilder();
        sb.append("(function(){var f=window[").append(JSONObject.quote(functionName))
                .append("];if(typeof f==='function'){f(");
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(toJs(args[i]));
            }
        }
        sb.append(");}})()");
        return sb.toString();
    }

    static String toJs(Object arg) {
        if (arg == null) {
            return "null";
        }
        if (arg instanceof JsConvertible) {
            return ((JsConvertible) arg).convertJS();
        }
        if (arg instanceof CharSequence) {
            return JSONObject.quote(arg.toString());
        }
        if (arg instanceof Number || arg instanceof Boolean) {
            return String.valueOf(arg);
        }
        Object wrapped = JSONObject.wrap(arg);
        if (wrapped == null) {
            return JSONObject.quote(String.valueOf(arg));
        }
        if (wrapped instanceof String) {
            return JSONObject.quote((String) wrapped);
        }
        return wrapped.toString();
    }

    private static void evaluate(WebView webView, String script) {
        runOnMain(() -> webView.evaluateJavascript(script, null));
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }
}
