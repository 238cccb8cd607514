package com.dortemex.android.lib.uikit.color;

/**
 * 色板的另一个入口名，取到的就是 {@link ColorPalette} 单例。
 */
public final class ColorThemeManager {

    private ColorThemeManager() {
    }

    public static ColorPalette getInstance() {
        return ColorPalette.getInstance();
    }
}
