/*
 * Holds a Context and returns DeviceUtils.collectSimState for it whenever compute is called,
 * rather than at construction.
 */
package cn.zenbedex.oem.device.collector;

import android.content.Context;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class SimStateHandler implements Computation {
    /**
     * Set once in the constructor and never changed here.
     */
    private Context context;

    private SimStateHandler(Context context) {
        this.context = context;
    }

    public static SimStateHandler create(Context context) {
        return new SimStateHandler(context);
    }

    @Override
    public final Object compute() {
        return DeviceUtils.collectSimState(context);
    }
}
