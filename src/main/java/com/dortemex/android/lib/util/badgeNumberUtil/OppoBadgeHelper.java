package com.dortemex.android.lib.util.badgeNumberUtil;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

/**
 * Sets the app icon badge on the OPPO launcher through its badge provider.
 */
public class OppoBadgeHelper {

    public static void setBadgeNumber(Context context, int badgeNum) {
        try {
            Bundle extras = new Bundle();
            extras.putInt("app_badge_count", badgeNum);
            context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"),
                    "setAppBadgeCount", null, extras);
        } catch (Exception e) {
            Log.e("Oppo Badge error", "set Badge failed");
        }
    }
}
