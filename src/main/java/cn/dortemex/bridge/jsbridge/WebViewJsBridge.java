package cn.DorteMex.bridge.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import cn.DorteMex.ew.util.LogUtil;

/**
 * Lets page JavaScript pass a function name, checks it, and builds a call with sendcallback as
 * argument. The call runs on the main looper through the WebView's evaluateJavascript, and its
 * result is logged.
 */
public class WebViewJsBridge {
    private WebView webView;

    public WebViewJsBridge(WebView webView) {
        this.webView = webView;
    }

    private void runJavascript(String javascriptStr){
        webView.evaluateJavascript(javascriptStr, new ValueCallback<String>() { @Override
        public void onReceiveValue(String value) {
            //onReceiveValue函数接收的是一个String，这个String就是js函数的返回值，没有返回值的直接为null
            LogUtil.i("JsTest callback :  "+ value);
        }});
    }
    /**
     * Page JavaScript calls this on a background thread, hence the post to the main looper.
     */
    @JavascriptInterface
    public void test(String funcName){
        // Accepts only dotted identifiers: "app.run" passes, "run()" fails, so nothing else gets
        // spliced into the script.
        if (funcName == null || !funcName.matches("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*")) {
            return;
        }
        String javascriptStr = "javascript:"+funcName+"(sendcallback)";
        LogUtil.i("JsTest:  "+javascriptStr);
        // 切回主线程执行 js
        new Handler(Looper.getMainLooper()).post(()->runJavascript(javascriptStr));
    }
}
