package com.android.tuhukefu.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    private ToastUtils() {
    }

    /** Shows the text; duration is a Toast length (0 short, 1 long). */
    public static void show(Context context, String text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }
}
