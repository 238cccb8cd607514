package com.dortemex.android.platform.sensor.bury;

/**
 * The tracking entry under the name the screens use; the events (click, show, status, key events,
 * page performance) are reported by {@link SensorBuryData}.
 */
public class TrackUtil extends SensorBuryData {
}
