/*
 * Provides the shared base for cell rows built on a vertical LinearLayout: it keeps default style
 * values, per-instance data fields and references to child views that subclasses supply. The
 * constructor fixes the order of setup: initDefaults fills the default values, copyDefaults copies
 * them into the data fields, the subclass's initViews finds the child views, and the subclass's
 * readAttributes may overwrite data fields from XML. After that, every data field is pushed into
 * its view through the public setters, and then the subclass layout hooks and the divider update
 * run. The setters write straight to views and do nothing for any view a subclass leaves null.
 */
package com.dortemex.android.lib.uikit.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.cell.enumtype.THCellDividerType;
import com.dortemex.android.lib.uikit.divider.THDividerView;
import com.dortemex.android.lib.uikit.tag.THNewTagView;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagColorType;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagIconOrientationType;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagType;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.ObjectUtil;
import com.dortemex.android.lib.uikit.util.DensityUtils;

public abstract class THBaseCellView extends LinearLayout {

    /**
     * These vertical padding defaults stay 0 unless a subclass's initDefaults sets them, because
     * the base initDefaults never assigns them.
     */
    protected int defaultPaddingTop;
    protected int defaultPaddingBottom;

    /**
     * This container receives the padding from setCellPadding; the outer view itself gets no
     * padding here.
     */
    protected ViewGroup cellContainer;
    protected THTextView categoryTitleView;

    protected THTextView titleView;
    /**
     * The left and right tag and icon views all receive the same tag and icon settings, and
     * subclasses decide which one is shown.
     */
    protected THNewTagView leftTagView;
    protected THTextView leftIconView;
    protected THNewTagView rightTagView;
    protected THTextView rightIconView;
    protected THTextView subtitleView;
    protected THTextView arrowView;
    protected THDividerView divider;

    //region Style
    protected int defaultTitleStyle;
    /**
     * initDefaults sets the subtitle and category styles to the same style resource, while
     * defaultTitleStyle is left for subclasses to assign.
     */
    protected int defaultSubtitleStyle;
    protected int defaultCategoryStyle;
    /**
     * The integer codes in this group become enum values through each enum's getType, in
     * copyDefaults and in readAttributes.
     */
    protected int defaultCellType;
    protected int defaultTitleColor;
    protected int defaultSubtitleColor;
    protected int defaultCategoryTextColor;
    protected int defaultCategoryBackgroundColor;
    protected int defaultIconColor;
    protected int defaultTagType;
    protected int defaultTagColorType;
    protected int defaultDividerType;
    protected int defaultPaddingStart;
    protected int defaultPaddingEnd;

    //endregion

    //region Data
    protected String titleText;
    /**
     * These data fields hold the state that the constructor pushes into the views. The public
     * setters update only views, so the fields do not follow later setter calls, except
     * dividerType, which setDividerType stores.
     */
    protected int titleTextStyle;
    protected int titleTextColor;
    protected String iconText;
    protected int iconColor;
    protected THTagType tagType;
    protected THTagColorType tagColorType;
    protected String tagText;
    protected String tagIconLeft;
    protected String tagIconRight;
    protected String groupTagText;
    protected String groupTagIconLeft;
    protected String groupTagIconRight;
    protected String groupTagContentText;
    protected String subtitleText;
    protected int subtitleTextStyle;
    protected int subtitleTextColor;
    protected String categoryTitleText;
    protected int categoryTitleTextStyle;
    protected int categoryTitleBackgroundColor;
    protected int categoryTitleTextColor;
    protected THCellDividerType dividerType;
    protected int paddingStart;
    protected int paddingEnd;
    protected int paddingTop;
    protected int paddingBottom;

    //endregion
    public THBaseCellView(@NonNull Context context) {
        // Delegates with no attributes, so readAttributes receives null and the copied defaults
        // stay.
        this(context, null);
    }

    public THBaseCellView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so no theme default style is applied.
        this(context, attrs, 0);
    }

    public THBaseCellView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The defaults must exist before copyDefaults copies them. A subclass field assigned in
        // these hooks must have no initializer, because Java runs subclass initializers after this
        // constructor returns and would overwrite the value.
        initDefaults();
        copyDefaults();
        // Views are found before readAttributes runs, but nothing reaches them until the setter
        // calls below, so attribute values win over the copied defaults.
        initViews();
        readAttributes(context, attrs);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        // Pushing every data field through the public setters keeps one code path for construction
        // and for later updates.
        setCellPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
        setTitleText(titleText);
        // Style before colour, as for the category title, so a colour in the style does not
        // replace the configured one.
        setTitleTextStyle(titleTextStyle);
        setTitleTextColor(titleTextColor);
        setIconText(iconText);
        setIconColor(iconColor);
        setSubtitleText(subtitleText);
        setSubtitleTextStyle(subtitleTextStyle);
        setSubtitleTextColor(subtitleTextColor);
        setTagType(tagType);
        setTagColorType(tagColorType);
        setTagText(tagText);
        setGroupTagText(groupTagText, groupTagContentText);
        setTagIconLeft(tagIconLeft);
        setTagIconRight(tagIconRight);
        setGroupTagTitleIconLeft(groupTagIconLeft);
        setGroupTagTitleIconRight(groupTagIconRight);
        setCategoryTitleText(categoryTitleText);
        setCategoryTitleTextStyle(categoryTitleTextStyle);
        setCategoryTitleTextColor(categoryTitleTextColor);
        setCategoryTitleBackgroundColor(categoryTitleBackgroundColor);
        // The layout hooks run last, so they see the final data fields and views that are already
        // filled.
        updateTypeVisibility();
        updateArrowLayout();
        updateDividerVisibility();
    }

    //region Setup
    protected abstract void readAttributes(Context context, AttributeSet attrs);

    /**
     * Must assign the protected view fields; any field left null makes the matching setters do
     * nothing.
     */
    protected abstract void initViews();


    /**
     * Resets all strings to empty and copies the style, colour, padding and enum defaults, so a
     * view built without attributes still has complete data.
     */
    protected void copyDefaults() {
        this.dividerType = THCellDividerType.getType(defaultDividerType);
        this.paddingStart = defaultPaddingStart;
        this.paddingEnd = defaultPaddingEnd;
        this.paddingTop = defaultPaddingTop;
        this.paddingBottom = defaultPaddingBottom;

        this.titleText = "";
        this.titleTextColor = defaultTitleColor;
        this.titleTextStyle = defaultTitleStyle;

        this.iconText = "";
        this.iconColor = defaultIconColor;

        this.subtitleText = "";
        this.subtitleTextColor = defaultSubtitleColor;
        this.subtitleTextStyle = defaultSubtitleStyle;

        this.categoryTitleText = "";
        this.categoryTitleTextColor = defaultCategoryTextColor;
        this.categoryTitleBackgroundColor = defaultCategoryBackgroundColor;
        this.categoryTitleTextStyle = defaultCategoryStyle;

        this.tagType = THTagType.getType(defaultTagType);
        this.tagColorType = THTagColorType.getType(defaultTagColorType);
        this.tagText = "";
        this.tagIconLeft = "";
        this.tagIconRight = "";
        this.groupTagText = "";
        this.groupTagIconLeft = "";
        this.groupTagIconRight = "";
        this.groupTagContentText = "";
    }

    /**
     * Subclasses call super first and then override values, as the multi cell does for title style
     * and vertical padding.
     */
    protected void initDefaults() {
        this.defaultCellType = 0;

        this.defaultTitleColor = getResources().getColor(R.color.gray700);
        this.defaultSubtitleColor = getResources().getColor(R.color.gray400);
        this.defaultIconColor = getResources().getColor(R.color.gray700);

        this.defaultTagType = 0;
        this.defaultTagColorType = 0;

        this.defaultDividerType = 0;

        this.defaultPaddingStart = DensityUtils.dp2px(16.0F);
        this.defaultPaddingEnd = DensityUtils.dp2px(16.0F);

        // This chained assignment gives the category title and the subtitle the same text
        // appearance resource.
        this.defaultCategoryStyle = this.defaultSubtitleStyle = R.style.UIKIT_CN14_regular18;
        this.defaultCategoryTextColor = getResources().getColor(R.color.gray500);
        // This is a fully transparent ARGB colour, so by default the category title background
        // shows whatever is behind it.
        this.defaultCategoryBackgroundColor = 0x00000000;
    }

    //endregion

    //region Update
    protected void updateDividerVisibility() {

        // The cast needs the divider's layout params to be LinearLayout.LayoutParams, the nested
        // type inherited here, so the divider must sit directly in a LinearLayout. dividerType
        // must also be non-null for the switch.
        if (divider != null) {
            LayoutParams layoutParams = (LayoutParams) divider.getLayoutParams();
            switch (dividerType) {
                case NONE:
                    divider.setVisibility(GONE);
                    break;
                // END_OPEN insets the line by 16dp on both sides; any type other than NONE and
                // END_OPEN draws it full width.
                case END_OPEN:
                    divider.setVisibility(VISIBLE);
                    layoutParams.leftMargin = DensityUtils.dp2px(16.0F);
                    layoutParams.rightMargin = DensityUtils.dp2px(16.0F);
                    break;
                default:
                    divider.setVisibility(VISIBLE);
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    break;
            }
            // Setting the params back is what makes the margin change take effect in layout.
            divider.setLayoutParams(layoutParams);
        }

    }

    protected abstract void updateTypeVisibility();

    protected abstract void updateArrowLayout();

    //endregion

    public void setCategoryTitleBackgroundColor(int categoryTitleBackgroundColor) {
        if (categoryTitleView != null) {
            categoryTitleView.setBackgroundColor(categoryTitleBackgroundColor);
        }

    }

    /**
     * Visibility follows ObjectUtil.checkNotNull on the text, so the category row is hidden
     * whenever that check fails.
     */
    public void setCategoryTitleText(String categoryTitleText) {
        if (categoryTitleView != null) {
            categoryTitleView.setText(categoryTitleText);
            categoryTitleView.setVisibility(ObjectUtil.checkNotNull(categoryTitleText) ? VISIBLE : GONE);
        }
    }

    public void setCategoryTitleTextColor(int categoryTitleTextColor) {
        if (categoryTitleView != null) {
            categoryTitleView.setTextColor(categoryTitleTextColor);
        }
    }

    public void setCategoryTitleTextStyle(int categoryTitleTextStyle) {
        if (categoryTitleView != null) {
            categoryTitleView.setTextAppearance(categoryTitleTextStyle);
        }
    }

    /**
     * Padding goes on cellContainer rather than on this view; nothing happens if the subclass
     * found no container.
     */
    public void setCellPadding(int left, int top, int right, int bottom) {
        if (cellContainer != null) {
            cellContainer.setPadding(left, top, right, bottom);
        }

    }

    /**
     * Stores the new type first because updateDividerVisibility reads the field, not an argument.
     */
    public void setDividerType(THCellDividerType mDividerType) {
        this.dividerType = mDividerType;
        updateDividerVisibility();
    }

    /**
     * The group tag title and content go to both tag views; the subclass's updateTypeVisibility
     * decides which one is visible.
     */
    public void setGroupTagText(String groupTagTitle, String groupTagContentText) {
        if (leftTagView != null) {
            leftTagView.setTagGroupText(groupTagTitle, groupTagContentText);
        }
        if (rightTagView != null) {
            rightTagView.setTagGroupText(groupTagTitle, groupTagContentText);
        }
    }

    /**
     * The same string becomes the LEFT group-title icon on both tag views.
     */
    public void setGroupTagTitleIconLeft(String groupTagTitleIconLeft) {
        if (leftTagView != null) {
            leftTagView.setTagGroupTitleIcon(groupTagTitleIconLeft, THTagIconOrientationType.LEFT);
        }
        if (rightTagView != null) {
            rightTagView.setTagGroupTitleIcon(groupTagTitleIconLeft, THTagIconOrientationType.LEFT);
        }
    }

    public void setGroupTagTitleIconRight(String groupTagTitleIconRight) {
        if (leftTagView != null) {
            leftTagView.setTagGroupTitleIcon(groupTagTitleIconRight, THTagIconOrientationType.RIGHT);
        }
        if (rightTagView != null) {
            rightTagView.setTagGroupTitleIcon(groupTagTitleIconRight, THTagIconOrientationType.RIGHT);
        }
    }


    /**
     * The colour applies to both icon views, whichever one the cell type shows.
     */
    public void setIconColor(int iconColor) {
        if (leftIconView != null) {
            leftIconView.setTextColor(iconColor);
        }
        if (rightIconView != null) {
            rightIconView.setTextColor(iconColor);
        }
    }

    public void setIconText(String iconText) {
        if (leftIconView != null) {
            leftIconView.setText(iconText);
        }
        if (rightIconView != null) {
            rightIconView.setText(iconText);
        }
    }


    /**
     * Uses the same visibility rule as the category title: the subtitle row is hidden when
     * ObjectUtil.checkNotNull rejects the text.
     */
    public void setSubtitleText(String subtitleText) {
        if (subtitleView != null) {
            subtitleView.setText(subtitleText);
            subtitleView.setVisibility(ObjectUtil.checkNotNull(subtitleText) ? VISIBLE : GONE);
        }
    }

    public void setSubtitleTextColor(int subtitleTextColor) {
        if (subtitleView != null) {
            subtitleView.setTextColor(subtitleTextColor);
        }
    }

    /**
     * When changing both, call this before setSubtitleTextColor, for the same reason the
     * constructor orders the title style before its colour.
     */
    public void setSubtitleTextStyle(int subtitleTextStyle) {
        if (subtitleView != null) {
            subtitleView.setTextAppearance(subtitleTextStyle);
        }
    }

    public void setTagColorType(THTagColorType tagColorType) {
        if (leftTagView != null) {
            leftTagView.setTagColorType(tagColorType);
        }
        if (rightTagView != null) {
            rightTagView.setTagColorType(tagColorType);
        }
    }

    /**
     * Each tag icon setter passes an orientation, so one setTagIcon method on the tag view serves
     * both sides.
     */
    public void setTagIconLeft(String tagIconLeft) {
        if (leftTagView != null) {
            leftTagView.setTagIcon(tagIconLeft, THTagIconOrientationType.LEFT);
        }
        if (rightTagView != null) {
            rightTagView.setTagIcon(tagIconLeft, THTagIconOrientationType.LEFT);
        }
    }

    public void setTagIconRight(String tagIconRight) {
        if (leftTagView != null) {
            leftTagView.setTagIcon(tagIconRight, THTagIconOrientationType.RIGHT);
        }
        if (rightTagView != null) {
            rightTagView.setTagIcon(tagIconRight, THTagIconOrientationType.RIGHT);
        }
    }

    public void setTagText(String tagText) {
        if (leftTagView != null) {
            leftTagView.setTagText(tagText);
        }
        if (rightTagView != null) {
            rightTagView.setTagText(tagText);
        }
    }

    public void setTagType(THTagType tagType) {
        if (leftTagView != null) {
            leftTagView.setTagType(tagType);
        }
        if (rightTagView != null) {
            rightTagView.setTagType(tagType);
        }
    }

    /**
     * Unlike the subtitle and category setters, this leaves the title view's visibility unchanged.
     */
    public void setTitleText(String titleText) {
        if (titleView != null) {
            titleView.setText(titleText);
        }

    }

    public void setTitleTextColor(int titleTextColor) {
        if (titleView != null) {
            titleView.setTextColor(titleTextColor);
        }

    }

    public void setTitleTextStyle(int titleTextStyle) {
        if (titleView != null) {
            titleView.setTextAppearance(titleTextStyle);
        }

    }


}
