/*
 * Before each show, replaces the Handler inside the toast's internal mTN object with a SafeHandler
 * wrapping it, then continues with NotificationToast's show, which installs the service hook.
 * Unlike that static hook, the flag here is per instance, because every toast has its own mTN and
 * handler.
 */
package com.dortemex.android.lib.uikit.toast.strategy;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * desc   : 通过安全 Handler 代理处理异常的Toast实现
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class SafeToast extends NotificationToast {

    private boolean handlerHooked;

    public SafeToast(Application context) {
        super(context);
    }

    @Override
    public void show() {
        hookHandler();
        super.show();
    }

    /**
     * hook住 handler 达到安全处理异常的目的
     */
    private void hookHandler() {
        if (handlerHooked) {
            return;
        }

        // Set before trying, so failed reflection is not repeated for this toast.
        handlerHooked = true;

        try {
            Field mTNField = Toast.class.getDeclaredField("mTN");
            mTNField.setAccessible(true);
            Object mTN = mTNField.get(this);
            Field mHandlerField = mTNField.getType().getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);
            Handler mHandler = (Handler) mHandlerField.get(mTN);

            // Leaves a handler that is already a SafeHandler as it is, so it is never wrapped
            // twice.
            if (mHandler instanceof SafeHandler) {
                return;
            }

            mHandlerField.set(mTN, new SafeHandler(mHandler));
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
}
