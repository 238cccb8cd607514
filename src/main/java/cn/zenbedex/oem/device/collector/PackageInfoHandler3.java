/*
 * InvokeHandler that returns the PackageInfo of the package owning the stored Context, looked up
 * through that context's own PackageManager.
 */
package cn.zenbedex.oem.device.collector;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.zenbedex.oem.shell.inter.InvokeHandler;

final class PackageInfoHandler3 implements InvokeHandler {

    private Context context;

    @Override
    public final Object invoke() {
        return getPackageInfo();
    }
    PackageInfoHandler3(Context context) {
        this.context = context;
    }
    private PackageInfo getPackageInfo() {
        try {
            // Flags 0 asks for only the basic package fields; any exception, such as the name not
            // being found, is swallowed so callers get null instead.
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
        } catch (Exception ex) {
        }
        return null;
    }

}
