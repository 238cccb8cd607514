/*
 * Color helpers: parsing falls back to a default on any failure, including a null string whose
 * trim() throws. isLightColor weights RGB by 0.299, 0.587 and 0.114; white gives 1 - 1 = 0 < 0.5,
 * so it is light, and black gives 1, so it is not.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;

/**
 * 颜色工具类
 *
 */
public class ColorUtils {

    private static int parseColorOrDefault(String color, int defColor) {
        int intColor = defColor;
        try {
            intColor = Color.parseColor(color.trim());
        } catch (Exception ignored) {
        }
        return intColor;
    }

    /**
     * 是否为浅色
     */
    public static boolean isLightColor(int color) {
        return 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255 < 0.5;
    }

    /**
     * The context is ignored, and an unparsable string yields 0.
     */
    public static int parseColor(Context context, String color) {
        return parseColorOrDefault(color, 0);
    }

    public static int parseColor(String color, int defColor) {
        return parseColorOrDefault(color, defColor);
    }
}
