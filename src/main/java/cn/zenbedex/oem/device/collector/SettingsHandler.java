/*
 * Wraps a Context so that settings collection happens lazily: compute returns
 * DeviceUtils.collectSettings for that Context.
 */
package cn.zenbedex.oem.device.collector;

import android.content.Context;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class SettingsHandler implements Computation {
    private final Context context;

    private SettingsHandler(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a separate instance, and the constructor is private.
     */
    static SettingsHandler create(Context context) {
        return new SettingsHandler(context);
    }

    @Override
    public final Object compute() {
        return DeviceUtils.collectSettings(context);
    }
}
