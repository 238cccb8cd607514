// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.tms.download;

import com.landicorp.liu.comm.api.BluetoothManager;
import com.landicorp.liu.comm.api.DownloadCallback;
import com.landicorp.robert.comm.api.CommunicationManagerBase;

/** Sends a firmware package over an open link; fails at once when the link is not connected. */
public class download {
    public static final int ERROR_NOT_CONNECTED = -1;

    public void downLoad(CommunicationManagerBase manager, String filePath, boolean unpackUns, DownloadCallback callback) {
        if (manager == null || !manager.isConnected()) {
            callback.onDownloadError(ERROR_NOT_CONNECTED);
            return;
        }
        manager.downLoad(filePath, callback);
    }

    public void downLoad(BluetoothManager manager, String filePath, boolean unpackUns, DownloadCallback callback) {
        if (manager == null || !manager.isConnected()) {
            callback.onDownloadError(ERROR_NOT_CONNECTED);
            return;
        }
        manager.downLoad(filePath, callback, BluetoothManager.ManufacturerType.LANDI);
    }
}
