/*
 * Page shown and hidden events; RVExposureHelper collects on visible and uploads on invisible.
 */
package com.dortemex.lib.track.exposure;

/**
 * 容器 --- 可见性监听
 */
public interface PageVisibilityListener {
    void onPageInvisible();

    void onPageVisible();
}
