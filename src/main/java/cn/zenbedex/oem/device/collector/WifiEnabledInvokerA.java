/*
 * Adapts WifiManager.isWifiEnabled to the InvokeHandler interface, returning the boolean boxed as
 * an Object on each invoke() call.
 */
package cn.zenbedex.oem.device.collector;

import android.net.wifi.WifiManager;

import cn.zenbedex.oem.shell.inter.InvokeHandler;

final class WifiEnabledInvokerA implements InvokeHandler {
    private WifiManager wifiManager;

    WifiEnabledInvokerA(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    @Override
    public final Object invoke() {
        return wifiManager.isWifiEnabled();
    }
}
