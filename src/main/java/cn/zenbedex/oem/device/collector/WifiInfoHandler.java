/*
 * Pairs a Context with a WifiManager and defers Wi-Fi info collection until compute, which passes
 * both to DeviceUtils.collectWifiInfo.
 */
package cn.zenbedex.oem.device.collector;

import android.content.Context;
import android.net.wifi.WifiManager;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class WifiInfoHandler implements Computation {
    private final WifiManager wifiManager;
    private final Context context;

    private WifiInfoHandler(Context context, WifiManager wifiManager) {
        this.wifiManager = wifiManager;
        this.context = context;
    }

    /**
     * Callers supply the WifiManager, which is stored as given and used only in compute.
     */
    public static WifiInfoHandler create(Context context, WifiManager wifiManager) {
        return new WifiInfoHandler(context, wifiManager);
    }

    @Override
    public final Object compute() {
        return DeviceUtils.collectWifiInfo(context, wifiManager);
    }
}
