/*
 * Holds the app-wide set of color ints that UI code reads, built by parsing hex strings and
 * exposed through one getter per shade. The single instance comes from getInstance, whose nested
 * holder class creates it on first use. The private constructor calls init(null), so the palette
 * starts filled with the defaults from PaletteHexValues. Calling init again with other hex values
 * overwrites each field in place, and because the four gradient methods read the fields on every
 * call, later gradients follow the new colors.
 */
package com.dortemex.android.lib.uikit.color;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class ColorPalette {

    /**
     * Each field holds a packed ARGB int as returned by Color.parseColor, so the top byte is
     * alpha. They are 0 only until the constructor's init(null) runs, and that happens before
     * getInstance can hand the object out.
     */
    private int blue50;
    private int blue100;
    private int blue200;
    private int blue300;
    private int blue400;
    private int blue500;
    private int blue600;
    private int blue700;
    private int orange50;
    private int orange100;
    private int orange200;
    private int orange300;
    private int orange400;
    private int orange500;
    private int orange600;
    private int orange700;
    private int red50;
    private int red100;
    private int red200;
    private int red300;
    private int red400;
    private int red500;
    private int red600;
    private int red700;
    private int green50;
    private int green100;
    private int green200;
    private int green300;
    private int green400;
    private int green500;
    private int green600;
    private int green700;
    private int gray50;
    private int gray100;
    private int gray200;
    private int gray300;
    private int gray400;
    private int gray500;
    private int gray600;
    private int gray700;
    /**
     * The shadow shades carry the same RGB digits as gray700 and gray400 in their hex strings, but
     * with alpha 0x14 (20 of 255, about 8%) instead of 0xFF.
     */
    private int shadowGray700;
    private int shadowGray400;
    private int transparent;
    /**
     * The black and white series differ only in alpha. For example, black12 parses from #1F000000
     * to alpha 0x1F = 31, and 31 / 255 is about 12%, with RGB all zero.
     */
    private int black12;
    private int black24;
    private int black32;
    private int black48;
    private int black60;
    private int black70;
    private int black80;
    private int black90;
    private int black100;
    private int white12;
    private int white24;
    private int white32;
    private int white48;
    private int white60;
    private int white70;
    private int white80;
    private int white90;
    private int white100;

    /**
     * Getters
     */
    public int getBlue50() {
        // Each getter returns the int stored by the latest init call. Nothing is parsed here, so a
        // read is a plain field load.
        return blue50;
    }

    public int getBlue100() {
        return blue100;
    }

    public int getBlue200() {
        return blue200;
    }

    public int getBlue300() {
        return blue300;
    }

    public int getBlue400() {
        return blue400;
    }

    public int getBlue500() {
        return blue500;
    }

    public int getBlue600() {
        return blue600;
    }

    public int getBlue700() {
        return blue700;
    }

    public int getOrange50() {
        return orange50;
    }

    public int getOrange100() {
        return orange100;
    }

    public int getOrange200() {
        return orange200;
    }

    public int getOrange300() {
        return orange300;
    }

    public int getOrange400() {
        return orange400;
    }

    public int getOrange500() {
        return orange500;
    }

    public int getOrange600() {
        return orange600;
    }

    public int getOrange700() {
        return orange700;
    }

    public int getRed50() {
        return red50;
    }

    public int getRed100() {
        return red100;
    }

    public int getRed200() {
        return red200;
    }

    public int getRed300() {
        return red300;
    }

    public int getRed400() {
        return red400;
    }

    public int getRed500() {
        return red500;
    }

    public int getRed600() {
        return red600;
    }

    public int getRed700() {
        return red700;
    }

    public int getGreen50() {
        return green50;
    }

    public int getGreen100() {
        return green100;
    }

    public int getGreen200() {
        return green200;
    }

    public int getGreen300() {
        return green300;
    }

    public int getGreen400() {
        return green400;
    }

    public int getGreen500() {
        return green500;
    }

    public int getGreen600() {
        return green600;
    }

    public int getGreen700() {
        return green700;
    }

    public int getGray50() {
        return gray50;
    }

    public int getGray100() {
        return gray100;
    }

    public int getGray200() {
        return gray200;
    }

    public int getGray300() {
        return gray300;
    }

    public int getGray400() {
        return gray400;
    }

    public int getGray500() {
        return gray500;
    }

    public int getGray600() {
        return gray600;
    }

    public int getGray700() {
        return gray700;
    }

    public int getShadowGray700() {
        return shadowGray700;
    }

    public int getShadowGray400() {
        return shadowGray400;
    }

    public int getTransparent() {
        return transparent;
    }

    public int getBlack12() {
        return black12;
    }

    public int getBlack24() {
        return black24;
    }

    public int getBlack32() {
        return black32;
    }

    public int getBlack48() {
        return black48;
    }

    public int getBlack60() {
        return black60;
    }

    public int getBlack70() {
        return black70;
    }

    public int getBlack80() {
        return black80;
    }

    public int getBlack90() {
        return black90;
    }

    public int getBlack100() {
        return black100;
    }

    public int getWhite12() {
        return white12;
    }

    public int getWhite24() {
        return white24;
    }

    public int getWhite32() {
        return white32;
    }

    public int getWhite48() {
        return white48;
    }

    public int getWhite60() {
        return white60;
    }

    public int getWhite70() {
        return white70;
    }

    public int getWhite80() {
        return white80;
    }

    public int getWhite90() {
        return white90;
    }

    public int getWhite100() {
        return white100;
    }

    /**
     * Builds a new left-to-right gradient on each call, with blue500 at the left edge and blue400
     * at the right. A caller can resize or recolor its copy without touching anyone else's. The
     * colors are read now, so they reflect the most recent init.
     */
    public GradientDrawable getGradientBlue() {
        return new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{blue500, blue400});
    }

    /**
     * Same shape as the blue gradient, going from orange500 to orange400.
     */
    public GradientDrawable getGradientOrange() {
        return new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{orange500, orange400});
    }

    /**
     * Same shape, going from red500 to red400. ThemeManager.getThemeGradient returns this for
     * ZHUQUE.
     */
    public GradientDrawable getGradientRed() {
        return new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{red500, red400});
    }

    /**
     * Same shape, going from green500 to green400. ThemeManager never selects this one, so it is
     * reached only by direct calls.
     */
    public GradientDrawable getGradientGreen() {
        return new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{green500, green400});
    }

    /**
     * Replaces every color with the parsed value of the matching field, reading each field by
     * name. Color.parseColor accepts #RRGGBB, #AARRGGBB and a few color names, and throws
     * IllegalArgumentException for an unknown string. If that happens midway, the fields assigned
     * before the failure keep their new values and the rest keep their old ones.
     */
    public void init(PaletteHexValues paletteHexValues) {
        // A null argument falls back to a fresh set of defaults, so init(null) resets the palette
        // to the built-in colors.
        PaletteHexValues hexValues= (paletteHexValues!=null?paletteHexValues:new PaletteHexValues());
        this.blue50 = Color.parseColor(hexValues.blue50);
        this.blue100 = Color.parseColor(hexValues.blue100);
        this.blue200 = Color.parseColor(hexValues.blue200);
        this.blue300 = Color.parseColor(hexValues.blue300);
        this.blue400 = Color.parseColor(hexValues.blue400);
        this.blue500 = Color.parseColor(hexValues.blue500);
        this.blue600 = Color.parseColor(hexValues.blue600);
        this.blue700 = Color.parseColor(hexValues.blue700);
        this.orange50 = Color.parseColor(hexValues.orange50);
        this.orange100 = Color.parseColor(hexValues.orange100);
        this.orange200 = Color.parseColor(hexValues.orange200);
        this.orange300 = Color.parseColor(hexValues.orange300);
        this.orange400 = Color.parseColor(hexValues.orange400);
        this.orange500 = Color.parseColor(hexValues.orange500);
        this.orange600 = Color.parseColor(hexValues.orange600);
        this.orange700 = Color.parseColor(hexValues.orange700);
        this.red50 = Color.parseColor(hexValues.red50);
        this.red100 = Color.parseColor(hexValues.red100);
        this.red200 = Color.parseColor(hexValues.red200);
        this.red300 = Color.parseColor(hexValues.red300);
        this.red400 = Color.parseColor(hexValues.red400);
        this.red500 = Color.parseColor(hexValues.red500);
        this.red600 = Color.parseColor(hexValues.red600);
        this.red700 = Color.parseColor(hexValues.red700);
        this.green50 = Color.parseColor(hexValues.green50);
        this.green100 = Color.parseColor(hexValues.green100);
        this.green200 = Color.parseColor(hexValues.green200);
        this.green300 = Color.parseColor(hexValues.green300);
        this.green400 = Color.parseColor(hexValues.green400);
        this.green500 = Color.parseColor(hexValues.green500);
        this.green600 = Color.parseColor(hexValues.green600);
        this.green700 = Color.parseColor(hexValues.green700);
        this.gray50 = Color.parseColor(hexValues.gray50);
        this.gray100 = Color.parseColor(hexValues.gray100);
        this.gray200 = Color.parseColor(hexValues.gray200);
        this.gray300 = Color.parseColor(hexValues.gray300);
        this.gray400 = Color.parseColor(hexValues.gray400);
        this.gray500 = Color.parseColor(hexValues.gray500);
        this.gray600 = Color.parseColor(hexValues.gray600);
        this.gray700 = Color.parseColor(hexValues.gray700);
        this.shadowGray700 = Color.parseColor(hexValues.shadowGray700);
        this.shadowGray400 = Color.parseColor(hexValues.shadowGray400);
        this.transparent = Color.parseColor(hexValues.transparent);
        this.black12 = Color.parseColor(hexValues.black12);
        this.black24 = Color.parseColor(hexValues.black24);
        this.black32 = Color.parseColor(hexValues.black32);
        this.black48 = Color.parseColor(hexValues.black48);
        this.black60 = Color.parseColor(hexValues.black60);
        this.black70 = Color.parseColor(hexValues.black70);
        this.black80 = Color.parseColor(hexValues.black80);
        this.black90 = Color.parseColor(hexValues.black90);
        this.black100 = Color.parseColor(hexValues.black100);
        this.white12 = Color.parseColor(hexValues.white12);
        this.white24 = Color.parseColor(hexValues.white24);
        this.white32 = Color.parseColor(hexValues.white32);
        this.white48 = Color.parseColor(hexValues.white48);
        this.white60 = Color.parseColor(hexValues.white60);
        this.white70 = Color.parseColor(hexValues.white70);
        this.white80 = Color.parseColor(hexValues.white80);
        this.white90 = Color.parseColor(hexValues.white90);
        this.white100 = Color.parseColor(hexValues.white100);
    }

    /**
     * Private, so the only instance is the one the holder creates. Running init(null) here means
     * no getter can return an unset color.
     */
    private ColorPalette() {
        this.init(null);
    }

    /**
     * Returns the same object on every call. The first call loads PaletteHolder, whose static
     * initializer builds the palette, and JVM class initialization runs that exactly once even
     * when several threads call at the same time.
     */
    public static ColorPalette getInstance() {
        return ColorPalette.PaletteHolder.instance;
    }

    /**
     * Kept as a separate class so the palette is built on the first getInstance call rather than
     * when ColorPalette itself is loaded.
     */
    private static class PaletteHolder {
        private static final ColorPalette instance = new ColorPalette();
    }
}
