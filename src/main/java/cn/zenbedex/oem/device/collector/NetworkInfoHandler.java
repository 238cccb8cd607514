/*
 * Bundles a Context with the Wi-Fi, connectivity and telephony system services so network
 * information can be gathered later in one call. Nothing is collected at construction. Each
 * compute call forwards all four references to DeviceUtils.collectNetworkInfo, so the result
 * reflects state at call time rather than at creation.
 */
package cn.zenbedex.oem.device.collector;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class NetworkInfoHandler implements Computation {
    private final Context context;
    private final WifiManager wifiManager;
    private final ConnectivityManager connectivityManager;
    private final TelephonyManager telephonyManager;

    private NetworkInfoHandler(
            Context context,
            WifiManager wifiManager,
            ConnectivityManager connectivityManager,
            TelephonyManager telephonyManager) {

        this.context = context;
        this.wifiManager = wifiManager;
        this.connectivityManager = connectivityManager;
        this.telephonyManager = telephonyManager;
    }

    /**
     * Callers fetch the three managers themselves, and the factory stores them without checking
     * for null.
     */
    static NetworkInfoHandler create(
            Context context,
            WifiManager wifiManager,
            ConnectivityManager connectivityManager,
            TelephonyManager telephonyManager) {

        return new NetworkInfoHandler(context, wifiManager, connectivityManager, telephonyManager);
    }

    @Override
    public final Object compute() {
        return DeviceUtils.collectNetworkInfo(context, this.wifiManager, this.connectivityManager, this.telephonyManager);
    }
}
