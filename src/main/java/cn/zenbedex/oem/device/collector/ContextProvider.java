package cn.zenbedex.oem.device.collector;

import android.content.Context;

import cn.zenbedex.oem.params.config.Collector;

/**
 * Collector that reports context info for the context given at creation.
 */
final class ContextProvider implements Collector {
    private Context context;

    private ContextProvider(Context context) { this.context = context; }

    public static ContextProvider create(Context context) {
        return new ContextProvider(context);
    }

    @Override
    public final Object collect() {
        return DeviceUtils.contextInfo(context);
    }
}
