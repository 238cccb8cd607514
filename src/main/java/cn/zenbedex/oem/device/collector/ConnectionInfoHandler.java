/*
 * InvokeHandler that, on each invoke(), asks the WifiManager passed to its constructor for the
 * current connection info and returns that object unchanged.
 */
package cn.zenbedex.oem.device.collector;

import android.net.wifi.WifiManager;

import cn.zenbedex.oem.shell.inter.InvokeHandler;

final class ConnectionInfoHandler implements InvokeHandler {

    private WifiManager wifiManager;

    @Override
    public final Object invoke() {
        return this.wifiManager.getConnectionInfo();
    }
    ConnectionInfoHandler(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }
}
