package com.dortemex.android.lib.uikit.util;

import android.content.res.Resources;

/**
 * dp 转 px，使用系统显示参数。
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
