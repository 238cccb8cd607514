/*
 * Stand-in for the debug-panel library (DoKit) under the name the app's code imports: installing
 * the panel lets each of the app's entries set itself up. No floating panel is shown.
 */
package doraemon;

import android.app.Application;

import java.util.List;

import doraemonkit.DoraemonEntry;

public class UnAuthListener {

    public static void install(Application application, List<? extends DoraemonEntry> entries) {
        if (entries == null) {
            return;
        }
        for (DoraemonEntry entry : entries) {
            entry.onAppInit(application);
        }
    }
}
