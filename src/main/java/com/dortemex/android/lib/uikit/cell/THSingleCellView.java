/*
 * A one-row list cell view inflates a single-cell layout and fills the inherited title, icon, tag,
 * subtitle, divider, padding and category-title fields from XML attributes. Depending on the cell
 * type, it shows one optional slot: a left or right icon, a left or right tag, or a large picture.
 * The cell type and arrow flag start from defaults set in initDefaults and copied in copyDefaults,
 * and readAttributes may override them. updateTypeVisibility and updateArrowLayout then apply them
 * to the views. setCellType and setShowArrow store a new value and rerun the matching update, so
 * both can be changed after construction. The views must be bound by initViews first, because both
 * updates skip their work while the looked-up views are null.
 */
package com.dortemex.android.lib.uikit.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.cell.enumtype.THCellDividerType;
import com.dortemex.android.lib.uikit.cell.enumtype.THSingleCellType;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagColorType;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagType;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.ImageUtil;

/**
 * 单行单列单元格
 */
public class THSingleCellView extends THBaseCellView {

    /**
     * 单元格类型
     */
    protected THSingleCellType cellType;

    /**
     * 是否显示箭头
     */
    protected boolean showArrow;

    /**
     * 大图片
     */
    private ImageView pictureView;

    /**
     * 是否显示箭头默认值
     */
    private boolean defaultShowArrow;

    public THSingleCellView(@NonNull Context context) {
        super(context);
    }

    public THSingleCellView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public THSingleCellView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Turns the inherited int defaultCellType into the enum through getType, so an unknown number
     * becomes TEXT. showArrow copies defaultShowArrow, so it only picks up the false set in
     * initDefaults if initDefaults ran earlier.
     */
    @Override
    protected void copyDefaults() {
        super.copyDefaults();
        cellType = THSingleCellType.getType(defaultCellType);
        showArrow = defaultShowArrow;
    }

    /**
     * Replaces the base defaults with the medium 14 title style and 15dp top and bottom padding,
     * converted to pixels. The arrow starts hidden, so a cell is not clickable unless the
     * attribute or setShowArrow turns the arrow on.
     */
    @Override
    protected void initDefaults() {
        super.initDefaults();
        defaultTitleStyle = R.style.UIKIT_CN14_medium14;
        defaultPaddingTop = DensityUtils2.dp2px(15f);
        defaultPaddingBottom = DensityUtils2.dp2px(15f);
        this.defaultShowArrow = false;
    }

    /**
     * Every typed attribute falls back to its default field when absent. The string attributes
     * (title, icon, tag, group tag, subtitle and category text) have no fallback and stay null
     * when unset. The type, tag type, tag color and divider integers go through each enum's
     * getType, so an out-of-range number becomes that enum's fallback constant. With a null
     * context or null attrs nothing is read and every field keeps its earlier value.
     */
    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        if (context != null && attrs != null) {
            final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.THSingleCellView);
            if (null != ta) {
                // 单列Cell默认类型
                this.cellType = THSingleCellType.getType(ta.getInt(R.styleable.THSingleCellView_uikitSingleCellTitleType, defaultCellType));
                this.showArrow = ta.getBoolean(R.styleable.THSingleCellView_uikitSingleCellShowArrow, defaultShowArrow);
                // 标题
                this.titleText = ta.getString(R.styleable.THSingleCellView_uikitSingleCellTitleText);
                this.titleTextStyle = ta.getResourceId(R.styleable.THSingleCellView_uikitSingleCellTitleTextStyle, defaultTitleStyle);
                this.titleTextColor = ta.getColor(R.styleable.THSingleCellView_uikitSingleCellTitleTextColor, defaultTitleColor);
                // 图标
                this.iconText = ta.getString(R.styleable.THSingleCellView_uikitSingleCellIconText);
                this.iconColor = ta.getColor(R.styleable.THSingleCellView_uikitSingleCellIconColor, defaultIconColor);
                // 角标
                this.tagType = THTagType.getType(ta.getInt(R.styleable.THSingleCellView_uikitSingleCellTagType, defaultTagType));
                this.tagColorType = THTagColorType.getType(ta.getInt(R.styleable.THSingleCellView_uikitSingleCellTagColorType, defaultTagColorType));
                this.tagText = ta.getString(R.styleable.THSingleCellView_uikitSingleCellTagText);
                this.tagIconLeft = ta.getString(R.styleable.THSingleCellView_uikitSingleCellTagIconLeft);
                this.tagIconRight = ta.getString(R.styleable.THSingleCellView_uikitSingleCellTagIconRight);
                // 文标配置
                this.groupTagText = ta.getString(R.styleable.THSingleCellView_uikitSingleCellTagTitleText);
                this.groupTagIconLeft = ta.getString(R.styleable.THSingleCellView_uikitSingleCellTagTitleIconLeft);
                this.groupTagIconRight = ta.getString(R.styleable.THSingleCellView_uikitSingleCellTagTitleIconRight);
                this.groupTagContentText = ta.getString(R.styleable.THSingleCellView_uikitSingleCellTagContentText);
                // 副标题
                this.subtitleText = ta.getString(R.styleable.THSingleCellView_uikitSingleCellSubtitleText);
                this.subtitleTextStyle = ta.getResourceId(R.styleable.THSingleCellView_uikitSingleCellSubtitleTextStyle, defaultSubtitleStyle);
                this.subtitleTextColor = ta.getColor(R.styleable.THSingleCellView_uikitSingleCellSubtitleTextColor, defaultSubtitleColor);
                // 分割线
                this.dividerType = THCellDividerType.getType(ta.getInt(R.styleable.THSingleCellView_uikitSingleCellDividerLine, defaultDividerType));
                // getDimensionPixelOffset truncates the dimension to whole pixels; a missing
                // attribute falls back to the default padding from initDefaults or the base.
                this.paddingStart = ta.getDimensionPixelOffset(R.styleable.THSingleCellView_uikitSingleCellPaddingStart, defaultPaddingStart);
                this.paddingEnd = ta.getDimensionPixelOffset(R.styleable.THSingleCellView_uikitSingleCellPaddingEnd, defaultPaddingEnd);
                this.paddingTop = ta.getDimensionPixelOffset(R.styleable.THSingleCellView_uikitSingleCellPaddingTop, defaultPaddingTop);
                this.paddingBottom = ta.getDimensionPixelOffset(R.styleable.THSingleCellView_uikitSingleCellPaddingBottom, defaultPaddingBottom);
                // 模块标题
                this.categoryTitleText = ta.getString(R.styleable.THSingleCellView_uikitSingleCellCategoryText);
                this.categoryTitleTextStyle = ta.getResourceId(R.styleable.THSingleCellView_uikitSingleCellCategoryTextStyle, defaultCategoryStyle);
                this.categoryTitleTextColor = ta.getColor(R.styleable.THSingleCellView_uikitSingleCellCategoryTextColor, defaultCategoryTextColor);
                this.categoryTitleBackgroundColor = ta.getColor(R.styleable.THSingleCellView_uikitSingleCellCategoryBackgroundColor, defaultCategoryBackgroundColor);
                // Recycling returns the TypedArray to the framework pool, so this must stay after
                // the last read; reading from it afterwards is not allowed.
                ta.recycle();
            }
        }
    }

    /**
     * Inflates with attachToRoot true, so the layout's children become children of this view and
     * findViewById can resolve them directly. Each found view fills an inherited field, except
     * pictureView, which only this class holds. The title is capped at one line with a trailing
     * ellipsis, so a long title is cut instead of making the row taller.
     */
    @Override
    protected void initViews() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.uikit_tuhu_layout_cell_single, this, true);
        this.categoryTitleView = findViewById(R.id.ll_utlcs_category_title);
        this.cellContainer = findViewById(R.id.cl_utlcs_cell_item);
        this.pictureView = findViewById(R.id.iv_utlcs_pic);
        this.subtitleView = findViewById(R.id.tv_utlcs_cell_subtitle);
        this.arrowView = findViewById(R.id.tv_utlcs_cell_arrow);
        this.divider = findViewById(R.id.dv_utlcs_line);
        this.titleView = findViewById(R.id.tv_utlcs_title_text);
        this.leftTagView = findViewById(R.id.tv_utlcs_tag_left);
        this.leftIconView = findViewById(R.id.tv_utlcs_icon_left);
        this.rightTagView = findViewById(R.id.tv_utlcs_tag_right);
        this.rightIconView = findViewById(R.id.tv_utlcs_icon_right);
        this.titleView.setMaxLines(1);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Looks up the body container on every call instead of keeping a field. With the arrow shown,
     * the whole view becomes clickable, and the body gets a state-list background: gray50 when
     * focused or pressed, white100 otherwise. StateListDrawable uses the first entry whose states
     * match, so the empty state set must stay last or it would hide the pressed color. With the
     * arrow hidden, the view is not clickable and the body is plain white. If the arrow view or
     * container is missing, nothing changes.
     */
    @Override
    protected void updateArrowLayout() {
        LinearLayout container = findViewById(R.id.ll_utlcs_cell_body);
        if (arrowView != null && container != null) {
            arrowView.setVisibility(showArrow ? VISIBLE : GONE);
            if (showArrow) {
                setClickable(true);
                StateListDrawable drawable = new StateListDrawable();
                drawable.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(getResources().getColor(R.color.gray50)));
                drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(getResources().getColor(R.color.gray50)));
                drawable.addState(new int[]{}, new ColorDrawable(getResources().getColor(R.color.white100)));
                container.setBackground(drawable);
            } else {
                setClickable(false);
                container.setBackgroundColor(getResources().getColor(R.color.white100));
            }
        }
    }

    @Override
    protected void updateTypeVisibility() {
        if (titleView != null && leftIconView != null && leftTagView != null && rightIconView != null && rightTagView != null && pictureView != null) {
            switch (this.cellType) {
                case TEXT:
                    pictureView.setVisibility(GONE);
                    leftIconView.setVisibility(GONE);
                    leftTagView.setVisibility(GONE);
                    rightIconView.setVisibility(GONE);
                    rightTagView.setVisibility(GONE);
                    break;
                // 左侧图标 | 左侧标题 | 右侧标题 | 箭头
                case TEXT_WITH_LEFT_ICON:
                    pictureView.setVisibility(GONE);
                    leftIconView.setVisibility(VISIBLE);
                    leftTagView.setVisibility(GONE);
                    rightIconView.setVisibility(GONE);
                    rightTagView.setVisibility(GONE);
                    break;
                // 左侧标题 | 右侧标题 | 右侧图标 | 箭头
                case TEXT_WITH_RIGHT_ICON:
                    pictureView.setVisibility(GONE);
                    leftIconView.setVisibility(GONE);
                    leftTagView.setVisibility(GONE);
                    rightIconView.setVisibility(VISIBLE);
                    rightTagView.setVisibility(GONE);
                    break;
                // 左侧辅助标签 | 左侧标题 | 右侧标题 | 箭头
                case TEXT_WITH_LEFT_TAG:
                    pictureView.setVisibility(GONE);
                    leftIconView.setVisibility(GONE);
                    leftTagView.setVisibility(VISIBLE);
                    rightIconView.setVisibility(GONE);
                    rightTagView.setVisibility(GONE);
                    break;
                // 左侧标题 | 右侧标题 | 右侧辅助标签 | 箭头
                case TEXT_WITH_RIGHT_TAG:
                    pictureView.setVisibility(GONE);
                    leftIconView.setVisibility(GONE);
                    leftTagView.setVisibility(GONE);
                    rightIconView.setVisibility(GONE);
                    rightTagView.setVisibility(VISIBLE);
                    break;
                // 图片 | 左侧标题 | 副标题 | 箭头
                case TEXT_WITH_PICTURE:
                    pictureView.setVisibility(VISIBLE);
                    leftIconView.setVisibility(GONE);
                    leftTagView.setVisibility(GONE);
                    rightIconView.setVisibility(GONE);
                    rightTagView.setVisibility(GONE);
                    break;
                default:
                    pictureView.setVisibility(GONE);
                    leftIconView.setVisibility(GONE);
                    leftTagView.setVisibility(GONE);
                    rightIconView.setVisibility(GONE);
                    rightTagView.setVisibility(GONE);
                    break;
            }
        }
    }

    // 公开接口
    /**
     * 设置类型
     *
     * @param cellType 类型
     */
    public void setCellType(THSingleCellType cellType) {
        // Visibility changes right away, but the images and text already set on the slots are left
        // as they were.
        this.cellType = cellType;
        updateTypeVisibility();
    }

    /**
     * 设置大图标 Resource ID
     *
     * @param resourceId Resource ID
     */
    public void setPictureResourceId(int resourceId) {
        // Delegates with 0 as the fallback drawable ID.
        setPictureResourceId(resourceId, 0);
    }

    /**
     * 设置大图标 URL
     *
     * @param url 资源Url
     */
    public void setPictureUrl(String url) {
        setPictureUrl(url, 0);
    }

    /**
     * 设置是否显示箭头
     *
     * @param showArrow true=显示 false=不显示
     */
    public void setShowArrow(boolean showArrow) {
        // Also toggles clickability, so hiding the arrow makes the whole cell stop responding to
        // clicks.
        this.showArrow = showArrow;
        updateArrowLayout();
    }

    /**
     * 设置大图标 Resource ID
     *
     * @param resourceId       Resource ID
     * @param defaultDrawabled 默认图片Resource ID
     */
    public void setPictureResourceId(int resourceId, int defaultDrawabled) {
        // Does nothing before initViews has bound pictureView. Loading an image does not make the
        // picture visible; only the TEXT_WITH_PICTURE type shows it.
        if (pictureView != null) {
            // 更新图片
            ImageUtil.displayImage(pictureView, resourceId, defaultDrawabled);
        }

    }

    /**
     * 设置大图标 URL
     *
     * @param url              资源Url
     * @param defaultDrawabled 默认图片Resource ID
     */
    public void setPictureUrl(String url, int defaultDrawabled) {
        // Same guard as the resource variant. The URL and fallback ID go straight to
        // ImageUtil.displayImage with no check for null or empty input.
        if (pictureView != null) {
            // 更新图片
            ImageUtil.displayImage(pictureView, url, defaultDrawabled);
        }
    }
}
