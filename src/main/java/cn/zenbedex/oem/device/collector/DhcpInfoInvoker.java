package cn.zenbedex.oem.device.collector;

import android.net.wifi.WifiManager;

import cn.zenbedex.oem.shell.inter.InvokeHandler;

/**
 * Fetches the DHCP details from the held WifiManager again on each invoke. Nothing is cached.
 */
final class DhcpInfoInvoker implements InvokeHandler {
    private WifiManager wifiManager;

    @Override // InvokeHandler
    public final Object invoke() {
        return this.wifiManager.getDhcpInfo();
    }

    DhcpInfoInvoker(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }
}
