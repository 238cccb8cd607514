/*
 * Extends THWebView with per-instance state for a preload flow: a JsBridge reference, a free-form
 * type string, a preload URL, a start time, preloading and preloaded flags, a version string and
 * two listener hooks. The fields are only stored and read through plain accessors, so other code
 * decides what they mean and when to change them. resetStatus returns most of this state to
 * neutral values, and reload notifies an optional listener after the normal reload.
 */
package cn.DorteMex.bridge.container.lifecycle;

import android.content.Context;
import android.util.AttributeSet;

import cn.DorteMex.bridge.jsbridge.JsBridge;

import com.dortemex.android.lib.web.thbridge.THWebView;

public class THWebview extends THWebView {

    /**
     * jsBridge
     */
    private JsBridge jsBridge;

    /**
     * Starts as the same text as TYPE_DEFAULT, and resetStatus sets it back to TYPE_DEFAULT;
     * setWebviewType accepts any string, not only the TYPE_ constants.
     */
    private String webviewType = "default";

    /**
     * The TYPE_ strings are the type values named in this class, compared by their text.
     */
    public static String TYPE_DEFAULT = "default";

    public static String TYPE_PREINIT = "preinit";

    public static String TYPE_PRELOAD = "preload";

    private String onH5LoadParams;

    private H5LoadListener onH5LoadListener;

    private String preLoadUrl;

    /**
     * Holds the preload start time; resetStatus sets it back to 0.
     */
    private long proLoadStartTime;

    private boolean preloaded = false;

    private boolean preloading = false;

    private String preLoadPubVersion;

    public static String TYPE_PRELOADING = "preloading";

    public void setOnH5LoadParams(String onH5LoadParams) {
        this.onH5LoadParams = onH5LoadParams;
    }

    public void setOnH5LoadListener(H5LoadListener onH5LoadListener) {
        this.onH5LoadListener = onH5LoadListener;
    }

    public String getOnH5LoadParams() {
        return onH5LoadParams;
    }

    public H5LoadListener getOnH5LoadListener() {
        return onH5LoadListener;
    }

    public void setPreLoadUrl(String preLoadUrl) {
        this.preLoadUrl = preLoadUrl;
    }

    public String getPreLoadUrl() {
        return preLoadUrl;
    }

    public void setProLoadStartTime(long proLoadStartTime) {
        this.proLoadStartTime = proLoadStartTime;
    }

    public long getProLoadStartTime() {
        return proLoadStartTime;
    }

    public void setJsBridge(JsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    public JsBridge getJsBridge() {
        return jsBridge;
    }

    public void setWebviewType(String webviewType) {
        this.webviewType = webviewType;
    }

    public String getWebviewType() {
        return webviewType;
    }

    public boolean hasPreloaded() {
        return preloaded;
    }

    public void setHasPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    public void setPreloading(boolean preloading) {
        this.preloading = preloading;
    }

    public boolean isPreloading() {
        return preloading;
    }

    public void setPreLoadPubVersion(String preLoadPubVersion) {
        this.preLoadPubVersion = preLoadPubVersion;
    }

    public String getPreLoadPubVersion() {
        return preLoadPubVersion;
    }

    /**
     * 重置状态
     */
    public void resetStatus() {
        // Clears flags, time, type, params, listeners and version; preLoadUrl and jsBridge keep
        // their values, and params and version become empty strings rather than null.
        setPreloading(false);
        setHasPreloaded(false);
        setProLoadStartTime(0L);
        setWebviewType(THWebview.TYPE_DEFAULT);
        setOnH5LoadParams("");
        setOnH5LoadListener(null);
        setPreLoadPubVersion("");
        setReloadListener(null);
    }

    public THWebview(Context context) {
        super(context);
    }

    public THWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public THWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface H5LoadListener {
        void onH5Load();
    }

    /**
     * Null by default, so reload behaves exactly like the superclass until a listener is set.
     */
    ReloadListener reloadListener = null;

    public void setReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    @Override
    public void reload() {
        // The superclass reload runs first, so the listener only hears about a reload that has
        // already been requested.
        super.reload();

        if (reloadListener != null) {
            reloadListener.onReload();
        }
    }

    public interface ReloadListener {
        void onReload();
    }


}
