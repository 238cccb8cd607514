/*
 * Abstract row layout for form inputs: a title area with an optional required mark, icons and tags
 * on either side, plus a divider. All of these are held in protected fields that a subclass fills.
 * The constructor calls initView and then initAttributes, so views are assigned before attributes
 * are applied. Every public setter checks its fields for null and does nothing for a missing view,
 * so a subclass may leave out parts it does not lay out. Tag and icon setters write to both the
 * left and right variant, and setInputTitleType decides which one is visible.
 */
package com.dortemex.android.lib.uikit.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dortemex.android.lib.uikit.divider.THDividerView;
import com.dortemex.android.lib.uikit.input.enumtype.THInputDividerType;
import com.dortemex.android.lib.uikit.input.enumtype.THInputTextStyle;
import com.dortemex.android.lib.uikit.input.enumtype.THInputTitleType;
import com.dortemex.android.lib.uikit.tag.THNewTagView;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagColorType;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagIconOrientationType;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagType;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;

public abstract class THBaseInput extends LinearLayout {
    protected THTextView necessaryMark;//是否必填

    protected THTextView titleView;//标题

    protected THTextView leftIcon;//标题左侧展示icon

    protected THNewTagView leftTag;//标题左侧展示标签

    protected THTextView rightIcon;//标题右侧展示icon

    protected THNewTagView rightTag;//标题右侧展示标签

    protected THDividerView divider;//分割线

    protected LinearLayout leftLayout;//标题部分外层布局

    protected LinearLayout rightLayout;//内容部分外层布局

    public THBaseInput(Context context) {
        this(context, null);
    }

    public THBaseInput(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THBaseInput(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both hooks run inside this super constructor, before the subclass's own field
        // initializers. A subclass field declared with an initial value would be set again after
        // initView, replacing what initView assigned.
        initView();
        initAttributes(context, attrs);
    }

    /**
     * 初始化组件
     */
    protected abstract void initView();

    /**
     * 初始化自定义属性（如果有）
     */
    protected abstract void initAttributes(Context context, AttributeSet attrs);

    public void setTitleText(String content) {
        if (titleView != null) {
            titleView.setText(content);
        }
    }

    /**
     * Both tags get the same icon, so switching between TEXT_WITH_LEFT_TAG and TEXT_WITH_RIGHT_TAG
     * keeps the tag content.
     */
    public void setTagIconRight(String text) {
        if (leftTag != null) {
            leftTag.setTagIcon(text, THTagIconOrientationType.RIGHT);
        }
        if (rightTag != null) {
            rightTag.setTagIcon(text, THTagIconOrientationType.RIGHT);
        }
    }

    public void setTagIconLeft(String text) {
        if (leftTag != null) {
            leftTag.setTagIcon(text, THTagIconOrientationType.LEFT);
        }
        if (rightTag != null) {
            rightTag.setTagIcon(text, THTagIconOrientationType.LEFT);
        }
    }

    public void setTagText(String text) {
        if (leftTag != null) {
            leftTag.setTagText(text);
        }
        if (rightTag != null) {
            rightTag.setTagText(text);
        }
    }

    public void setTagColorType(THTagColorType tagColorType) {
        if (leftTag != null) {
            leftTag.setTagColorType(tagColorType);
        }
        if (rightTag != null) {
            rightTag.setTagColorType(tagColorType);
        }
    }

    public void setGroupTagTitleIconLeft(String text) {
        if (leftTag != null) {
            leftTag.setTagGroupTitleIcon(text, THTagIconOrientationType.LEFT);
        }
        if (rightTag != null) {
            rightTag.setTagGroupTitleIcon(text, THTagIconOrientationType.LEFT);
        }
    }

    public void setGroupTagTitleIconRight(String text) {
        if (leftTag != null) {
            leftTag.setTagGroupTitleIcon(text, THTagIconOrientationType.RIGHT);
        }
        if (rightTag != null) {
            rightTag.setTagGroupTitleIcon(text, THTagIconOrientationType.RIGHT);
        }
    }

    public void setGroupTagText(String text, String number) {
        if (leftTag != null) {
            leftTag.setTagGroupText(text, number);
        }
        if (rightTag != null) {
            rightTag.setTagGroupText(text, number);
        }
    }

    public void setTagType(THTagType tagType) {
        if (leftTag != null) {
            leftTag.setTagType(tagType);
        }
        if (rightTag != null) {
            rightTag.setTagType(tagType);
        }
    }

    public void setIsNecessary(boolean isNecessary) {
        if (necessaryMark != null) {
            // GONE rather than INVISIBLE, so a field that is not required leaves no gap before the
            // title.
            necessaryMark.setVisibility(isNecessary ? VISIBLE : GONE);
        }
    }

    public void setTitleTextStyle(THInputTextStyle textStyle) {
        if (titleView != null) {
            // The single-argument setTextAppearance takes a style resource id, here the one
            // THInputTextStyle maps textStyle to. This form of the method exists from API 23.
            titleView.setTextAppearance(THInputTextStyle.getTextInputTextStyle(textStyle));
        }
    }

    public void setDividerType(THInputDividerType dividerType) {
        if (divider != null) {
            // The cast needs the divider's layout params to be LinearLayout.LayoutParams, as when
            // its parent is a LinearLayout; other params throw ClassCastException.
            LinearLayout.LayoutParams dividerLayoutParams = (LayoutParams) divider.getLayoutParams();
            // NONE hides the divider, END_OPEN shows it inset 16dp on both sides, and any other
            // type shows it edge to edge. A null dividerType throws NullPointerException at the
            // switch.
            switch (dividerType) {
                case NONE:
                    divider.setVisibility(GONE);
                    break;
                default:
                    divider.setVisibility(VISIBLE);
                    dividerLayoutParams.leftMargin = 0;
                    dividerLayoutParams.rightMargin = 0;
                    break;
                case END_OPEN:
                    divider.setVisibility(VISIBLE);
                    dividerLayoutParams.leftMargin = DensityUtils2.dp2px(16);
                    dividerLayoutParams.rightMargin = DensityUtils2.dp2px(16);
                    break;
            }
            // Setting the params back makes the changed margins take effect through a new layout
            // pass.
            divider.setLayoutParams(dividerLayoutParams);
        }
    }

    public void setInputTitleType(THInputTitleType titleType) {
        // All five views must exist; if any is null the call changes nothing.
        if (titleView != null && leftIcon != null && leftTag != null && rightIcon != null && rightTag != null) {
            // At most one of the four side views is shown. The default branch, taken for any type
            // not listed, hides all four, and a null titleType throws at the switch.
            switch (titleType) {
                default:
                    leftIcon.setVisibility(GONE);
                    leftTag.setVisibility(GONE);
                    rightIcon.setVisibility(GONE);
                    rightTag.setVisibility(GONE);
                    break;
                case TEXT_WITH_LEFT_ICON:
                    leftIcon.setVisibility(VISIBLE);
                    leftTag.setVisibility(GONE);
                    rightIcon.setVisibility(GONE);
                    rightTag.setVisibility(GONE);
                    break;
                case TEXT_WITH_RIGHT_ICON:
                    leftIcon.setVisibility(GONE);
                    leftTag.setVisibility(GONE);
                    rightIcon.setVisibility(VISIBLE);
                    rightTag.setVisibility(GONE);
                    break;
                case TEXT_WITH_LEFT_TAG:
                    leftIcon.setVisibility(GONE);
                    leftTag.setVisibility(VISIBLE);
                    rightIcon.setVisibility(GONE);
                    rightTag.setVisibility(GONE);
                    break;
                case TEXT_WITH_RIGHT_TAG:
                    leftIcon.setVisibility(GONE);
                    leftTag.setVisibility(GONE);
                    rightIcon.setVisibility(GONE);
                    rightTag.setVisibility(VISIBLE);
                    break;
            }
        }
    }

    /**
     * Left and right icons share one colour and one text, and the visibility set by
     * setInputTitleType chooses which of them is seen.
     */
    public void setIconColor(int iconColor) {
        if (leftIcon != null) {
            leftIcon.setTextColor(iconColor);
        }
        if (rightIcon != null) {
            rightIcon.setTextColor(iconColor);
        }
    }

    public void setIconText(String iconText) {
        if (leftIcon != null) {
            leftIcon.setText(iconText);
        }
        if (rightIcon != null) {
            rightIcon.setText(iconText);
        }
    }
}
