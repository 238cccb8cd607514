package cn.zenbedex.oem.device.collector;

import android.content.Context;
import android.net.wifi.WifiManager;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class WifiInfoProvider implements Computation {
    private final Context context;
    private final WifiManager wifiManager;

    private WifiInfoProvider(Context context, WifiManager wifiManager) {
        this.context = context;
        this.wifiManager = wifiManager;
    }

    static WifiInfoProvider create(Context context, WifiManager wifiManager) {
        return new WifiInfoProvider(context, wifiManager);
    }

    @Override
    public final Object compute() {
        return DeviceUtils.collectWifi(this.context, this.wifiManager);
    }
}
