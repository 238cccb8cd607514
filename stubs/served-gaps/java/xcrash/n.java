// Stand-in for a class of the app's customised xCrash build (package xcrash): the served xcrash-android-lib has no
// class under this name or with these members. Works with the xcrash-fork stand-ins (c_2, m_2) in the same package.
package xcrash;

import android.util.Log;

/** The crash library's log lines. */
public final class n {
    private static final String TAG = "xcrash";

    private n() {
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
