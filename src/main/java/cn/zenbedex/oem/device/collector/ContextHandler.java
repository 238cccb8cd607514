/*
 * Defers context data collection until compute, which hands the held Context to
 * DeviceUtils.collectContext.
 */
package cn.zenbedex.oem.device.collector;

import android.content.Context;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class ContextHandler implements Computation {
    /**
     * Not final, unlike most sibling handlers, but nothing here reassigns it after construction.
     */
    private Context context;

    private ContextHandler(Context context) {
        this.context = context;
    }

    public static ContextHandler create(Context context) {
        return new ContextHandler(context);
    }

    @Override
    public final Object compute() {
        return DeviceUtils.collectContext(context);
    }
}
