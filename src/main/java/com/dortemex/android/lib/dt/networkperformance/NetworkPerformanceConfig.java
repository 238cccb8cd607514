/*
 * Holds the switch for network tracking and a sample rate.
 */
package com.dortemex.android.lib.dt.networkperformance;

public class NetworkPerformanceConfig {
    public boolean enabled;
    public double sampleRate = 0.2f;
}
