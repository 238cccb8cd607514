/*
 * Extends AppCompatTextView with a custom typeface from ThemeManager and a fixed line height. Both
 * are read from the uikitFontStyle and uikitLineHeight attributes in the constructor and again in
 * setTextAppearance. Every text passed to setText is rebuilt into a SpannableStringBuilder whose
 * LineHeightSpan reshapes the font metrics, so the line height must be set before the text.
 * setCustomLineHeight re-sets the current text for that reason.
 */
package com.dortemex.android.lib.uikit.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.LineHeightSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.color.ThemeManager;

/**
 * THTextView
 *
 * @description 自定义 textview
 */
public class THTextView extends AppCompatTextView {

    /**
     * Last style applied through setCustomFontStyle, used to skip reapplying the same typeface; it
     * stays null until one is set.
     */
    private THFontStyle fontStyle;
    /**
     * Target line height in pixels, read by the span. A value of 0 adds no space beyond the glyph
     * height.
     */
    private int lineHeight;

    public THTextView(@NonNull Context context) {
        this(context, null);
    }

    public THTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 创建遵循 lineHeight 的带 SpannableStringBuilder 的文本
     *
     * @param content    文本内容
     * @param lineHeight 行高（px）
     * @return 带行高 span 的文本
     */
    private SpannableStringBuilder createLineHeightText(CharSequence content, int lineHeight) {
        if (TextUtils.isEmpty(content)) {
            return new SpannableStringBuilder("");
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        // The glyph bounds are measured once over the whole content with the current paint, and
        // the span reads these captured bounds on each layout pass.
        final Rect bounds = new Rect();
        getPaint()
                .getTextBounds(content.toString(), 0, content.length(), bounds);

        ssb.setSpan(new LineHeightSpan() {
            @Override
            public void chooseHeight(CharSequence text,
                                     int start, int end,
                                     int spanstartv, int v,
                                     Paint.FontMetricsInt fm) {

                int fontHeight = fm.descent - fm.ascent;

                float contentHeight = Math.max(getTextSize(), (bounds.bottom - bounds.top));
                int top = Math.abs(fm.ascent - bounds.top);
                int bottom = fm.descent - bounds.bottom;

                int topBottomMinPadding = Math.min(top, bottom);
                // This is half the spare room in the font box, where ascent is negative. If it
                // fits within both gaps to the glyphs, the box shrinks evenly; otherwise it snaps
                // to the glyph edge on the side with the smaller gap. For example, ascent -30,
                // descent 8, bounds -22 to 6 and size 28 give gaps 8 and 2 and padding 5, so
                // descent becomes 6 and ascent -22.
                float leftPadding = (fontHeight - contentHeight) / 2f;

                if (leftPadding < topBottomMinPadding) {
                    fm.ascent += leftPadding;
                    fm.descent -= leftPadding;
                } else if (top < bottom) {
                    fm.ascent = bounds.top;
                    fm.descent = (int) (fm.ascent + contentHeight);
                } else {
                    fm.descent = bounds.bottom;
                    fm.ascent = (int) (fm.descent - contentHeight);
                }

                // Continuing the example, a lineHeight of 40 adds 6 on each side, giving ascent
                // -28 and descent 12.
                if (lineHeight > contentHeight) {
                    float addPadding = (lineHeight - contentHeight) / 2F;
                    fm.ascent -= addPadding;
                    fm.descent += addPadding;
                }
            }
        }, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssb;
    }

    private void applyTypeface(THFontStyle style) {
        Typeface typeface = ThemeManager.getInstance().getTypeface(style);
        setTypeface(typeface);
    }

    private void init(Context context, AttributeSet attrs) {
        THFontStyle tmpFontStyle = THFontStyle.TYPEFACE_DEFAULT;
        int tmpLineHeight = 0;
        if (context != null && attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.THTextView);
            if (ta != null) {
                // An unknown value gives null from getType. Null is not TYPEFACE_DEFAULT, so it
                // reaches setCustomFontStyle, which ignores it.
                tmpFontStyle = THFontStyle.getType(ta.getInt(R.styleable.THTextView_uikitFontStyle, 0));

                // Dividing by density here and later multiplying by density returns the same px.
                // For example, 72px at density 3 becomes 24 and then 72 again.
                tmpLineHeight = (int) (ta.getDimension(R.styleable.THTextView_uikitLineHeight, 0) / getResources().getDisplayMetrics().density);
                ta.recycle();
            }
        }

        // Turned off so the line box follows the span-adjusted metrics without the font's extra
        // top and bottom padding.
        setIncludeFontPadding(false);

        if (tmpFontStyle != THFontStyle.TYPEFACE_DEFAULT) {
            setCustomFontStyle(tmpFontStyle);
        }

        // Called even when no attribute is given, so the text already set is wrapped again.
        setCustomLineHeight(tmpLineHeight);
    }

    /**
     * setCustomFontStyle 设置自定义字体
     *
     * @param fontStyle 字体样式，为 null 时忽略
     */
    public void setCustomFontStyle(THFontStyle fontStyle) {
        if (fontStyle == null) {
            return;
        }
        // Only a change of style reaches ThemeManager; passing the same constant again does
        // nothing.
        if (this.fontStyle != fontStyle) {
            this.fontStyle = fontStyle;
            applyTypeface(fontStyle);
        }
    }

    /**
     * setCustomLineHeight 设置自定义行高
     *
     * @param lineHeight 自定义行高
     */
    public void setCustomLineHeight(int lineHeight) {
        // The argument is in dp, so 24 at density 3 becomes 72 px. Re-setting getText() rebuilds
        // the span so the new height applies to the text already shown.
        this.lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineHeight, getResources().getDisplayMetrics());
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text becomes an empty builder, and any other text gets the line-height
        // span.
        super.setText(this.createLineHeightText(text, this.lineHeight), type);
    }

    @Override
    public void setTextAppearance(@StyleRes int resid) {
        super.setTextAppearance(getContext(), resid);
        TypedArray ta = getContext().obtainStyledAttributes(resid, R.styleable.THTextView);

        // Only attributes that the style defines are visited. A style without uikitLineHeight
        // resets the line height to 0, while a style without uikitFontStyle leaves the current
        // font choice unchanged.
        int count = ta.getIndexCount();
        THFontStyle tmpFontStyle = THFontStyle.TYPEFACE_DEFAULT;
        int tmpLineHeight = 0;
        for (int i = 0; i < count; i++) {
            int attr = ta.getIndex(i);
            if (attr == R.styleable.THTextView_uikitFontStyle) {
                tmpFontStyle = THFontStyle.getType(ta.getInt(attr, 0));
            } else if (attr == R.styleable.THTextView_uikitLineHeight) {
                tmpLineHeight = (int) (ta.getDimension(attr, 0) / getResources().getDisplayMetrics().density);
            }
        }
        ta.recycle();

        if (tmpFontStyle != THFontStyle.TYPEFACE_DEFAULT) {
            setCustomFontStyle(tmpFontStyle);
        }

        setCustomLineHeight(tmpLineHeight);
    }

}
