/*
 * Stand-in for the debug-panel library (DoKit) under the name the app's code imports: one tool
 * entry of the debug panel. The panel itself is not part of this build.
 */
package doraemonkit;

import android.content.Context;

public abstract class DoraemonEntry {

    /** Resource id of the entry's icon. */
    public abstract int getIcon();

    /** Resource id of the entry's title. */
    public abstract int getName();

    public abstract void onClick(Context context);

    /** Called once when the panel is installed. */
    public abstract void onAppInit(Context context);
}
