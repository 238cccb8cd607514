/*
 * Draws a small rounded tag as a horizontal LinearLayout in one of three shapes picked by
 * THTagType. LIGHT and DARK inflate a single text row with an optional icon text on either side;
 * GROUP builds a two-piece tag from a title piece and a content piece, each with its own
 * background. Construction first copies XML attributes into fields. initView then turns
 * THTagColorType into a trio of shades (primaryColor, lightColor, strongColor), and applyTagType
 * builds the matching view tree. Texts, icons, margins and colours live in fields, so rebuilding
 * after setTagType shows them again. Colour setters either choose a palette family or switch to
 * CUSTOM, which stops palette shades from overwriting caller colours.
 */
package com.dortemex.android.lib.uikit.tag;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagColorType;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagIconOrientationType;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagType;
import com.dortemex.android.lib.uikit.textview.THFontStyle;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.DrawableUtil;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

/**
 * Tuhu tag view
 */
public class THNewTagView extends LinearLayout {

    private final String logTag = "THNewTagView";
    /**
     * These palette shades are read from the ColorPalette singleton as each instance's fields
     * initialise. That happens after the LinearLayout super constructor returns and before
     * readAttributes runs, so every default below can refer to them.
     */
    private final int orange50Color = ColorPalette.getInstance().getOrange50();
    private final int orange500Color = ColorPalette.getInstance().getOrange500();
    private final int orange600Color = ColorPalette.getInstance().getOrange600();
    private final int red50Color = ColorPalette.getInstance().getRed50();
    private final int red500Color = ColorPalette.getInstance().getRed500();
    private final int red600Color = ColorPalette.getInstance().getRed600();
    private final int green50Color = ColorPalette.getInstance().getGreen50();
    private final int green500Color = ColorPalette.getInstance().getGreen500();
    private final int green600Color = ColorPalette.getInstance().getGreen600();
    private final int gray50Color = ColorPalette.getInstance().getGray50();
    private final int gray500Color = ColorPalette.getInstance().getGray500();
    private final int gray600Color = ColorPalette.getInstance().getGray600();
    private final int blue50Color = ColorPalette.getInstance().getBlue50();
    private final int blue500Color = ColorPalette.getInstance().getBlue500();
    private final int blue600Color = ColorPalette.getInstance().getBlue600();
    private final int white100Color = ColorPalette.getInstance().getWhite100();
    /**
     * 可以修改的默认 marginPx，based 4dp
     */
    private int defaultMarginPx = DensityUtils2.dp2px(4f);
    /**
     * 默认标题文字颜色 (white 100)
     */
    private int defaultTitleTextColor = white100Color;
    /**
     * 默认内容文字颜色 (blue 600)
     */
    private int defaultContentTextColor = blue600Color;
    /** 默认前景文字颜色 (blue 600) */
    private int defaultTextColor = defaultContentTextColor;
    /**
     * 默认边框色 (blue 500)
     */
    private int defaultBorderColor = blue500Color;
    /**
     * 默认填充色 (blue 50)
     */
    private int defaultFillColor = blue50Color;
    /** 全局默认标签类型*/
    private THTagType tagType = THTagType.LIGHT;
    /** 全局默认颜色*/
    private THTagColorType tagColorType = THTagColorType.BLUE;
    /**
     * 普通文本标签容器中使用：内容文本
     */
    private String tagText;
    /**
     * 普通文本标签容器中使用：内容文本左边的 icon( LEFT )
     */
    private String tagIconLeft;
    /**
     * 普通文本标签容器中使用：内容文本右边的 icon( RIGHT )
     */
    private String tagIconRight;
    /**
     * 分组双文本标签容器中使用：标题文本
     */
    private String tagTitleText;
    /**
     * 分组双文本标签容器中使用：标题文本左边的 icon( LEFT )
     */
    private String tagTitleIconLeft;
    /**
     * 分组双文本标签容器中使用： 标题文本右边的 icon( RIGHT )
     */
    private String tagTitleIconRight;
    /**
     * 分组双文本标签容器中使用：内容文本
     */
    private String tagContentText;
    /** 分组双文本标签容器中使用：标题文本 margin start*/
    private int groupTitleMarginStart = defaultMarginPx;
    /** 分组双文本标签容器中使用：标题文本 margin end*/
    private int groupTitleMarginEnd = defaultMarginPx;
    /** 分组双文本标签容器中使用：标题文本 font style*/
    private THFontStyle titleFontStyle = THFontStyle.TYPEFACE_DEFAULT;
    /** 分组双文本标签容器中使用：标题区域背景色*/
    private int groupTitleBackgroundColor = defaultBorderColor;
    /** 分组双文本标签容器中使用：内容区域填充色*/
    private int groupContentFillColor = defaultFillColor;
    /** 分组双文本标签容器中使用：内容区域 stroke 颜色*/
    private int groupContentBorderColor = defaultBorderColor;
    /** 分组双文本标签容器中使用：标题文本颜色*/
    private int groupTitleTextColor = defaultTitleTextColor;
    /** 分组双文本标签容器中使用：内容文本颜色*/
    private int groupContentTextColor = defaultTextColor;
    /** 普通文本标签容器中使用：填充色 */
    private int fillColor = defaultFillColor;
    /** 普通文本标签容器中使用：stroke 颜色 */
    private int borderColor = defaultBorderColor;
    /** 普通文本标签容器中使用：前景文字颜色 */
    private int textColor = defaultTextColor;
    /**
     * 普通文本标签容器 view
     */
    private THTextView tagTextView;
    /**
     * 普通文本标签容器 view icon left
     */
    private THTextView tagIconLeftView;
    /**
     * 普通文本标签容器 view icon right
     */
    private THTextView tagIconRightView;
    /**
     * 分组双文本标签 view
     */
    private LinearLayout groupContainer;
    /**
     * 分组双文本标签容器 view title
     */
    private THTextView groupTitleView;
    /**
     * 分组双文本标签容器 view title icon left
     */
    private THTextView groupTitleIconLeftView;
    /**
     * 分组双文本标签容器 view title icon right
     */
    private THTextView groupTitleIconRightView;
    /**
     * 分组双文本标签容器 view content container
     */
    private LinearLayout groupContentContainer;
    /**
     * 分组双文本标签容器 view content
     */
    private THTextView groupContentView;
    /**
     * Corner radius in px, read from uikit_th_corner_dp_2 in initView. It is used by both the
     * single-tag background and the two group-piece backgrounds, so it must be set before any
     * layout is built.
     */
    private int cornerRadius;
    /**
     * primaryColor, lightColor and strongColor hold the 500, 50 and 600 shades of the current
     * family, filled by resolveColorPalette. Primary is used for borders and dark fills, light for
     * light fills, and strong for text on light fills.
     */
    private int primaryColor;
    private int lightColor;
    private int strongColor;

    public THNewTagView(Context context) {
        this(context, null);
    }

    public THNewTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order is required: readAttributes must fill the fields before initView builds views,
     * because both the layout and the colour steps read those fields.
     */
    public THNewTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initView();
    }

    /**
     * Builds the single-row tag for LIGHT (reversed false) or DARK (reversed true). The text gets
     * defaultMarginPx on both sides, and each icon gets it on its outer side only. Colours and
     * texts come from fields, so this method can be re-run at any time.
     */
    private void setupSingleTagLayout(boolean reversed) {
        // Inflating with attachToRoot true adds children to this view, so without clearing, a
        // rebuild after setTagType would place a second copy of the layout beside the first.
        removeAllViews();
        LayoutInflater
                .from(getContext())
                .inflate(R.layout.uikit_tuhu_layout_tag_view, this, true);
        tagTextView = findViewById(R.id.tv_utltv_tag_text);
        tagIconLeftView = findViewById(R.id.tv_utltv_tag_icon_left);
        tagIconRightView = findViewById(R.id.tv_utltv_tag_icon_right);
        // Margins are only adjusted when the inflated params are LinearLayout params; otherwise
        // the layout file's own margins are left in place.
        if (tagTextView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tagTextView.getLayoutParams();
            layoutParams.leftMargin = defaultMarginPx;
            layoutParams.rightMargin = defaultMarginPx;
        }
        if (tagIconLeftView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tagIconLeftView.getLayoutParams();
            layoutParams.leftMargin = defaultMarginPx;
        }
        if (tagIconRightView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tagIconRightView.getLayoutParams();
            layoutParams.rightMargin = defaultMarginPx;
        }
        // Runs after the three views are found, because applyColors tints their text; it also sets
        // this view's own background.
        applyColors(reversed);
        tagTextView.setTextAppearance(R.style.UIKIT_CN12_regular16);
        tagTextView.setMaxLines(1);
        tagTextView.setEllipsize(TextUtils.TruncateAt.END);
        tagTextView.setText(this.tagText);
        tagIconLeftView.setText(this.tagIconLeft);
        tagIconRightView.setText(this.tagIconRight);
        // The left icon shows when checkNotNull(tagIconLeft) holds. The right icon shows only when
        // that fails and checkNotNull(tagIconRight) holds, so at most one icon is visible and left
        // wins. Example: if XML sets both icons, only the left one appears.
        tagIconLeftView.setVisibility(ObjectUtil.checkNotNull(tagIconLeft) ? VISIBLE : GONE);
        tagIconRightView.setVisibility(ObjectUtil.checkNotNull(tagIconLeft) || !ObjectUtil.checkNotNull(tagIconRight) ? GONE : VISIBLE);
    }

    /**
     * Builds the GROUP tag from two child LinearLayouts. groupContainer receives the inflated tag
     * layout, whose text and icon views serve as the title. groupContentContainer holds a
     * THTextView created in code for the content.
     */
    private void setupGroupLayout() {
        removeAllViews();
        // In GROUP mode each piece draws its own background, so a background left from a
        // single-tag build would otherwise show behind both pieces.
        setBackground(null);
        groupContainer = new LinearLayout(getContext());
        groupContentContainer = new LinearLayout(getContext());
        addView(groupContainer);
        addView(groupContentContainer);
        View view = LayoutInflater
                .from(getContext())
                .inflate(R.layout.uikit_tuhu_layout_tag_view, groupContainer, true);
        groupTitleView = view.findViewById(R.id.tv_utltv_tag_text);
        groupTitleIconLeftView = view.findViewById(R.id.tv_utltv_tag_icon_left);
        groupTitleIconRightView = view.findViewById(R.id.tv_utltv_tag_icon_right);
        groupContentView = new THTextView(getContext());
        // Added before the margin step so that LinearLayout assigns it default
        // LinearLayout.LayoutParams, letting the instanceof check below pass.
        groupContentContainer.addView(groupContentView);
        if (groupTitleView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) groupTitleView.getLayoutParams();
            // Title margins come from groupTitleMarginStart/End (set from XML or
            // setTagGroupTitleTextMargin), not from the fixed default used for the icons and the
            // content.
            layoutParams.leftMargin = groupTitleMarginStart;
            layoutParams.rightMargin = groupTitleMarginEnd;
        }
        if (groupTitleIconLeftView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) groupTitleIconLeftView.getLayoutParams();
            layoutParams.leftMargin = defaultMarginPx;
        }
        if (groupTitleIconRightView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) groupTitleIconRightView.getLayoutParams();
            layoutParams.rightMargin = defaultMarginPx;
        }
        if (groupContentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) groupContentView.getLayoutParams();
            layoutParams.leftMargin = defaultMarginPx;
            layoutParams.rightMargin = defaultMarginPx;
        }
        groupTitleView.setTextAppearance(R.style.UIKIT_CN12_regular16);
        groupTitleView.setCustomFontStyle(titleFontStyle);
        groupTitleView.setMaxLines(1);
        groupTitleView.setEllipsize(TextUtils.TruncateAt.END);
        groupContentView.setTextAppearance(R.style.UIKIT_CN12_regular16);
        groupContentView.setMaxLines(1);
        groupContentView.setEllipsize(TextUtils.TruncateAt.END);
        groupTitleView.setText(this.tagTitleText);
        groupTitleIconLeftView.setText(this.tagTitleIconLeft);
        groupTitleIconRightView.setText(this.tagTitleIconRight);
        groupContentView.setText(this.tagContentText);
        // This white is provisional: applyGroupColors runs next and sets the title and icon text
        // to groupTitleTextColor. That is white under palette colours but may be a caller colour
        // under CUSTOM.
        groupTitleView.setTextColor(white100Color);
        groupTitleIconLeftView.setTextColor(white100Color);
        groupTitleIconRightView.setTextColor(white100Color);
        applyGroupColors();
        // Uses the same rule as the single tag: the right title icon shows only when no left title
        // icon passes checkNotNull.
        groupTitleIconLeftView.setVisibility(ObjectUtil.checkNotNull(tagTitleIconLeft) ? VISIBLE : GONE);
        groupTitleIconRightView.setVisibility(ObjectUtil.checkNotNull(tagTitleIconLeft) || !ObjectUtil.checkNotNull(tagTitleIconRight) ? GONE : VISIBLE);
    }

    /**
     * Copies each THNewTagView XML attribute into its field. Missing colour and margin attributes
     * fall back to the field defaults, and the enum attributes pass code 0 to their getType. With
     * no context or attrs, nothing is read and the field defaults stay (LIGHT, BLUE, 4dp margins).
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.THNewTagView);
            if (typedArray != null) {
                tagType = THTagType.getType(typedArray.getInt(R.styleable.THNewTagView_uikitTagType, 0));
                tagColorType = THTagColorType.getType(typedArray.getInt(R.styleable.THNewTagView_uikitTagColorType, 0));
                tagText = typedArray.getString(R.styleable.THNewTagView_uikitTagText);
                tagIconLeft = typedArray.getString(R.styleable.THNewTagView_uikitTagIconLeft);
                tagIconRight = typedArray.getString(R.styleable.THNewTagView_uikitTagIconRight);
                tagTitleText = typedArray.getString(R.styleable.THNewTagView_uikitTagTitleText);
                tagTitleIconLeft = typedArray.getString(R.styleable.THNewTagView_uikitTagTitleIconLeft);
                tagTitleIconRight = typedArray.getString(R.styleable.THNewTagView_uikitTagTitleIconRight);
                tagContentText = typedArray.getString(R.styleable.THNewTagView_uikitTagContentText);
                groupTitleMarginStart = typedArray.getDimensionPixelOffset(R.styleable.THNewTagView_uikitTagTitleTextMarginStart, defaultMarginPx);
                groupTitleMarginEnd = typedArray.getDimensionPixelOffset(R.styleable.THNewTagView_uikitTagTitleTextMarginEnd, defaultMarginPx);
                titleFontStyle = THFontStyle.getType(typedArray.getInt(R.styleable.THNewTagView_uikitTagTitleTextStyle, 0));
                groupTitleBackgroundColor = typedArray.getColor(R.styleable.THNewTagView_uikitTagTitleBackgroundColor, defaultBorderColor);
                groupContentFillColor = typedArray.getColor(R.styleable.THNewTagView_uikitTagContentFillColor, defaultFillColor);
                groupContentBorderColor = typedArray.getColor(R.styleable.THNewTagView_uikitTagContentBorderColor, defaultBorderColor);
                groupTitleTextColor = typedArray.getColor(R.styleable.THNewTagView_uikitTagTitleTextColor, defaultTitleTextColor);
                groupContentTextColor = typedArray.getColor(R.styleable.THNewTagView_uikitTagContentTextColor, defaultContentTextColor);
                textColor = typedArray.getColor(R.styleable.THNewTagView_uikitTagTextColor, defaultTextColor);
                fillColor = typedArray.getColor(R.styleable.THNewTagView_uikitTagFillColor, defaultFillColor);
                borderColor = typedArray.getColor(R.styleable.THNewTagView_uikitTagBorderColor, defaultBorderColor);
                // Returns the TypedArray to the framework, so it must come after the last read.
                typedArray.recycle();
            }
        }
    }

    /**
     * Reads the corner radius and resolves the palette before applyTagType, because applyColors
     * and applyGroupColors read cornerRadius, primaryColor, lightColor and strongColor.
     */
    private void initView() {
        cornerRadius = getResources().getDimensionPixelOffset(R.dimen.uikit_th_corner_dp_2);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        resolveColorPalette();
        applyTagType();
    }

    /**
     * Maps tagColorType to one family's 500/50/600 shades. CUSTOM has no case and falls to the
     * default, giving blue shades. The apply methods skip these shades for the tag's own colours
     * while the type is CUSTOM.
     */
    private void resolveColorPalette() {
        switch (tagColorType) {
            case ORANGE:
                primaryColor = orange500Color;
                lightColor = orange50Color;
                strongColor = orange600Color;
                break;
            case RED:
                primaryColor = red500Color;
                lightColor = red50Color;
                strongColor = red600Color;
                break;
            case GREEN:
                primaryColor = green500Color;
                lightColor = green50Color;
                strongColor = green600Color;
                break;
            case GRAY:
                primaryColor = gray500Color;
                lightColor = gray50Color;
                strongColor = gray600Color;
                break;
            case BLUE:
            default:
                primaryColor = blue500Color;
                lightColor = blue50Color;
                strongColor = blue600Color;
                break;
        }
    }

    /**
     * GROUP builds the two-piece tag, DARK builds the single tag with filled colours, and LIGHT or
     * any other value builds the single tag with light colours.
     */
    private void applyTagType() {
        switch (tagType) {
            case GROUP:
                setupGroupLayout();
                break;
            case DARK:
                setupSingleTagLayout(true);
                break;
            case LIGHT:
            default:
                setupSingleTagLayout(false);
                break;
        }
    }

    /**
     * Chooses the single-tag colours, then draws the background and tints the text and both icons.
     * Example with RED: LIGHT gives fill red50, border red500, text red600 and a 0.5dp stroke;
     * DARK gives fill red500, border red500, white text and no stroke.
     */
    private void applyColors(boolean reversed) {
        int color = getResources().getColor(R.color.white100);
        int tempfillColor = reversed ? primaryColor : lightColor;
        int tempBorderColor = reversed ? primaryColor : primaryColor;
        int tempTextColor = reversed ? color : strongColor;
        // Palette results are written into the shared fields, so a later palette change replaces
        // any custom colours. Under CUSTOM, the values from XML or setTagColor are kept.
        if (tagColorType != THTagColorType.CUSTOM) {
            fillColor = tempfillColor;
            borderColor = tempBorderColor;
            textColor = tempTextColor;
        }
        // Reversed tags get stroke width 0, so only the fill shows; light tags get a 0.5dp border
        // converted to px.
        setBackground(DrawableUtil.getDrawable(cornerRadius, fillColor, reversed ? 0 : DensityUtils2.dp2px(0.5f), borderColor));
        // These views stay null until setupSingleTagLayout has run, for example when the tag has
        // only ever been built as GROUP.
        if (tagTextView != null) {
            tagTextView.setTextColor(textColor);
        }
        if (tagIconLeftView != null) {
            tagIconLeftView.setTextColor(textColor);
        }
        if (tagIconRightView != null) {
            tagIconRightView.setTextColor(textColor);
        }
    }

    /**
     * Colours the GROUP tag. The title piece gets a solid background rounded on its left side, and
     * the content piece gets a fill with a 0.5dp border rounded on its right side. Under palette
     * colours the title text is white, the title background and border use primary, the content
     * fill uses light and the content text uses strong. Under CUSTOM the group fields are kept.
     */
    private void applyGroupColors() {
        // Eight radii, an x/y pair per corner. leftCorners rounds the first and last pairs, and
        // rightCorners rounds the middle two, so the edge where the pieces meet stays square.
        float[] leftCorners = {cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius};
        float[] rightCorners = {0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0};
        if (tagColorType != THTagColorType.CUSTOM) {
            groupTitleTextColor = white100Color;
            groupContentTextColor = strongColor;
            groupTitleBackgroundColor = primaryColor;
            groupContentFillColor = lightColor;
            groupContentBorderColor = primaryColor;
        }
        // The title uses stroke width 0 with its fill colour as the border, so it shows as a plain
        // filled shape.
        GradientDrawable titleDrawable = DrawableUtil.getDrawable(leftCorners, groupTitleBackgroundColor, 0, groupTitleBackgroundColor);
        GradientDrawable contentDrawable = DrawableUtil.getDrawable(rightCorners, groupContentFillColor, DensityUtils2.dp2px(0.5f), groupContentBorderColor);
        if (groupContainer != null) {
            groupContainer.setBackground(titleDrawable);
        }
        if (groupContentContainer != null) {
            groupContentContainer.setBackground(contentDrawable);
        }
        if (groupContentView != null) {
            groupContentView.setTextColor(groupContentTextColor);
        }
        if (groupTitleView != null) {
            groupTitleView.setTextColor(groupTitleTextColor);
        }
        if (groupTitleIconLeftView != null) {
            groupTitleIconLeftView.setTextColor(groupTitleTextColor);
        }
        if (groupTitleIconRightView != null) {
            groupTitleIconRightView.setTextColor(groupTitleTextColor);
        }
    }

    /**
     * 设置标签类型
     *
     * @param tagType 标签类型
     * @return this
     */
    public THNewTagView setTagType(THTagType tagType) {
        // Rebuilds the whole child tree for the new type. Texts, icons, margins and colour fields
        // carry over because they live in fields, but the palette is not re-resolved here.
        this.tagType = tagType;
        applyTagType();
        return this;
    }

    /**
     * 设置标签颜色 颜色组合
     *
     * @param color           前景文字颜色
     * @param backgroundColor 填充色
     * @param borderColor     边框颜色
     * @return this
     */
    public THNewTagView setTagColor(int color, int backgroundColor, int borderColor) {
        // Switches to CUSTOM first so that applyColors keeps these three values instead of
        // replacing them with palette shades. It applies them with reversed false, so the border
        // is drawn at 0.5dp.
        tagColorType = THTagColorType.CUSTOM;
        this.textColor = color;
        this.fillColor = backgroundColor;
        this.borderColor = borderColor;
        applyColors(false);
        return this;
    }

    /**
     * 设置标签颜色
     *
     * @param tagColorType 颜色类型
     * @return this
     */
    public THNewTagView setTagColorType(THTagColorType tagColorType) {
        // Re-resolves the shade trio and recolours the existing views for the current type without
        // rebuilding them. Passing CUSTOM keeps whatever colours the fields already hold.
        this.tagColorType = tagColorType;
        resolveColorPalette();
        switch (this.tagType) {
            case GROUP:
                applyGroupColors();
                break;
            case DARK:
                applyColors(true);
                break;
            case LIGHT:
            default:
                applyColors(false);
                break;
        }
        return this;
    }

    /**
     * 设置分组标签颜色
     *
     * @param titleBackgroundColor 标题部分的填充色
     * @param titleColor           标题部分的前景文字颜色
     * @param contentBackColor     内容部分的填充色
     * @param boardColor           内容部分边框线的颜色
     * @param contentColor         内容部分的前景文字颜色
     * @return this
     */
    public THNewTagView setTagGroupColor(int titleBackgroundColor, int titleColor, int contentBackColor, int boardColor, int contentColor) {
        // Switches to CUSTOM before applyGroupColors so these five values are drawn as given. If
        // the tag is not GROUP yet, they stay in the fields and are used when setTagType(GROUP)
        // builds the group views.
        tagColorType = THTagColorType.CUSTOM;
        this.groupTitleBackgroundColor = titleBackgroundColor;
        this.groupTitleTextColor = titleColor;
        this.groupContentFillColor = contentBackColor;
        this.groupContentBorderColor = boardColor;
        this.groupContentTextColor = contentColor;
        applyGroupColors();
        return this;
    }

    /**
     * 设置标签文本
     *
     * @param text 标签文本
     * @return this
     */
    public THNewTagView setTagText(String text) {
        // Stored even when no view exists, so the next setupSingleTagLayout shows it; the live
        // view is updated only if it is present.
        this.tagText = text;
        if (tagTextView != null) {
            tagTextView.setText(text);
        }
        return this;
    }

    /**
     * 设置标签文本
     *
     * @param title   标题文本(左侧)
     * @param content 内容文本(右侧)
     * @return this
     */
    public THNewTagView setTagGroupText(String title, String content) {
        // Both texts are stored for the next setupGroupLayout, and the live views are updated only
        // if they exist.
        this.tagTitleText = title;
        this.tagContentText = content;
        if (groupTitleView != null) {
            groupTitleView.setText(title);
        }
        if (groupContentView != null) {
            groupContentView.setText(this.tagContentText);
        }
        return this;
    }

    /**
     * 设置标签中间区域图标
     *
     * @param icon 图标
     * @return this
     */
    public THNewTagView setTagIcon(String icon) {
        return setTagIcon(icon, THTagIconOrientationType.LEFT);
    }

    /**
     * 设置标签中间区域图标
     *
     * @param icon   图标
     * @param orient 图标位置：左侧、右侧
     * @return this
     */
    public THNewTagView setTagIcon(String icon, THTagIconOrientationType orient) {
        // Keeps at most one icon: setting one side clears the other side's field to "" and hides
        // its view. Fields change only when the matching view exists, so on a tag never built as
        // single the stored icons stay as they were. Example: setTagIcon("x", RIGHT) shows x on
        // the right and hides the left icon.
        switch (orient) {
            case RIGHT:
                if (tagIconRightView != null) {
                    this.tagIconRight = icon;
                    tagIconRightView.setText(icon);
                    tagIconRightView.setVisibility(ObjectUtil.checkNotNull(tagIconRight) ? VISIBLE : GONE);
                }
                if (tagIconLeftView != null) {
                    this.tagIconLeft = "";
                    tagIconLeftView.setVisibility(GONE);
                }
                break;
            // Any orientation other than RIGHT, including LEFT, puts the icon on the left.
            default:
                if (tagIconLeftView != null) {
                    this.tagIconLeft = icon;
                    tagIconLeftView.setText(icon);
                    tagIconLeftView.setVisibility(ObjectUtil.checkNotNull(tagIconLeft) ? VISIBLE : GONE);
                }
                if (tagIconRightView != null) {
                    this.tagIconRight = "";
                    tagIconRightView.setVisibility(GONE);
                }
                break;
        }
        return this;
    }

    /**
     * 设置标签标题图标
     *
     * @param icon 图标
     * @return this
     */
    public THNewTagView setTagGroupTitleIcon(String icon) {
        return setTagGroupTitleIcon(icon, THTagIconOrientationType.LEFT);
    }

    /**
     * 设置分组标签标题 icon
     *
     * @param icon   icon text
     * @param orient 位置
     * @return this
     */
    public THNewTagView setTagGroupTitleIcon(String icon, THTagIconOrientationType orient) {
        // Applies the same one-icon rule to the group title: setting one side clears and hides the
        // other, and fields change only when the group title views exist.
        switch (orient) {
            case RIGHT:
                if (groupTitleIconRightView != null) {
                    this.tagTitleIconRight = icon;
                    groupTitleIconRightView.setText(icon);
                    groupTitleIconRightView.setVisibility(ObjectUtil.checkNotNull(tagTitleIconRight) ? VISIBLE : GONE);
                }
                if (groupTitleIconLeftView != null) {
                    this.tagTitleIconLeft = "";
                    groupTitleIconLeftView.setVisibility(GONE);
                }
                break;
            default:
                if (groupTitleIconLeftView != null) {
                    this.tagTitleIconLeft = icon;
                    groupTitleIconLeftView.setText(icon);
                    groupTitleIconLeftView.setVisibility(ObjectUtil.checkNotNull(tagTitleIconLeft) ? VISIBLE : GONE);
                }
                if (groupTitleIconRightView != null) {
                    this.tagTitleIconRight = "";
                    groupTitleIconRightView.setVisibility(GONE);
                }
                break;
        }
        return this;
    }

    /**
     * 设置分组标签标题 文本的的 margin start / end
     *
     * @param groupTitleMarginStart 标题文本 margin start (单位：px)
     * @param groupTitleMarginEnd   标题文本 margin end (单位：px)
     * @return this
     */
    public THNewTagView setTagGroupTitleTextMargin(int groupTitleMarginStart, int groupTitleMarginEnd) {
        // Stored for the next setupGroupLayout and also written into the current title view's
        // layout params in place.
        this.groupTitleMarginStart = groupTitleMarginStart;
        this.groupTitleMarginEnd = groupTitleMarginEnd;
        if (groupTitleView != null && groupTitleView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) groupTitleView.getLayoutParams();
            layoutParams.leftMargin = this.groupTitleMarginStart;
            layoutParams.rightMargin = this.groupTitleMarginEnd;
        }
        return this;
    }

    /**
     * 设置分组标签标题 文本的的 font style
     *
     * @param thFontStyle 标题文本 custom font style
     * @return this
     */
    public THNewTagView setTagGroupTitleTextStyle(THFontStyle thFontStyle) {
        // A null style is ignored, so the previous title font style stays.
        if (thFontStyle != null) {
            this.titleFontStyle = thFontStyle;
            if (groupTitleView != null) {
                groupTitleView.setCustomFontStyle(this.titleFontStyle);
            }
        }
        return this;
    }

}
