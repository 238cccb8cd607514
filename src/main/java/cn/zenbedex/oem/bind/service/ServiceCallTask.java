/*
 * Runnable that hands a connected service's binder to its ServiceBinder on the executor. If
 * onBinderReceived throws anything, the listener, when present, is notified instead, so a failure
 * still ends in a callback.
 */
package cn.zenbedex.oem.bind.service;

import android.content.ComponentName;
import android.os.IBinder;

final class ServiceCallTask implements Runnable {
    private BindConnection connection;
    private ComponentName name;
    private IBinder binder;

    ServiceCallTask(BindConnection bindConnection, ComponentName componentName, IBinder iBinder) {
        this.connection = bindConnection;
        this.name = componentName;
        this.binder = iBinder;
    }

    @Override
    public final void run() {
        try {
            this.connection.serviceBinder.onBinderReceived(binder);
        } catch (Throwable ignored) {
            ServiceBinder serviceBinder = this.connection.serviceBinder;
            if (serviceBinder.listener != null) {
                serviceBinder.notifyReady();
            }
        }
    }
}
