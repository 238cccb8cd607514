/*
 * Default ExposureDataProcessor that keeps collected items in memory and logs its size on each
 * call. upload only logs the count and then empties the cache.
 */
package com.dortemex.lib.track.exposure;

import android.util.Log;

import java.util.LinkedList;
import java.util.List;

/**
 * 默认Item任务实现
 */
public class ExposureItemCache implements ExposureDataProcessor {
    private static final String TAG = "c";

    private LinkedList<ExposureItemEntity> cachedItems = new LinkedList<>();

    @Override
    public void clearCache() {
        cachedItems.clear();
        Log.d(TAG, "clearCache：" + cachedItems.size());
    }

    @Override
    public void putExposureItemEntityList(List<ExposureItemEntity> list) {
        Log.d(TAG, "putExposureItemEntityList：" + list.size());
        for (ExposureItemEntity exposureItemEntity : list) {
            // contains relies on equals, which ExposureItemEntity does not override. So only the
            // same instance is skipped, and a fresh entity with an equal id from a later pass is
            // added again.
            if (!cachedItems.contains(exposureItemEntity)) {
                cachedItems.add(exposureItemEntity);
            }
        }
    }

    @Override
    public void upload() {
        Log.d(TAG, "upload：" + cachedItems.size());

        // Emptying here means the next upload sees only items added after this one.
        clearCache();

    }


}
