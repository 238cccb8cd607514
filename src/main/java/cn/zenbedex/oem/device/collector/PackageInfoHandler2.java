/*
 * When invoked, looks up PackageInfo for one package name through the Context's PackageManager.
 * Flags are 0, so no optional sections are requested.
 */
package cn.zenbedex.oem.device.collector;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.zenbedex.oem.shell.inter.InvokeHandler;

final class PackageInfoHandler2 implements InvokeHandler {
    PackageInfoHandler2(Context context, String packageName) {
        this.packageName = packageName;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        return getPackageInfo();
    }

    private PackageInfo getPackageInfo() {
       try {
           return context.getPackageManager().getPackageInfo(this.packageName, 0);
       } catch (Exception e) {
           return null;
       }
    }

    private String packageName;
    private Context context;
}
