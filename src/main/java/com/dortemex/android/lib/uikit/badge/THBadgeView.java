/*
 * Draws a badge in one of three forms: a fixed 10dp dot with no text, a count capped at "99+", or
 * a free-text tag with separate corner radii. The form is stored as a THBadgeType int code and can
 * be set from XML attributes or from setters. Each change runs refresh or updateBackground, so the
 * background drawable, padding, typeface and text follow the current form. setText is overridden
 * so every text change, including the one refresh makes, goes through the per-form rules, and
 * onMeasure forces the dot size.
 */
package com.dortemex.android.lib.uikit.badge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.color.ThemeManager;
import com.dortemex.android.lib.uikit.textview.THFontStyle;
import com.dortemex.android.lib.uikit.util.DrawableUtil;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

/**
 * @Description : THBadgeView
 */
public class THBadgeView extends AppCompatTextView {

    /**
     * Set when the view is built. While it is null, updateTypeface does
     * nothing, so the bold setting never applies.
     */
    private Context context;
    /**
     * Rebuilt by updateBackground each time the form, colors, radii or digit count change.
     */
    private GradientDrawable background;

    /**
     * Badge类型，默认为Dot
     */
    private int badgeType = THBadgeType.DOT.getValue();
    /**
     * The defaults come from the palette singleton. They can be replaced by XML attributes in init
     * or by setBadgeColor.
     */
    private int textColor = ColorPalette.getInstance().getWhite100();
    private int backgroundColor = ColorPalette.getInstance().getRed500();
    private int borderColor = ColorPalette.getInstance().getWhite100();
    /**
     * Set by setText for NUMBER badges: true for 0 to 9, which draw as a circle instead of a
     * padded rounded rectangle.
     */
    private boolean singleDigit = false;
    /**
     * 徽标内文字是否加粗，默认加粗
     */
    private boolean textBold = true;

    /**
     * -1 表示使用默认圆角
     */
    private int topLeftRadius = -1;
    /**
     * Like topLeftRadius, each corner radius is in pixels once set and affects only TEXT badges.
     */
    private int topRightRadius = -1;
    private int bottomLeftRadius = -1;
    private int bottomRightRadius = -1;

    public THBadgeView(Context context) {
        this(context, null);
    }

    public THBadgeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THBadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The context must be stored before refresh runs, so that updateTypeface applies the typeface.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        this.context = context;
        // Without attributes, every field keeps its declared default.
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.THBadgeView);

            if (typedArray != null) {
                badgeType = typedArray.getInt(R.styleable.THBadgeView_uikitBadgeType, THBadgeType.DOT.getValue());
                textColor = typedArray.getColor(R.styleable.THBadgeView_uikitBadgeTextColor, getResources().getColor(R.color.white100));
                backgroundColor = typedArray.getColor(R.styleable.THBadgeView_uikitBadgeBackgroundColor, ColorPalette.getInstance().getRed500());
                borderColor = typedArray.getColor(R.styleable.THBadgeView_uikitBadgeBorderColor, ColorPalette.getInstance().getWhite100());
                textBold = typedArray.getBoolean(R.styleable.THBadgeView_uikitBadgeTextIsBold, true);

                // Radii are read as pixel offsets and fall back to -1, which updateBackground
                // replaces with its default corner sizes.
                topLeftRadius = typedArray.getDimensionPixelOffset(R.styleable.THBadgeView_uikitTextBadgeTopLeftRadius, -1);
                topRightRadius = typedArray.getDimensionPixelOffset(R.styleable.THBadgeView_uikitTextBadgeTopRightRadius, -1);
                bottomLeftRadius = typedArray.getDimensionPixelOffset(R.styleable.THBadgeView_uikitTextBadgeBottomLeftRadius, -1);
                bottomRightRadius = typedArray.getDimensionPixelOffset(R.styleable.THBadgeView_uikitTextBadgeBottomRightRadius, -1);

                // The array is recycled only after every value has been read from it.
                typedArray.recycle();
            }
        }

        // refresh builds the background, typeface and text from the values just read. Gravity,
        // text color and size are applied after it.
        refresh();
        setGravity(Gravity.CENTER);
        setTextColor(textColor);
        // COMPLEX_UNIT_PX is used because getDimension already returns pixels; a scaled unit here
        // would apply the density twice.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.uikit_th_sp_10));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A dot is always 10dp square, whatever its text or layout params ask for. Other forms
        // keep the size super measured.
        if (badgeType == THBadgeType.DOT.getValue()) {
            int dotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            setMeasuredDimension(dotSize, dotSize);
        }
    }

    /**
     * The argument order is border, background, text. The text color applies at once, and the
     * background is rebuilt with the new colors.
     */
    public void setBadgeColor(@ColorInt int borderColor, @ColorInt int backgroundColor, @ColorInt int textColor) {
        this.borderColor = borderColor;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        setTextColor(textColor);
        updateBackground();
    }

    /**
     * setBadgeTextBold false=非加粗，true=加粗
     *
     * @param textBold boolean
     */
    public void setBadgeTextBold(boolean textBold) {
        // For NUMBER badges, this flag matters only when the theme has no medium typeface.
        this.textBold = textBold;

        updateTypeface();
    }

    public void setBadgeType(THBadgeType badgeType) {
        if (badgeType != null) {
            // A null type is ignored. Otherwise refresh reapplies the background, typeface and
            // text for the new form.
            this.badgeType = badgeType.getValue();
            refresh();
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // 点渲染的方式需要特殊处理下
        if (badgeType == THBadgeType.NUMBER.getValue() && ObjectUtil.checkNotNull(text) && text.toString().matches("\\d+")) {
            int num = Integer.parseInt(text.toString());
            text = num > 99 ? "99+" : text;
            singleDigit = num < 10;
            // The NUMBER background depends on the digit count, so it is rebuilt on every numeric
            // update.
            updateBackground();
        } else if (badgeType == THBadgeType.DOT.getValue()){
            // A dot never shows text, whatever is passed in.
            text = "";
        }
        super.setText(text, type);
    }

    /**
     * 刷新
     */
    private void refresh() {
        updateBackground();
        updateTypeface();
        // Appending "" turns the current text into a String and sends it back through setText, so
        // the current form's capping or clearing applies to it.
        setText(getText() + "");
    }

    /**
     * setTextBadgeRadius 设置类型是文字时，圆角值
     * 只有类型是文字时生效
     */
    public void setTextBadgeRadius(int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius) {
        // The parameter order is top-left, top-right, bottom-right, bottom-left. Values are
        // pixels, -1 means the default for that corner, and they show only in the TEXT form.
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
        updateBackground();
    }

    private void updateBackground() {
        // Every form draws a 1dp border in borderColor.
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        // 背景适配不同的badge类型
        if (badgeType == THBadgeType.DOT.getValue()) {
            int dotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

            background = DrawableUtil.getDrawableCircle(dotSize, backgroundColor, strokeWidth, borderColor);
        } else if (badgeType == THBadgeType.NUMBER.getValue()) {
            int cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            int paddingVertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics());
            int paddingHorizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.5f, getResources().getDisplayMetrics());

            if (singleDigit) {
                // A single digit uses DrawableUtil's circle drawable built from the 12dp value.
                // Wider counts get a rounded drawable from the same value, plus 3.5dp by 1.5dp
                // padding around the text.
                background = DrawableUtil.getDrawableCircle(cornerRadius, backgroundColor, strokeWidth, borderColor);
            } else {
                background = DrawableUtil.getDrawable(cornerRadius, backgroundColor, strokeWidth, borderColor);
                setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            }
        } else if (badgeType == THBadgeType.TEXT.getValue()){
            int marginHorizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            int marginVertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());

            // The defaults are 12dp on top-left, top-right and bottom-right and 0 on bottom-left,
            // which gives a tag with one square corner.
            int defaultTopLeftRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            int defaultTopRightRadius = defaultTopLeftRadius;
            int defaultBottomLeftRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
            int defaultBottomRightRadius = defaultTopLeftRadius;

            // Any corner still at -1 takes its default. For example, setting only topLeftRadius to
            // 4px gives corners of 4px, 12dp, 12dp and 0.
            int topLeftR = topLeftRadius == -1 ? defaultTopLeftRadius : topLeftRadius;
            int topRightR = topRightRadius == -1 ? defaultTopRightRadius : topRightRadius;
            int bottomLeftR = bottomLeftRadius == -1 ? defaultBottomLeftRadius : bottomLeftRadius;
            int bottomRightR = bottomRightRadius == -1 ? defaultBottomRightRadius : bottomRightRadius;

            // The radii are laid out as x/y pairs in top-left, top-right, bottom-right,
            // bottom-left order.
            float[] radiusArr = {topLeftR, topLeftR, topRightR, topRightR, bottomRightR, bottomRightR, bottomLeftR, bottomLeftR};

            background = DrawableUtil.getDrawable(radiusArr, backgroundColor, strokeWidth, borderColor);
            // TEXT badges get 4dp of horizontal and 0.5dp of vertical padding.
            setPadding(marginHorizontal, marginVertical, marginHorizontal, marginVertical);
        }

        setBackgroundDrawable(background);
    }

    /**
     * 设置字体是否加粗
     */
    private void updateTypeface() {
        if (context != null) {
            // NUMBER badges use the theme's TUHU_MEDIUM typeface and fall back to bold or regular
            // by textBold only when the theme returns none. The other forms always follow
            // textBold.
            if (badgeType == THBadgeType.NUMBER.getValue()) {
                Typeface tuhuMedium = ThemeManager.getInstance().getTypeface(THFontStyle.TUHU_MEDIUM);
                if (tuhuMedium == null) {
                    tuhuMedium = textBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
                }
                setTypeface(tuhuMedium);
            } else {
                setTypeface(textBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            }
        }
    }
}
