/*
 * Connection callback for a ServiceBinder that moves handling of a newly connected service off the
 * callback and onto the binder's executor, as a ServiceCallTask.
 */
package cn.zenbedex.oem.bind.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.ScheduledThreadPoolExecutor;

final class BindConnection implements ServiceConnection {
    final ServiceBinder serviceBinder;

    BindConnection(ServiceBinder serviceBinder) {
        this.serviceBinder = serviceBinder;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder is handled on the shared executor, created lazily if none was supplied
        if (serviceBinder.executor == null) {
            // Stored on the binder so later connections reuse it; sized to the processor count,
            // e.g. four threads on four cores.
            serviceBinder.executor = new ScheduledThreadPoolExecutor(Runtime.getRuntime().availableProcessors());
        }
        serviceBinder.executor.submit(new ServiceCallTask(this, componentName, iBinder));
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
