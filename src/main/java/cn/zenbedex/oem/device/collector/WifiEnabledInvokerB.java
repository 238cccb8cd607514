/*
 * Works the same as WifiEnabledInvokerA: each invoke() asks the held WifiManager whether Wi-Fi is
 * enabled and returns the boxed boolean.
 */
package cn.zenbedex.oem.device.collector;

import android.net.wifi.WifiManager;

import cn.zenbedex.oem.shell.inter.InvokeHandler;

final class WifiEnabledInvokerB implements InvokeHandler {
    private WifiManager wifiManager;

    WifiEnabledInvokerB(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    @Override
    public final Object invoke() {
        return wifiManager.isWifiEnabled();
    }
}
