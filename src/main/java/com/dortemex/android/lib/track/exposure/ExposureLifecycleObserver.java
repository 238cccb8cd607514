package com.dortemex.android.lib.track.exposure;

import com.dortemex.lib.track.exposure.ExposureDataChangeListener;

/**
 * Told when the list data changes, so the visible items are collected again.
 */
public interface ExposureLifecycleObserver extends ExposureDataChangeListener {
}
