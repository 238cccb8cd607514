package com.dortemex.android.lib.uikit.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp / sp / px 换算。不带 Context 的方法使用系统显示参数。
 */
public class DensityUtils2 {

    private DensityUtils2() {
    }

    private static DisplayMetrics metrics(Context context) {
        if (context != null) {
            return context.getResources().getDisplayMetrics();
        }
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(float dpValue) {
        return dp2px(null, dpValue);
    }

    public static int dp2px(float dpValue) {
        return dp2px(null, dpValue);
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * metrics(context).density + 0.5f);
    }

    public static float px2dp(float pxValue) {
        return pxValue / metrics(null).density;
    }

    public static int sp2px(float spValue) {
        return (int) (spValue * metrics(null).scaledDensity + 0.5f);
    }
}
