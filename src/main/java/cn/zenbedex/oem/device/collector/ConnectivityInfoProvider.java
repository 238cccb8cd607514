package cn.zenbedex.oem.device.collector;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.zenbedex.oem.device.collector.compute.Computation;

final class ConnectivityInfoProvider implements Computation {
    private final Context context;
    private final ConnectivityManager connectivityManager;

    private ConnectivityInfoProvider(Context context, ConnectivityManager connectivityManager) {
        this.context = context;
        this.connectivityManager = connectivityManager;
    }

    static ConnectivityInfoProvider create(Context context, ConnectivityManager connectivityManager) {
        return new ConnectivityInfoProvider(context, connectivityManager);
    }

    @Override
    public final Object compute() {
        return DeviceUtils.collectConnectivity(this.context, this.connectivityManager);
    }
}
