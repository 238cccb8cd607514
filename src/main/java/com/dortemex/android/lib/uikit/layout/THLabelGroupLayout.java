/*
 * Flows children left to right and wraps them onto new lines, with horizontal and vertical
 * spacing, an optional fixed line height and an optional line limit. onMeasure does all the
 * placement: it measures each visible child, picks its line, and on the last allowed line either
 * remeasures a THLabelGroupView to the width left or hides the child with a zero rectangle. It
 * stores every child's rectangle in four parallel arrays indexed by child position. onLayout only
 * reads those arrays, so it relies on onMeasure having run for the same children. Values come from
 * XML attributes or setters, and a setter requests a layout only when the value changes.
 */
package com.dortemex.android.lib.uikit.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.util.DensityUtils;

/**
 * 标签组布局容器，负责在给定宽度下自动将子 View（THLabelGroupView / THLabelGroupImageView）进行换行排版。
 * 规则：
 * 1. 如果子 View 宽度在同一行放不下且未达到最大行，则换到下一行，并保持一定间距；
 * 2. 已达到最大行且放不下时，THLabelGroupView 压缩到本行剩余宽度；
 * 3. 不能压缩的控件，或者剩余宽度仍小于展示一个标签所需的最小宽度时，则不显示；
 * 4. 设置了行高时，高度超过行高的图片组件不显示。
 */

public class THLabelGroupLayout extends ViewGroup {

    /**
     * 行高，>0 时固定行高；否则按内容自适应
     */
    private int lineHeightPx;
    /**
     * 最大行数，0 表示不限制
     */
    private int maxLines;
    /**
     * 横向间距，单位：px
     */
    private int itemSpacingHorizontalPx;
    /**
     * 纵向间距，单位：px
     */
    private int itemSpacingVerticalPx;

    // 预计算缓冲区，避免 onLayout 时重复计算与对象分配
    private int[] childLefts = null, childTops = null, childWidths = null, childHeights = null;

    public THLabelGroupLayout(@NonNull Context context) {
        this(context, null);
    }

    public THLabelGroupLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THLabelGroupLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * The arrays only grow, and all four are replaced together so their lengths stay equal; old
     * contents are lost, which is harmless because onMeasure rewrites every index below the child
     * count.
     */
    private void ensureCapacity(int size) {
        if (childLefts == null || childLefts.length < size) {
            childLefts = new int[size];
            childTops = new int[size];
            childWidths = new int[size];
            childHeights = new int[size];
        }
    }

    /**
     * With no context or attributes, as from the one-argument constructor, the defaults stay: no
     * line limit, adaptive line height and 4dp spacing both ways.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        maxLines = 0;
        lineHeightPx = 0;
        itemSpacingHorizontalPx = DensityUtils.dp2px(4);
        itemSpacingVerticalPx = DensityUtils.dp2px(4);
        if (context == null || attrs == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.THLabelGroupLayout);
        if (ta != null) {
            maxLines = ta.getInt(R.styleable.THLabelGroupLayout_uikitLabelGroupMaxLines, 0);
            lineHeightPx = ta.getDimensionPixelSize(R.styleable.THLabelGroupLayout_uikitLabelGroupLineHeight, 0);
            itemSpacingHorizontalPx = ta.getDimensionPixelSize(R.styleable.THLabelGroupLayout_uikitLabelGroupItemSpacingHorizontal, DensityUtils.dp2px(4));
            itemSpacingVerticalPx = ta.getDimensionPixelSize(R.styleable.THLabelGroupLayout_uikitLabelGroupItemSpacingVertical, DensityUtils.dp2px(4));
            ta.recycle();
        }
    }

    /**
     * Plain ViewGroup.LayoutParams without margins; measureChild in onMeasure accounts for padding
     * only.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new LayoutParams(p);
    }

    public int getLineHeightPx() {
        return lineHeightPx;
    }

    public int getMaxLines() {
        return maxLines;
    }

    /**
     * Positions already include padding and are in this view's coordinates, so l, t, r and b are
     * not used; a child dropped in onMeasure is laid out as an empty rectangle at 0,0.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int left = childLefts[i];
            int top = childTops[i];
            int width = childWidths[i];
            int height = childHeights[i];
            child.layout(left, top, left + width, top + height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int childCount = getChildCount();
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();

        // Only the size of the width spec is used, whatever its mode, so all of it is treated as
        // available width.
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int contentWidth = Math.max(0, widthSize - paddingLeft - paddingRight);
        final int contentRight = paddingLeft + contentWidth;

        // maxLines of 0 or less means no limit; linesLimit - 1 is the index of the last allowed
        // line, since line counts from 0.
        final int linesLimit = maxLines > 0 ? maxLines : Integer.MAX_VALUE;
        int lineHeightFixed = lineHeightPx;
        final int hSpacing = itemSpacingHorizontalPx;
        final int vSpacing = itemSpacingVerticalPx;

        ensureCapacity(childCount);

        // 首次测量确定每个可见子 View 的“自然”宽高
        int currentLeft = paddingLeft;
        int currentTop = paddingTop;
        int lineMaxHeight = 0;
        int line = 0;
        boolean lineEmpty = true;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Zero entries keep the arrays aligned with child indices for onLayout.
            if (child.getVisibility() == GONE) {
                childLefts[i] = 0;
                childTops[i] = 0;
                childWidths[i] = 0;
                childHeights[i] = 0;
                continue;
            }
            // 让子 View 使用自身的自然尺寸（由 LayoutParams/自身测量决定），不强行“钉死”
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childW = child.getMeasuredWidth();
            int childH = child.getMeasuredHeight();

            // 规则：如果是图片组件并且设置了行高，图片高度超过行高则不显示
            boolean isImageComponent = child instanceof THLabelGroupImageView;
            // An image taller than the fixed line height is dropped before any spacing is added,
            // so it takes no room; example: line height 20 and an image measured 24 high is
            // hidden.
            if (isImageComponent && lineHeightFixed > 0) {
                // 检查图片高度是否超过行高，超过则不显示
                if (childH > lineHeightFixed) {
                    childLefts[i] = 0;
                    childTops[i] = 0;
                    childWidths[i] = 0;
                    childHeights[i] = 0;
                    continue;
                }
            }
            
            // 若当前行已有内容，加入横向间距
            if (!lineEmpty) {
                currentLeft += hSpacing;
            }

            // 若放不下
            boolean exceedLine = currentLeft + childW > contentRight;
            // 是否需要按剩余宽度压缩重新测量
            boolean needResize = false;
            // The child would overflow a line that already has content: it wraps, or on the last
            // allowed line it is squeezed or dropped.
            if (exceedLine && !lineEmpty) {
                // 换行处理（规则 1）；但如果已到达最大行，则必须在本行不换行，压缩或不显示（遵循规则 3）
                if (line >= linesLimit - 1) {
                    // 本行已达上限：尝试在剩余空间内适配
                    int remain = contentRight - currentLeft;
                    // A dropped child gives back the spacing added for it, so the next child
                    // starts where this one would have.
                    if (isImageComponent) {
                        if (!lineEmpty) {
                            currentLeft -= hSpacing;
                        }
                        childLefts[i] = 0;
                        childTops[i] = 0;
                        childWidths[i] = 0;
                        childHeights[i] = 0;
                        continue;
                    }
                    if (child instanceof THLabelGroupView) {
                        THLabelGroupView tagView = (THLabelGroupView) child;
                        // Example: contentRight 300 and currentLeft 240 after spacing give remain
                        // 60; the tag view is kept at 60px only if getMinWidthToShowOneLabel() is
                        // at most 60.
                        if (remain >= tagView.getMinWidthToShowOneLabel()) {
                            // 仍能展示 1 个标签，本行内压缩为 remain 宽度
                            childW = remain;
                            needResize = true;
                        } else {
                            // 仍然不够，则不显示
                            if (!lineEmpty) {
                                currentLeft -= hSpacing;
                            }
                            childLefts[i] = 0;
                            childTops[i] = 0;
                            childWidths[i] = 0;
                            childHeights[i] = 0;
                            continue;
                        }
                    } else {
                        // 非 THLabelGroupView，不可压缩，则不显示
                        if (!lineEmpty) {
                            currentLeft -= hSpacing;
                        }
                        childLefts[i] = 0;
                        childTops[i] = 0;
                        childWidths[i] = 0;
                        childHeights[i] = 0;
                        continue;
                    }
                } else {
                    // 尚未达到最大行，整体换行
                    currentLeft = paddingLeft;
                    // The next line starts below the tallest item of the finished line plus the
                    // vertical spacing.
                    currentTop += lineMaxHeight + vSpacing;
                    lineMaxHeight = 0;
                    line++;
                    // If wrapping reaches the last allowed line and the child is wider than the
                    // whole content width, i-- with lineEmpty true runs it again, so the next pass
                    // takes the lone-child branch below and squeezes or drops it.
                    if (line >= linesLimit - 1 && currentLeft + childW > contentRight) {
                        // 换到最后一行后仍放不下，按行首单独子 View 重新处理
                        lineEmpty = true;
                        i--;
                        continue;
                    }
                }
            } else if (exceedLine) {
                // 行首单独的一个子 View 超过整行
                if (line >= linesLimit - 1) {
                    // currentLeft is at the line start here, so remain is the full content width;
                    // a content width of 0 sends tag views to the drop branch through the remain >
                    // 0 test.
                    int remain = contentRight - currentLeft;
                    if (remain <= 0) {
                        remain = contentWidth;
                    }
                    if (isImageComponent) {
                        childLefts[i] = 0;
                        childTops[i] = 0;
                        childWidths[i] = 0;
                        childHeights[i] = 0;
                        continue;
                    }
                    if (child instanceof THLabelGroupView && remain > 0) {
                        THLabelGroupView tagView = (THLabelGroupView) child;
                        if (remain < tagView.getMinWidthToShowOneLabel()) {
                            // 不足以展示至少一个标签，不显示
                            childLefts[i] = 0;
                            childTops[i] = 0;
                            childWidths[i] = 0;
                            childHeights[i] = 0;
                            continue;
                        }
                        childW = remain;
                        needResize = true;
                    } else {
                        // 非 THLabelGroupView，不可压缩，则不显示
                        childLefts[i] = 0;
                        childTops[i] = 0;
                        childWidths[i] = 0;
                        childHeights[i] = 0;
                        continue;
                    }
                } else {
                    // 尚未达到最大行，换到下一行
                    currentLeft = paddingLeft;
                    currentTop += lineMaxHeight + vSpacing;
                    lineMaxHeight = 0;
                    line++;
                }
            }

            // Only a squeezed THLabelGroupView is measured again; the stored width stays remain
            // even if the view reports another width.
            if (needResize) {
                // 压缩重新测量：宽度精确，高度不超过行高（未设置行高时不超过自然高度）
                int measuredH = lineHeightFixed > 0
                        ? View.MeasureSpec.makeMeasureSpec(lineHeightFixed, View.MeasureSpec.AT_MOST)
                        : View.MeasureSpec.makeMeasureSpec(childH, View.MeasureSpec.AT_MOST);
                int widthSpec = View.MeasureSpec.makeMeasureSpec(childW, View.MeasureSpec.EXACTLY);
                child.measure(widthSpec, measuredH);
                // 重新取值
                childH = child.getMeasuredHeight();
            }

            // 计算子 View 所在行的高度（包含可能的行高约束）
            int childLineHeight = lineHeightFixed > 0 ? lineHeightFixed : childH;

            lineMaxHeight = Math.max(lineMaxHeight, childLineHeight);
            int childTop = currentTop + (childLineHeight - childH) / 2;

            childLefts[i] = currentLeft;
            childTops[i] = childTop;
            childWidths[i] = childW;
            childHeights[i] = childH;

            // Spacing for the next child is added on its own turn, so no spacing trails the last
            // child of a line.
            lineEmpty = false;
            currentLeft += childW;
        }

        // 计算自身尺寸
        int contentHeight = currentTop + lineMaxHeight + paddingBottom;
        // Width reports all the available width, not the widest line; height is the last line's
        // top plus its tallest item plus bottom padding, and resolveSize then fits both to the
        // parent's specs.
        int desiredWidth = paddingLeft + contentWidth + paddingRight;
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(contentHeight, heightMeasureSpec));
    }

    /**
     * 设置子项横向间距（dp）
     *
     * @param spacingDp 间距，单位：dp
     */
    public void setItemSpacingHorizontalDp(float spacingDp) {
        setItemSpacingHorizontalPx(DensityUtils.dp2px(spacingDp));
    }

    /**
     * 设置子项横向间距（px）
     *
     * @param spacingPx 间距，单位：px
     */
    public void setItemSpacingHorizontalPx(int spacingPx) {
        // An equal value is ignored, so no extra layout pass is requested; the other setters
        // follow the same rule.
        if (itemSpacingHorizontalPx != spacingPx) {
            itemSpacingHorizontalPx = spacingPx;
            requestLayout();
        }
    }

    /**
     * 设置子项纵向间距（dp）
     *
     * @param spacingDp 间距，单位：dp
     */
    public void setItemSpacingVerticalDp(float spacingDp) {
        setItemSpacingVerticalPx(DensityUtils.dp2px(spacingDp));
    }

    /**
     * 设置子项纵向间距（px）
     *
     * @param spacingPx 间距，单位：px
     */
    public void setItemSpacingVerticalPx(int spacingPx) {
        if (itemSpacingVerticalPx != spacingPx) {
            itemSpacingVerticalPx = spacingPx;
            requestLayout();
        }
    }

    /**
     * 设置行高（dp），0 表示按内容自适应
     *
     * @param lineHeightDp 行高，单位：dp
     */
    public void setLineHeightDp(float lineHeightDp) {
        setLineHeightPx(DensityUtils.dp2px(lineHeightDp));
    }

    /**
     * 设置行高（px），0 表示按内容自适应
     *
     * @param lineHeightPx 行高，单位：px
     */
    public void setLineHeightPx(int lineHeightPx) {
        // onMeasure tests for a value above 0, so 0 or less turns the fixed line height off.
        if (this.lineHeightPx != lineHeightPx) {
            this.lineHeightPx = lineHeightPx;
            requestLayout();
        }
    }

    /**
     * 设置最大行数，0 表示不限制
     *
     * @param maxLines 最大行数
     */
    public void setMaxLines(int maxLines) {
        // 0 or less removes the limit, as onMeasure maps it to Integer.MAX_VALUE.
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            requestLayout();
        }
    }
}
