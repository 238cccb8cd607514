/*
 * Binds to the service described by a subclass's intent and routes the outcome to the listener.
 * bind records the executor and registers a BindConnection, which later hands the binder to
 * onBinderReceived on that executor. If binding is refused or throws, notifyReady reports at once,
 * so the listener still gets a callback.
 */
package cn.zenbedex.oem.bind.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.zenbedex.oem.shell.common.HelperJNI;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public abstract class ServiceBinder extends LogBase {
    /**
     * Null until bind runs; BindConnection fills it with a new pool when bind was passed null.
     */
    ScheduledThreadPoolExecutor executor = null;
    private ServiceConnection connection;

    public ServiceBinder(Context context, ServiceListener serviceListener) {
        super(context, serviceListener);
    }

    protected abstract Intent createIntent();

    protected abstract void onBinderReceived(IBinder iBinder);

    @Override
    public final void bind(ScheduledThreadPoolExecutor executor) {
        this.executor = executor;
        try {
            Intent createIntent = createIntent();
            connection = new BindConnection(this);
            String requestedPackage = createIntent.getPackage();
            boolean bindService = context.bindService(createIntent, connection, 1);
            String boundPackage = createIntent.getPackage();
            // The intent's package was changed while binding
            if (!(requestedPackage == null || requestedPackage.equals(boundPackage))) {
                HelperJNI.callNative(51, new Object[]{boundPackage});
            }
            // A false return means no connection will arrive, so the listener is notified
            // directly.
            if (!bindService) {
                notifyReady();
            }
        } catch (Throwable ignored) {
            notifyReady();
        }
    }

    final void notifyReady() {
        ServiceListener serviceListener = listener;
        if (serviceListener != null) {
            serviceListener.onInfoReady(this);
        }
    }

}
