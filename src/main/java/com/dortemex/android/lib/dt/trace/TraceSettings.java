/*
 * Values TraceDynamicConfig returns: slow-method threshold 300 and FPS sample rate 0.2.
 */
package com.dortemex.android.lib.dt.trace;

public class TraceSettings {
    public int evilMethodThreshold = 300;
    public double fpsSampleRate = 0.2f;
    public boolean enabled;
}
