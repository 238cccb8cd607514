/*
 * Builds a deprecated horizontal tag widget: a LinearLayout that inflates a left icon, a text and
 * a right icon, all TextViews, and draws its own background from a fill color, a border and corner
 * radii. init reads the XML attributes, applies the height and color presets, lets nonzero XML
 * colors and sizes override them, then builds the background and padding. Setters return the view
 * for chaining. Color, border and radius setters store into shared fields and rebuild the
 * background through updateBackground, where radius == -1 selects the four per-corner radii over
 * the single one. Right-icon sizing and clicks depend on rightIconVisible, which only setRightIcon
 * changes.
 */
package com.dortemex.android.lib.uikit.tag;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagColorType;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagHeightType;
import com.dortemex.android.lib.uikit.util.DrawableUtil;

/**
 * Description : 标签控件         <br/>
 */
@Deprecated
public class THTagView extends LinearLayout {
    /**
     * 图标 与 文字 间距
     */
    private int iconPadding;
    /**
     * 默认的颜色类型
     */
    private int colorType = 0;
    /**
     * 声明的高度类型
     */
    private int heightType = 0;
    /**
     * 右边 Icon View
     */
    private TextView rightIconView;
    /**
     * 标签文字 TextView
     */
    private TextView tagTextView;
    /**
     * 左边 Icon View
     */
    private TextView leftIconView;
    /**
     * 统一设置圆角
     */
    private int radius;
    /**
     * 左上角圆角
     */
    private int topLeftRadius;
    /**
     * 右上角圆角
     */
    private int topRightRadius;
    /**
     * 右下角圆角
     */

    private int bottomRightRadius;
    /**
     * 左下角圆角
     */
    private int bottomLeftRadius;
    /**
     * 边框宽度
     */
    private int borderWidth;
    /**
     * 边框颜色
     */
    private int borderColor;
    /**
     * 填充颜色
     */
    private int fillColor;
    /**
     * 标签文字颜色
     */
    private int tagTextColor;
    /**
     * 标签文字
     */
    private String tagText;
    /**
     * 左边图标
     */
    private String leftIcon;
    /**
     * 右边图标
     */
    private String rightIcon;
    /**
     * 右边图标是否展示
     */
    private boolean rightIconVisible = false;
    /**
     * 初始化需要用到的上下文
     */
    private Context context;

    /**
     * Code-only constructor. With null attributes, init skips the styled-attribute block, so
     * colorType and heightType stay 0 and radius stays 0 instead of the 2dp XML default.
     */
    public THTagView(Context context) {
        this(context, null);
    }

    public THTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init runs after super so the children inflate into an already constructed LinearLayout.
     * defStyleAttr goes only to super; init reads attributes without any default style.
     */
    public THTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);

    }

    /**
     * 更新 THTagView 边距
     */
    private void updatePadding() {
        // Starts from 4dp horizontal padding. Any nonzero padding already on the view (start, top,
        // end, bottom) replaces the matching default, so a zero XML padding counts as unset. Only
        // init calls this, so the values read here are the XML ones.
        int top = 0;
        int bottom = 0;
        // The int cast truncates, e.g. 4dp at density 1.5 is 6px and at density 2.75 is 11px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        int right = left;
        if (getPaddingStart() != 0) {
            left = getPaddingStart();
        }

        // With a visible right icon, the vertical padding (7dp default) and the end padding go on
        // the right icon view, with iconPadding as its left gap. The icon's padding then supplies
        // the tag's right and vertical spacing and is part of the icon's clickable bounds.
        if (rightIconView != null && tagTextView != null && rightIconVisible) {
            top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());
            bottom = top;
            if (getPaddingTop() != 0) {
                top = getPaddingTop();
            }
            if (getPaddingEnd() != 0) {
                right = getPaddingEnd();
            }

            if (getPaddingBottom() != 0) {
                bottom = getPaddingBottom();
            }
            //有右边 Icon 才设置右边图标的边距
            rightIconView.setPadding(iconPadding, top, right, bottom);
            // Zeroed so the final setPadding leaves only the start padding on the tag itself.
            top = 0;
            right = 0;
            bottom = 0;
        } else {
            // Without a visible right icon, all padding stays on the tag with a 3dp vertical
            // default, e.g. at density 2 top and bottom are 6px and left and right 8px.
            top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
            bottom = top;
            if (getPaddingTop() != 0) {
                top = getPaddingTop();
            }
            if (getPaddingEnd() != 0) {
                right = getPaddingEnd();
            }

            if (getPaddingBottom() != 0) {
                bottom = getPaddingBottom();
            }
        }

        setPadding(left, top, right, bottom);

    }

    /**
     * 更新 THTagView 背景相关
     */
    private void updateBackground() {
        GradientDrawable drawable;
        // -1 is the sentinel for per-corner mode. Each corner appears twice in the array, in
        // top-left, top-right, bottom-right, bottom-left order.
        if (radius == -1) {
            drawable = DrawableUtil.getDrawable(new float[]{
                    topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                    bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius,
            }, fillColor, borderWidth, borderColor);
        } else {
            // Any other value, including 0, is used as one radius for every corner. The stored
            // per-corner values are ignored here but kept.
            drawable = DrawableUtil.getDrawable(radius, fillColor, borderWidth, borderColor);
        }
        //设置整体背景
        setBackground(drawable);
    }

    /**
     * 初始化操作，调用各个api
     *
     * @param context 标签控件的上下文
     * @param attrs   标签控件的自定义属性
     */
    public void init(Context context, AttributeSet attrs) {
        // These locals hold the XML colors and sizes apart from the fields, because setColorType
        // and setHeightType below overwrite the fields and sizes. The locals are applied
        // afterwards so explicit XML values win over the presets. A value of 0 means unset, so an
        // explicitly transparent color or zero size in XML is not applied.
        int bgBdColor = 0;
        int tagFillColor = 0;
        int textColor = 0;
        int tagLeftIconSize = 0;
        int tagRightIconSize = 0;
        int tagTextSize = 0;
        this.context = context;
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.THTagView);
            if (typedArray != null) {
                // Kept as raw ints and turned into enum values through getType just before the
                // presets run.
                colorType = typedArray.getInt(R.styleable.THTagView_colorType, 0);
                heightType = typedArray.getInt(R.styleable.THTagView_heightType, 0);
                // Stored in pixels, like the four corner radii below; the 2dp default applies only
                // when attributes are present.
                radius = typedArray.getDimensionPixelOffset(R.styleable.THTagView_radius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics()));
                topLeftRadius = typedArray.getDimensionPixelOffset(R.styleable.THTagView_topLeftRadius, 0);
                topRightRadius = typedArray.getDimensionPixelOffset(R.styleable.THTagView_topRightRadius, 0);
                bottomLeftRadius = typedArray.getDimensionPixelOffset(R.styleable.THTagView_bottomLeftRadius, 0);
                bottomRightRadius = typedArray.getDimensionPixelOffset(R.styleable.THTagView_bottomRightRadius, 0);
                borderWidth = typedArray.getDimensionPixelOffset(R.styleable.THTagView_tagBorderWidth, 0);
                bgBdColor = typedArray.getColor(R.styleable.THTagView_tagBorderColor, 0);
                tagFillColor = typedArray.getColor(R.styleable.THTagView_tagFillColor, 0);
                textColor = typedArray.getColor(R.styleable.THTagView_tagTextColor, 0);
                // Dimensions arrive in pixels and are divided by scaledDensity to get sp, the unit
                // that one-argument TextView.setTextSize expects. For example, 12sp at
                // scaledDensity 3 is 36px, which becomes 12 again. The int cast drops fractions,
                // so 10.5sp becomes 10.
                tagLeftIconSize = (int) (typedArray.getDimension(R.styleable.THTagView_tagLeftIconSize, 0) / getResources().getDisplayMetrics().scaledDensity);
                tagRightIconSize = (int) (typedArray.getDimension(R.styleable.THTagView_tagRightIconSize, 0) / getResources().getDisplayMetrics().scaledDensity);
                tagTextSize = (int) (typedArray.getDimension(R.styleable.THTagView_tagTextSize, 0) / getResources().getDisplayMetrics().scaledDensity);
                tagText = typedArray.getString(R.styleable.THTagView_tagText);
                leftIcon = typedArray.getString(R.styleable.THTagView_leftIcon);
                rightIcon = typedArray.getString(R.styleable.THTagView_rightIcon);
                // Recycled once every value has been copied out; the TypedArray must not be read
                // after this.
                typedArray.recycle();
            }
        }
        //加载布局
        LayoutInflater.from(this.context).inflate(R.layout.uikit_tuhu_layout_tag_view, this, true);
        //垂直居中显示
        setGravity(Gravity.CENTER_VERTICAL);
        //横向布局
        setOrientation(HORIZONTAL);
        //找到左右图标和文字
        leftIconView = (TextView) findViewById(R.id.tv_utltv_tag_icon_left);
        // Every setter below writes to these three children. They are null before this point,
        // which is why the setters check them.
        rightIconView = (TextView) findViewById(R.id.tv_utltv_tag_icon_right);
        tagTextView = (TextView) findViewById(R.id.tv_utltv_tag_text);
        //设置最多一行，多的省略
        tagTextView.setMaxLines(1);
        // Long text is cut to one line ending in an ellipsis, so it does not wrap the tag onto
        // more lines.
        tagTextView.setEllipsize(TextUtils.TruncateAt.END);
        //去除字体内边距
        tagTextView.setIncludeFontPadding(false);

        // The right icon is set before any right icon size, because setTagRightIconSize does
        // nothing while rightIconVisible is false.
        //设置右边 icon
        setRightIcon(rightIcon);
        //设置高度类型
        setHeightType(THTagHeightType.getType(heightType));
        //设置颜色类型
        setColorType(THTagColorType.getType(colorType));
        //有边角单独或者全部设置，抹去统一设置的边角
        if (topLeftRadius > 0 || topRightRadius > 0 || bottomLeftRadius > 0 || bottomRightRadius > 0) {
            // Any positive corner attribute switches the background to per-corner mode. Corners
            // not given in XML stay at 0, so setting only topLeftRadius leaves the other three
            // corners square.
            radius = -1;
        }
        //如果 XML 设置了边框颜色
        if (bgBdColor != 0) {
            borderColor = bgBdColor;
        }
        //如果 XML 设置了填充颜色
        if (tagFillColor != 0) {
            fillColor = tagFillColor;
        }
        //如果 XML 设置了字体颜色
        if (textColor != 0) {
            tagTextColor = textColor;
        }
        //如果 XML 设置了文字大小
        if (tagTextSize != 0) {
            // Applied after setHeightType so the XML size replaces the preset text size.
            setTagTextSize(tagTextSize);
        }
        //如果 XML 设置了左侧图标大小
        if (tagLeftIconSize != 0) {
            // Also follows setHeightType, replacing the preset left icon size.
            setTagLeftIconSize(tagLeftIconSize);
        }
        //如果 XML 设置了右侧图标大小
        if (tagRightIconSize != 0) {
            setTagRightIconSize(tagRightIconSize);
        }
        //设置背景样式
        updateBackground();
        //设置默认的字体颜色
        setTagTextColor(tagTextColor);
        //设置左边 icon
        setLeftIcon(leftIcon);
        //设置标签文字
        setTagText(tagText);
        //更新边距
        updatePadding();
    }

    /**
     * 设置边框颜色，一般不需要调用
     *
     * @param borderColor 边框颜色
     * @return 返回THTagView
     */
    public THTagView setBorderColor(int borderColor) {
        // Takes a color int as it is, unlike the width and radius setters, which take dp and scale
        // it.
        this.borderColor = borderColor;
        //更新背景
        updateBackground();
        return this;
    }

    /**
     * 设置边框宽度，一般不需要调用
     *
     * @param borderWidth 边框宽度
     * @return 返回THTagView
     */
    public THTagView setBorderWidth(int borderWidth) {
        //换算成像素
        this.borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources().getDisplayMetrics());
        //更新背景
        updateBackground();
        return this;
    }

    /**
     * 设置边框宽度，一般不需要调用
     *
     * @param borderWidth 边框宽度
     * @return 返回THTagView
     */
    public THTagView setBorderWidth(float borderWidth) {
        //换算成像素
        this.borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources().getDisplayMetrics());
        //更新背景
        updateBackground();
        return this;
    }

    /**
     * 设置左下角圆角，一般不需要调用
     *
     * @param bottomLeftRadius 左下角圆角
     * @return 返回THTagView
     */
    public THTagView setBottomLeftRadius(int bottomLeftRadius) {
        // Switches to per-corner mode. The other three corners keep whatever pixel values they
        // already had, which is 0 unless they were set from XML or by another corner setter.
        radius = -1;
        this.bottomLeftRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomLeftRadius, getResources().getDisplayMetrics());
        //更新背景
        updateBackground();
        return this;
    }

    /**
     * 设置右下角圆角，一般不需要调用
     *
     * @param bottomRightRadius 右下角圆角
     * @return 返回THTagView
     */
    public THTagView setBottomRightRadius(int bottomRightRadius) {
        // Same per-corner switch as setBottomLeftRadius; the dp argument is scaled and truncated
        // to whole pixels.
        radius = -1;
        this.bottomRightRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomRightRadius, getResources().getDisplayMetrics());
        //更新背景
        updateBackground();
        return this;
    }

    /**
     * 设置颜色类型
     *
     * @param tagColorType 颜色类型
     * @return 返回THTagView
     */
    public THTagView setColorType(THTagColorType tagColorType) {
        //颜色索引
        int bgBdColor = 0;
        int tagFillColor = 0;
        int textColor = 0;

        // Each preset uses one color for both the fill and the border, and a separate color for
        // the text and both icons.
        if (tagColorType == THTagColorType.BLUE) {
            tagFillColor = getResources().getColor(R.color.blue50);
            bgBdColor = getResources().getColor(R.color.blue50);
            textColor = getResources().getColor(R.color.blue500);
        } else if (tagColorType == THTagColorType.ORANGE) {
            tagFillColor = getResources().getColor(R.color.orange50);
            bgBdColor = getResources().getColor(R.color.orange50);
            textColor = getResources().getColor(R.color.orange500);
        } else if (tagColorType == THTagColorType.RED) {
            tagFillColor = getResources().getColor(R.color.red50);
            bgBdColor = getResources().getColor(R.color.red50);
            textColor = getResources().getColor(R.color.red400);
        } else if (tagColorType == THTagColorType.GREEN) {
            tagFillColor = getResources().getColor(R.color.green50);
            bgBdColor = getResources().getColor(R.color.green50);
            textColor = getResources().getColor(R.color.green500);
        } else if (tagColorType == THTagColorType.GRAY) {
            tagFillColor = getResources().getColor(R.color.gray50);
            bgBdColor = getResources().getColor(R.color.gray50);
            textColor = getResources().getColor(R.color.gray400);
        }

        // A null type keeps the current colors but still reapplies them below. A non-null type
        // that matches none of the five branches sets all three colors to 0.
        if (tagColorType != null) {
            fillColor = tagFillColor;
            borderColor = bgBdColor;
            tagTextColor = textColor;
        }
        //设置标签文字颜色，偷懒统一在颜色设置函数中改变字体颜色
        setTagTextColor(tagTextColor);
        //变更背景颜色
        updateBackground();
        //返回类形变量提供链式调用
        return this;
    }

    /**
     * 设置填充颜色
     *
     * @param fillColor 填充颜色
     * @return 返回THTagView
     */
    public THTagView setFillColor(int fillColor) {
        // Only the fill changes; the border and the radius mode stay as they are.
        this.fillColor = fillColor;
        //根据填充颜色变更背景颜色
        updateBackground();
        return this;
    }

    /**
     * 设置标签高度
     *
     * @param tagHeightType 标签高度
     * @return 返回THTagView
     */
    public THTagView setHeightType(THTagHeightType tagHeightType) {
        //判空，避免空指针异常
        if (leftIconView != null && rightIconView != null) {
            //文字大小
            int tagTextSize = 0;
            //左边图标尺寸
            int leftIconSize = 0;
            //右边图标尺寸
            int rightIconSize = 0;
            // The gap between each icon and the text. It becomes the left icon's right padding,
            // the right icon's left padding, and iconPadding for updatePadding.
            int rightIconPd = 0;
            //设置文字式样，大小固定
            if (tagHeightType == THTagHeightType.HEIGHT_16) {
                //字号10
                tagTextSize = 10;
                // HEIGHT_16 preset: 10sp text, 9sp icons and a 2dp gap. HEIGHT_18 uses 12sp text,
                // a 12sp left icon, an 11sp right icon and a 4dp gap.
                leftIconSize = 9;
                rightIconSize = 9;
                rightIconPd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
            } else if (tagHeightType == THTagHeightType.HEIGHT_18) {
                //字号12
                tagTextSize = 12;
                leftIconSize = 12;
                rightIconSize = 11;
                rightIconPd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            }
            //如果是已声明的类型，则设置高度
            if (tagHeightType != null) {

                // A non-null type outside the two presets reaches here with every value at 0, so
                // it clears the icon padding and passes size 0 to all three size setters.
                leftIconView.setPadding(0, 0, rightIconPd, 0);
                rightIconView.setPadding(rightIconPd, 0, 0, 0);
                setTagTextSize(tagTextSize);
                setTagLeftIconSize(leftIconSize);
                // Skipped inside the setter while the right icon is hidden, so a right icon shown
                // later keeps whatever size it had before.
                setTagRightIconSize(rightIconSize);
            }
            // Stored for updatePadding, which uses it as the right icon's left padding. A null
            // type stores 0.
            iconPadding = rightIconPd;
        }
        //返回类形变量提供链式调用
        return this;
    }

    /**
     * 设置左侧图标
     *
     * @param icon 左侧图标字符
     * @return 返回THTagView
     */
    public THTagView setLeftIcon(String icon) {
        //判空，避免空指针异常
        if (leftIconView != null) {
            //如果为空
            if (icon == null || "".equals(icon)) {
                // A null or empty icon hides the view without taking layout space, and leaves the
                // leftIcon field unchanged.
                leftIconView.setVisibility(GONE);
            } else {
                leftIcon = icon;
                //设置左侧图标资讯
                leftIconView.setText(icon);
                //显示左侧图标
                leftIconView.setVisibility(VISIBLE);
            }
        }
        //返回类形变量提供链式调用
        return this;
    }

    /**
     * 设置圆角，一般不需要调用
     *
     * @param topLeftRadius     左上角圆角
     * @param topRightRadius    右上角圆角
     * @param bottomRightRadius 右下角圆角
     * @param bottomLeftRadius  左下角圆角
     * @return 返回THTagView
     */
    public THTagView setRadius(int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius) {
        // Switches to per-corner mode. Each dp value is scaled and truncated, e.g. 3dp at density
        // 1.5 is 4.5, stored as 4px.
        radius = -1;
        this.topLeftRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topLeftRadius, getResources().getDisplayMetrics());
        this.topRightRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topRightRadius, getResources().getDisplayMetrics());
        this.bottomRightRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomRightRadius, getResources().getDisplayMetrics());
        this.bottomLeftRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomLeftRadius, getResources().getDisplayMetrics());
        //更新背景
        updateBackground();
        return this;
    }

    /**
     * 设置周圆角，一般不需要调用
     *
     * @param radius 圆角
     * @return 返回THTagView
     */
    public THTagView setRadius(int radius) {
        // Stores a scaled value in place of -1, which returns to single-radius mode. The
        // per-corner fields are kept and apply again only after a per-corner setter.
        this.radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, getResources().getDisplayMetrics());
        //更新背景
        updateBackground();
        return this;
    }

    /**
     * 设置右侧图标
     *
     * @param icon 右侧图标字符
     * @return 返回THTagView
     */
    public THTagView setRightIcon(String icon) {
        //判空，避免空指针异常
        if (rightIconView != null) {
            //如果为空
            if (icon == null || "".equals(icon)) {
                // Hiding the icon also clears rightIconVisible, so setTagRightIconSize and
                // setRightIconListener ignore calls until a non-empty icon is set again.
                rightIconView.setVisibility(GONE);
                rightIconVisible = false;
            } else {
                rightIcon = icon;
                //设置右侧图标资讯
                rightIconView.setText(icon);
                //显示右侧图标
                rightIconView.setVisibility(VISIBLE);
                rightIconVisible = true;
            }
        }
        //返回类形变量提供链式调用
        return this;
    }

    /**
     * 设置右侧图标点击事件监听
     *
     * @param listener 右侧图标点击事件监听监听
     * @return THTagView
     */
    public THTagView setRightIconListener(View.OnClickListener listener) {
        //判空，避免空指针异常
        if (rightIconView != null) {
            //只有存在右边图标 Icon 才设置监听器
            if (rightIconVisible) {
                // The listener is attached only if the icon is visible at call time, so this call
                // has to follow setRightIcon with a non-empty icon. Hiding the icon later does not
                // remove a listener already attached.
                rightIconView.setOnClickListener(listener);
            }
        }
        //返回类形变量提供链式调用
        return this;
    }

    /**
     * 设置标签背景，一般不需要调用
     *
     * @param radius     圆角
     * @param fillColor  背景颜色
     * @param borderColor 背景边框颜色
     * @param borderWidth 背景边框宽度，单位为dp
     * @return 返回THTagView
     */
    public THTagView setTagBackground(int radius, int fillColor, int borderColor, float borderWidth) {
        // Sets the uniform radius and the whole border in one rebuild. Because radius becomes a
        // scaled value, the per-corner radii stop applying.
        this.radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, getResources().getDisplayMetrics());
        this.fillColor = fillColor;
        this.borderColor = borderColor;
        // Fractional widths are truncated after scaling: 0.5dp gives 1px at density 3 (1.5), but
        // 0px at density 1.
        this.borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources().getDisplayMetrics());
        //更新背景
        updateBackground();
        return this;
    }

    /**
     * 设置标签背景，一般不需要调用
     *
     * @param radius      圆角
     * @param fillColor   背景颜色
     * @param borderColor 背景边框颜色
     * @param borderWidth 背景边框宽度，单位为dp
     * @return 返回THTagView
     */
    public THTagView setTagBackground(int radius, int fillColor, int borderColor, int borderWidth) {
        this.radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, getResources().getDisplayMetrics());
        this.fillColor = fillColor;
        this.borderColor = borderColor;
        this.borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources().getDisplayMetrics());
        //更新背景
        updateBackground();
        return this;
    }

    /**
     * 设置标签背景，一般不需要调用
     *
     * @param fillColor   背景颜色
     * @param borderColor 背景边框颜色
     * @param borderWidth 背景边框宽度，单位为dp
     * @return 返回THTagView
     */
    public THTagView setTagBackground(int fillColor, int borderColor, int borderWidth) {
        // Leaves the radius and its mode untouched, so a per-corner shape keeps its corners and
        // only the colors and border width change.
        this.fillColor = fillColor;
        this.borderColor = borderColor;
        this.borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources().getDisplayMetrics());
        //更新背景
        updateBackground();
        return this;
    }

    /**
     * 设置标签背景，一般不需要调用
     *
     * @param fillColor   背景颜色
     * @param borderColor 背景边框颜色
     * @param borderWidth 背景边框宽度，单位为dp
     * @return 返回THTagView
     */
    public THTagView setTagBackground(int fillColor, int borderColor, float borderWidth) {
        this.fillColor = fillColor;
        this.borderColor = borderColor;
        this.borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources().getDisplayMetrics());
        //更新背景
        updateBackground();
        return this;
    }

    /**
     * 设置左侧图标大小，一般不需要调用
     *
     * @param tagLeftIconSize 左侧图标大小
     * @return 返回THTagView
     */
    public THTagView setTagLeftIconSize(int tagLeftIconSize) {
        if (leftIconView != null) {
            // The size is taken as sp by one-argument setTextSize. Unlike the right icon, it is
            // applied even while the left icon is hidden.
            leftIconView.setTextSize(tagLeftIconSize);
        }
        return this;
    }

    /**
     * 设置右侧图标大小，一般不需要调用
     *
     * @param tagRightIconSize 右侧图标大小
     * @return 返回THTagView
     */
    public THTagView setTagRightIconSize(int tagRightIconSize) {
        if (rightIconView != null) {
            //只有右边图标存在时才设置右边图标的大小
            if (rightIconVisible) {
                rightIconView.setTextSize(tagRightIconSize);
            }
        }
        return this;
    }

    /**
     * 设置标签文字内容
     *
     * @param tagText 标签文字内容
     * @return 返回THTagView
     */
    public THTagView setTagText(String tagText) {
        //判空，避免空指针异常
        if (tagTextView != null && tagText != null) {
            // A null text is ignored and the previous text stays; an empty string clears the
            // label.
            this.tagText = tagText;
            tagTextView.setText(this.tagText);
        }
        return this;
    }

    /**
     * 设置标签文字颜色
     *
     * @param tagTextColor 标签文字颜色
     * @return 返回THTagView
     */
    public THTagView setTagTextColor(int tagTextColor) {
        //判空，避免空指针异常
        if (tagTextView != null && leftIconView != null && rightIconView != null) {
            // The same color goes to both icons and the text. Nothing is stored if any of the
            // three views is missing.
            this.tagTextColor = tagTextColor;
            leftIconView.setTextColor(tagTextColor);
            rightIconView.setTextColor(this.tagTextColor);
            tagTextView.setTextColor(this.tagTextColor);
        }

        //返回类形变量提供链式调用
        return this;
    }

    /**
     * 设置标签文字大小
     *
     * @param tagTextSize 标签文字大小
     * @return 返回THTagView
     */
    public THTagView setTagTextSize(int tagTextSize) {
        //判空，避免空指针异常
        if (tagTextView != null) {
            // Interpreted as sp by one-argument setTextSize, the same unit init gets by dividing
            // by scaledDensity.
            tagTextView.setTextSize(tagTextSize);
        }
        //返回类形变量提供链式调用
        return this;
    }

    /**
     * 设置左上角圆角，一般不需要调用
     *
     * @param topLeftRadius 左上角圆角
     * @return 返回THTagView
     */
    public THTagView setTopLeftRadius(int topLeftRadius) {
        // Switches to per-corner mode; the other corners keep their current pixel values.
        radius = -1;
        this.topLeftRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topLeftRadius, getResources().getDisplayMetrics());
        //更新背景
        updateBackground();
        return this;
    }

    /**
     * 设置右上角圆角，一般不需要调用
     *
     * @param topRightRadius 右上角圆角
     * @return 返回THTagView
     */
    public THTagView setTopRightRadius(int topRightRadius) {
        // Per-corner mode as in setTopLeftRadius, with the dp argument truncated to whole pixels
        // after scaling.
        radius = -1;
        this.topRightRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topRightRadius, getResources().getDisplayMetrics());
        //更新背景
        updateBackground();
        return this;
    }
}
