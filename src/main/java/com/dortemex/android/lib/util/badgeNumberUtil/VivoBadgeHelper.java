package com.dortemex.android.lib.util.badgeNumberUtil;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Sets the app icon badge on the vivo launcher by broadcast.
 */
public class VivoBadgeHelper {

    public static void setBadgeNumber(Context context, int badgeNum) {
        try {
            Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
            intent.putExtra("packageName", context.getPackageName());
            intent.putExtra("className", LauncherClass.of(context));
            intent.putExtra("notificationNum", badgeNum);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Log.e("Vivo Badge error", "set Badge failed");
        }
    }
}
