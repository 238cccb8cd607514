package com.dortemex.android.lib.track.exposure;

import java.util.List;

/**
 * <p>曝光事件数据处理类</p>
 * <p>本类主要定义数据格式、缓存并且方便统一上报</p>
 * <p>对外暴露方法: upload、putExposureItemEntityList、clearCache
 */
public interface ExposureDataProcessor {
    /**
     * 上报接口
     */
    void upload();

    /**
     * 缓存数据集合
     *
     * @param exposureList 缓存曝光事件实体类集合
     */
    void putExposureItemEntityList(List<ExposureItemEntity> exposureList);


    /**
     * 清空缓存数据
     */
    void clearCache();
}
