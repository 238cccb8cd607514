package com.dortemex.android.lib.util;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.Window;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * The system navigation bar at the bottom of the screen: its colour, height and visibility.
 */
public class NavigationBarUtils {

    private NavigationBarUtils() {
    }

    /**
     * Paints the navigation bar in the given colour, with dark buttons when the colour is light.
     */
    public static void fitNavigationBarColor(Activity activity, @ColorRes int colorRes) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        int color = ContextCompat.getColor(activity, colorRes);
        window.setNavigationBarColor(color);
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (isLightColor(color)) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    private static boolean isLightColor(int color) {
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        return (0.299 * r + 0.587 * g + 0.114 * b) >= 186;
    }

    /**
     * True when the bar takes room on screen now: the real screen is taller (or wider) than the
     * area left to the app.
     */
    public static boolean isNavigationBarShow(Activity activity) {
        if (activity == null) {
            return false;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        return realSize.y != size.y || realSize.x != size.x;
    }

    public static int getNavigationBarHeight(Activity activity) {
        return ScreenUtils2.getNavigationBarHeight(activity);
    }

    public static void hideBottomUIMenu(Activity activity) {
        ScreenUtils2.hideBottomUIMenu(activity);
    }
}
