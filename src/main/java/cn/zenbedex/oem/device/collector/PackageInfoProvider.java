/*
 * Computation bound to one Context, created only through newInstance, that returns
 * DeviceUtils.getPackageInfo(context) on every compute() rather than caching it.
 */
package cn.zenbedex.oem.device.collector;

import android.content.Context;

import cn.zenbedex.oem.device.collector.compute.Computation;

class PackageInfoProvider implements Computation {
    private final Context context;

    private PackageInfoProvider(Context context) {
        this.context = context;
    }

    static PackageInfoProvider newInstance(Context context) {
        return new PackageInfoProvider(context);
    }

    @Override
    public final Object compute() {
        return DeviceUtils.getPackageInfo(context);
    }
}
