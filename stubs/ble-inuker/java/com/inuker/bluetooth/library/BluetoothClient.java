// Stand-in for BluetoothKit (com.inuker.bluetooth), which the package registry does not serve.
package com.inuker.bluetooth.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import com.inuker.bluetooth.library.receiver.listener.f_2;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.response.SearchResponse;

/**
 * Bluetooth client. The card terminal is reached over Bluetooth, which this stand-in has not: a
 * search starts and stops at once with no device found, on the main thread. The adapter is never
 * on and cannot be switched on, so registered state listeners are kept but never called.
 */
public class BluetoothClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<f_2> stateListeners = new ArrayList<>();

    public BluetoothClient(Context context) {
        this.context = context;
    }

    public void search(SearchRequest request, final SearchResponse response) {
        if (response == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                response.onSearchStarted();
                response.onSearchStopped();
            }
        });
    }

    public void stopSearch() {
    }

    public boolean isBluetoothOpened() {
        return false;
    }

    /** Asks to switch the adapter on; there is none, so this fails and no state change follows. */
    public boolean openBluetooth() {
        return false;
    }

    /** Adds a listener for adapter on/off changes (called with one Boolean: on). */
    public void registerBluetoothStateListener(f_2 listener) {
        if (listener == null) {
            return;
        }
        synchronized (stateListeners) {
            if (!stateListeners.contains(listener)) {
                stateListeners.add(listener);
            }
        }
    }

    public void unregisterBluetoothStateListener(f_2 listener) {
        if (listener == null) {
            return;
        }
        synchronized (stateListeners) {
            stateListeners.remove(listener);
        }
    }
}
