/*
 * Receives bridge calls from the page as a single params string and forwards them to the web
 * view's JS bridge on the main thread. The two-argument form also logs how long the call took to
 * get from JavaScript into native code. The web view is fixed at construction, and its bridge is
 * looked up again for every call.
 */
package cn.DorteMex.bridge.jsbridge.module;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import cn.DorteMex.bridge.container.lifecycle.THWebview;
import cn.DorteMex.ew.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonJsBridge {

    private THWebview webView;

    public static final String interfaceName = "CommonJsInterface";

    /**
     * Static, so every instance shares one handler; it is bound to the main looper, so the
     * runnables it posts run on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    // 作为js的方法，自定义的js方法名
    private String jsInterfaceName = interfaceName;

    public CommonJsBridge(THWebview webView) {
        this.webView = webView;
    }

    /**
     * The duration is the current epoch time minus the caller's timeStamp. For example, a page
     * that sends 1000 and is read at 1042 logs "42". If params is not JSON, the stack trace is
     * printed and an empty object is logged.
     */
    private void logJsTiming(String params, long timeStamp) {
        long endTime = System.currentTimeMillis();
        JSONObject jsBridgeTimingJson = new JSONObject();
        try {
            JSONObject paramsJson = new JSONObject(params);
            String jsMethod = paramsJson.optString("method");
            jsBridgeTimingJson.put("method", jsMethod);
            jsBridgeTimingJson.put("duration",String.valueOf(endTime-timeStamp));
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        LogUtil.d("js到原生耗时信息：" + jsBridgeTimingJson.toString());
    }

    @JavascriptInterface
    public void commonJsInterfaceMethod(final String params, long timeStamp) {
        // The timing is logged before dispatch, so it covers only the crossing into native code
        // and not the handling that follows.
        logJsTiming(params, timeStamp);
        commonJsInterfaceMethod(params);
    }


    @JavascriptInterface
    public void commonJsInterfaceMethod(final String params) {
        LogUtil.d("JsBridgeDebug commonJsInterfaceMethod " + params);
        // Methods marked as JavascriptInterface are called on a WebView background thread, so the
        // call is moved to the main thread before the bridge is touched.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The bridge is read when the runnable runs; if it is null by then, the call is
                // dropped without a reply.
                if (null != webView.getJsBridge()) {
                    webView.getJsBridge().callJsInterface(params);
                }
            }
        });

    }

}
