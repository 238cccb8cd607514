// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.liu.comm.api;

import android.content.Context;

/** Raw Bluetooth link holder; keeps the application context. */
public class BluetoothManager_raw {
    private static BluetoothManager_raw instance;
    private final Context context;

    private BluetoothManager_raw(Context context) {
        this.context = context;
    }

    public static synchronized BluetoothManager_raw getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothManager_raw(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }
}
