/*
 * Receives the list of qualifying items each time a collection pass finishes.
 */
package com.dortemex.lib.track.exposure;

import java.util.List;

/**
 * 内部的Collect数据监听，内部处理
 */
public interface ExposureCollectListener {
    void onExposureCollectEnd(List<ExposureItemEntity> list);
}
