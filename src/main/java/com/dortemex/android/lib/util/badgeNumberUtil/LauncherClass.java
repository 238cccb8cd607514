package com.dortemex.android.lib.util.badgeNumberUtil;

import android.content.Context;
import android.content.Intent;

/**
 * The class name of the app's launcher activity, which the launchers key badges by.
 */
final class LauncherClass {

    private LauncherClass() {
    }

    static String of(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        return intent.getComponent().getClassName();
    }
}
