/*
 * Implemented by a ViewHolder to be counted; the collector reads the other values only when
 * isNeedExposureCollect returns true.
 */
package com.dortemex.lib.track.exposure;

import java.util.Map;

/**
 * 曝光Item的时候，项目中需要实现该interface的方法 getExposureItemId， getExposureItemExts，getExposureItemRealIndex
 */
public interface ExposureItemProvider {

    String getExposureItemId();

    Map<String, Object> getExposureItemExts();

    String getExposureItemRealIndex();

    boolean isNeedExposureCollect();

}
