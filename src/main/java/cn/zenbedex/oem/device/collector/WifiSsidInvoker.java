/*
 * Returns getSSID() of the WifiInfo captured at construction on each invoke() call; the same
 * WifiInfo object is read every time.
 */
package cn.zenbedex.oem.device.collector;

import android.net.wifi.WifiInfo;

import cn.zenbedex.oem.shell.inter.InvokeHandler;

final class WifiSsidInvoker implements InvokeHandler {
    private WifiInfo wifiInfo;

    WifiSsidInvoker(WifiInfo wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    @Override
    public final Object invoke() {
        return wifiInfo.getSSID();
    }
}
