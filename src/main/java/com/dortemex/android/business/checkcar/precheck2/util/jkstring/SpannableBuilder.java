/*
 * Applies styling spans to a SpannableString and shows the result in a TextView. A caller gets a
 * builder through with, which keeps builders in a static map (by tag, or by the builder itself for
 * the one-argument form). The caller then calls decorate once per SpanStyle; each call adds one
 * span of that style's type over its range and keeps the style as the latest. into loads the
 * latest style's font asset when one is flagged, then sets the text. SpanStyle turns a 1-based
 * inclusive range string into a 0-based end-exclusive range and holds the values each span type
 * reads, while clear drops every cached builder's text and empties the map.
 */
package com.dortemex.android.business.checkcar.precheck2.util.jkstring;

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

import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import logging.Logger2;

/**
 * 文本样式构造 Builder
 */
public final class SpannableBuilder {
    /**
     * URL 样式
     */
    public final static int TYPE_URL = 0;
    /**
     * 背景颜色
     */
    public final static int TYPE_BACKGROUND_COLOR = 1;
    /**
     * 字体颜色
     */
    public final static int TYPE_FOREGROUND_COLOR = 2;
    /**
     * 拓展字体样式
     */
    public final static int TYPE_STYLE = 3;
    /**
     * 删除线
     */
    public final static int TYPE_STRIKETHROUGH = 4;
    /**
     * 下划线
     */
    public final static int TYPE_UNDERLINE = 5;
    /**
     * 指定字体大小（dp）
     */
    public final static int TYPE_ABSOLUTE_SIZE = 6;
    /**
     * 圆角背景
     */
    public final static int TYPE_ROUND_BACKGROUND = 7;

    /**
     * The Spanned.
     */
    private SpannableString spannable;
    /**
     * Span cache for {@link #with(String,String)}.
     */
    private static Map<Object, SpannableBuilder> spanCache = new HashMap<>();
    /**
     * The Tag.
     */
    private String tag;

    /**
     * Wraps the given string as is; spans are added to that same object, not to a copy.
     */
    public SpannableBuilder(SpannableString string) {
        spannable = string;
    }

    /**
     * Each apply helper adds one span with SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted later at
     * either edge is not styled, and returns the object it was given.
     */
    private static final synchronized SpannableString applyBackgroundColor(SpannableString spanned, int color, int start, int end) {
        if (isValidRange(start, end)) {
            spanned.setSpan(new BackgroundColorSpan(color), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spanned;
    }
    /**
     * 带圆角背景的 span
     *
     * @param color       the color
     * @param bgColor     背景颜色
     * @param radius      半径
     * @param strokeWidth border width
     * @param strokeColor secondary color of border
     * @param start       the start
     * @param end         the end
     * @return Spanned
     */
    private static final synchronized SpannableString applyRoundBackground(SpannableString spanned, int color, int bgColor, int radius, int strokeWidth, int strokeColor, int start, int end) {
        // color is the text color and bgColor the box color; radius is in dp and strokeWidth in
        // pixels, as RoundBackgroundSpan uses them.
        if (isValidRange(start, end)) {
            spanned.setSpan(new RoundBackgroundSpan(bgColor, color, radius, strokeWidth, strokeColor), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spanned;
    }

    /**
     * 设置绝对字体大小（dp）
     */
    private static final synchronized SpannableString applyAbsoluteSize(SpannableString spanned, int size, int start, int end) {
        if (isValidRange(start, end)) {
            // The true flag makes size a dp value, scaled by the display density.
            spanned.setSpan(new AbsoluteSizeSpan(size, true), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spanned;
    }

    /**
     * clear all spannable.
     */
    public static final void clear() {
        // Afterwards any builder a caller still holds has a null spannable, so getResult returns
        // null and into leaves the TextView's text unchanged.
        if (spanCache == null || spanCache.size() <= 0)
            return;
        for (SpannableBuilder item : spanCache.values()) {
            item.spannable = null;
        }
        spanCache.clear();
    }



    private static final synchronized SpannableString applyForegroundColor(SpannableString spanned, int color, int start, int end) {
        if (isValidRange(start, end)) {
            spanned.setSpan(new ForegroundColorSpan(color), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spanned;
    }


    private static final synchronized SpannableString applyStrikethrough(SpannableString spanned, int start, int end) {
        if (isValidRange(start, end)) {
            spanned.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanned;
    }

    /**
     * 其他字体样式
     */
    private static final synchronized SpannableString applyStyle(SpannableString spanned, int style,
                                                                 int start, int end) {
        if (isValidRange(start, end)) {
            // style is the Typeface style constant set through setTypeFace(int) or
            // setTypeFaceStyle(int), such as Typeface.BOLD.
            spanned.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanned;
    }


    private static final synchronized SpannableString applyUnderline(SpannableString spanned, int start, int end) {
        if (isValidRange(start, end)) {
            spanned.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spanned;
    }


    private static final synchronized SpannableString applyUrl(SpannableString spanned, String url, int start, int end) {
        if (isValidRange(start, end)) {
            spanned.setSpan(new URLSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanned;
    }

    private void setSpannable(SpannableString spannable) {
        this.spannable = spannable;
    }

    private void setTag(String tag) {
        this.tag = tag;
    }



    /**
     * @deprecated Use {@link #with(String,String)} instead.
     */
    @Deprecated
    public static SpannableBuilder with(String text) {
        // Keyed by the builder itself, so every call adds a new entry that only clear removes.
        SpannableBuilder builder = new SpannableBuilder(new SpannableString(text));
        spanCache.put(builder, builder);
        return builder;
    }

    /**
     * Returns the builder cached under the tag with its text replaced, or creates and caches a new one.
     *
     * @param tag  the tag
     * @param text the text
     * @return Object SpannableBuilder
     * @see SpannableBuilder
     */
    public static SpannableBuilder with(String tag, String text) {
        SpannableBuilder builder = null;
        // reuse the builder cached for this tag
        if (!TextUtils.isEmpty(tag) && spanCache.containsKey(tag)) {
            builder = spanCache.get(tag);
            builder.setSpannable(new SpannableString(text));
        } else {
            builder = new SpannableBuilder(new SpannableString(text));
            spanCache.put(tag, builder);
        }
        return builder;
    }

    /**
     * Rejects empty or reversed ranges and -1 markers: (2, 5) passes, while (3, 3) and (-1, 4)
     * fail. A SpanStyle whose range was never set keeps start and end at 0, so decorate adds
     * nothing for it. An end past the text length is not checked here; SpannableString.setSpan
     * throws IndexOutOfBoundsException for it.
     */
    private static boolean isValidRange(int start, int end) {
        if (start >= end) {
            return false;
        }
        return start != -1 && end != -1;
    }


    public final synchronized SpannableBuilder decorate(SpanStyle spanStyle) {
        // Only the most recent style is kept, and into reads its font settings alone.
        currentStyle = spanStyle;
        switch (spanStyle.type) {
            case TYPE_URL:
                applyUrl(spannable, spanStyle.url, spanStyle.start, spanStyle.end);
                break;
            case TYPE_BACKGROUND_COLOR:
                applyBackgroundColor(spannable, spanStyle.color, spanStyle.start,
                        spanStyle.end);
                break;
            case TYPE_ROUND_BACKGROUND:
                applyRoundBackground(spannable, spanStyle.color, spanStyle.bgColor,spanStyle.radius,spanStyle.strokeWidth, spanStyle.strokeColor, spanStyle.start, spanStyle.end);
                break;
            case TYPE_ABSOLUTE_SIZE:
                applyAbsoluteSize(spannable,spanStyle.size, spanStyle.start, spanStyle.end);
                break;
            case TYPE_FOREGROUND_COLOR:
                applyForegroundColor(spannable, spanStyle.color, spanStyle.start,
                        spanStyle.end);
                break;
            case TYPE_STYLE:
                applyStyle(spannable, spanStyle.typeface, spanStyle.start, spanStyle.end);
                break;
            case TYPE_STRIKETHROUGH:
                applyStrikethrough(spannable, spanStyle.start, spanStyle.end);
                break;
            case TYPE_UNDERLINE:
                applyUnderline(spannable, spanStyle.start, spanStyle.end);
                break;
            // Unknown types, including the default -1 when setType was never called, add no span
            // but still become currentStyle.
            default:
                break;
        }
        return this;
    }
    /**
     * Null until the first decorate call.
     */
    private SpanStyle currentStyle;
    /**
     * Gets result. Recommend use this to do some other custom.
     *
     * @return the result
     */
    public SpannableString getResult() {
        return spannable;
    }


    /**
     * Applies the typeface and the text to the given TextView.
     */
    public void into(TextView textView) {
        // Typeface.createFromAsset throws for a missing or unreadable asset; the exception is
        // printed and, when a tracking service is registered, reported, and the text is still set
        // below.
        if(currentStyle!=null&&currentStyle.isHasOtf()){
            try {
                textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), currentStyle.typefacePath));
            } catch (Exception e) {
                e.printStackTrace();
                if (THServiceManager.get(ITrackUsabilityDispatch.class)!=null){
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
                }
            }
        }
        // Null or empty text leaves whatever the TextView already shows.
        if(spannable!=null&&spannable.length()>0){
            textView.setText(spannable);
        }
    }
    /**
     * Settings for one span, filled by chained setters; the fields are package-private so decorate
     * reads them directly, and each span type uses only some of them.
     */
    public static class SpanStyle {
        /**
         * -1 matches no TYPE_ constant, so decorate ignores the style until setType is called.
         */
        int type = -1;
        String url;
        int start;
        int end;
        int color;
        int bgColor;
        int radius;
        int strokeWidth;
        int strokeColor;
        int size;
        Drawable drawable;
        int typeface;
        /**
         * hasOtf decides whether into loads typefacePath; setTypeFace(String) sets both together,
         * while setTypeFacePath alone leaves hasOtf unchanged.
         */
        boolean hasOtf;
        String typefacePath;

        public int getBgColor() {
            return bgColor;
        }

        public int getColor() {
            return color;
        }

        public int getEnd() {
            return end;
        }

        private int getStart() {
            return start;
        }

        public int getRadius() {
            return radius;
        }

        public int getSize() {
            return size;
        }
        public int getStrokeColor() {
            return strokeColor;
        }
        public int getStrokeWidth() {
            return strokeWidth;
        }
        public int getType() {
            return type;
        }
        public int getTypeFace() {
            return typeface;
        }

        public String getTypeFacePath() {
            return typefacePath;
        }

        public String getUrl() {
            return url;
        }
        public boolean isHasOtf() {
            return hasOtf;
        }


        /**
         * Read only for TYPE_ROUND_BACKGROUND.
         */
        public SpanStyle setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }
        /**
         * Text color for TYPE_FOREGROUND_COLOR and TYPE_ROUND_BACKGROUND, but the background color
         * for TYPE_BACKGROUND_COLOR.
         */
        public SpanStyle setColor(int color) {
            this.color = color;
            return this;
        }
        public SpanStyle setHasOtf(boolean hasOtf) {
            this.hasOtf = hasOtf;
            return this;
        }
        /**
         * Corner radius in dp, read only for TYPE_ROUND_BACKGROUND.
         */
        public SpanStyle setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        private SpanStyle setEnd(int end) {
            this.end = end;
            return this;
        }
        private SpanStyle setStart(int start) {
            this.start = start;
            return this;
        }
        /**
         * 范围从 1 开始计数且包含两端，如 "1-3" 表示第 1 到第 3 个字符；单个数字表示单个字符
         */
        public SpanStyle setRange(String range) {
            // matches() must cover the whole string, so "2-5" and "3" are accepted, while " 2-5",
            // "0-3" and "2,5" fall through to the format log.
            Pattern pattern = Pattern.compile("([1-9][0-9]*\\-[1-9][0-9]*)");
            Pattern singlePattern = Pattern.compile("[1-9][0-9]*");
            Matcher matcher = pattern.matcher(range);
            Matcher singleMatcher = singlePattern.matcher(range);
            // 判断参数类型的合法性
            if (matcher.matches()) {
                // Worked example: "3-5" gives start 2 and end 5, covering the third through fifth
                // characters; "2-2" gives start 1 and end 2, a single character.
                String[] rangeNumberS = range.split("\\-");
                // 判断范围的合法性，如果范围一样，不进行下面的操作
                if (NumericStringUtil.stringToInt(rangeNumberS[0]) - 1 == NumericStringUtil.stringToInt(rangeNumberS[1])) {
                    Logger2.d("未设置正确的范围！");
                    return this;
                }
                // 防止数组越界
                if (NumericStringUtil.stringToInt(rangeNumberS[0]) - 1 < 0) {
                    Logger2.d("未设置正确的范围！");
                    return this;
                }
                // 实际范围少1，同时添加限制，不能为负数
                setStart(NumericStringUtil.stringToInt(rangeNumberS[0]) - 1);
                // 结束范围不能小于起始范围
                if (NumericStringUtil.stringToInt(rangeNumberS[1]) <= (NumericStringUtil.stringToInt(rangeNumberS[0]) - 1)) {
                    Logger2.d("未设置正确的范围！");
                    return this;
                }
                setEnd(NumericStringUtil.stringToInt(rangeNumberS[1]));
                Logger2.e("test1", start + " " + end + rangeNumberS[0]);
            } else if (singleMatcher.matches()) {
                // 判断范围的合法性，如果范围一样，不进行下面的操作
                if (NumericStringUtil.stringToInt(range) - 1 == NumericStringUtil.stringToInt(range)) {
                    Logger2.d("未设置正确的范围！");
                    return this;
                }
                // 防止数组越界
                if (NumericStringUtil.stringToInt(range) - 1 < 0) {
                    Logger2.d("未设置正确的范围！");
                    return this;
                }
                // 实际范围少1，同时添加限制，不能为负数
                setStart(NumericStringUtil.stringToInt(range) - 1);
                // 结束范围不能小于起始范围
                if (NumericStringUtil.stringToInt(range) <= (NumericStringUtil.stringToInt(range) - 1)) {
                    Logger2.d("未设置正确的范围！");
                    return this;
                }
                setEnd(NumericStringUtil.stringToInt(range));
                Logger2.e("test2", start + " " + end);
            } else {
                // An unmatched format is only logged; start and end keep their earlier values.
                Logger2.d("区间格式" + range + "不符合要求！");
            }
            return this;
        }

        /**
         * Size in dp, read only for TYPE_ABSOLUTE_SIZE.
         */
        public SpanStyle setSize(int size) {
            this.size = size;
            return this;
        }

        public SpanStyle setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }
        /**
         * Pixels; 0 turns off the rounded-background border.
         */
        public SpanStyle setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }
        public SpanStyle setType(int type) {
            this.type = type;
            return this;
        }
        public SpanStyle setTypeFace(int typeface) {
            this.typeface = typeface;
            return this;
        }

        public SpanStyle setTypeFacePath(String typefacePath) {
            this.typefacePath = typefacePath;
            return this;
        }

        /**
         * Sets the same field as setTypeFace(int): the Typeface style constant that TYPE_STYLE
         * applies.
         */
        public SpanStyle setTypeFaceStyle(int typefaceStyle) {
            this.typeface = typefaceStyle;
            return this;
        }

        /**
         * Link target, read only for TYPE_URL.
         */
        public SpanStyle setUrl(String url) {
            this.url = url;
            return this;
        }
        /**
         * A non-empty path also sets hasOtf, so into loads the font; an empty or null path clears
         * hasOtf but keeps any earlier typefacePath.
         */
        public SpanStyle setTypeFace(String typefacePath) {
            if(!TextUtils.isEmpty(typefacePath)){
                this.typefacePath = typefacePath;
                setHasOtf(true);
            }else {
                setHasOtf(false);
            }

            return this;
        }
    }
}
