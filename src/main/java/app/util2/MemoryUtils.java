/*
 * Returns the per-app memory class, in megabytes, that ActivityManager reports for this device.
 */
package app.util2;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryUtils {

    public static int getMemoryClass(Context context) {
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
    }
}
