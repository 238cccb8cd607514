package webview;

import com.tencent.smtt.sdk.ValueCallback;

/**
 * A web view the bridge can run script in, whatever engine backs it.
 */
public interface IWebView {
    void evaluateJavascript(String script, ValueCallback<String> callback);
}
