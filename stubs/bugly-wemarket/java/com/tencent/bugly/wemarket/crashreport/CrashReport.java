// Stand-in for the crash reporter build of the bank wallet SDK (com.tencent.bugly.wemarket), which the
// registry does not serve (its native reporter could not load here anyway). No crash service is
// reachable: caught exceptions are written to the log, and the user id is kept for those lines.
package com.tencent.bugly.wemarket.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static final String TAG = "CrashReport";
    private static volatile String userId;

    private CrashReport() {
    }

    /** Version of this stand-in; there is no reporter library behind it. */
    public static String getBuglyVersion(Context context) {
        return "stand-in";
    }

    public static void postCatchedException(Throwable throwable) {
        Log.e(TAG, "caught exception (user " + userId + ")", throwable);
    }

    public static void setUserId(Context context, String id) {
        userId = id;
    }
}
