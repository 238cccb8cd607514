package com.dortemex.android.lib.uikit.color;

/**
 * 字体缓存的另一个入口名，取到的就是 {@link ThemeManager} 单例（{@link ThemeManager#getTypeface}）。
 */
public final class TypefaceManager {

    private TypefaceManager() {
    }

    public static ThemeManager getInstance() {
        return ThemeManager.getInstance();
    }
}
