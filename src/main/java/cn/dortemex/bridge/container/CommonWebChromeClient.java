/*
 * Provides the chrome-side callbacks for a WebView: it routes JavaScript prompt messages into a
 * JsBridge and forwards page titles to an optional listener. When a page calls prompt, the bridge
 * gets the first chance to handle it, and the default handling runs only if the bridge declines.
 * Titles reported by the engine go to the TitleChangeListener set through the setter, which can be
 * replaced or cleared at any time. Console messages are logged, and the video poster falls back to
 * a bundled image.
 */
package cn.DorteMex.bridge.container;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.DorteMex.bridge.jsbridge.JsBridge;
import cn.DorteMex.ew.arch.EwSdk;
import cn.DorteMex.ew.util.LogUtil;
import cn.dortemex.enhancewebview.R;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 处理WebChromeClient回调
 */
public class CommonWebChromeClient extends WebChromeClient {

    //jsBridge Bridge 必须的参数
    private JsBridge jsBridge;
    // 处理网页标题
    private TitleChangeListener titleChangesCallback;

    /**
     * 构造函数
     */
    public CommonWebChromeClient(JsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }


    @Override
    public Bitmap getDefaultVideoPoster() {
        // The fallback needs EwSdk to already hold a context, because the placeholder is decoded
        // from that context's resources.
        if (super.getDefaultVideoPoster() == null) {
            // 视频封面获取失败时，使用本地占位图
            return BitmapFactory.decodeResource(EwSdk.getInstance().getContext().getResources(), R.drawable.lable_zhanwei);
        }
        return super.getDefaultVideoPoster();
    }

    /**
     * JSBridge通过prompt实现
     */
    @Override
    public boolean onJsPrompt(WebView webView, String url,
                              String message, String defaultValue,
                              JsPromptResult result) {
        // Returning true tells the engine the prompt was consumed by the bridge, which answers
        // through result; a null bridge or a false answer falls through to the default prompt
        // handling.
        if (jsBridge != null && jsBridge.callJsPrompt(message, result)) {
            return true;
        }
        return super.onJsPrompt(webView, url, message, defaultValue, result);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // The listener is optional, and titles that arrive while none is set are dropped.
        if (titleChangesCallback != null) {
            titleChangesCallback.onTitleChange(title);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        LogUtil.i("JsBridgeDebug:  onConsoleMessage：" + message.message());
        return super.onConsoleMessage(message);
    }

    public TitleChangeListener getTitleChangesCallback() {
        return titleChangesCallback;
    }

    public void setTitleChangesCallback(TitleChangeListener titleChangesCallback) {
        this.titleChangesCallback = titleChangesCallback;
    }


}
