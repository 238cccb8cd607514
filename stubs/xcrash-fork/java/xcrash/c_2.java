/*
 * Stand-in for the app's customised build of the crash library xCrash (package xcrash; the
 * served xcrash-android-lib lacks these classes, and its native handler cannot load on this
 * host). Crash capture is not installed; custom exceptions are written as log files in the same
 * place as the library's tombstones, so the app's reporter can pick them up.
 */
package xcrash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Entry point of the crash library.
 */
public class c_2 {

    static Context appContext;
    static i_2 params;
    static String logDir;

    /**
     * Keeps the parameters and prepares the log directory; returns 0 (no error).
     */
    public static synchronized int init(Context context, i_2 parameters) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        params = parameters != null ? parameters : new i_2();
        logDir = new File(appContext.getFilesDir(), "tombstones").getAbsolutePath();
        new File(logDir).mkdirs();
        return 0;
    }

    /**
     * Throws a test exception, on the main thread or on a new thread.
     */
    public static void testJavaCrash(boolean runInMainThread) throws RuntimeException {
        Runnable crash = () -> {
            throw new RuntimeException("test java exception");
        };
        if (runInMainThread) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                crash.run();
            } else {
                new Handler(Looper.getMainLooper()).post(crash);
            }
        } else {
            new Thread(crash, "xcrash_test_java_thread").start();
        }
    }

    /**
     * There is no native handler in this build, so nothing happens.
     */
    public static void testNativeCrash(boolean runInMainThread) {
    }
}
