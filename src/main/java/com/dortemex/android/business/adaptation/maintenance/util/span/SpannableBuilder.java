/*
 * Builds styled text for a TextView: a builder wraps a SpannableString, each decorate call reads a
 * SpanConfig's type and range and attaches the matching span, and into applies an optional asset
 * font and then sets the text. Builders obtained through the static with methods are also stored
 * in a shared static map, reused by key in the two-argument form, and dropped only by clear.
 * SpanConfig is a chained setter object. Its setRange turns a one-based inclusive range string
 * into the zero-based start and exclusive end that the span helpers check with isValidRange. The
 * font comes only from the config passed in the last decorate call.
 */
package com.dortemex.android.business.adaptation.maintenance.util.span;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.dortemex.android.lib.util.jk.splice.GradientSpan;

import com.dortemex.android.business.adaptation.maintenance.util.NumberParser;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.Logger2;
import com.dortemex.android.business.checkcar.precheck2.util.jkstring.RoundBackgroundSpan;

/**
 * 创建SpannableBuilder的步骤：
 * 1.通过SpannableBuilder.with(String text)或SpannableBuilder.with(String key,String text)获取实例；
 * 2.调用decorate(SpanConfig spanConfig)设置不同的Span，如：decorate(new SpanConfig());
 * 3.不再使用时调用SpannableBuilder.clear()清除缓存的实例
 * 4.最后调用into(TextView tv)绑定设置了要求的TextView中
 * <p>
 * 每个spannableBuilder只能设置一个字体
 */
public final class SpannableBuilder {
    /**
     * Shared cache of builders handed out by the with methods; entries stay until clear is called.
     * The one-argument with keys each builder by itself, so every call adds a new entry.
     */
    private static Map<Object, SpannableBuilder> instances;
    /**
     * Values for SpanConfig.type that select the branch in decorate; a type outside 0 to 9,
     * including the SpanConfig default of -1, adds no span.
     */
    public static final int TYPE_URL = 0;
    public static final int TYPE_BACKGROUND = 1;
    public static final int TYPE_FOREGROUND = 2;
    public static final int TYPE_STYLE = 3;
    public static final int TYPE_STRIKETHROUGH = 4;
    public static final int TYPE_UNDERLINE = 5;
    public static final int TYPE_SIZE = 6;
    public static final int TYPE_ROUNDED_BACKGROUND = 7;
    public static final int TYPE_GRADIENT = 8;
    public static final int TYPE_GRADIENT_COLORS = 9;

    static {
        instances = new HashMap<>();
    }

    /**
     * Text the spans are attached to. It is replaced by with(key, source) when a cached key is
     * reused, which drops any spans added earlier, and clear sets it to null.
     */
    private SpannableString spannable;
    /**
     * Holds only the most recent config given to decorate. into reads its font settings, so a font
     * set on an earlier config is ignored once another config is decorated.
     */
    private SpanConfig config;
    private String fontPath;

    /**
     * Nulls the text of every cached builder before emptying the map, so a builder still
     * referenced elsewhere no longer sets any text in into.
     */
    public static final void clear() {
        if (instances != null && instances.size() > 0) {
            for (Object s : instances.values()
            ) {
                ((SpannableBuilder) s).spannable = null;
            }
            instances.clear();
        }

    }

    /**
     * Each add helper below attaches one span over [start, end) only when isValidRange accepts the
     * pair, otherwise leaves the text untouched, and returns the same SpannableString.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps characters later inserted at either edge outside the span.
     */
    private static final synchronized SpannableString addBackgroundSpan(SpannableString spannable, int backgroundColor, int start, int end) {
        if (isValidRange(start, end)) {
            spannable.setSpan(new BackgroundColorSpan(backgroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private static final synchronized SpannableString addRoundedBackgroundSpan(SpannableString spannable, int fontColor, int backgroundColor, int radius, int strokeWidth, int strokeColor, int start, int end) {
        if (isValidRange(start, end)) {
            // The RoundBackgroundSpan constructor takes the background color before the font
            // color, the reverse of this method's parameter order.
            spannable.setSpan(new RoundBackgroundSpan(backgroundColor, fontColor, radius, strokeWidth, strokeColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }


    private static final synchronized SpannableString addAbsoluteSizeSpan(SpannableString spannableString, int dipFontSize, final int start, final int end) {
        if (isValidRange(start, end)) {
            // The true flag makes AbsoluteSizeSpan read the size in dip rather than pixels.
            spannableString.setSpan(new AbsoluteSizeSpan(dipFontSize, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }


    private static final synchronized SpannableString addForegroundSpan(SpannableString spannable, int foregroundColor, final int start, final int end) {
        if (isValidRange(start, end)) {
            spannable.setSpan(new ForegroundColorSpan(foregroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private static final synchronized SpannableString addGradientSpan(SpannableString spannable, int startColor, int endColor, boolean leftToRight, final int start, final int end) {
        if (isValidRange(start, end)) {
            spannable.setSpan(new GradientSpan(startColor, endColor, leftToRight), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private static final synchronized SpannableString addGradientColorsSpan(SpannableString spannable, int[] colors, boolean leftToRight, final int start, final int end) {
        if (isValidRange(start, end)) {
            // The multi-color variant passes the colors array from setColors as given, along with
            // the direction flag.
            spannable.setSpan(new GradientSpan(leftToRight, colors), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private static final synchronized SpannableString addStrikethroughSpan(SpannableString spannable, final int start, final int end) {
        if (isValidRange(start, end)) {
            spannable.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private static final synchronized SpannableString addStyleSpan(SpannableString spannable, int fontStyle, final int start, final int end) {
        if (isValidRange(start, end)) {
            spannable.setSpan(new StyleSpan(fontStyle), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private static final synchronized SpannableString addUnderlineSpan(SpannableString spannable, final int start, final int end) {
        if (isValidRange(start, end)) {
            spannable.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private static final synchronized SpannableString addUrlSpan(SpannableString spannable, String url, final int start, final int end) {
        if (isValidRange(start, end)) {
            spannable.setSpan(new URLSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private void setSpannable(SpannableString spannable) {
        this.spannable = spannable;
    }

    private void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    /**
     * Builders made directly with this constructor are not put in the shared map, so clear does
     * not touch them.
     */
    public SpannableBuilder(SpannableString spannable) {
        this.setSpannable(spannable);
    }

    /**
     * 用此方式获取的实例，若需手动回收，可使用SpannableBuilder.clear()方法回收
     */
    @Deprecated
    public static SpannableBuilder with(String source) {
        SpannableBuilder spannableBuilder = new SpannableBuilder(new SpannableString(source));
        instances.put(spannableBuilder, spannableBuilder);
        return spannableBuilder;
    }

    /**
     * 用此方式获取的实例，若需手动回收，可使用SpannableBuilder.clear()方法回收
     *
     * @param key,      将spannableBuilder以key-value的形式添加到instances中
     * @param source,传入text值
     */
    public static SpannableBuilder with(String key, String source) {
        SpannableBuilder spannableBuilder;
        // An existing builder is reused only for a non-empty key already in the map. Its text is
        // replaced by a fresh SpannableString, so spans from earlier decorate calls are lost and
        // must be added again.
        if (!TextUtils.isEmpty(key) && instances.containsKey(key)) {
            spannableBuilder = instances.get(key);
            spannableBuilder.setSpannable(new SpannableString(source));
        } else {
            spannableBuilder = new SpannableBuilder(new SpannableString(source));
            // An empty or null key takes this branch and is stored as is, replacing any builder
            // already held under that same key.
            instances.put(key, spannableBuilder);
        }
        return spannableBuilder;
    }

    /**
     * Remembers the config for into, then dispatches on its type to the matching helper with the
     * config's start and end, and returns this for chaining. A config whose range was never set
     * keeps start and end at 0, which isValidRange rejects, so no span is added.
     */
    public final synchronized SpannableBuilder decorate(SpanConfig spanConfig) {
        config = spanConfig;
        switch (spanConfig.type) {
            case TYPE_URL:
                addUrlSpan(spannable, config.url, config.start, config.end);
                break;
            case TYPE_BACKGROUND:
                addBackgroundSpan(spannable, config.color, config.start, config.end);
                break;
            case TYPE_FOREGROUND:
                addForegroundSpan(spannable, config.color, config.start, config.end);
                break;
            case TYPE_STYLE:
                // typeFace here is the style value set by setTypeFace(int) or
                // setTypeFaceStyle(int), not the asset path.
                addStyleSpan(spannable, config.typeFace, config.start, config.end);
                break;
            case TYPE_STRIKETHROUGH:
                addStrikethroughSpan(spannable, config.start, config.end);
                break;
            case TYPE_UNDERLINE:
                addUnderlineSpan(spannable, config.start, config.end);
                break;
            case TYPE_SIZE:
                addAbsoluteSizeSpan(spannable, config.size, config.start, config.end);
                break;
            case TYPE_ROUNDED_BACKGROUND:
                // color becomes the text color and bgColor the fill of the rounded background.
                addRoundedBackgroundSpan(spannable, config.color, config.bgColor, config.radius, config.strokeWidth, config.strokeColor, config.start, config.end);
                break;
            case TYPE_GRADIENT:
                addGradientSpan(spannable, config.startColor, config.endColor, config.leftToRight, config.start, config.end);
                break;
            case TYPE_GRADIENT_COLORS:
                addGradientColorsSpan(spannable, config.colors, config.leftToRight, config.start, config.end);
                break;
        }
        return this;
    }

    public void into(TextView textView) {
        // The font is applied to the whole TextView, not as a span. It is applied only when the
        // last config has hasOtf set, which setTypeFace(String) does for a non-empty path.
        if (config != null && config.isHasOtf()) {
            try {
                textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), config.typeFacePath));
            }catch (Exception e) {
                // A missing or unreadable asset is caught here. The stack trace is printed and the
                // error is reported through the usability dispatch when that service is
                // registered; the text is still set below.
                e.printStackTrace();
                if(THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
        }
        // Text is set only when present and non-empty, so after clear or for an empty source the
        // TextView keeps its current text.
        if (spannable != null && spannable.length() > 0) {
            textView.setText(spannable);
        }
    }

    private static boolean isValidRange(int start, int end) {
        // True only when start is below end and neither is -1. Examples: (2, 5) passes; (0, 0),
        // the SpanConfig default, fails; (-1, 3) fails.
        return start < end ? (start == -1 || end == -1) ? false : true : false;
    }

    /**
     * Chained settings for one span. type picks the span kind, and start and end give the
     * zero-based, end-exclusive range, normally filled by setRange. The remaining fields are read
     * only by the decorate branch for that type, or by into for the font.
     */
    public static class SpanConfig {
        private int type = -1;
        private String url;//超链接的地址
        private int start;//开始截取字符的位置
        private int end;//结束截取字符的位置
        private int radius;
        private int strokeWidth;
        private int size;//字号
        /**
         * Fill color used only by TYPE_ROUNDED_BACKGROUND.
         */
        private int bgColor;
        /**
         * Text color for TYPE_FOREGROUND and TYPE_ROUNDED_BACKGROUND; background color for
         * TYPE_BACKGROUND.
         */
        private int color;
        private int startColor, endColor;
        private Drawable drawable;//图片
        /**
         * Color stops for TYPE_GRADIENT_COLORS.
         */
        private int[] colors;
        private int typeFace;//字体格式,正常/倾斜
        private boolean hasOtf;//是否使用otf字体
        private String typeFacePath;//字体地址，放在assets下
        private int strokeColor;
        private boolean leftToRight ; //渐变方向

        public int getBgColor() {
            return bgColor;
        }

        public int getRadius() {
            return radius;
        }

        public int getStrokeWidth() {
            return strokeWidth;
        }

        public int getStrokeColor() {
            return strokeColor;
        }

        public SpanConfig setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public SpanConfig setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public SpanConfig setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public SpanConfig setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public int getColor() {
            return color;
        }

        public int getTypeFace() {
            return typeFace;
        }

        public String getTypeFacePath() {
            return typeFacePath;
        }

        public boolean isHasOtf() {
            return hasOtf;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Private, so outside code can set the range only through setRange.
         */
        private SpanConfig setStart(int start) {
            this.start = start;
            return this;
        }

        private SpanConfig setEnd(int end) {
            this.end = end;
            return this;
        }

        private int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        public SpanConfig setLeftToRight(boolean leftToRight) {
            this.leftToRight = leftToRight;
            return this;
        }

        /**
         * Accepts "a-b" or a single "a", both one-based and inclusive, and stores start = a - 1
         * and end = b (or a). Example: "3-5" gives start 2, end 5, covering the third to fifth
         * characters; "4" gives start 3, end 4. Rejected or unmatched input only logs and returns
         * this, leaving earlier values in place.
         */
        public SpanConfig setRange(String range) {
            // Both patterns must match the whole string. Either side of the dash may be empty, and
            // the second pattern also matches an empty string.
            Matcher rangrMatcher = Pattern.compile("([0-9]*\\-[0-9]*)").matcher(range);
            Matcher onlyResult = Pattern.compile("[0-9]*").matcher(range);
            if (rangrMatcher.matches()) {
                String[] values = range.split("\\-", -1);
                // A b equal to a - 1 would make an empty range, as in "3-2", and an a of 0 would
                // give a negative start. Both are refused before anything is stored.
                if (NumberParser.stringToInt(values[0]) - 1 == NumberParser.stringToInt(values[1])) {
                    Logger2.d("未设置正确的范围！");
                    return this;
                } else if (NumberParser.stringToInt(values[0]) - 1 < 0) {
                    Logger2.d("未设置正确的范围！");
                    return this;
                }
                // Start is stored before the end check below, so a rejected end such as "5-2"
                // leaves the new start paired with the previous end.
                setStart(NumberParser.stringToInt(values[0]) - 1);
                if (NumberParser.stringToInt(values[1]) <= NumberParser.stringToInt(values[0]) - 1) {
                    Logger2.d("未设置正确的范围！");
                    return this;
                }
                setEnd(NumberParser.stringToInt(values[1]));
                Logger2.e("test1", start + " " + end + values[0]);
            } else if (onlyResult.matches()) {
                if (NumberParser.stringToInt(range) - 1 == NumberParser.stringToInt(range)) {
                    Logger2.d("未设置正确的范围！");
                    return this;
                } else if (NumberParser.stringToInt(range) - 1 < 0) {
                    Logger2.d("未设置正确的范围！");
                    return this;
                }
                // A single position n becomes the one-character range start n - 1, end n. "0" is
                // refused above because it would give start -1.
                setStart(NumberParser.stringToInt(range) - 1);
                if (NumberParser.stringToInt(range) <= NumberParser.stringToInt(range) - 1) {
                    Logger2.d("未设置正确的范围！");
                    return this;
                }
                setEnd(NumberParser.stringToInt(range));
                Logger2.e("test2", start + " " + end);
            } else {
                Logger2.d("区间格式" + range + "不符合要求！");
            }
            return this;
        }

        public int getSize() {
            return size;
        }

        public SpanConfig setType(int type) {
            this.type = type;
            return this;
        }

        public SpanConfig setUrl(String url) {
            this.url = url;
            return this;
        }

        public SpanConfig setColors(int[] colors) {
            this.colors = colors;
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

        public SpanConfig setTypeFaceStyle(int type) {
            this.typeFace = type;
            return this;
        }

        /**
         * Sets the same style field as setTypeFaceStyle; the String overload below sets the asset
         * font instead.
         */
        public SpanConfig setTypeFace(int typeFace) {
            this.typeFace = typeFace;
            return this;
        }

        /**
         * A non-empty path is stored and turns the asset font on. An empty or null path turns it
         * off but keeps any earlier path.
         */
        public SpanConfig setTypeFace(String typeFacePath) {
            if (!TextUtils.isEmpty(typeFacePath)) {
                this.typeFacePath = typeFacePath;
                setHasOtf(true);
            }else {
                setHasOtf(false);
            }
            return this;
        }

        /**
         * Stores the path without turning the font on; into loads it only after setHasOtf(true) or
         * setTypeFace(String).
         */
        public SpanConfig setTypeFacePath(String typeFacePath) {
            this.typeFacePath = typeFacePath;
            return this;
        }

        public SpanConfig setHasOtf(boolean hasOtf) {
            this.hasOtf = hasOtf;
            return this;
        }

        /**
         * Size in dip, since TYPE_SIZE creates its AbsoluteSizeSpan with dip units.
         */
        public SpanConfig setSize(int dipFontSize) {
            this.size = dipFontSize;
            return this;
        }
    }
}
