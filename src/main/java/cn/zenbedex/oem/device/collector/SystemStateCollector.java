/*
 * Keeps the Context passed to its factory and returns DeviceUtils.getSystemState for it on each
 * collect. Instances hold no other state and can be reused.
 */
package cn.zenbedex.oem.device.collector;

import android.content.Context;

import cn.zenbedex.oem.params.config.Collector;

final class SystemStateCollector implements Collector {

    private final Context context;

    private SystemStateCollector(Context context) {
        this.context = context;
    }

    static SystemStateCollector create(Context context) {
        return new SystemStateCollector(context);
    }

    @Override
    public final Object collect() {
        return DeviceUtils.getSystemState(context);
    }
}
