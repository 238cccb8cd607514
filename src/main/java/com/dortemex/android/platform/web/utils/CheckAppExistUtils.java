package com.dortemex.android.platform.web.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 检查手机上是否安装了某个应用
 */
public class CheckAppExistUtils {

    private CheckAppExistUtils() {
    }

    /**
     * @param packageName 应用包名
     * @return true when the package is installed
     */
    public static boolean isAppAvailable(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
