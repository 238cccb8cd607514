/*
 * InvokeHandler reporting whether Wi-Fi is switched on, read from the constructor's WifiManager on
 * each invoke() and returned as a boxed Boolean.
 */
package cn.zenbedex.oem.device.collector;

import android.net.wifi.WifiManager;

import cn.zenbedex.oem.shell.inter.InvokeHandler;

final class WifiEnabledHandler implements InvokeHandler {

    private WifiManager wifiManager;

    @Override
    public final Object invoke() {
        return this.wifiManager.isWifiEnabled();
    }

    WifiEnabledHandler(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }
}
