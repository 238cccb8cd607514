/*
 * AppCompatTextView with switchable font style and weight, a strikethrough toggle, and a custom
 * line height applied by wrapping the text in a LineHeightSpan. The constructor reads the custom
 * attributes and routes them through the same public setters that callers use. Line height works
 * as a mode: once lineHeight or lineHeightExtra is set, every setText call wraps the text.
 * setLineHeight and setTextSize re-run updateLineHeight, which re-sets the current text so the
 * span is rebuilt with the new values. Font style and weight depend on each other: changing the
 * style re-applies the stored weight, and styles 1 and 2 suppress any extra bold.
 */
package cn.DorteMex.weidget;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.dortemex.android.lib.util.DensityUtils2;

import cn.DorteMex.designlibrary.R;
import cn.DorteMex.weidget.font.TypefaceFactory;

public class THDesignTextView extends AppCompatTextView{

    /**
     * 根据原字体样式渲染，不再重新绑定字体
     */
    public static final int WEIGHT_NORMAL = 0;
    /**
     * 根据原字体样式唯一的一个字重加粗
     */
    public static final int WEIGHT_FAKE_BOLD = 1;
    /**
     * 根据字体样式重新绑定成加粗字体
     */
    public static final int WEIGHT_BOLD = 2;

    /**
     * -1 means nothing has been applied yet. Field initialisers run after the superclass
     * constructor, so the first setFontStyle call with a real style always differs from this value
     * and sets a typeface.
     */
    private int fontStyle = -1;
    /**
     * <li>0：根据原字体样式渲染，不再重新绑定字体</li>
     * <li>1：根据原字体样式唯一的一个字重加粗</li>
     * <li>2：根据字体样式重新绑定成加粗字体</li>
     */
    private int fontWeight = -1;
    private boolean strikeout;
    /**
     * Target line height in pixels, or -1 when unset; it takes priority over lineHeightExtra.
     */
    private int lineHeight;
    /**
     * Pixels added to the text size to form the line height, used only while lineHeight is -1.
     */
    private int lineHeightExtra;

    public THDesignTextView(@NonNull Context context) {
        this(context, null);
    }
    public THDesignTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public THDesignTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.THDesignTextView);
        try {
            setFontStyle(array.getInt(R.styleable.THDesignTextView_customFontStyle, 0));
            // Assigns the field and then calls the setter with the same value, so the paint flags
            // match the field.
            setStrikeout(strikeout = array.getBoolean(R.styleable.THDesignTextView_customStrikeout, false));
            setFontWeight(array.getInt(R.styleable.THDesignTextView_customFontWeight, 0));
            lineHeight = array.getDimensionPixelSize(R.styleable.THDesignTextView_customLineHeight, -1);
            lineHeightExtra = array.getDimensionPixelSize(R.styleable.THDesignTextView_customLineHeightExtra, -1);
            // Runs last, so the span, if enabled, is built with the typeface and sizes set above.
            updateLineHeight();
        } finally {
            array.recycle();
        }
    }

    /**
     * Returns an empty builder for null or empty text. Otherwise the whole text gets one span,
     * whose glyph bounds are measured once with the paint as it is at wrap time.
     */
    private SpannableStringBuilder createLineHeightText(CharSequence text, int lineHeight) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableStringBuilder("");
        }
        final SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        final Rect bounds = new Rect();
        getPaint().getTextBounds(text.toString(), 0, text.length(), bounds);
        ssb.setSpan(new LineHeightSpan() {
            @Override
            public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
                // Shrinks the font's ascent-to-descent range toward the measured glyph box, then
                // widens it to lineHeight. For example, with ascent -40, descent 10, bounds -30..6
                // and text size 36: the target is 36, diffTop is 10, diffBottom is 4 and
                // heightExtra is 7, which is not below 4. Since diffTop is larger, the line snaps
                // to the bottom with descent 6 and ascent -30. With lineHeight 48, each side then
                // grows by 6, giving -36..12.
                int originHeight= fm.descent - fm.ascent;
                // 目标是把 text 的行高 强制为 lineHeight。
                float targetTextHeight = Math.max(getTextSize(), bounds.bottom - bounds.top);
                int diffTop = Math.abs(fm.ascent - bounds.top);
                int diffBottom = fm.descent - bounds.bottom;
                int minDiff = Math.min(diffTop, diffBottom);
                float heightExtra = (originHeight - targetTextHeight) / 2f;
                // An even trim is used only when it cuts less than the smaller gap between a font
                // metric and a glyph edge. Otherwise the line is anchored to the glyph edge with
                // the smaller gap and sized to the target height from there.
                if (heightExtra < minDiff) {
                    fm.ascent +=  heightExtra;
                    fm.descent -= heightExtra;
                } else {
                    if (diffTop < diffBottom) {
                        fm.ascent = bounds.top;
                        fm.descent = (int) (fm.ascent + targetTextHeight);
                    } else {
                        fm.descent = bounds.bottom;
                        fm.ascent = (int) (fm.descent - targetTextHeight);
                    }
                }
                // A lineHeight at or below the trimmed height leaves the trimmed metrics as they
                // are.
                if (lineHeight > targetTextHeight) {
                    float heightExtraExcept = (lineHeight - targetTextHeight) / 2f;
                    fm.ascent -= heightExtraExcept;
                    fm.descent += heightExtraExcept;
                }
            }
        }, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    private void updateLineHeight() {
        // Enabled when either value is set. Switching it off re-sets the text only if it was on
        // before, so views that never used it are left untouched.
        boolean newEnabled = lineHeight != -1 || lineHeightExtra != -1;
        if (newEnabled){
            customLineHeightEnabled = true;
            // Font padding is turned off so that only the span's metrics decide the line height.
            setIncludeFontPadding(false);
            // Re-setting the current text sends it back through the overridden setText, which adds
            // or drops the span.
            setText(getText());
        }
        else {
            if (customLineHeightEnabled){
                customLineHeightEnabled = false;
                setText(getText());
            }
        }
    }

    private boolean customLineHeightEnabled;

    /**
     * Changing the style replaces the typeface, so a stored weight is applied again. fontWeight is
     * cleared first so that setFontWeight's equality check does not return early.
     */
    public void setFontStyle(@TypefaceFactory.TypefaceI int fontStyle){
        if (this.fontStyle == fontStyle) return;
        this.fontStyle = fontStyle;
        setTypeface(TypefaceFactory.getTypeface(getContext(), fontStyle));
        if (fontWeight != -1) {
            int weight = fontWeight;
            this.fontWeight = -1;
            setFontWeight(weight);
        }
    }
    /**
     *
     * @param fontWeight <li>0：根据原字体样式渲染，不再重新绑定字体</li>
     *                   <li>1：根据原字体样式唯一的一个字重加粗</li>
     *                   <li>2：根据字体样式重新绑定成加粗字体</li>
     */
    public void setFontWeight(int fontWeight) {
        // The requested weight is stored even when styles 1 or 2 make it act as 0, so a later
        // style change can bring it back.
        if (this.fontWeight == fontWeight) return;
        this.fontWeight = fontWeight;
        // 字体样式1与2不再额外设置加粗
        if (fontStyle == 2 || fontStyle == 1) fontWeight = 0;
        // Fake bold thickens the glyphs on the paint over a normal typeface; WEIGHT_BOLD uses the
        // typeface's bold variant instead and clears fake bold.
        if (fontWeight == WEIGHT_FAKE_BOLD){
            setTypeface(Typeface.create(getTypeface(), Typeface.NORMAL));
            getPaint().setFakeBoldText(true);
        }
        else if (fontWeight == WEIGHT_BOLD){
            getPaint().setFakeBoldText(false);
            setTypeface(Typeface.create(getTypeface(), Typeface.BOLD));
        }
        else {
            getPaint().setFakeBoldText(false);
            setTypeface(Typeface.create(getTypeface(), Typeface.NORMAL));
        }
    }

    @Override
    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
        updateLineHeight();
    }

    public void setLineHeightDp(int dp) {
        // Converts dp to pixels with DensityUtils2 before storing the value.
        setLineHeight(DensityUtils2.dip2px(getContext(), dp));
    }

    /**
     * 设置是否显示删除线
     *
     * @param strikeout 是否开启删除线
     */
    public void setStrikeout(boolean strikeout) {
        this.strikeout = strikeout;
        if (strikeout) {
            // Enabling also adds anti-aliasing; disabling removes only the strike flag.
            setPaintFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            setPaintFlags(getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (customLineHeightEnabled){
            // lineHeight wins when it is set; otherwise the text size plus lineHeightExtra is
            // used, so 42px text with 12px extra gives 54px.
            int lineHeight = (this.lineHeight == -1 && this.lineHeightExtra != -1) ? (int) (getTextSize() + lineHeightExtra)
                    : this.lineHeight;
            super.setText(createLineHeightText(text, lineHeight), type);
        }
        else {
            super.setText(text, type);
        }
    }

    /**
     * @param unit  One of
     *               {@link android.util.TypedValue#COMPLEX_UNIT_PX},
     *               {@link android.util.TypedValue#COMPLEX_UNIT_DIP},
     *               {@link android.util.TypedValue#COMPLEX_UNIT_SP},
     *               {@link android.util.TypedValue#COMPLEX_UNIT_PT},
     *               {@link android.util.TypedValue#COMPLEX_UNIT_IN},
     *               {@link android.util.TypedValue#COMPLEX_UNIT_MM}.
     * @param size The scaled pixel size.
     */
    @Override
    public void setTextSize(int unit, float size) {
        // The text size feeds the span's target height and the lineHeightExtra sum, so the span is
        // rebuilt after each change.
        super.setTextSize(unit, size);
        updateLineHeight();
    }
}
