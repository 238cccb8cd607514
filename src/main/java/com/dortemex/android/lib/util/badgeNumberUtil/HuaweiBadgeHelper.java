package com.dortemex.android.lib.util.badgeNumberUtil;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

/**
 * Sets the app icon badge on the Huawei launcher through its badge provider.
 */
public class HuaweiBadgeHelper {

    public static void setBadgeNumber(Context context, int badgeNum) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("package", context.getPackageName());
            bundle.putString("class", LauncherClass.of(context));
            bundle.putInt("badgenumber", badgeNum);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, bundle);
        } catch (Exception e) {
            Log.e("Huawei Badge error", "set Badge failed");
        }
    }
}
