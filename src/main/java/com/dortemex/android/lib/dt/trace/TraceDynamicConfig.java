/*
 * Answers the trace plugin's configuration lookups from TraceSettings. Only two keys are served.
 * The int lookup for the evil-method threshold key returns evilMethodThreshold, and the float
 * lookup for clicfg_matrix_fps_sample_rate returns fpsSampleRate. Any other key or value type, and
 * any lookup with null settings, returns the caller's default.
 */
package com.dortemex.android.lib.dt.trace;

import android.util.Log;

import com.tencent.mrs.plugin.IDynamicConfig;

public class TraceDynamicConfig implements IDynamicConfig {

    private TraceSettings traceConfig;

    public TraceDynamicConfig(TraceSettings traceConfig) {
        this.traceConfig = traceConfig;
    }

    public int get(String key, int defaultValue) {
        if (!ExptEnum.clicfg_matrix_trace_evil_method_threshold.name().equals(key) || traceConfig == null) {
            return defaultValue;
        }
        return traceConfig.evilMethodThreshold;
    }

    public long get(String key, long defaultValue) {
        return defaultValue;
    }

    public float get(String key, float defaultValue) {
        if ("clicfg_matrix_fps_sample_rate".equals(key) && traceConfig != null) {
            Log.i("FrameTracer", (float) traceConfig.fpsSampleRate + "");
            double fpsSampleRate = traceConfig.fpsSampleRate;
            // A rate of 0 or NaN falls back to 0.2, so 0.0 yields 0.2f while 0.5 yields 0.5f.
            return (fpsSampleRate != 0.0 && !Double.isNaN(fpsSampleRate)) ? (float) fpsSampleRate : 0.2f;
        } else {
            return defaultValue;
        }
    }

    public boolean get(String key, boolean defaultValue) {
        return defaultValue;
    }

    public String get(String key, String defaultValue) {
        return defaultValue;
    }
}
