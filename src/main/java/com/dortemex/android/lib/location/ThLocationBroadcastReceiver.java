/*
 * Declares a package-private broadcast receiver whose onReceive ignores every intent it is given.
 */
package com.dortemex.android.lib.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @Classname ThLocationBroadcastReceiver
 */
class ThLocationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, final Intent intent) {
    }
}
