// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.liu.comm.api;

import com.landicorp.robert.comm.api.CommunicationCallBack;

import java.util.List;

/** Bluetooth link to a reader. The stand-in has no transport and is never connected. */
public class BluetoothManager {
    public static final int ERROR_NOT_CONNECTED = -1;

    public enum ManufacturerType {
        LANDI,
        OTHER
    }

    private static BluetoothManager instance;

    public static synchronized BluetoothManager getInstance() {
        if (instance == null) {
            instance = new BluetoothManager();
        }
        return instance;
    }

    public boolean isConnected() {
        return false;
    }

    public void closeResource() {
    }

    public int exchangeData(List<Byte> data, long timeout, CommunicationCallBack callback) {
        if (callback != null) {
            callback.onError(ERROR_NOT_CONNECTED, "device not connected");
        }
        return ERROR_NOT_CONNECTED;
    }

    public void downLoad(String filePath, DownloadCallback callback, ManufacturerType type) {
        if (callback != null) {
            callback.onDownloadError(ERROR_NOT_CONNECTED);
        }
    }
}
