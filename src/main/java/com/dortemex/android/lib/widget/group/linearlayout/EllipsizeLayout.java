/*
 * Shrinks one ellipsizing TextView so a horizontal row of children fits an exact width, letting
 * that view ellipsize instead of pushing later siblings out. Only with horizontal orientation and
 * an EXACTLY width does it pre-measure the visible children and sum their widths and margins. It
 * then caps the chosen TextView's max width by any overflow before the normal LinearLayout measure
 * runs.
 */
package com.dortemex.android.lib.widget.group.linearlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EllipsizeLayout extends LinearLayout {
    public EllipsizeLayout(Context context) {
        this(context, null);
    }

    public EllipsizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getOrientation() == HORIZONTAL && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            TextView ellipsizeView = null;
            int childCount = getChildCount();
            int measuredWidth = 0;
            boolean flag = false;
            for (int i = 0; i < childCount; i++) {
                if (!flag) {
                    View child = getChildAt(i);
                    if (null == child || child.getVisibility() == View.GONE) {
                        continue;
                    }
                    if (child instanceof TextView) {
                        TextView textView = (TextView) child;
                        if (textView.getEllipsize() != null) {
                            if (ellipsizeView == null) {
                                ellipsizeView = textView;
                                // Resetting the cap lets the pre-measure below see the full text
                                // width rather than the limit left by an earlier pass.
                                ellipsizeView.setMaxWidth(Integer.MAX_VALUE);
                            } else {
                                // only a single ellipsizing child is supported
                                flag = true;
                            }
                        }
                    }
                    LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                    boolean childWeight = layoutParams.weight > 0f;
                    // A second ellipsizing TextView or any weighted child sets flag. That child is
                    // still measured and summed, but later children are skipped and no cap is
                    // applied.
                    flag = flag || childWeight;
                    // Each child is measured with no width used by its siblings, so the sum shows
                    // how far the whole row would overflow.
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                    measuredWidth += child.getMeasuredWidth() +
                            layoutParams.leftMargin + layoutParams.rightMargin;
                }
            }
            flag = flag || (ellipsizeView == null || measuredWidth == 0);
            int parentWidthMax = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            if (!flag && measuredWidth > parentWidthMax) {
                int measuredWidth1 = ellipsizeView.getMeasuredWidth();
                // Example: 300 px available, 380 px summed and the TextView at 200 px give a cap
                // of 200 - 80 = 120. An overflow larger than the view clamps the cap to 0.
                int maxWidth = measuredWidth1 - (measuredWidth - parentWidthMax);
                ellipsizeView.setMaxWidth(maxWidth >= 0 ? maxWidth : 0);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
