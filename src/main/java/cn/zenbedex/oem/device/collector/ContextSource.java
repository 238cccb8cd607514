package cn.zenbedex.oem.device.collector;

import android.content.Context;

import cn.zenbedex.oem.params.config.Collector;

/**
 * Collector that reports source info for the stored context.
 */
final class ContextSource implements Collector {
    private Context context;

    private ContextSource(Context context) { this.context = context; }

    public static ContextSource create(Context context) {
        return new ContextSource(context);
    }

    @Override
    public final Object collect() { return DeviceUtils.sourceInfo(context); }
}
