package com.dortemex.android.lib.process;

import android.content.Context;

import com.dortemex.android.lib.util.android.AppInfo2;

/**
 * Which process the code runs in.
 */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    /** Name of the current process, "" when unknown. */
    public static String getProcessName(Context context) {
        return AppInfo2.getProcessName(context);
    }

    /** True in the app's main process, whose name is the package name. */
    public static boolean isMainProcess(Context context) {
        return context != null && context.getPackageName().equals(getProcessName(context));
    }
}
