/*
 * Schedules toasts on the main thread through one shared Handler. showToast posts a ShowToastTask,
 * which cancels the toast held in toastRef, builds a new one with createToast and shows it;
 * cancelToast posts a CancelToastTask that cancels whatever toastRef still reaches. In immediate
 * mode a newer request replaces a show task still waiting, while queued mode keeps every request
 * and times each one after the previous one's duration. registerStrategy must supply the
 * Application before any toast is built, since it is the context for every toast and for the
 * permission check.
 */
package com.dortemex.android.lib.uikit.toast.strategy;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dortemex.android.lib.uikit.toast.ToastStyle;
import toastapi.ToastCallback;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * desc   : 每次显示都使用新的 toast 实例,
 * 在 ui 线程 取消上次的 toast 后再显示新的
 */
public class DefaultToastStrategy implements ToastCallback {
    /**
     * Delay added to every show request; in immediate mode it is the window in which a newer
     * request replaces an older one still waiting.
     */
    private static final int DELAY_MS = 200;

    /** 默认策略 立刻显示 */
    public static final int MODE_IMMEDIATE = 0;

    /**
     * Keeps every request and runs them in turn, each no earlier than the previous slot plus its
     * getDuration estimate.
     */
    public static final int MODE_QUEUED = 1;

    /**
     * Token given to postAtTime so removeCallbacksAndMessages drops only this instance's pending
     * show tasks, leaving cancel tasks and other instances' posts on the shared handler alone.
     */
    private final Object showToken = new Object();

    private final Object cancelToken = new Object();

    /**
     * Static, so every instance posts to the same main-thread queue; the per-instance tokens keep
     * their removals apart.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 显示模式 */
    private final int mode;

    /** 上次显示的开始时间 */
    private volatile long lastShowTime;

    /** 上次显示的持续时长 */
    private volatile int lastShowDuration;

    /**
     * Set by applyToastConfig inside createToast and cleared after ShowToastTask shows the toast;
     * show is called only while it is set.
     */
    private boolean pendingShow = false;

    /**
     * 当前 toast 持有
     */
    private WeakReference<Toast> toastRef;

    private Application application;

    public DefaultToastStrategy() {
        this(MODE_IMMEDIATE);
    }

    public DefaultToastStrategy(int mode) {
        this.mode = mode;
        // Any value other than the two modes aborts construction with this exception.
        if (mode != MODE_IMMEDIATE && mode != MODE_QUEUED) {
            throw new IllegalArgumentException("Please don't pass non-existent com.dortemex.android.lib.uikit.toast show strategy");
        }
    }

    @Override
    public void cancelToast() {
        // Drops a cancel still waiting, so repeated calls leave at most one cancel task queued;
        // pending show tasks are not touched.
        mainHandler.removeCallbacksAndMessages(cancelToken);

        long mDeliverTime = SystemClock.uptimeMillis();
        mainHandler.postAtTime(new CancelToastTask(), cancelToken, mDeliverTime);
    }

    @Override
    public Toast createToast(ToastStyle config) {
        SystemToast toast;

        int sdkInt = android.os.Build.VERSION.SDK_INT;

        // SDK 25 gets SafeToast, which wraps the toast's internal handler and, as a
        // NotificationToast, also installs the service hook on show.
        if (sdkInt == 25) {
            toast = new SafeToast(application);
            Log.i("THToast", "createToast: toast is SafeToast");
        } else if (sdkInt >= 29 || isNotificationEnabled(application)) {
            toast = new SystemToast(application);
            Log.i("THToast", "createToast: toast is SystemToast");
        } else {
            // 29 以下且无通知栏权限时使用通知栏包装
            toast = new NotificationToast(application);
            Log.i("THToast", "createToast: toast is NotificationToast");
        }

        // Without a config no view is set and this call does not set pendingShow, so ShowToastTask
        // will not call show for this toast.
        if (config != null) {
            applyToastConfig(toast, config);
        }

        return toast;
    }

    /**
     * 是否拥有通知栏权限
     */
    @SuppressLint("PrivateApi")
    protected boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
        } else {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

            try {
                Class<?> appOpsClass = mAppOps.getClass();
                Method checkOpNoThrowMethod = appOpsClass.getMethod(
                        "checkOpNoThrow", int.class, int.class, String.class);
                // OP_POST_NOTIFICATION is static, so the argument passed to get is ignored and the
                // op code is read from the class.
                Field opPostNotification = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                int value = (int) opPostNotification.get(Integer.class);

                Object result = checkOpNoThrowMethod.invoke(
                        mAppOps, value, context.getApplicationInfo().uid, context.getPackageName());
                if (result instanceof Integer) {
                    // Only MODE_ALLOWED counts as enabled; any other mode gives false, which on
                    // pre-29 devices selects NotificationToast.
                    return (int) result == AppOpsManager.MODE_ALLOWED;
                }

            } catch (NoSuchMethodException
                    | NoSuchFieldException
                    | InvocationTargetException
                    | IllegalAccessException
                    | RuntimeException e) {
                e.printStackTrace();
            }
            // Reached when reflection fails or the result is not an Integer; permission is then
            // assumed, which selects SystemToast.
            return true;
        }
    }

    /**
     * 应用配置
     *
     * @param toast  toast
     * @param config 配置
     */
    protected void applyToastConfig(Toast toast, ToastStyle config) {
        View view = config.viewFactory.createView(application, config);
        toast.setView(view);
        toast.setGravity(config.gravity, config.xOffset, config.yOffset);
        pendingShow = true;
    }

    /**
     * 获取当前持续时长
     *
     * @param config 配置
     * @return 时长
     */
    protected int getDuration(ToastStyle config) {
        // Maps the Toast length constants to milliseconds for queue spacing: LENGTH_SHORT gives
        // 2000, LENGTH_LONG 3500, anything else 0, so the next queued toast follows right after
        // its delay.
        switch (config.duration) {
            // toast 时长
            case Toast.LENGTH_SHORT:
                return 2000;
            case Toast.LENGTH_LONG:
                return 3500;
            default:
                return 0;
        }
    }

    @Override
    public void registerStrategy(Application application) {
        this.application = application;
    }

    @Override
    public void showToast(ToastStyle config) {
        switch (mode) {
            case MODE_IMMEDIATE: {
                // Removes this instance's waiting show task; calls at uptime 1000 and 1100
                // schedule 1200 then 1300, and only the second runs.
                mainHandler.removeCallbacksAndMessages(showToken);

                long mDeliverTime = SystemClock.uptimeMillis() + DELAY_MS;

                mainHandler.postAtTime(new ShowToastTask(config), showToken, mDeliverTime);
                break;
            }
            case MODE_QUEUED: {
                // Example: the last show was scheduled at 10000 with LONG. A request at 10500
                // gives 10700, which is below 13500, so it runs at 13500.
                long timeMillis = SystemClock.uptimeMillis() + DELAY_MS;

                // 延迟队列情况, 如果当前时间离上次展示时间没有超过 duration 就加上
                if (timeMillis < lastShowTime + lastShowDuration) {
                    timeMillis = lastShowTime + lastShowDuration;
                }

                mainHandler.postAtTime(new ShowToastTask(config), showToken, timeMillis);

                // Records this slot so the next request is spaced after it; a null config
                // contributes no duration.
                lastShowTime = timeMillis;
                lastShowDuration = config != null ? getDuration(config) : 0;
                break;
            }
        }
    }

    private class CancelToastTask implements Runnable {

        @Override
        public void run() {
            Toast toast = toastRef != null ? toastRef.get() : null;
            if (toast == null) {
                return;
            }
            toast.cancel();
        }
    }

    private class ShowToastTask implements Runnable {

        private final ToastStyle config;

        private ShowToastTask(ToastStyle config) {
            this.config = config;
        }

        @Override
        public void run() {
            Toast toast = toastRef != null ? toastRef.get() : null;

            if (toast != null) {
                // 取消掉之前的
                toast.cancel();
            }

            // A fresh toast is built for every show, as the previous one is cancelled rather than
            // reused.
            toast = createToast(config);

            // Held weakly so a later show or cancel can reach it without keeping a finished toast
            // alive.
            toastRef = new WeakReference<>(toast);

            if (config != null) {
                toast.setDuration(config.duration);
            }

            if (pendingShow) {
                toast.show();
                pendingShow = false;
            }
        }
    }
}
