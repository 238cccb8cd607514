/*
 * Attaches Android text spans to a SpannableString and puts the result into a TextView. A caller
 * gets a builder from with, which keeps it in a static cache. The caller then fills a SpanConfig
 * with a type, a one-based range from setRange and style values, and passes it to decorate.
 * decorate dispatches on the type to a static helper that adds one span, and repeated calls stack
 * spans. into sets the text and an optional asset typeface, and clear detaches every cached
 * builder's text and empties the cache.
 */
package com.dortemex.android.lib.util.jk.splice;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.dortemex.android.lib.util.style.NumberUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.Logger2;

public final class SpanBuilder {
    /**
     * Values of SpanConfig.type that decorate dispatches on; any other value, including the
     * default -1, makes decorate add nothing.
     */
    public static final int TYPE_URL = 0;
    public static final int TYPE_BACKGROUND = 1;
    public static final int TYPE_FOREGROUND = 2;
    public static final int TYPE_STYLE = 3;
    public static final int TYPE_STRIKETHROUGH = 4;
    public static final int TYPE_UNDERLINE = 5;
    public static final int TYPE_SIZE = 6;
    public static final int TYPE_ROUND_BACKGROUND = 7;

    public static final int TYPE_GRADIENT = 8;

    public static final int TYPE_GRADIENT_COLORS = 9;

    /**
     * Text that spans are added to; it is replaced when with reuses a cached builder and set to
     * null by clear.
     */
    private SpannableString spannable;

    /**
     * Shared by all callers; keyed by the flagData string, or by the builder itself for the
     * one-argument with, and emptied only by clear.
     */
    private static Map<Object, SpanBuilder> cache = new HashMap<>();

    private String fontPath;
    /**
     * Last config passed to decorate; into reads only its typeface settings, so the most recent
     * decorate call decides the font.
     */
    private SpanConfig config;

    public SpanBuilder(SpannableString spannable) {
        this.spannable = spannable;
    }

    /**
     * Each call adds one more span and keeps earlier ones, so chaining several configs layers
     * styles on the same text; a range that fails isValidRange is skipped silently and the builder
     * is still returned.
     */
    public final synchronized SpanBuilder decorate(SpanConfig config) {
        this.config = config;
        switch (config.type) {
            case SpanBuilder.TYPE_URL:
                setUrl2(spannable, config.url, config.start, config.end);
                break;
            case SpanBuilder.TYPE_BACKGROUND:
                setBackground(spannable, config.color, config.start, config.end);
                break;
            case SpanBuilder.TYPE_FOREGROUND:
                setForeground(spannable, config.color, config.start, config.end);
                break;
            case SpanBuilder.TYPE_STYLE:
                setStyle(spannable, config.typeFaceStyle, config.start, config.end);
                break;
            case SpanBuilder.TYPE_STRIKETHROUGH:
                setStrikethrough(spannable, config.start, config.end);
                break;
            case SpanBuilder.TYPE_UNDERLINE:
                setUnderline(spannable, config.start, config.end);
                break;
            case SpanBuilder.TYPE_SIZE:
                setAbsoluteSize(spannable, config.size, config.start, config.end);
                break;
            case SpanBuilder.TYPE_ROUND_BACKGROUND:
                // config.color becomes the text color and config.bgColor the pill fill, matching
                // setRoundBackground's parameter order.
                setRoundBackground(spannable, config.color, config.bgColor, config.radius, config.strokeWidth, config.strokeColor, config.start, config.end);
                break;
            case SpanBuilder.TYPE_GRADIENT:
                setGradient(spannable, config.startColor, config.endColor, config.leftToRight, config.start, config.end);
                break;
            case SpanBuilder.TYPE_GRADIENT_COLORS:
                setGradientColors(spannable, config.colors, config.leftToRight, config.start, config.end);
                break;
            default:
                break;
        }

        return this;
    }

    /**
     * 为spannable设置下划线
     *
     * @param start 起始位置，从0开始
     * @param end   结束位置，从0开始
     */
    private static final synchronized SpannableString setUnderline(SpannableString spannable, int start, int end) {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of the range unstyled;
        // end is exclusive and must not exceed the text length, which isValidRange does not check.
        if (isValidRange(start, end))
            spannable.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 为spannable设置删除线
     *
     * @param start 起始位置，从0开始
     * @param end   结束位置，从0开始
     */
    private static final synchronized SpannableString setStrikethrough(SpannableString spannable, int start, int end) {
        if (isValidRange(start, end))
            spannable.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 为spannable设置背景色
     *
     * @param color 颜色值
     * @param start 起始位置，从0开始
     * @param end   结束位置，从0开始
     */
    private static final synchronized SpannableString setBackground(SpannableString spannable, int color, int start, int end) {
        if (isValidRange(start, end))
            spannable.setSpan(new BackgroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 为spannable设置圆角背景色
     *
     * @param bgColor   background color
     * @param radius    角的半径
     * @param start     起始位置，从0开始
     * @param end       结束位置，从0开始
     * @param textColor 文字颜色
     */
    private static final synchronized SpannableString setRoundBackground(SpannableString spannable, int textColor, int bgColor, int radius, int strokeWidth, int strokeColor, int start, int end) {
        if (isValidRange(start, end))
            spannable.setSpan(new RoundBgSpan(bgColor, textColor, radius, strokeWidth, strokeColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 为spannable的文字设置渐变色
     *
     * @param startColor 颜色值
     * @param endColor   颜色值
     * @param start      起始位置，从0开始
     * @param end        结束位置，从0开始
     */
    private static final synchronized SpannableString setGradient(SpannableString spannable, int startColor, int endColor, boolean leftToRight, int start, int end) {
        if (isValidRange(start, end))
            spannable.setSpan(new GradientSpan(startColor, endColor, leftToRight), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 为spannable的文字设置渐变色
     *
     * @param start 起始位置，从0开始
     * @param end   结束位置，从0开始
     */
    private static final synchronized SpannableString setGradientColors(SpannableString spannable, int[] colors, boolean leftToRight, int start, int end) {
        if (isValidRange(start, end))
            spannable.setSpan(new GradientSpan(leftToRight, colors), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 为spannable的字体设置颜色
     *
     * @param color 颜色值
     * @param start 起始位置，从0开始
     * @param end   结束位置，从0开始
     */
    private static final synchronized SpannableString setForeground(SpannableString spannable, int color, int start, int end) {
        if (isValidRange(start, end))
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
    /**
     * 设置绝对大小（以dip为单位）
     *
     * @param size  字体的大小
     * @param start 起始位置，从0开始
     * @param end   结束位置，从0开始
     */
    private static final synchronized SpannableString setAbsoluteSize(SpannableString spannable, int size, int start, int end) {
        // The true flag makes size a dip value scaled by display density rather than raw pixels.
        if (isValidRange(start, end))
            spannable.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 设置字体风格
     *
     * @param style The style of the TextPaint. Either NORMAL, BOLD, ITALIC or BOLD_ITALIC
     * @param start 起始位置，从0开始
     * @param end   结束位置，从0开始
     */
    private static final synchronized SpannableString setStyle(SpannableString spannable, int style, int start, int end) {
        if (isValidRange(start, end))
            spannable.setSpan(new StyleSpan(style), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 设置超链接
     *
     * @param url   超链接地址
     * @param start 起始位置，从0开始
     * @param end   结束位置，从0开始
     */
    private static final synchronized SpannableString setUrl2(SpannableString spannable, String url, int start, int end) {
        // Link clicks need the TextView to have a movement method such as LinkMovementMethod set.
        if (isValidRange(start, end))
            spannable.setSpan(new URLSpan(url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Because each builder's text is nulled before the map is emptied, a builder still held
     * elsewhere has nothing to set, and into then leaves its TextView unchanged.
     */
    public static final void clear() {
        if (cache != null && cache.size() > 0) {
            for (SpanBuilder builder : cache.values()) {
                builder.setSpannable(null);
            }
            cache.clear();
        }

    }

    /**
     * Keys the entry by the builder itself, so every call adds a new cache entry that stays until
     * clear.
     */
    @Deprecated
    public static SpanBuilder with(String text) {
        SpannableString spannable = new SpannableString(text);
        SpanBuilder spanBuilder = new SpanBuilder(spannable);
        cache.put(spanBuilder, spanBuilder);
        return spanBuilder;
    }

    /**
     * @param flagData 用于唯一标识缓存的SpanBuilder
     * @param text     需要格式化的文字
     */
    public static SpanBuilder with(String flagData, String text) {
        SpanBuilder spanBuilder;
        if (!TextUtils.isEmpty(flagData) && cache.containsKey(flagData)) {
            spanBuilder = cache.get(flagData);
            spanBuilder.setSpannable(new SpannableString(text));
        } else {
            spanBuilder = new SpanBuilder(new SpannableString(text));
            cache.put(flagData, spanBuilder);
        }
        return spanBuilder;
    }

    private void setSpannable(SpannableString spannableString) {
        this.spannable = spannableString;
    }

    /**
     * Accepts start below end with neither at -1; for example 0..1 passes, while 2..2, 3..1 and
     * -1..4 are rejected.
     */
    private static boolean isValidRange(final int start, final int end) {
        if (start >= end) {
            return false;
        }
        if (start == -1 || end == -1) {
            return false;
        }
        return true;
    }

    private void setFontPath(String path) {
        this.fontPath = path;
    }

    public void into(TextView textView) {
        // A font load failure, such as a missing asset, is printed, and the text is still set
        // below.
        if (config != null && config.isHasOtf()) {
            try {
                textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), config.typefacePath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Empty or cleared text leaves whatever the TextView already shows.
        if (spannable != null && spannable.length() > 0) {
            textView.setText(spannable);
        }
    }

    /**
     * Holds the settings for one span; decorate reads only the fields its type needs, and start
     * and end can be set only through setRange.
     */
    public static class SpanConfig {
        //默认给-1 ，防止匹配默认值0
        int type = -1;
        String url;  //超链接地址
        int color;   //颜色值
        int start;  //起始位置，从0开始
        int end;    //结束位置，从0开始
        int bgColor;
        int radius;
        int strokeWidth;

        @ColorInt
        int startColor;
        @ColorInt
        int endColor;

        boolean leftToRight;

        int[] colors;

        int strokeColor;

        /**
         * Font size in dip, passed to AbsoluteSizeSpan.
         */
        int size;

        /**
         * The style of the TextPaint. Either NORMAL(0), BOLD(1), ITALIC(2) or BOLD_ITALIC(3)
         */
        int typeFaceStyle;

        /**
         * Set by setTypeFace(String); when true, into loads typefacePath from the app's assets.
         */
        boolean hasOtf;

        Drawable drawable;

        public String getTypeFacePath() {
            return typefacePath;
        }

        String typefacePath;

        public int getType() {
            return type;
        }

        public int getColor() {
            return color;
        }

        public int getRadius() {
            return radius;
        }

        public int getBgColor() {
            return bgColor;
        }

        public int getStrokeColor() {
            return strokeColor;
        }

        public int getStrokeWidth() {
            return strokeWidth;
        }

        public int getTypeFace() {
            return typeFaceStyle;
        }

        public int getSize() {
            return size;
        }

        public int getEnd() {
            return end;
        }

        public String getUrl() {
            return url;
        }

        private int getStart() {
            return start;
        }

        public boolean isHasOtf() {
            return hasOtf;
        }

        public SpanConfig setType(int type) {
            this.type = type;
            return this;
        }

        public SpanConfig setUrl(String url) {
            this.url = url;
            return this;
        }


        public SpanConfig setColor(int color) {
            this.color = color;
            return this;
        }

        public SpanConfig setStartColor(@ColorInt int startColor) {
            this.startColor = startColor;
            return this;
        }

        public SpanConfig setEndColor(@ColorInt int endColor) {
            this.endColor = endColor;
            return this;
        }

        public SpanConfig setLeftToRight(boolean leftToRight) {
            this.leftToRight = leftToRight;
            return this;
        }

        public SpanConfig setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public SpanConfig setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public SpanConfig setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public SpanConfig setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        private SpanConfig setStart(int start) {
            this.start = start;
            return this;
        }

        private SpanConfig setEnd(int end) {
            this.end = end;
            return this;
        }

        public SpanConfig setSize(int size) {
            this.size = size;
            return this;
        }

        public SpanConfig setTypeFace(int typeFaceStyle) {
            this.typeFaceStyle = typeFaceStyle;
            return this;
        }

        /**
         * Same effect as setTypeFace(int).
         */
        public SpanConfig setTypeFaceStyle(int typeFaceStyle) {
            this.typeFaceStyle = typeFaceStyle;
            return this;
        }

        public SpanConfig setTypeFacePath(String typefacePath) {
            this.typefacePath = typefacePath;
            return this;
        }

        /**
         * A non-empty path turns asset font loading on; an empty or null one turns it off but
         * keeps any earlier path.
         */
        public SpanConfig setTypeFace(String fontPath) {
            if (!TextUtils.isEmpty(fontPath)) {
                this.typefacePath = fontPath;
                setHasOtf(true);
            } else {
                setHasOtf(false);
            }
            return this;
        }

        public SpanConfig setHasOtf(boolean hasOtf) {
            this.hasOtf = hasOtf;
            return this;
        }

        /**
         * Parses a one-based inclusive range, as "2-4" or a single position "7", into a zero-based
         * start and an exclusive end. For example, "2-4" yields start 1 and end 4, covering the
         * 2nd to 4th characters. Rejected input is logged and returns this without reaching
         * setEnd.
         */
        public SpanConfig setRange(String range) {
            // matches needs the whole string to fit, and both patterns also accept empty digit
            // runs such as "-" or "", which parse to 0 below.
            Matcher matcher = Pattern.compile("([0-9]*\\-[0-9]*)").matcher(range);//0-2
            Matcher matcher2 = Pattern.compile("[0-9]*").matcher(range);//7
            if (matcher.matches()) {// 0-2格式形式匹配
                // The -1 limit keeps an empty part after the dash, so "3-" gives an empty second
                // part that stringToInt turns into 0.
                String[] indexString = range.split("\\-", -1);
                // Rejects an end that comes right before the start, as in "3-2", which would give
                // an empty span.
                if (NumberUtils.stringToInt(indexString[0]) - 1 == NumberUtils.stringToInt(indexString[1])) {
                    Logger2.d("未设置正确的范围！");
                    return this;
                } else if (NumberUtils.stringToInt(indexString[0]) - 1 < 0) {
                    Logger2.d("未设置正确的范围！");
                    return this;
                }
                setStart(NumberUtils.stringToInt(indexString[0]) - 1);
                // Rejects reversed ranges such as "5-2": end 2 is not above start 4.
                if (NumberUtils.stringToInt(indexString[1]) <= NumberUtils.stringToInt(indexString[0]) - 1) {
                    Logger2.d("未设置正确的范围！");
                    return this;
                }
                setEnd(NumberUtils.stringToInt(indexString[1]));
                Logger2.e("test1", start + " " + end + indexString[0]);
            } else if (matcher2.matches()) {// 7格式匹配
                if (NumberUtils.stringToInt(range) - 1 == NumberUtils.stringToInt(range)) {
                    Logger2.d("未设置正确的范围！");
                    return this;
                } else if (NumberUtils.stringToInt(range) - 1 < 0) {
                    Logger2.d("未设置正确的范围！");
                    return this;
                }
                setStart(NumberUtils.stringToInt(range) - 1);
                if (NumberUtils.stringToInt(range) <= NumberUtils.stringToInt(range) - 1) {
                    Logger2.d("未设置正确的范围！");
                    return this;
                }
                setEnd(NumberUtils.stringToInt(range));
                Logger2.e("test2", start + " " + end);
            } else {
                Logger2.d("区间格式" + range + "不符合要求！");
                return this;
            }
            return this;
        }

        /**
         * Used by TYPE_GRADIENT_COLORS, where GradientSpan needs exactly three entries.
         */
        public SpanConfig setColors(int[] colors) {
            this.colors = colors;
            return this;
        }
    }
}
