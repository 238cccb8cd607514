/*
 * Pairs a Context with a WifiManager, both supplied to the static factory and kept final. On each
 * collect it hands the two to DeviceUtils.getWifiInfo and returns the result, letting any
 * Throwable propagate.
 */
package cn.zenbedex.oem.device.collector;

import android.content.Context;
import android.net.wifi.WifiManager;

import cn.zenbedex.oem.params.config.Collector;

final class WifiInfoCollector implements Collector {

    private final WifiManager wifiManager;
    private final Context context;

    private WifiInfoCollector(Context context, WifiManager wifiManager) {
        this.context = context;
        this.wifiManager = wifiManager;
    }

    static WifiInfoCollector create(Context context, WifiManager wifiManager) {
        return new WifiInfoCollector(context, wifiManager);
    }

    @Override
    public final Object collect() throws Throwable {
        return DeviceUtils.getWifiInfo(context, wifiManager);
    }


}
