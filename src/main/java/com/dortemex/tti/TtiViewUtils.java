package com.dortemex.tti;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 视图面积计算工具：判断视图是否参与统计，并计算视图在屏幕内的可见面积
 */
public class TtiViewUtils {

    /**
     * 不可见、无尺寸或打了排除标记的视图不参与面积统计
     */
    public static boolean shouldExcludeViewCheck(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return true;
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return true;
        }
        return TtiConstants.EXCLUDE_TAG_KEY.equals(view.getTag());
    }

    /**
     * 打了整体标记的ViewGroup按一个整体计算面积
     */
    public static boolean asWHoleViewCheck(View view) {
        return view != null && TtiConstants.AS_WHOLE_TAG_KEY.equals(view.getTag());
    }

    /**
     * 不含任何可见子view的ViewGroup
     */
    public static boolean isPureViewGroup(ViewGroup group) {
        for (int index = 0; index < group.getChildCount(); index++) {
            View child = group.getChildAt(index);
            if (child != null && child.getVisibility() == View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /**
     * RecyclerView：累加其可见子项在屏幕内的面积
     */
    public static int computeRecyclerViewRect(RecyclerView recyclerView, int screenWidth, int screenHeight) {
        int area = 0;
        for (int index = 0; index < recyclerView.getChildCount(); index++) {
            View child = recyclerView.getChildAt(index);
            if (!shouldExcludeViewCheck(child)) {
                area += getViewArea(child, screenWidth, screenHeight);
            }
        }
        return area;
    }

    /**
     * 视图在屏幕范围内的可见面积
     */
    public static int getViewArea(View view, int screenWidth, int screenHeight) {
        if (view == null) {
            return 0;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return 0;
        }
        if (!rect.intersect(0, 0, screenWidth, screenHeight)) {
            return 0;
        }
        return rect.width() * rect.height();
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
