package com.dortemex.android.lib.track.exposure;

import java.util.Map;

/**
 * Implemented by view holders whose items are tracked for exposure.
 */
public interface ExposureItem {

    String getExposureItemId();

    String getExposureItemRealIndex();

    Map<String, String> getExposureItemExts();

    /**
     * Asked only for items that are visible enough; false leaves the item out.
     */
    boolean isNeedExposureCollect();
}
