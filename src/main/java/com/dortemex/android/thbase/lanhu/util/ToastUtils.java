package com.dortemex.android.thbase.lanhu.util;

import android.content.Context;

import com.dortemex.android.lib.util.ToastUtil2;

/**
 * Toasts under the name the older screens use; shown through {@link ToastUtil2}.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static ToastUtil2 getInstance() {
        return ToastUtil2.getInstance();
    }

    public static void showShort(Context context, CharSequence msg) {
        ToastUtil2.getInstance().showShort(context, msg);
    }

    public static void showCenterToast(Context context, CharSequence msg) {
        ToastUtil2.getInstance().showCenterToast(context, msg);
    }

    public static void showCommonToast(Context context, CharSequence msg) {
        ToastUtil2.getInstance().showCommonToast(context, msg);
    }

    /**
     * @param duration 显示时长，毫秒
     */
    public static void show(Context context, CharSequence msg, int duration) {
        ToastUtil2.getInstance().show(context, msg, duration);
    }
}
