// Stand-in for BluetoothKit (com.inuker.bluetooth), which the package registry does not serve.
package com.inuker.bluetooth.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.response.SearchResponse;

/**
 * Bluetooth client. The card terminal is reached over Bluetooth, which this stand-in has not: a
 * search starts and stops at once with no device found, on the main thread.
 */
public class BluetoothClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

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
}
