package cn.zenbedex.oem.device;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.zenbedex.oem.shell.inter.InvokeHandler;

final class PackageInfoHandler implements InvokeHandler {
    private Context context;

    PackageInfoHandler(FraudManager fraudManager, Context context) {
        this.context = context;
    }

    private PackageInfo getPackageInfoSafe() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (Exception e) {
            return null;
        }
    }

    @Override
    public final Object invoke() {
        return getPackageInfoSafe();
    }
}
