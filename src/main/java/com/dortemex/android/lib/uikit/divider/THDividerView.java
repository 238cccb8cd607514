/*
 * Draws a divider as a View filled with a background colour. It has a fixed thickness across one
 * axis, while the other axis keeps the size the parent measured. The constructors set defaults,
 * read XML attributes through the getType lookups and then apply the colour. Each measure pass and
 * each orientation or size setter recomputes the dimensions from the stored orientation and size
 * fields.
 */
package com.dortemex.android.lib.uikit.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import com.dortemex.android.lib.uikit.R;

/**
 * THDividerView分割线
 */
public class THDividerView extends View {

    /**
     * 分割线色彩
     */
    private THDividerColor color;

    /**
     * 分割线大小
     */
    private THDividerSize size;

    /**
     * 分割线朝向
     */
    private THDividerOrientation orientation;

    public THDividerView(Context context) {
        this(context, null);
    }

    public THDividerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the defaults below are in place before any XML attribute is
     * read; a view built in code keeps GRAY_200, THIN and HORIZONTAL.
     */
    public THDividerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        color = THDividerColor.GRAY_200;
        size = THDividerSize.THIN;
        orientation = THDividerOrientation.HORIZONTAL;

        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        if (context != null && attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.THDividerView);
            if (array != null) {
                // Each attribute falls back to code 0 when absent, so an unset attribute gives
                // GRAY_200, HORIZONTAL or THIN.
                color = THDividerColor.getType(array.getInt(R.styleable.THDividerView_dividerColor, 0));
                orientation = THDividerOrientation.getType(array.getInt(R.styleable.THDividerView_dividerOrientation, 0));
                size = THDividerSize.getType(array.getInt(R.styleable.THDividerView_dividerSize, 0));
                array.recycle();
            }
        }

        // The colour is only ever painted as the background, either here or through a later
        // setDividerColor call.
        setDividerColor(color);
    }

    private void updateMeasuredSize() {
        // 设置 宽高
        int thinValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());
        int thickValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());

        if (orientation == THDividerOrientation.VERTICAL) {
            int width;

            if (size == THDividerSize.THICK) {
                width = thickValue;
            } else {
                width = thinValue;
            }

            // A vertical divider takes its fixed width and keeps the height from the preceding
            // measure.
            int tHeight = getMeasuredHeight();
            setMeasuredDimension(width, tHeight);
        } else {
            int height;

            if (size == THDividerSize.THICK) {
                height = thickValue;
            } else {
                height = thinValue;
            }

            int tWidth = getMeasuredWidth();
            setMeasuredDimension(tWidth, height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure must run first, so that getMeasuredWidth and getMeasuredHeight hold the
        // parent-driven size that updateMeasuredSize keeps for the long axis.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        updateMeasuredSize();
    }

    /**
     * Description: 设置分割线色彩
     */
    public THDividerView setDividerColor(THDividerColor color) {
        // Any value other than GRAY_200, including null, maps to the gray100 resource; the color
        // field itself is not changed here.
        int c = color == THDividerColor.GRAY_200 ? getResources().getColor(R.color.gray200)
                : getResources().getColor(R.color.gray100);
        setBackgroundColor(c);
        return this;
    }

    /**
     * Description: 设置分割线朝向
     */
    public THDividerView setDividerOrientation(THDividerOrientation orientation) {
        this.orientation = orientation;
        updateMeasuredSize();

        return this;
    }

    /**
     * Description: 设置分割线尺寸
     */
    public THDividerView setDividerSize(THDividerSize size) {
        this.size = size;
        updateMeasuredSize();

        return this;
    }

}
