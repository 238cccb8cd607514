package com.dortemex.android.lib.track.exposure;

import com.dortemex.lib.track.exposure.PageVisibilityListener;

/**
 * Told when the page holding the list becomes visible or invisible.
 */
public interface ExposureCallback extends PageVisibilityListener {
}
