package com.dortemex.android.midlib.lanhu.track;

import com.dortemex.android.platform.sensor.bury.SensorBuryData;

/**
 * The tracking entry under the name these screens use; the events (click, show, status) are
 * reported by {@link SensorBuryData}.
 */
public class AnalyticsTracker extends SensorBuryData {
}
