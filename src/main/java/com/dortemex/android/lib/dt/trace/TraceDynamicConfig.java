package com.dortemex.android.lib.dt.trace;

import android.util.Log;

import com.tencent.mrs.plugin.IDynamicConfig;

/**
 * Supplies trace settings to the tracer; only the evil-method threshold and the FPS sample rate
 * are overridden, every other key returns the default passed in.
 */
public class TraceDynamicConfig implements IDynamicConfig {

    private TraceSettings traceConfig;

    public TraceDynamicConfig(TraceSettings traceConfig) {
        this.traceConfig = traceConfig;
    }

    public int get(String str, int i) {
        ExptEnum clicfg_matrix_trace_evil_method_threshold = ExptEnum.clicfg_matrix_trace_evil_method_threshold;
        // A null settings object also falls back to the caller's default.
        if (!clicfg_matrix_trace_evil_method_threshold.name().equals(str) || traceConfig == null) {
            return i;
        }
        return traceConfig.evilMethodThreshold;
    }

    public long get(String str, long j) {
        return j;
    }

    public float get(String str, float f) {
        if ("clicfg_matrix_fps_sample_rate".equals(str) && traceConfig != null) {
            Log.i("FrameTracer", (float) traceConfig.fpsSampleRate + "");
            double fpsSampleRate = traceConfig.fpsSampleRate;
            // 0 or NaN falls back to 0.2; any other value, negative included, is used as is.
            return (fpsSampleRate != 0.0 && !Double.isNaN(fpsSampleRate)) ? (float) fpsSampleRate : 0.2f;
        } else {
            return f;
        }
    }

    public boolean get(String str, boolean z) {
        return z;
    }

    public String get(String str, String str2) {
        return str2;
    }
}
