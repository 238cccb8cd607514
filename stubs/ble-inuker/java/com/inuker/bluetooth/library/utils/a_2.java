// Stand-in for BluetoothKit (com.inuker.bluetooth), which the package registry does not serve.
package com.inuker.bluetooth.library.utils;

import android.util.Log;

/** Library logger. */
public class a_2 {
    private static final String TAG = "BluetoothKit";

    public static void e(Throwable t) {
        Log.e(TAG, "", t);
    }
}
