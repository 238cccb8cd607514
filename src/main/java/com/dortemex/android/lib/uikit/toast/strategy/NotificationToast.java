/*
 * Replaces, at most once per process, the notification service stub that Toast keeps in its static
 * sService field with a dynamic proxy implementing INotificationManager, which forwards through a
 * NotificationInvocationHandler wrapping the original. show installs the hook before the normal
 * Toast show, so the first toast already goes through the proxy.
 */
package com.dortemex.android.lib.uikit.toast.strategy;

import android.annotation.SuppressLint;
import android.app.Application;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * desc   : 通知栏包装的com.tuhu.android.lib.uikit.toast 样式
 */
public class NotificationToast extends SystemToast {

    /**
     * Static and set before the attempt, so the hook is tried only once per process even when
     * reflection fails.
     */
    private static boolean hooked;

    public NotificationToast(Application context) {
        super(context);
    }

    @Override
    public void show() {
        installHook();
        super.show();
    }

    @SuppressLint({"DiscouragedPrivateApi", "PrivateApi"})
    private static void installHook() {
        if (hooked) {
            return;
        }
        hooked = true;

        try {
            @SuppressLint("SoonBlockedPrivateApi")
            Method getService = Toast.class.getDeclaredMethod("getService");
            getService.setAccessible(true);
            Object sService = getService.invoke(null);

            // With no service obtained nothing is replaced, and the flag already set keeps later
            // shows from retrying.
            if (sService == null) {
                return;
            }

            // Skips wrapping when sService is already a proxy with this handler type, so the
            // service is never wrapped twice.
            if (!(Proxy.isProxyClass(sService.getClass()) && Proxy.getInvocationHandler(sService) instanceof NotificationInvocationHandler)) {
                Class<?> iNotificationClass = Class.forName("android.app.INotificationManager");
                Class<?>[] classes = new Class<?>[] { iNotificationClass };
                Object proxy = Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(), classes, new NotificationInvocationHandler(sService));
                Field sServiceField = Toast.class.getDeclaredField("sService");
                sServiceField.setAccessible(true);
                sServiceField.set(null, proxy);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
