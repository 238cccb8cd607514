package app;

import android.content.Context;

/**
 * Holds the application context for code that has no other way to reach it.
 */
public class AppGlobal {
    public static Context context;
}
