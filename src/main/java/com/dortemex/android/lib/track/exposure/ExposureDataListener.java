package com.dortemex.android.lib.track.exposure;

import java.util.List;

/**
 * Told the items a collection found visible (the collector's listener).
 */
public interface ExposureDataListener {

    void onExposureCollectEnd(List<ExposureItemEntity> exposureItemList);
}
