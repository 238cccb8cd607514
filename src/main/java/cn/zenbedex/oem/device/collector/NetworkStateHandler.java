/*
 * An InvokeHandler holding a ConnectivityManager. Each invoke returns the current active
 * NetworkInfo, the same query ActiveNetworkHandler makes, so callers must handle a null result.
 */
package cn.zenbedex.oem.device.collector;

import android.net.ConnectivityManager;

import cn.zenbedex.oem.shell.inter.InvokeHandler;

final class NetworkStateHandler implements InvokeHandler {

    NetworkStateHandler(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    @Override
    public final Object invoke() {
        return connectivityManager.getActiveNetworkInfo();
    }

    private ConnectivityManager connectivityManager;
}
