/*
 * Defers app context collection: the stored Context is passed to DeviceUtils.collectAppContext
 * only when compute runs.
 */
package cn.zenbedex.oem.device.collector;

import android.content.Context;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class AppContextHandler implements Computation {
    private final Context context;

    private AppContextHandler(Context context) {
        this.context = context;
    }

    /**
     * This is the only way to build one, since the constructor is private.
     */
    static AppContextHandler create(Context context) {
        return new AppContextHandler(context);
    }

    @Override
    public final Object compute() {
        return DeviceUtils.collectAppContext(context);
    }
}
