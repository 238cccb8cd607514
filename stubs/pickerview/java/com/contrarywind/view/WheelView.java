// Stand-in for Android-PickerView / WheelView (com.bigkoo.pickerview, com.contrarywind), which the registry does not serve.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.NumberPicker;

/**
 * One scrolling column of a picker, built on the platform NumberPicker. Optionally draws two
 * divider lines around the centre row in a given colour.
 */
public class WheelView extends NumberPicker {

    public enum DividerType {
        FILL, WRAP
    }

    private final Paint dividerPaint = new Paint();
    private boolean hasDividerColor = false;

    public WheelView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        dividerPaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        hasDividerColor = true;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (hasDividerColor) {
            float rowTop = getHeight() / 3f;
            float rowBottom = getHeight() * 2 / 3f;
            canvas.drawLine(0, rowTop, getWidth(), rowTop, dividerPaint);
            canvas.drawLine(0, rowBottom, getWidth(), rowBottom, dividerPaint);
        }
    }

    /** Shows the given labels, keeping the selection in range. Empty labels hide the column. */
    public void setLabels(String[] labels, int selected) {
        setDisplayedValues(null);
        if (labels.length == 0) {
            setMinValue(0);
            setMaxValue(0);
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        setMinValue(0);
        setMaxValue(labels.length - 1);
        setDisplayedValues(labels);
        setValue(Math.max(0, Math.min(selected, labels.length - 1)));
    }
}
