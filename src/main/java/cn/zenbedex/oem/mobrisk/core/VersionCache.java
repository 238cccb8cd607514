/*
 * Lazily caches the app's version name with double-checked locking on the class, returning an
 * empty string while nothing is cached.
 */
package cn.zenbedex.oem.mobrisk.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

public class VersionCache {

    /**
     * Volatile so a value written inside the lock is seen by the unlocked first check in other
     * threads.
     */
    private static volatile String versionName;

    public static String getVersionName(Context context) {
        if (null == versionName) {
            synchronized (VersionCache.class) {
                try {
                    // The package manager comes from AppContext but the package name from the
                    // argument; if AppContext is unset the call fails, is ignored, and since
                    // versionName stays null the lookup is retried on the next call.
                    PackageInfo packageInfo = AppContext.getContext().getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0);
                    if (null != packageInfo) {
                        if (versionName == null) {
                            versionName = packageInfo.versionName;
                        }
                    }
                } catch (Throwable ignored) {

                }
            }
        }

        return TextUtils.isEmpty(versionName) ? "" : versionName;
    }

}
