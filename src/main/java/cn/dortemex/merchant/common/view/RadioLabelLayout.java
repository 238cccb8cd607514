/*
 * Lays out single-choice text labels that wrap into rows, each styled as checked or unchecked.
 * setLables inflates one TextView per Label and gives it a click handler. The handler moves the
 * selection held in checkLableIndex, restyles the old and new child, then notifies the listener.
 * updateLabel restyles the existing children from the stored list. onMeasure counts rows from the
 * children's measured widths to get a height, and onLayout places the children left to right in
 * rows. Child i is read alongside lables.get(i), so children must stay in list order.
 */
package cn.dortemex.merchant.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.Label;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.log.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义标签容器，只能单选
 *
 */
public class RadioLabelLayout extends ViewGroup {
    /**
     * Backing list of labels; child view i is expected to show lables.get(i).
     */
    private List<Label> lables;
    //文字的选中与未选中的颜色，背景边框颜色
    private int checkedLableBg,//选中背景和边框
            uncheckedLableBg,//未选中背景和边框
            checkedLableTextColor,//选中文字颜色
            uncheckedLableTextColor;//未选中文字颜色
    //当前选中的项
    private int checkLableIndex;
    //是否可以取消选中
    private boolean canCancelCheck = true;
    //单个标签左右间距
    private int LEFT_RIGHT_SPACE;
    //标签上下间距
    private int ROW_SPACE;
    private OnLableClickListener onLableClickListener;

    /**
     * Index of the checked label, or -1 when none is checked. It starts at 0, so the first label
     * is styled as checked unless -1 is set before setLables.
     */
    public int getCheckLableIndex() {
        return checkLableIndex;
    }

    /**
     * Only stores the index; call updateLabel or setLables afterwards to restyle the children.
     */
    public void setCheckLableIndex(int checkLableIndex) {
        this.checkLableIndex = checkLableIndex;
    }

    public void setOnLableClickListener(OnLableClickListener onLableClickListener) {
        this.onLableClickListener = onLableClickListener;
    }

    public RadioLabelLayout(Context context) {
        this(context, null);
    }

    public RadioLabelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads spacing, drawable and colour attributes by styleable index. Absent attributes fall
     * back to 10 px spacing and the bundled drawables and colours, and the TypedArray is recycled
     * once read.
     */
    public RadioLabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获取自定义属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadioLabelLayout);
        LEFT_RIGHT_SPACE = a.getDimensionPixelSize(2, 10);
        ROW_SPACE = a.getDimensionPixelSize(5, 10);
        checkedLableBg = a.getResourceId(0, R.drawable.shape_bg_radiolabel_checked);
        uncheckedLableBg = a.getResourceId(3, R.drawable.shape_bg_radiolabel_unchecked);
        checkedLableTextColor = a.getColor(1, getResources().getColor(R.color.color_345DDE));
        uncheckedLableTextColor = a.getColor(4, getResources().getColor(R.color.th_color_gray_33));
        a.recycle();
    }

    /**
     * 外部调用，更新当前标识
     */
    public void updateLabel() {
        // Precondition: the layout holds at least lables.size() children, one per label and in the
        // same order.
        if (lables == null || lables.size() <= 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < lables.size(); i++) {
            final TextView tv = (TextView) getChildAt(i);
            tv.setText(lables.get(i).getName());

            if (checkLableIndex == i) {
                tv.setSelected(true);
                tv.setTextColor(checkedLableTextColor);
                tv.setBackgroundResource(checkedLableBg);
            } else {
                tv.setSelected(false);
                tv.setTextColor(uncheckedLableTextColor);
                tv.setBackgroundResource(uncheckedLableBg);
            }
        }
    }

    /**
     * 设置数据源
     */
    public void setLables(List<Label> list,boolean isAddData) {
        // When appending, list must be non-null. Otherwise the field is refilled with a copy of
        // the caller's list, so no caller's list is emptied or appended to.
        if (lables == null){
            lables = new ArrayList<>();
        }
        // Appending keeps the existing children and adds the new ones after them; replacing first
        // clears both the stored list and all child views.
        if (isAddData){
            lables.addAll(list);
        }else{
            lables.clear();
            if (list != null) {
                lables.addAll(list);
            }
            removeAllViews();
        }

        // Only the labels in list get views, so replacing with a null or empty list leaves the
        // layout empty.
        if (list != null && list.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < list.size(); i++) {
                // Inflated with no parent, so the item root's XML layout params are dropped;
                // addView below gives it default wrap-content params.
                final TextView tv = (TextView) inflater.inflate(R.layout.item_linebreak_layout, null);
                tv.setText(list.get(i).getName());
                //判断选中还是非选中样式
                if (checkLableIndex == i) {
                    tv.setSelected(true);
                    tv.setTextColor(checkedLableTextColor);
                    tv.setBackgroundResource(checkedLableBg);
                } else {
                    tv.setSelected(false);
                    tv.setTextColor(uncheckedLableTextColor);
                    tv.setBackgroundResource(uncheckedLableBg);
                }
                // Final copy of i for the click handler; it indexes list, the argument of this
                // call.
                final int position = i;

                //设置标签点击事件
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For example, with label 2 checked, clicking label 4 restyles child 2 as
                        // unchecked and sets checkLableIndex to 4. Clicking 4 again sets it to -1,
                        // but only when canCancelCheck is true.
                        if (checkLableIndex == -1) {//之前没有选中标签
                            checkLableIndex = position;
                            tv.setSelected(true);
                            tv.setTextColor(checkedLableTextColor);
                            tv.setBackgroundResource(checkedLableBg);
                        } else {
                            if (checkLableIndex == position) {//点击的是已选中标签
                                if (canCancelCheck) {//可以取消选中
                                    checkLableIndex = -1;
                                    tv.setSelected(false);
                                    tv.setTextColor(uncheckedLableTextColor);
                                    tv.setBackgroundResource(uncheckedLableBg);
                                }
                            } else {//点击的是未选中标签
                                //之前选中的标签恢复未选中状态
                                getChildAt(checkLableIndex).setSelected(false);
                                ((TextView) getChildAt(checkLableIndex)).setTextColor(uncheckedLableTextColor);
                                getChildAt(checkLableIndex).setBackgroundResource(uncheckedLableBg);
                                //当前标签改为选中状态
                                checkLableIndex = position;
                                tv.setSelected(true);
                                tv.setTextColor(checkedLableTextColor);
                                tv.setBackgroundResource(checkedLableBg);
                            }
                        }
                        // The listener fires on every click, including one that leaves the
                        // selection unchanged because cancelling is off.
                        if (onLableClickListener != null) {
                            onLableClickListener.onLableClick(position, list.get(position));
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                addView(tv);
            }
        }
    }

    /**
     * Children are measured first because both the row count here and onLayout read their measured
     * sizes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //测量所有子view
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Unless the mode read above is EXACTLY, the height comes from the row count; otherwise
        // the given height size is kept. The width is always the spec size.
        if (widthMode != MeasureSpec.EXACTLY) {//高度不确定时根据子view的行数计算高度
            //设置自己布局的高度
            int childCount = getChildCount();
            if (childCount <= 0) {
                height = 0;
            } else {
                //每一行剩余的宽度
                int remaining = width;
                //总行数
                int row = 1;
                //子View测量完成后的宽高
                int childWidth = 0;
                int childHeigth = 0;

                // Replays the row wrapping: each label takes its width plus LEFT_RIGHT_SPACE from
                // the row's remaining width. For example, with width 300, spacing 10 and labels of
                // 100, 120 and 90, the remaining width goes 300→190, then 190→60. The 90-wide
                // label then does not fit, so row 2 starts with 300−90−10 = 200.
                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    childWidth = child.getMeasuredWidth();
                    AppLog.v("RadioLabelLayout", "标签宽度:" + childWidth + " 行数：" + row + "  剩余宽度：" + remaining);
                    if (remaining >= childWidth) {
                        remaining -= childWidth;
                    } else {//换行
                        remaining = width;
                        row += 1;
                        remaining -= childWidth;
                    }
                    remaining -= LEFT_RIGHT_SPACE;
                }
                // Every row is taken to be as tall as the first child; with child height 40, two
                // rows and ROW_SPACE 10, the height is 40×2 + 10 = 90.
                childHeigth = getChildAt(0).getMeasuredHeight();
                height = childHeigth * row + (row - 1) * ROW_SPACE;
                AppLog.v("RadioLabelLayout", "总高度:" + height + " 行数：" + row + "  标签高度：" + childHeigth);
            }
        }
        //设置自己的大小，宽度为最多布局宽，高度为行数*每个子view的高度+行间距
        setMeasuredDimension(width, height);
    }

    /**
     * 是否可以取消选中
     */
    public void canCancelCheckItem(boolean canCancelCheck) {
        this.canCancelCheck = canCancelCheck;
    }

    /**
     * Receives the clicked position and the Label taken from the list passed to the setLables call
     * that built that view.
     */
    public interface OnLableClickListener {
        void onLableClick(int position, Label label);
    }

    /**
     * Places the children in order; childLeft holds the next x and rowNumber the current row, and
     * positions are relative to this layout.
     */
    @Override
    protected void onLayout(boolean b, int i, int top, int right, int bottom) {
        // 放置子View的左边位置
        int childLeft = 0;
        // 换行标记
        int rowNumber = 0;

        for (int j = 0; j < getChildCount(); j++) {
            View child = getChildAt(j);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            int cRight = childLeft + childWidth;
            // Row n starts at n×(childHeight + ROW_SPACE) and is one child high; with height 40
            // and spacing 10, row 1 runs from 50 to 90.
            int cBottom = (childHeight + ROW_SPACE) * rowNumber + childHeight;
            // Wraps when this child would end past right minus LEFT_RIGHT_SPACE, restarting at x 0
            // on the next row.
            if (cRight > (right - LEFT_RIGHT_SPACE)) {
                rowNumber++;
                cBottom = (ROW_SPACE + childHeight) * rowNumber + childHeight;
                cRight = childWidth;
            }

            child.layout(cRight - childWidth, cBottom - childHeight, cRight, cBottom);
            childLeft = cRight + LEFT_RIGHT_SPACE;
        }
    }
}
