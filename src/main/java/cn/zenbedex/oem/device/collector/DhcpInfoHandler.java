/*
 * Exposes WifiManager.getDhcpInfo as an InvokeHandler. The manager is fixed at construction and
 * queried again on every invoke.
 */
package cn.zenbedex.oem.device.collector;

import android.net.wifi.WifiManager;

import cn.zenbedex.oem.shell.inter.InvokeHandler;

final class DhcpInfoHandler implements InvokeHandler {
    @Override
    public final Object invoke() {
        return wifiManager.getDhcpInfo();
    }

    DhcpInfoHandler(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    private WifiManager wifiManager;
}
