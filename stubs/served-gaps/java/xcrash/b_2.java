// Stand-in for a class of the app's customised xCrash build (package xcrash): the served xcrash-android-lib has no
// class under this name or with these members. Works with the xcrash-fork stand-ins (c_2, m_2) in the same package.
package xcrash;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/** Whether the app is in the foreground, asked of the system for this process. */
public final class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private b_2() {
    }

    public static b_2 getInstance() {
        return INSTANCE;
    }

    public boolean isApplicationForeground() {
        Context context = c_2.appContext;
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
