/*
 * Tuning values for OomReporter.startMonitor, read only when enabled; -1 leaves the thread
 * threshold unset.
 */
package com.dortemex.android.lib.dt.oom;

public class OomSettings  {
    public boolean enabled;
    public long loopInterval = 15 * 1000L;
    public int threadThreshold = -1;
    public int fdThreshold = 1000;
    public int vssSizeThreshold = 3650000;
    public double heapThreshold = 0.9d;
}
