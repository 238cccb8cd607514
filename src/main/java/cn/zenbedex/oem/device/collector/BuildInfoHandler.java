/*
 * Holds a Context and, on each compute call, returns whatever DeviceUtils.collectBuildInfo
 * produces for it.
 */
package cn.zenbedex.oem.device.collector;

import android.content.Context;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class BuildInfoHandler implements Computation {
    private final Context context;

    private BuildInfoHandler(Context context) {
        this.context = context;
    }

    /**
     * Returns a new instance on every call; nothing is cached here.
     */
    static BuildInfoHandler create(Context context) {
        return new BuildInfoHandler(context);
    }

    @Override
    public final Object compute() {
        return DeviceUtils.collectBuildInfo(context);
    }
}
