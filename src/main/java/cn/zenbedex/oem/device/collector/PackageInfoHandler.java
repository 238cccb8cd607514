/*
 * Defers package information collection: compute passes the stored Context to
 * DeviceUtils.collectPackageInfo on every call.
 */
package cn.zenbedex.oem.device.collector;

import android.content.Context;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class PackageInfoHandler implements Computation {
    private final Context context;

    private PackageInfoHandler(Context context) {
        this.context = context;
    }

    /**
     * Public, unlike some sibling factories, though the class itself is package-private.
     */
    public static PackageInfoHandler create(Context context) {
        return new PackageInfoHandler(context);
    }

    @Override
    public final Object compute() {
        return DeviceUtils.collectPackageInfo(context);
    }
}
