/*
 * Keeps the app's current theme type and main color, maps a theme type to palette shades and
 * gradients, and loads custom fonts from the app's assets. The single instance comes from
 * getInstance. init stores the Application, sets the theme, and starts a background thread that
 * preloads three font files into a shared cache. getTypeface reads that cache and loads a missing
 * font itself, so it works whether or not preloading has finished. All color lookups go through
 * ColorPalette.getInstance().
 */
package com.dortemex.android.lib.uikit.color;

import android.app.Application;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;

import com.dortemex.android.lib.uikit.textview.THFontStyle;

import java.util.concurrent.ConcurrentHashMap;

public class ThemeManager {
    private String tag = getClass().getName();
    private Application application;//应用上下文
    /**
     * Public and writable. getThemeGradient reads this field, while the getThemeColorNNN methods
     * ignore it and use their argument instead.
     */
    public THThemeType themeType = THThemeType.LANHU; //主题类型
    /**
     * Field initializers run in textual order, so themeType is already LANHU here and this gives
     * blue500. Evaluating it also forces ColorPalette to be built with its defaults. Assigning
     * themeType directly later does not update this value; init updates both.
     */
    public int themeColor = defaultThemeColor(themeType); //主题色
    /**
     * A concurrent map because the preload thread and callers of getTypeface can write it at the
     * same time. Keys are bare file names, without the fonts/ prefix.
     */
    private ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();//字体缓存

    /**
     * 主题对应的默认主色
     */
    private int defaultThemeColor(THThemeType type) {
        // ZHUQUE maps to red600 here, while getThemeColor500 returns red500 for it. A null type
        // throws NullPointerException at the switch.
        int color;
        switch (type) {
            case LANHU:
                color = ColorPalette.getInstance().getBlue500();
                break;
            case ZHUQUE:
                color = ColorPalette.getInstance().getRed600();
                break;
            case EASYGO:
                color = ColorPalette.getInstance().getOrange500();
                break;
            default:
                color = ColorPalette.getInstance().getBlue500();
                break;

        }
        return color;
    }


    private String fontFileName(THFontStyle style) {
        // An empty string marks a style with no bundled file, which includes a null style, and
        // getTypeface then returns Typeface.DEFAULT. These names match the list in loadFontFiles,
        // so preloaded entries are found under the same keys.
        String fileName = "";
        if (style == THFontStyle.TUHU_REGULAR) {
            fileName = "tuhuregular.otf";
        } else if (style == THFontStyle.TUHU_MEDIUM) {
            fileName = "tuhumedium.otf";
        } else if (style == THFontStyle.TUHU_ICONFONT) {
            fileName = "iconfont.ttf";
        }
        return fileName;
    }

    private void startFontLoading() {
        try {
            // Runs on a new thread so that reading the font assets does not block the caller of
            // init.
            new Thread(()-> loadFontFiles()).start();


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadFontFiles() {
        String[] fontList = new String[]{"tuhuregular.otf", "tuhumedium.otf", "iconfont.ttf"};
        for (String fileName : fontList) {
            try {
                // Uses the application that init assigned before it started this thread.
                Typeface typeface = Typeface.createFromAsset(application.getAssets(), "fonts/" + fileName);
                typefaceCache.put(fileName, typeface);
            } catch (Exception ex) {
                ex.printStackTrace();
                // The first failing file stops the loop, so the files after it are not preloaded.
                // getTypeface still loads them on demand.
                break;
            }
        }
    }

    /**
     * Uses the same holder pattern as ColorPalette: the instance is built once, on the first call,
     * during class initialization.
     */
    public static ThemeManager getInstance() {
        return ThemeManager.ThemeManagerHolder.instance;
    }

    private static class ThemeManagerHolder {
        private static final ThemeManager instance = new ThemeManager();
    }

    /**
     * Uses the passed type rather than the themeType field. LANHU and any other non-null type fall
     * to the blue shade, and a null type throws NullPointerException at the switch.
     */
    public int getThemeColor100(THThemeType type) {
        int color;
        switch (type) {
            case ZHUQUE:
                color = ColorPalette.getInstance().getRed100();
                break;
            case EASYGO:
                color = ColorPalette.getInstance().getOrange100();
                break;
            default:
                color = ColorPalette.getInstance().getBlue100();
                break;
        }
        return color;
    }

    public int getThemeColor200(THThemeType type) {
        int color;
        switch (type) {
            case ZHUQUE:
                color = ColorPalette.getInstance().getRed200();
                break;
            case EASYGO:
                color = ColorPalette.getInstance().getOrange200();
                break;
            default:
                color = ColorPalette.getInstance().getBlue200();
                break;
        }
        return color;
    }

    public int getThemeColor300(THThemeType type) {
        int color;
        switch (type) {
            case ZHUQUE:
                color = ColorPalette.getInstance().getRed300();
                break;
            case EASYGO:
                color = ColorPalette.getInstance().getOrange300();
                break;
            default:
                color = ColorPalette.getInstance().getBlue300();
                break;
        }
        return color;
    }

    public int getThemeColor400(THThemeType type) {
        int color;
        switch (type) {
            case ZHUQUE:
                color = ColorPalette.getInstance().getRed400();
                break;
            case EASYGO:
                color = ColorPalette.getInstance().getOrange400();
                break;
            default:
                color = ColorPalette.getInstance().getBlue400();
                break;
        }
        return color;
    }

    /**
     * Same mapping at the 50 step: ZHUQUE gives red50, EASYGO gives orange50, and anything else
     * gives blue50.
     */
    public int getThemeColor50(THThemeType type) {
        int color;
        switch (type) {
            case ZHUQUE:
                color = ColorPalette.getInstance().getRed50();
                break;
            case EASYGO:
                color = ColorPalette.getInstance().getOrange50();
                break;
            default:
                color = ColorPalette.getInstance().getBlue50();
                break;
        }

        return color;
    }

    public int getThemeColor500(THThemeType type) {
        int color;
        switch (type) {
            case ZHUQUE:
                color = ColorPalette.getInstance().getRed500();
                break;
            case EASYGO:
                color = ColorPalette.getInstance().getOrange500();
                break;
            default:
                color = ColorPalette.getInstance().getBlue500();
                break;
        }
        return color;
    }

    public int getThemeColor600(THThemeType type) {
        int color;
        switch (type) {
            case ZHUQUE:
                color = ColorPalette.getInstance().getRed600();
                break;
            case EASYGO:
                color = ColorPalette.getInstance().getOrange600();
                break;
            default:
                color = ColorPalette.getInstance().getBlue600();
                break;
        }
        return color;

    }

    public int getThemeColor700(THThemeType type) {
        int color;
        switch (type) {
            case ZHUQUE:
                color = ColorPalette.getInstance().getRed700();
                break;
            case EASYGO:
                color = ColorPalette.getInstance().getOrange700();
                break;
            default:
                color = ColorPalette.getInstance().getBlue700();
                break;
        }
        return color;

    }

    /**
     * 获取主题渐变色
     *
     * @return GradientDrawable
     */
    public GradientDrawable getThemeGradient() {
        // Picks the gradient by the current themeType field, and each call returns a new drawable.
        // For example, ZHUQUE gives red500 fading to red400 from left to right.
        GradientDrawable drawable = null;
        switch (themeType) {
            case LANHU:
                drawable = ColorPalette.getInstance().getGradientBlue();
                break;
            case ZHUQUE:
                drawable = ColorPalette.getInstance().getGradientRed();
                break;
            case EASYGO:
                drawable = ColorPalette.getInstance().getGradientOrange();
                break;
            default:
                drawable = ColorPalette.getInstance().getGradientBlue();
        }
        return drawable;
    }

    /**
     * 获取Typeface
     *
     * @param fontStyle 字体样式
     * @return Typeface
     */
    public Typeface getTypeface(THFontStyle fontStyle) {
        // Resolves the font in this order: file name, then cache, then asset load.
        Typeface typeface = Typeface.DEFAULT;
        String fileName = fontFileName(fontStyle);
        if (fileName.isEmpty()) {
            return typeface;
        }
        typeface = this.typefaceCache.get(fileName);
        if (null == typeface) {
            try {
                // If init has not run yet, application is null and getAssets throws
                // NullPointerException. The catch turns that into Typeface.DEFAULT without caching
                // it, so a call made after init tries the asset again. If the preload thread is
                // loading the same file at the same time, both may create it and the later put
                // replaces the earlier one.
                typeface = Typeface.createFromAsset(application.getAssets(), "fonts/" + fileName);
                typefaceCache.put(fileName, typeface);
            } catch (Exception ex) {
                ex.printStackTrace();
                typeface = Typeface.DEFAULT;
            }
        }
        return typeface;
    }

    /**
     * The order matters. application is stored before startFontLoading so the new thread sees it,
     * and themeColor is recomputed from the new type. Calling init again starts another preload
     * thread, which reloads the font files and replaces the cached entries.
     */
    public void init(Application application, THThemeType themeType) {
        this.application = application;
        this.themeType = themeType;
        this.themeColor = defaultThemeColor(themeType);
        this.startFontLoading();
    }

    /**
     * Private, so every caller gets the instance through ThemeManagerHolder.
     */
    private ThemeManager() {

    }
}
