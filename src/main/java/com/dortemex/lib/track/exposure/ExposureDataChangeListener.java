/*
 * Signals that container data changed, and RVExposureHelper reacts by starting a collection pass.
 */
package com.dortemex.lib.track.exposure;

/**
 * 容器内部数据发生改变时 --- 通知
 */
public interface ExposureDataChangeListener {
    void onDataChange();


}
