/*
 * Stand-in for the app's customised build of the crash library xCrash (package xcrash; the
 * served xcrash-android-lib lacks these classes, and its native handler cannot load on this
 * host). Crash capture is not installed; custom exceptions are written as log files in the same
 * place as the library's tombstones, so the app's reporter can pick them up.
 */
package xcrash;

import com.dortemex.android.lib.lighthouse.CustomLogInfo;

/**
 * Records a custom log that the app hands in (ThCrash.reportException).
 */
public class e {

    private static final e INSTANCE = new e();

    public static e getInstance() {
        return INSTANCE;
    }

    public void catchException(CustomLogInfo info) {
        d_2.getInstance().catchException("custom", String.valueOf(info), null, null, null, null, null);
    }
}
