/*
 * Toast subclass built from the Application; the common type DefaultToastStrategy creates and that
 * NotificationToast extends.
 */
package com.dortemex.android.lib.uikit.toast.strategy;

import android.app.Application;
import android.widget.Toast;

/**
 * desc   : 此类为系统 Toast 的包装类
 */
public class SystemToast extends Toast {

    public SystemToast(Application application) {
        super(application);
    }
}
