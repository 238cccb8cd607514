/*
 * Lays out a wrapping row of single-select TextView labels built from LabelItem data. setLables
 * inflates one TextView per item, styles it as checked or unchecked by comparing its position with
 * checkedIndex, and attaches a click handler that moves the selection and notifies
 * OnLabelClickListener. onMeasure counts how many lines the children need to derive a height, and
 * onLayout places them left to right, starting a new row when a label would pass the right edge.
 * The colour and background setters and setCheckLableIndex only store values; updateLabel
 * re-applies them to the existing children.
 */
package com.dortemex.android.lib.widget.group.radiolabelgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.widget.R;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

public class RadioLabelLayout extends ViewGroup {

    /**
     * When true, clicking the checked label clears the selection; when false, that click leaves it
     * checked.
     */
    private boolean canCancelCheck = true;

    /**
     * Gaps in pixels between labels in a row and between rows; both default to 10 px when the
     * attribute is absent.
     */
    private int horizontalSpace;

    private int verticalSpace;

    private List<LabelItem> labels;

    private int checkedBackgroundRes;

    private int uncheckedBackgroundRes;

    /**
     * A Drawable set here takes precedence over the matching resource id wherever a label is
     * styled. It also gives labels built from the default layout 16 dp by 5 dp padding.
     */
    private Drawable checkedBackground;

    private Drawable uncheckedBackground;

    private int checkedTextColor;

    private int uncheckedTextColor;

    /**
     * Position of the checked child, or -1 for none. It starts at 0, so the first label is drawn
     * checked unless another index is set before setLables.
     */
    private int checkedIndex;

    private OnLabelClickListener labelClickListener;


    public RadioLabelLayout(Context context) {
        this(context, null);
    }

    public RadioLabelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void canCancelCheckItem(boolean canCancelCheck) {
        this.canCancelCheck = canCancelCheck;
    }

    public int getCheckLableIndex() {
        return this.checkedIndex;
    }

    public RadioLabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RadioLabelLayout);
        horizontalSpace = ta.getDimensionPixelSize(R.styleable.RadioLabelLayout_horizontalSpace, 10);
        verticalSpace = ta.getDimensionPixelSize(R.styleable.RadioLabelLayout_verticalSpace, 10);
        checkedBackgroundRes = ta.getResourceId(R.styleable.RadioLabelLayout_checkedLableBg, R.drawable.lib_widget_shape_bg_radiolabel_checked);
        uncheckedBackgroundRes = ta.getResourceId(R.styleable.RadioLabelLayout_uncheckedLableBg, R.drawable.lib_widget_shape_bg_radiolabel_unchecked);
        checkedTextColor = ta.getColor(R.styleable.RadioLabelLayout_checkedLableTextColor, getResources().getColor(R.color.lib_widget_color_345DDE));
        uncheckedTextColor = ta.getColor(R.styleable.RadioLabelLayout_uncheckedLableTextColor, getResources().getColor(R.color.lib_widget_th_color_gray_33));
        ta.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each row's bottom is (childHeight + verticalSpace) * row + childHeight, using the
        // current child's height, so rows line up only when labels share a height; e.g. height 40
        // and spacing 10 put row 1 between 50 and 90.
        int childLeft = 0;
        int row = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            int childRight = childLeft + childWidth;
            int childBottom = (childHeight + verticalSpace) * row + childHeight;
            // A label wraps when its right edge would pass r - horizontalSpace, and it then starts
            // at x = 0 of the next row.
            if (childRight > r - horizontalSpace) {
                // wrap to the next line
                row++;
                childBottom = (verticalSpace + childHeight) * row + childHeight;
                childRight = childWidth;
            }
            childView.layout(childRight - childWidth, childBottom - childHeight,
                    childRight, childBottom);
            childLeft = childRight + horizontalSpace;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int realWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With an EXACTLY height the spec size is kept; otherwise the height comes from simulating
        // the line breaks. The width is the spec size in every mode.
        if (heightMode != MeasureSpec.EXACTLY) {
            int count = getChildCount();
            if (count <= 0) {
                height = 0;
            } else {
                int left = realWidth;
                int lines = 1;
                for (int i = 0; i < count; i++) {
                    View view = getChildAt(i);
                    int currentChildWidth = view.getMeasuredWidth();
                    Logger2.v("RadioLabelLayout", "标签宽度:" + currentChildWidth
                            + " 行数：" + lines + "  剩余宽度：" + left);
                    if (left < currentChildWidth) {
                        lines += 1;
                        left = realWidth - currentChildWidth;
                    } else {
                        left -= currentChildWidth;
                    }
                    left -= horizontalSpace;
                }
                // The first child's height is used for every line, e.g. 40 px labels on 2 lines
                // with 10 px spacing give 40 * 2 + 10 = 90.
                int childHeight = getChildAt(0).getMeasuredHeight();
                height = childHeight * lines + (verticalSpace) * (lines - 1);
                Logger2.v("RadioLabelLayout", "总高度:" + height
                        + " 行数：" + lines + "  标签高度：" + childHeight);
            }
        }
        setMeasuredDimension(realWidth, height);
    }

    /**
     * Only stores the index; call updateLabel or setLables afterwards to restyle the views.
     */
    public void setCheckLableIndex(int index) {
        this.checkedIndex = index;
    }

    public void setCheckedLableBg2(Drawable background) {
        checkedBackground = background;
    }


    /**
     * Colour and background setters affect only labels styled afterwards: those built by a later
     * setLables, restyled by updateLabel or changed by a click.
     */
    public void setCheckedLableTextColor(int color) {
        checkedTextColor = color;
    }

    /**
     * The two-argument form passes layoutRes 0, which selects the default label layout.
     */
    public void setLables(List<LabelItem> labelList, boolean isAdd) {
        setLables(labelList, isAdd, 0);
    }


    public void setOnLableClickListener(OnLabelClickListener labelClickListener) {
        this.labelClickListener = labelClickListener;
    }

    public void setUncheckedLableBg2(Drawable background) {
        uncheckedBackground = background;
    }

    public void setUncheckedLableTextColor(int color) {
        uncheckedTextColor = color;
    }

    /**
     * Re-applies text, selection state, colour and background from labels to the child at the same
     * position, so a child must exist for every entry in labels.
     */
    public void updateLabel() {
        if (labels != null && labels.size() > 0) {
            LayoutInflater.from(getContext());
            for (int i = 0; i < labels.size(); i++) {
                TextView tvState = (TextView) getChildAt(i);
                tvState.setText(labels.get(i).getName());
                if (checkedIndex == i) {
                    tvState.setSelected(true);
                    tvState.setTextColor(checkedTextColor);
                    if (null != checkedBackground) {
                        tvState.setBackground(checkedBackground);
                    } else {
                        tvState.setBackgroundResource(checkedBackgroundRes);
                    }
                } else {
                    tvState.setSelected(false);
                    tvState.setTextColor(uncheckedTextColor);
                    if (null != uncheckedBackground) {
                        tvState.setBackground(uncheckedBackground);
                    } else {
                        tvState.setBackgroundResource(uncheckedBackgroundRes);
                    }
                }
            }
        }
    }

    /**
     * With isAdd, the labels are appended and views are inflated only for the new ones, after the
     * existing children. Without it, labels is refilled with a copy of the caller's list.
     */
    public void setLables(List<LabelItem> labelList, boolean isAdd, @LayoutRes int layoutRes) {
        if (labels == null) {
            labels = new ArrayList<>();
        }
        if (isAdd) {
            labels.addAll(labelList);
        } else {
            labels.clear();
            // labels stays this layout's own list, so no caller's list is emptied or appended to.
            if (labelList != null) {
                labels.addAll(labelList);
            }
            removeAllViews();
        }
        // The positions used for initial styling and by the click handler are indexes within
        // labelList, starting at 0 on every call.
        if (labelList != null && labelList.size() > 0) {
            LayoutInflater mInflater = LayoutInflater.from(getContext());
            for (int j = 0; j < labelList.size(); j++) {
                final int index = j;
                TextView tvState = null;
                // A layoutRes of 0 selects the default label layout. A custom layout whose
                // inflation or TextView cast throws falls back to that default.
                if (layoutRes == 0) {
                    tvState = (TextView) mInflater.inflate(R.layout.lib_widget_item_linebreak_layout, null);
                    if (uncheckedBackground != null || checkedBackground != null) {
                        tvState.setPadding(DensityUtils2.dip2px(16f), DensityUtils2.dip2px(5f), DensityUtils2.dip2px(16f), DensityUtils2.dip2px(5f));
                    }
                } else {
                    try {
                        tvState = (TextView) mInflater.inflate(layoutRes, null);
                    } catch (Exception e) {
                        tvState = (TextView) mInflater.inflate(R.layout.lib_widget_item_linebreak_layout, null);
                        if (uncheckedBackground != null || checkedBackground != null) {
                            tvState.setPadding(DensityUtils2.dip2px(16f), DensityUtils2.dip2px(5f), DensityUtils2.dip2px(16f), DensityUtils2.dip2px(5f));
                        }
                    }
                }
                final TextView labelView = tvState;
                tvState.setText(labelList.get(j).getName());
                // Initial styling matches the click handler: checked text colour and background,
                // with a Drawable preferred over its resource id.
                if (checkedIndex == j) {
                    tvState.setSelected(true);
                    tvState.setTextColor(checkedTextColor);
                    if (null != checkedBackground) {
                        tvState.setBackground(checkedBackground);
                    } else {
                        tvState.setBackgroundResource(checkedBackgroundRes);
                    }
                } else {
                    tvState.setSelected(false);
                    tvState.setTextColor(uncheckedTextColor);
                    if (null != uncheckedBackground) {
                        tvState.setBackground(uncheckedBackground);
                    } else {
                        tvState.setBackgroundResource(uncheckedBackgroundRes);
                    }
                }
                tvState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Three cases: with nothing checked, this label is selected; clicking the
                        // checked label clears it only if canCancelCheck; otherwise the previously
                        // checked child is restyled as unchecked before this one becomes checked.
                        if (checkedIndex == -1) {
                            checkedIndex = index;
                            labelView.setSelected(true);
                            labelView.setTextColor(checkedTextColor);
                            if (null != checkedBackground) {
                                labelView.setBackground(checkedBackground);
                            } else {
                                labelView.setBackgroundResource(checkedBackgroundRes);
                            }
                        } else if (checkedIndex == index) {
                            if (canCancelCheck) {
                                checkedIndex = -1;
                                labelView.setSelected(false);
                                labelView.setTextColor(uncheckedTextColor);
                                if (null != uncheckedBackground) {
                                    labelView.setBackground(uncheckedBackground);
                                } else {
                                    labelView.setBackgroundResource(uncheckedBackgroundRes);
                                }
                            }
                        } else {
                            getChildAt(checkedIndex).setSelected(false);
                            ((TextView) getChildAt(checkedIndex)).setTextColor(uncheckedTextColor);
                            if (null != uncheckedBackground) {
                                getChildAt(checkedIndex).setBackground(uncheckedBackground);
                            } else {
                                getChildAt(checkedIndex).setBackgroundResource(uncheckedBackgroundRes);
                            }
                            checkedIndex = index;
                            labelView.setSelected(true);
                            labelView.setTextColor(checkedTextColor);
                            if (null != checkedBackground) {
                                labelView.setBackground(checkedBackground);
                            } else {
                                labelView.setBackgroundResource(checkedBackgroundRes);
                            }
                        }
                        // The listener runs on every click, even when canCancelCheck left the
                        // selection unchanged, and gets the item from the list passed to this
                        // setLables call.
                        if (null != labelClickListener) {
                            labelClickListener.onLableClick(index, labelList.get(index));
                        }
                        // Reports the click to the analytics auto-track helper.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                this.addView(labelView);
            }
        }
    }

    /**
     * Callback for label clicks, invoked after the selection and styling have been updated.
     */
    public interface OnLabelClickListener {
        /**
         * @param index 被点击的标签的位置
         * @param label 被点击的标签内容
         */
        void onLableClick(int index, LabelItem label);
    }
}
