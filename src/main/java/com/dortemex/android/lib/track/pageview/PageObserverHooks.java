/*
 * Static no-op hooks for page lifecycle events; every method body is empty, and the page observer
 * in PageViewActivityCallbacks calls only onStarted and onStopped.
 */
package com.dortemex.android.lib.track.pageview;

/**
 * 页面生命周期的扩展钩子，默认为空实现
 */

public final class PageObserverHooks {
    public static void onCreated(PageObserver pageObserver) {

    }

    public static void onStarted(PageObserver pageObserver) {

    }

    public static void onResumed(PageObserver pageObserver) {

    }

    public static void onPaused(PageObserver pageObserver) {

    }

    public static void onStopped(PageObserver pageObserver) {

    }

    public static void onDestroyed(PageObserver pageObserver) {

    }

}
