package cn.zenbedex.oem.bridge.packageinfo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * A result code with its message, and the installed-package lookup.
 */
public final class PackageInfoHelper {

    public final int code;
    public final String message;

    public PackageInfoHelper(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The installed package of that name, or null when it is not installed or cannot be read.
     */
    public static PackageInfo findPackageInfo(PackageManager pm, String packageName) {
        if (pm == null || packageName == null || packageName.length() == 0) {
            return null;
        }
        try {
            return pm.getPackageInfo(packageName, 0);
        } catch (Throwable e) {
            return null;
        }
    }
}
