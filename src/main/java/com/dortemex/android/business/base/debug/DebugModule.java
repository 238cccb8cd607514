/*
 * Registers a list holding one DebugEntry with UnAuthListener when the application starts, and
 * keeps the swim lane name in a static field along with the MMKV key DebugToolsActivity saves it
 * under.
 */
package com.dortemex.android.business.base.debug;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import doraemon.UnAuthListener;

import doraemonkit.DoraemonEntry;

public class DebugModule {
    public static String swimLane;
    public static final String SWIM_LANE_KEY = "key_orion_swim_lane";

    public static void install(Application application) {
        List<DoraemonEntry> entries = new ArrayList<>();
        entries.add(new DebugEntry());
        UnAuthListener.install(application, entries);
    }
}
