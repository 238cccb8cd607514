package com.dortemex.android.lib.util.badgeNumberUtil;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Sets the app icon badge on the Samsung launcher by broadcast.
 */
public class SamsungBadgeHelper {

    public static void setBadgeNumber(Context context, int badgeNum) {
        try {
            Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            intent.putExtra("badge_count", badgeNum);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", LauncherClass.of(context));
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Log.e("Samsung Badge error", "set Badge failed");
        }
    }
}
