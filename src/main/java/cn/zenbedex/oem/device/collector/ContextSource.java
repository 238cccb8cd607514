package cn.zenbedex.oem.device.collector;

import android.content.Context;

/**
 * Collector that reports source info for the stored context.
 */
final class ContextSource implements CollectorHolder.Collector {
    private Context context;

    private ContextSource(Context context) { this.context = context; }

    public static ContextSource create(Context context) {
        return new ContextSource(context);
    }

    @Override
    public final Object collect() { return DeviceUtils.sourceInfo(context); }
}
