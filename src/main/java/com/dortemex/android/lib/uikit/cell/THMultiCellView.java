/*
 * Implements a concrete multi-purpose cell that inflates its own layout into the base vertical
 * LinearLayout and reads its settings from the THMultiCellView XML attributes. It adds two layout
 * choices on top of the base data. The arrow type decides whether an arrow shows, how it is
 * constrained, and whether the cell body gets a pressed/focused background. The cell type chooses
 * which single one of the left icon, left tag, right tag or right icon stays visible. The base
 * constructor applies both choices once, and setArrowType or setCellType apply them again whenever
 * called.
 */
package com.dortemex.android.lib.uikit.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.cell.enumtype.THCellArrowType;
import com.dortemex.android.lib.uikit.cell.enumtype.THCellDividerType;
import com.dortemex.android.lib.uikit.cell.enumtype.THMultiCellType;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagColorType;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagType;
import com.dortemex.android.lib.uikit.util.DensityUtils;

public class THMultiCellView extends THBaseCellView {

    /**
     * This is set in initDefaults while the base constructor runs. It has no initializer because
     * one would reset it after that constructor returns.
     */
    private int defaultArrowType;


    /**
     * copyDefaults fills both enum fields during the base constructor, and readAttributes may
     * replace them. They must be non-null when the update methods switch on them.
     */
    private THCellArrowType arrowType;
    private THMultiCellType cellType;

    public THMultiCellView(@NonNull Context context) {
        // Each constructor only forwards; all setup happens in the base constructor through the
        // overridden hooks.
        super(context);
    }

    public THMultiCellView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public THMultiCellView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //region Setup
    @Override
    protected void copyDefaults() {
        super.copyDefaults();
        // defaultCellType is 0 from the base defaults; getType decides which cell type that code
        // means.
        this.cellType = THMultiCellType.getType(defaultCellType);
        this.arrowType = THCellArrowType.getType(defaultArrowType);
    }

    @Override
    protected void initDefaults() {
        // Super runs first so these assignments override the base values; top and bottom padding
        // get 12dp here because the base leaves them at 0.
        super.initDefaults();
        this.defaultTitleStyle = R.style.UIKIT_CN16_medium16;

        this.defaultPaddingTop = DensityUtils.dp2px(12.0F);
        this.defaultPaddingBottom = DensityUtils.dp2px(12.0F);

        this.defaultArrowType = 0;
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        // Without attributes the fields keep what copyDefaults stored: empty strings and the
        // default styles, colours and padding.
        if (context == null || attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.THMultiCellView);
        if (typedArray == null) {
            return;
        }
        // Integer attributes fall back to the default codes, so an absent attribute gives the same
        // enum as copyDefaults.
        cellType = THMultiCellType.getType(typedArray.getInt(R.styleable.THMultiCellView_uikitMultiCellTitleType, defaultCellType));
        arrowType = THCellArrowType.getType(typedArray.getInt(R.styleable.THMultiCellView_uikitMultiCellArrow, defaultArrowType));

        // getString returns null for an attribute not set in XML, so these string fields become
        // null rather than the empty string from copyDefaults, and the setters then receive null.
        titleText = typedArray.getString(R.styleable.THMultiCellView_uikitMultiCellTitleText);
        // Only the style resource id is kept here; it is applied later through setTextAppearance.
        titleTextStyle = typedArray.getResourceId(R.styleable.THMultiCellView_uikitMultiCellTitleTextStyle, defaultTitleStyle);
        titleTextColor = typedArray.getColor(R.styleable.THMultiCellView_uikitMultiCellTitleTextColor, defaultTitleColor);

        iconText = typedArray.getString(R.styleable.THMultiCellView_uikitMultiCellIconText);
        iconColor = typedArray.getColor(R.styleable.THMultiCellView_uikitMultiCellIconColor, defaultIconColor);

        tagType = THTagType.getType(typedArray.getInt(R.styleable.THMultiCellView_uikitMultiCellTagType, defaultTagType));
        tagColorType = THTagColorType.getType(typedArray.getInt(R.styleable.THMultiCellView_uikitMultiCellTagColorType, defaultTagColorType));
        tagText = typedArray.getString(R.styleable.THMultiCellView_uikitMultiCellTagText);
        tagIconLeft = typedArray.getString(R.styleable.THMultiCellView_uikitMultiCellTagIconLeft);
        tagIconRight = typedArray.getString(R.styleable.THMultiCellView_uikitMultiCellTagIconRight);
        groupTagText = typedArray.getString(R.styleable.THMultiCellView_uikitMultiCellTagTitleText);
        groupTagIconLeft = typedArray.getString(R.styleable.THMultiCellView_uikitMultiCellTagTitleIconLeft);
        groupTagIconRight = typedArray.getString(R.styleable.THMultiCellView_uikitMultiCellTagTitleIconRight);
        groupTagContentText = typedArray.getString(R.styleable.THMultiCellView_uikitMultiCellTagContentText);

        subtitleText = typedArray.getString(R.styleable.THMultiCellView_uikitMultiCellSubtitleText);
        subtitleTextStyle = typedArray.getResourceId(R.styleable.THMultiCellView_uikitMultiCellSubtitleTextStyle, defaultSubtitleStyle);
        subtitleTextColor = typedArray.getColor(R.styleable.THMultiCellView_uikitMultiCellSubtitleTextColor, defaultSubtitleColor);

        dividerType = THCellDividerType.getType(typedArray.getInt(R.styleable.THMultiCellView_uikitMultiCellDividerLine, defaultDividerType));
        // getDimensionPixelOffset converts dimension attributes to whole pixels by truncation and
        // falls back to the dp2px defaults.
        paddingStart = typedArray.getDimensionPixelOffset(R.styleable.THMultiCellView_uikitMultiCellPaddingStart, defaultPaddingStart);
        paddingEnd = typedArray.getDimensionPixelOffset(R.styleable.THMultiCellView_uikitMultiCellPaddingEnd, defaultPaddingEnd);
        paddingTop = typedArray.getDimensionPixelOffset(R.styleable.THMultiCellView_uikitMultiCellPaddingTop, defaultPaddingTop);
        paddingBottom = typedArray.getDimensionPixelOffset(R.styleable.THMultiCellView_uikitMultiCellPaddingBottom, defaultPaddingBottom);

        categoryTitleText = typedArray.getString(R.styleable.THMultiCellView_uikitMultiCellCategoryText);
        categoryTitleTextStyle = typedArray.getResourceId(R.styleable.THMultiCellView_uikitMultiCellCategoryTextStyle, defaultCategoryStyle);
        categoryTitleTextColor = typedArray.getColor(R.styleable.THMultiCellView_uikitMultiCellCategoryTextColor, defaultCategoryTextColor);
        categoryTitleBackgroundColor = typedArray.getColor(R.styleable.THMultiCellView_uikitMultiCellCategoryBackgroundColor, defaultCategoryBackgroundColor);
        // Recycling hands the TypedArray back for reuse, so it must not be read after this line.
        typedArray.recycle();
    }

    @Override
    protected void initViews() {
        // Inflating with attachToRoot true adds the layout's views as children of this
        // LinearLayout. The lookups below return null for any id the layout lacks, and the base
        // setters then do nothing for that view.
        LayoutInflater.from(getContext()).inflate(R.layout.uikit_tuhu_layout_cell_multi, this, true);
        categoryTitleView = findViewById(R.id.ll_utlcm_category_title);
        cellContainer = findViewById(R.id.cl_utlcm_cell_item);
        subtitleView = findViewById(R.id.tv_utlcm_cell_subtitle);
        arrowView = findViewById(R.id.tv_utlcm_cell_arrow);
        divider = findViewById(R.id.dv_utlcm_line);

        titleView = findViewById(R.id.tv_utlcm_title_text);
        leftTagView = findViewById(R.id.tv_utlcm_tag_left);
        leftIconView = findViewById(R.id.tv_utlcm_icon_left);
        rightTagView = findViewById(R.id.tv_utlcm_tag_right);
        rightIconView = findViewById(R.id.tv_utlcm_icon_right);


    }
    //endregion

    //region Update

    @Override
    protected void updateArrowLayout() {
        // The body is looked up on every call rather than stored. The guard covers only the arrow,
        // container and body; the title row and subtitleView are used without checks, so they must
        // exist in the layout.
        LinearLayout cellBody = findViewById(R.id.ll_utlcm_cell_body);
        if (arrowView == null || cellContainer == null || cellBody == null) {
            return;
        }
        switch (arrowType) {
            case ALIGN_TITLE:
                arrowView.setVisibility(VISIBLE);
                setClickable(true);
                // StateListDrawable uses the first added state set that matches, so the empty
                // catch-all set must stay last or it would hide the gray50 pressed and focused
                // colours.
                StateListDrawable drawable = new StateListDrawable();
                drawable.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(getResources().getColor(R.color.gray50)));
                drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(getResources().getColor(R.color.gray50)));
                drawable.addState(new int[]{}, new ColorDrawable(getResources().getColor(R.color.white100)));
                cellBody.setBackground(drawable);
                ConstraintLayout.LayoutParams arrowLayoutParams = (ConstraintLayout.LayoutParams) arrowView.getLayoutParams();
                ConstraintLayout.LayoutParams titleLayoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.ll_utlcm_title).getLayoutParams();
                ConstraintLayout.LayoutParams subTitleLayoutParams = (ConstraintLayout.LayoutParams) subtitleView.getLayoutParams();

                // Tying the arrow's top and bottom to the title row centres it vertically on that
                // row, and the title then ends 4dp before the arrow.
                arrowLayoutParams.topToTop = R.id.ll_utlcm_title;
                arrowLayoutParams.bottomToBottom = R.id.ll_utlcm_title;
                titleLayoutParams.rightToLeft = R.id.tv_utlcm_cell_arrow;
                // Clearing rightToLeft and setting rightToRight to 0, ConstraintLayout's parent
                // id, lets the subtitle reach the container end with no margin.
                subTitleLayoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
                subTitleLayoutParams.rightToRight = 0;
                titleLayoutParams.rightMargin = DensityUtils.dp2px(4.0F);
                subTitleLayoutParams.rightMargin = 0;
                // The changed params are set back on each view and the container requests layout,
                // so the new constraints apply.
                arrowView.setLayoutParams(arrowLayoutParams);
                findViewById(R.id.ll_utlcm_title).setLayoutParams(titleLayoutParams);
                subtitleView.setLayoutParams(subTitleLayoutParams);
                cellContainer.requestLayout();
                break;
            case ALIGN_VIEW:
                arrowView.setVisibility(VISIBLE);
                setClickable(true);
                StateListDrawable drawableAlign = new StateListDrawable();
                drawableAlign.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(getResources().getColor(R.color.gray50)));
                drawableAlign.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(getResources().getColor(R.color.gray50)));
                drawableAlign.addState(new int[]{}, new ColorDrawable(getResources().getColor(R.color.white100)));
                cellBody.setBackground(drawableAlign);
                ConstraintLayout.LayoutParams arrowLayoutParamsAlign = (ConstraintLayout.LayoutParams) arrowView.getLayoutParams();
                ConstraintLayout.LayoutParams titleLayoutParamsAlign = (ConstraintLayout.LayoutParams) findViewById(R.id.ll_utlcm_title).getLayoutParams();
                ConstraintLayout.LayoutParams subTitleLayoutParamsAlign = (ConstraintLayout.LayoutParams) subtitleView.getLayoutParams();

                // Constraining the arrow to the parent (id 0) at top and bottom centres it
                // vertically in the whole cell, and both the title and the subtitle end 4dp before
                // it.
                arrowLayoutParamsAlign.topToTop = 0;
                arrowLayoutParamsAlign.bottomToBottom = 0;
                subTitleLayoutParamsAlign.rightToLeft = titleLayoutParamsAlign.rightToLeft = R.id.tv_utlcm_cell_arrow;
                titleLayoutParamsAlign.rightMargin = DensityUtils.dp2px(4.0F);
                subTitleLayoutParamsAlign.rightMargin = DensityUtils.dp2px(4.0F);
                arrowView.setLayoutParams(arrowLayoutParamsAlign);
                findViewById(R.id.ll_utlcm_title).setLayoutParams(titleLayoutParamsAlign);
                subtitleView.setLayoutParams(subTitleLayoutParamsAlign);
                cellContainer.requestLayout();

                break;
            default:
                arrowView.setVisibility(GONE);
                // Without an arrow the cell is not clickable, and the body gets plain white with
                // no pressed colour.
                setClickable(false);
                cellBody.setBackgroundColor(getResources().getColor(R.color.white100));
                ConstraintLayout.LayoutParams titleLayoutParamsNone = (ConstraintLayout.LayoutParams) findViewById(R.id.ll_utlcm_title).getLayoutParams();
                ConstraintLayout.LayoutParams subTitleLayoutParamsNone = (ConstraintLayout.LayoutParams) subtitleView.getLayoutParams();

                titleLayoutParamsNone.rightMargin = 0;
                subTitleLayoutParamsNone.rightMargin = 0;

                // The title and subtitle end at the parent with no margin, using the space left by
                // the hidden arrow.
                titleLayoutParamsNone.rightToRight = 0;
                subTitleLayoutParamsNone.rightToRight = 0;

                findViewById(R.id.ll_utlcm_title).setLayoutParams(titleLayoutParamsNone);
                subtitleView.setLayoutParams(subTitleLayoutParamsNone);
                cellContainer.requestLayout();
                break;
        }
    }

    @Override
    protected void updateTypeVisibility() {
        // All five views must exist; otherwise visibility is left as it is.
        if (null == titleView || null == leftIconView || null == leftTagView || null == rightIconView || null == rightTagView) {
            return;
        }
        // Each case shows at most one of the four decorations. For example, TEXT_WITH_RIGHT_TAG
        // leaves only rightTagView visible, and any type not listed hides all four.
        switch (cellType) {
            case TEXT_WITH_LEFT_ICON:
                leftIconView.setVisibility(VISIBLE);
                leftTagView.setVisibility(GONE);
                rightIconView.setVisibility(GONE);
                rightTagView.setVisibility(GONE);
                break;
            case TEXT_WITH_LEFT_TAG:
                leftIconView.setVisibility(GONE);
                leftTagView.setVisibility(VISIBLE);
                rightIconView.setVisibility(GONE);
                rightTagView.setVisibility(GONE);
                break;
            case TEXT_WITH_RIGHT_TAG:
                leftIconView.setVisibility(GONE);
                leftTagView.setVisibility(GONE);
                rightIconView.setVisibility(GONE);
                rightTagView.setVisibility(VISIBLE);
                break;
            case TEXT_WITH_RIGHT_ICON:
                leftIconView.setVisibility(GONE);
                leftTagView.setVisibility(GONE);
                rightIconView.setVisibility(VISIBLE);
                rightTagView.setVisibility(GONE);
                break;
            default:
                leftIconView.setVisibility(GONE);
                leftTagView.setVisibility(GONE);
                rightIconView.setVisibility(GONE);
                rightTagView.setVisibility(GONE);
                break;
        }
    }

    //endregion

    public void setArrowType(THCellArrowType arrowType) {
        // Stores the type before re-running updateArrowLayout, which reads the field; the type
        // must not be null because that method switches on it.
        this.arrowType = arrowType;
        updateArrowLayout();
    }

    public void setCellType(THMultiCellType mCellType) {
        // Uses the same store-then-update pattern for the decorations; text and tag data already
        // set stay on the hidden views, so showing them later needs no new data.
        this.cellType = mCellType;
        updateTypeVisibility();
    }

}
