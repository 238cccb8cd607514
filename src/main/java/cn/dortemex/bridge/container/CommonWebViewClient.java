/*
 * Handles page-load callbacks for a WebView: it logs timing and errors, records which HTML pages
 * and local script files load, and relays start, finish and title events to optional listeners.
 * Recording is turned on by onPageStarted and by default, while setStoploadResources clears the
 * list and can turn it off. Links starting with tuhu: are intercepted and handed to the SDK for
 * navigation instead of being loaded. Request interception only notifies a listener and then
 * returns the default response.
 */
package cn.DorteMex.bridge.container;

import android.content.MutableContextWrapper;
import android.graphics.Bitmap;

import cn.DorteMex.bridge.jsbridge.JsBridge;
import cn.DorteMex.ew.arch.EwSdk;
import cn.DorteMex.ew.track.EwTrack;
import cn.DorteMex.ew.util.LogUtil;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理WebViewClient回调
 */
public class CommonWebViewClient extends WebViewClient {

    // 开始加载的时间
    private long startTime = 0;
    //jsBridge Bridge 必须的参数
    private JsBridge jsBridge;
    // 拦截回调
    private ResourceInterceptListener shouldInterceptCallback;
    // 加载过的html及本地js资源
    private List<String> loadResources = new ArrayList<>();
    // 页面开始加载的回调
    private PageStartedCallback pageStartedCallback;
    // 页面加载结束的回调
    private PageFinishListener pageFinishCallback;
    // 处理网页标题
    private TitleChangeListener titleChangesCallback;

    // 是否停止记录资源信息
    private boolean stopLoadResources = false;
    // 是否由H5注入
    private boolean injectingByH5 = false;
    /**
     * 构造函数
     */
    public CommonWebViewClient(JsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    /**
     * 返回已记录的资源列表
     */
    public List<String> getLoadResources() {
        // Returns the live list, not a copy, so callers see later additions and clears.
        return loadResources;
    }

    public TitleChangeListener getTitleChangesCallback() {
        return titleChangesCallback;
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
        // Analytics-host URLs are only left out of the log and are still checked for recording
        // below. The timeline is milliseconds since setStartTime; if that was never called,
        // startTime is 0 and the value is the full current epoch time.
        if (!url.startsWith("https://analytics.shop.example")) {
            LogUtil.i("JsBridgeDebug:  onLoadResource " + url + " timeline : " + (System.currentTimeMillis() - startTime));
        }

        if (stopLoadResources) {
            return;
        }
        if (url.endsWith(".html") || url.startsWith("file:") && url.endsWith(".js")) {
            loadResources.add(url);
        }
    }

    // 是否加载完成回调
    boolean pageFinishNotified = false;

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        LogUtil.i("JsBridgeDebug step  onPageFinished");
        // The finish callback fires once per client instance: the flag is never reset, not even in
        // onPageStarted, so a later page reaching 100 does not notify again. Calls made at lower
        // progress are skipped. The title listener, by contrast, is told on every finish.
        if (webView.getProgress() == 100 && !pageFinishNotified && pageFinishCallback != null) {
            pageFinishCallback.onPageFinish();
            pageFinishNotified = true;
        }
        if (titleChangesCallback != null) {
            titleChangesCallback.onTitleChange(webView.getTitle());
        }
    }


    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // Each page start turns recording back on but keeps the list, so entries from earlier
        // pages remain until setStoploadResources clears them.
        super.onPageStarted(webView, url, bitmap);
        // 重新记录加载的资源
        stopLoadResources = false;
        if (pageStartedCallback != null) {
            pageStartedCallback.onPageStarted();
        }
    }


    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        LogUtil.i("JsBridgeDebug:  onReceivedError reason:" + webResourceError.getDescription().toString() + " webUrl：" + webResourceRequest.getUrl().toString());
        // The same description and URL that were just logged are also sent to EwTrack as an error
        // event.
        EwTrack.actReceivedErrorTrack(webResourceError.getDescription().toString(), webResourceRequest.getUrl().toString());
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        LogUtil.i("JsBridgeDebug:  shouldInterceptRequest：" + webResourceRequest.getUrl().toString());
        // The listener is only notified and cannot supply a response, since the default result
        // from super is always returned.
        if (shouldInterceptCallback != null) {
            shouldInterceptCallback.onShouldInterceptRequest(webView, webResourceRequest);
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        LogUtil.i("JsBridgeDebug shouldOverrideUrlLoading  " + url);
        // The WebView reports the load as handled and does not navigate. When its context is a
        // MutableContextWrapper, the wrapped base context is passed to jumpTargetUI instead of the
        // wrapper.
        if (url != null && url.startsWith("tuhu:")) {
            if (webView.getContext() instanceof android.content.MutableContextWrapper) {
                MutableContextWrapper context = (MutableContextWrapper) webView.getContext();
                EwSdk.getInstance().jumpTargetUI(context.getBaseContext(), url);
            } else {
                EwSdk.getInstance().jumpTargetUI(webView.getContext(), url);
            }
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }


    public void setShouldInterceptCallback(ResourceInterceptListener shouldInterceptCallback) {
        this.shouldInterceptCallback = shouldInterceptCallback;
    }

    public void setPageFinishCallback(PageFinishListener pageFinishCallback) {
        this.pageFinishCallback = pageFinishCallback;
    }

    public void setStoploadResources(boolean stoploadResources) {
        // The list is cleared in both cases: passing false keeps recording, while true stops it
        // until the next onPageStarted.
        if (loadResources != null) {
            loadResources.clear();
        }
        this.stopLoadResources = stoploadResources;
    }

    public void setPageStartedCallback(PageStartedCallback pageStartedCallback) {
        this.pageStartedCallback = pageStartedCallback;
    }

    public void setTitleChangesCallback(TitleChangeListener titleChangesCallback) {
        this.titleChangesCallback = titleChangesCallback;
    }

    /**
     * Sets the base for the timeline in the onLoadResource logs, in the same units as
     * System.currentTimeMillis.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setInjectingByH5(boolean injectingByH5) {
        this.injectingByH5 = injectingByH5;
    }
}
