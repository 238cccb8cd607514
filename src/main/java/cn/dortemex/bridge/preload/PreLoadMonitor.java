package cn.DorteMex.bridge.preload;

import cn.DorteMex.ew.util.LogUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * A one-shot observer: the first notification from a PreloadNotifier calls onComplete and
 * unregisters it, and hasNotified blocks repeats. onFailed and onLoadTypeChange are never called
 * from here.
 */
public abstract class PreLoadMonitor implements Observer {
    public boolean hasNotified = false;

    /**
     * Set by whoever reports the outcome (completion, failure or timeout) so it is reported once.
     */
    public boolean done = false;

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof PreloadNotifier && !hasNotified) {
            hasNotified = true;
            // Always reports an empty URL and an offline status.
            onComplete("", false);
            o.deleteObserver(this);
            LogUtil.i("EWSDK: PreLoadMonitor update ");
        }
    }

    /**
     * 预加载成功
     */
    public abstract void onComplete(String js_url, boolean onlineStatus);

    /**
     * 预加载失败
     */
    public abstract void onFailed(String js_url);

    /**
     * 预加载类型变化
     */
    public abstract void onLoadTypeChange(String js_url);

}
