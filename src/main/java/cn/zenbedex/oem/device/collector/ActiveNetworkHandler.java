/*
 * Wraps a ConnectivityManager as an InvokeHandler, so each invoke returns that manager's current
 * active network info, which is null when no default network exists.
 */
package cn.zenbedex.oem.device.collector;

import android.net.ConnectivityManager;

import cn.zenbedex.oem.shell.inter.InvokeHandler;

final class ActiveNetworkHandler implements InvokeHandler {

    private ConnectivityManager connectivityManager;

    ActiveNetworkHandler(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    @Override
    public final Object invoke() {
        return connectivityManager.getActiveNetworkInfo();
    }

}
