// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web;

import android.content.Context;
import android.graphics.Color;

/** Colours of the browser screen; "dark" gives a dark title bar, anything else the light one. */
public class ThemeUtils {
    public String name = "light";
    public int titleBarColor = Color.WHITE;
    public int titleTextColor = Color.BLACK;
    public int progressColor = Color.BLUE;
    public boolean showProgress = true;

    public static ThemeUtils getThemeConfig(Context context) {
        return getThemeConfig(context, null);
    }

    public static ThemeUtils getThemeConfig(Context context, String theme) {
        ThemeUtils t = new ThemeUtils();
        if ("dark".equalsIgnoreCase(theme)) {
            t.name = "dark";
            t.titleBarColor = Color.BLACK;
            t.titleTextColor = Color.WHITE;
        }
        return t;
    }
}
