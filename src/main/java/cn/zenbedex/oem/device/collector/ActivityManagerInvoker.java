package cn.zenbedex.oem.device.collector;

import android.app.ActivityManager;
import android.content.Context;

import cn.zenbedex.oem.device.collector.bind.Invocable;

/**
 * Keeps the context and activity manager together so the running-app query waits until invoke.
 * Both are fixed at creation.
 */
final class ActivityManagerInvoker implements Invocable {
    private final ActivityManager activityManager;
    private final Context context;

    private ActivityManagerInvoker(Context context, ActivityManager activityManager) {
        this.context = context;
        this.activityManager = activityManager;
    }

    static ActivityManagerInvoker create(Context context, ActivityManager activityManager) {
        return new ActivityManagerInvoker(context, activityManager);
    }

    @Override
    public final Object invoke() {
        return DeviceUtils.getRunningApps(this.context, this.activityManager);
    }
}
