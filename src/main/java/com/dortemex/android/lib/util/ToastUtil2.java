package com.dortemex.android.lib.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * One toast at a time: each new message cancels the one still on screen. Calls from a worker
 * thread are posted to the main thread.
 */
public class ToastUtil2 {
    private static volatile ToastUtil2 instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Toast currentToast;

    private ToastUtil2() {
    }

    public static ToastUtil2 getInstance() {
        if (instance == null) {
            synchronized (ToastUtil2.class) {
                if (instance == null) {
                    instance = new ToastUtil2();
                }
            }
        }
        return instance;
    }

    public void showShort(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public void showShort(Context context, CharSequence msg, int duration) {
        show(context, msg, duration);
    }

    public void showLong(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public void showCommonToast(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public void showCenterToast(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public void showGravityToast(Context context, CharSequence msg, int duration, int gravity) {
        show(context, msg, duration, gravity);
    }

    /**
     * A result toast in the middle of the screen; a failed result stays longer.
     */
    public void showTradeResultToast(Context context, CharSequence msg, boolean success) {
        show(context, msg, success ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG, Gravity.CENTER);
    }

    public void showScanSuccessToast(Context context) {
        show(context, "扫描成功", Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    /**
     * duration is Toast.LENGTH_SHORT, Toast.LENGTH_LONG, or a time in milliseconds (above 2000
     * counts as long).
     */
    public void show(Context context, CharSequence msg, int duration) {
        show(context, msg, duration, -1);
    }

    public void show(final Context context, final CharSequence msg, final int duration, final int gravity) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> show(context, msg, duration, gravity));
            return;
        }
        clearToast();
        int length = duration == Toast.LENGTH_LONG || duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, length);
        if (gravity != -1) {
            toast.setGravity(gravity, 0, 0);
        }
        currentToast = toast;
        toast.show();
    }

    public void clearToast() {
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
    }
}
