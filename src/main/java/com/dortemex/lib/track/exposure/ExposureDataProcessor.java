/*
 * Accepts collected items, clears them, and uploads them; ExposureItemCache implements it.
 */
package com.dortemex.lib.track.exposure;

import java.util.List;

/**
 * 扩展CollectListener，外部实现处理，用外部的上传处理
 */
public interface ExposureDataProcessor {
    void clearCache();

    void putExposureItemEntityList(List<ExposureItemEntity> list);

    void upload();

}
