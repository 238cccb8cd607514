package com.dortemex.mpos.charge.pos.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixel conversions.
 */
public class DensityUtils {

    /** dp to pixels on the given context's display. */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** dp to pixels on the device's display. */
    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
