package cn.zenbedex.oem.device.collector;

import android.content.Context;

import cn.zenbedex.oem.params.config.Collector;

/**
 * Collector that reports factory info for the stored context.
 */
final class ContextFactory implements Collector {
    private final Context context;

    private ContextFactory(Context context) { this.context = context; }

    static ContextFactory create(Context context) {
        return new ContextFactory(context);
    }

    @Override
    public final Object collect() { return DeviceUtils.factoryInfo(context); }
}
