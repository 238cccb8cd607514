/*
 * Implemented by activities that want URL-based page tracking; PageViewActivityCallbacks reads
 * their screen URL, bundle and lifecycle and stores the built TrackPage back on them.
 */
package com.dortemex.android.lib.track.pageview;

import android.os.Bundle;

import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.dortemex.android.lib.track.pageview.lifecycle.PageLifecycle;

/**
 * 打点，把所有的埋点信息放在 TrackPage 中
 */

public interface TrackablePage extends ScreenAutoTracker {

    TrackPage getTrackPage();

    void setTrackPage(TrackPage trackPage);

    Bundle getTrackBundle();

    PageLifecycle getPageLifecycle();
}
