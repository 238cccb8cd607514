/*
 * Wraps a PackageManager lookup as an InvokeHandler. Its invoke returns the PackageInfo, with
 * signatures, for ServiceIdentityProvider.packageName, or null when the lookup throws, e.g. for an
 * unknown package name.
 */
package cn.zenbedex.oem.bind.service.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.zenbedex.oem.shell.inter.InvokeHandler;

final class PackageInfoInvoker implements InvokeHandler {
    private Context context;

    PackageInfoInvoker(Context context) {
        this.context = context;
    }

    private PackageInfo queryPackageInfo() {
        try {
            return this.context.getPackageManager().getPackageInfo(ServiceIdentityProvider.packageName, PackageManager.GET_SIGNATURES);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final Object invoke() {
        return queryPackageInfo();
    }
}
