/*
 * Abstract tracking entry point whose shared instance comes from EwSdk's tracker on first use. Its
 * concrete methods forward unchanged to static EwTrack methods. Subclasses supply the X5 WebView
 * hook, channel tracking and the device id.
 */
package cn.DorteMex.ew.track;

import cn.DorteMex.bridge.preload.WebViewPlusConfigEntity;
import cn.DorteMex.ew.arch.EwSdk;

import com.tencent.smtt.sdk.WebView;

import java.util.List;

import org.json.JSONObject;

/**
 * EW启动相关的打点
 */
public abstract class EwTracker {

    static EwTracker instance;

    public static EwTracker getInstance() {
        // Fast path without locking; if EwSdk returns null the field stays null and the next call
        // asks again.
        if (instance != null) {
            return instance;
        }

        synchronized (EwTracker.class) {
            if (instance == null) {
                instance = EwSdk.getInstance().getTracker();
            }
        }
        return instance;
    }

    /**
     * 业务数据打点 errorTrack
     */
    public void actErrorTrack(String scene, String url, String msg, String description, String errorLevel) {
        // Arguments pass through in the same order; EwTrack does the recording.
        EwTrack.actErrorTrack(scene, url, msg, description, errorLevel);
    }

    public void actReceivedErrorTrack(String url, String error) {
        EwTrack.actReceivedErrorTrack(url, error);
    }

    /**
     * 业务数据打点 加载和处理EW URL 的流水
     */
    public void actWorkFlowTrack(String scene, String dirName, String menu, String url, double start, String finish,
                                 String duration, String startArgs, String confArgs, String finishArgs) {
        EwTrack.trackEwWorkFlow(scene, dirName, menu, url, start, finish, duration, startArgs, confArgs, finishArgs);
    }

    public abstract void showUpX5WebView(WebView webView, boolean enable);

    public abstract void track(String channel,  JSONObject jsonObject);

    /**
     * Used by PerformanceMonitorBean to add a suffix to its instance id.
     */
    public abstract String getDeviceId();

    public void trackForWebPerformanceMonitor(PerformanceMonitorBean performanceMonitorBean) {
        EwTrack.trackForWebPerformanceMonitor(performanceMonitorBean);
    }
    /**
     * Passes all twelve arguments through in the same order.
     */
    public void trackForWebPerformanceMonitor(String pageUri, long start, String tag, WebViewPlusConfigEntity config,
                                              boolean isDefaultConfig, String menu, String duration,
                                              List<String> resList,String webViewIntent,String webViewTpe,
                                              String webviewUA,String pageType) {
        EwTrack.trackForWebPerformanceMonitor(pageUri, start, tag,config,isDefaultConfig,menu,duration,resList,webViewIntent,webViewTpe,webviewUA,pageType);
    }
}
