/*
 * Lifecycle hooks a tracker implements, one to set up its state and one to release it.
 */
package com.android.tuhukefu.utils.track;

public interface TrackLifecycle {

    /**
     * 初始化
     */
    void onCreate();

    /**
     * 销毁
     */
    void onDestroy();
}
