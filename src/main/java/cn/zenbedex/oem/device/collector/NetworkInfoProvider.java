package cn.zenbedex.oem.device.collector;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class NetworkInfoProvider implements Computation {
    private Context context;
    private ConnectivityManager connectivityManager;
    private WifiManager wifiManager;

    private NetworkInfoProvider(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {
        this.context = context;
        this.connectivityManager = connectivityManager;
        this.wifiManager = wifiManager;
    }

    static NetworkInfoProvider create(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {
        return new NetworkInfoProvider(context, connectivityManager, wifiManager);
    }

    @Override
    public final Object compute() {
        return DeviceUtils.collectNetwork(this.context, this.connectivityManager, this.wifiManager);
    }
}
