package com.dortemex.mpos.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.dortemex.mpos.app.PayInit;

/**
 * Toasts of the payment part, at the bottom or in the middle of the screen. The forms without a
 * context use the payment part's application context (PayInit).
 */
public class WLToastUtil {

    public static void showInBottom(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT, false);
    }

    public static void showInBottom(String msg, int duration) {
        show(PayInit.getContext(), msg, duration, false);
    }

    public static void showInCenter(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT, true);
    }

    public static void showInCenter(String msg, int duration) {
        show(PayInit.getContext(), msg, duration, true);
    }

    private static void show(Context context, String msg, int duration, boolean center) {
        if (context == null || msg == null) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext() != null
                ? context.getApplicationContext() : context, msg,
                duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
