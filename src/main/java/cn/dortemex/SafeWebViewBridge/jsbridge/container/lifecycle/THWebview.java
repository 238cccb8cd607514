/*
 * Extends the SDK WebView with per-instance state used by pooling and preloading: the attached
 * JsBridge, two preload flags, the preloaded URL, a start time, a type tag and two listeners. The
 * class only stores these values, and callers read and set them. resetStatus returns most of them
 * to their defaults so that an instance can be reused. Overriding reload lets a registered
 * listener run after every reload.
 */
package cn.DorteMex.SafeWebViewBridge.jsbridge.container.lifecycle;

import android.content.Context;
import android.util.AttributeSet;

import cn.DorteMex.SafeWebViewBridge.jsbridge.jsbridge.JsBridge;

import com.tencent.smtt.sdk.WebView;

import java.util.Map;

/**
 * 提供外部使用的webview
 */

public class THWebview extends WebView {
    /**
     * Tag values for webviewType; resetStatus sets the type back to TYPE_DEFAULT.
     */
    public static String TYPE_DEFAULT = "default";
    public static String TYPE_PREINIT = "preinit";
    public static String TYPE_PRELOAD = "preload";
    public static String TYPE_PRELOADING = "preloading";
    private JsBridge jsBridge;
    /**
     * 是否预加载好了
     */
    private boolean preloaded = false;
    /**
     * Kept apart from preloaded, so a view can be marked as loading before it is marked ready;
     * resetStatus clears both.
     */
    private boolean preloading = false;
    /**
     * OnH5Load传递过来的参数
     */
    private String onH5LoadParams;
    /**
     * 当前预加载的url
     */
    private String preLoadUrl;

    /**
     * Starts as TYPE_DEFAULT and goes back to it in resetStatus.
     */
    private String webviewType = TYPE_DEFAULT;
    /**
     * Set by callers when a preload starts; resetStatus sets it back to zero.
     */
    private long proLoadStartTime;
    ReloadListener reloadListener = null;

    private H5LoadListener onH5LoadListener;

    public THWebview(Context context) {
        super(context);
    }

    public THWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public THWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public THWebview(Context context, AttributeSet attrs, int defStyleAttr, Map<String, Object> jsInterfaceMap, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, jsInterfaceMap, privateBrowsing);
    }

    public THWebview(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }


    public JsBridge getJsBridge() {
        return jsBridge;
    }

    public void setJsBridge(JsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    public boolean hasPreloaded() {
        return preloaded;
    }

    public void setHasPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    public boolean isPreloading() {
        return preloading;
    }

    public void setPreloading(boolean preloading) {
        this.preloading = preloading;
    }

    public String getOnH5LoadParams() {
        return onH5LoadParams;
    }

    public void setOnH5LoadParams(String onH5LoadParams) {
        this.onH5LoadParams = onH5LoadParams;
    }

    public String getPreLoadUrl() {
        return preLoadUrl;
    }

    public void setPreLoadUrl(String preLoadUrl) {
        this.preLoadUrl = preLoadUrl;
    }

    public long getProLoadStartTime() {
        return proLoadStartTime;
    }

    public void setProLoadStartTime(long proLoadStartTime) {
        this.proLoadStartTime = proLoadStartTime;
    }

    public String getWebviewType() {
        return webviewType;
    }

    public void setWebviewType(String webviewType) {
        this.webviewType = webviewType;
    }

    /**
     * 重新加载后通知刷新监听
     */
    @Override
    public void reload() {
        // The base reload runs first, so the listener, if one is set, is told after the reload has
        // been requested.
        super.reload();
        if (reloadListener != null) {
            reloadListener.onReload();
        }
    }

    public void setReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    public void setOnH5LoadListener(H5LoadListener onH5LoadListener) {
        this.onH5LoadListener = onH5LoadListener;
    }

    public H5LoadListener getOnH5LoadListener() {
        return onH5LoadListener;
    }

    /**
     * Clears preload state so the view can serve a new page: both flags false, start time zero,
     * type default, params an empty string, H5 load listener removed. The JsBridge, preLoadUrl and
     * reload listener are kept.
     */
    public void resetStatus() {
        setPreloading(false);
        setHasPreloaded(false);
        setProLoadStartTime(0);
        setWebviewType(TYPE_DEFAULT);
        setOnH5LoadParams("");
        setOnH5LoadListener(null);
    }

    public interface ReloadListener {
        void onReload();
    }

    public interface H5LoadListener {
        void onH5Load();
    }

}
