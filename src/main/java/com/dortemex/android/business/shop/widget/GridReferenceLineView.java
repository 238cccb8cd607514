/*
 * Draws a dashed 3×3 guide grid: two horizontal and two vertical lines split the view into nine
 * equal cells, and their positions are recomputed from the current size on every draw. All three
 * constructors build the paint once through initPaint, so onDraw allocates nothing.
 */
package com.dortemex.android.business.shop.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dortemex.android.lib.uikit.R;

/**
 * 9宫格参考线视图
 */
public class GridReferenceLineView extends View {

    private Paint gridPaint;

    public GridReferenceLineView(Context context) {
        super(context);
        initPaint(context);
    }

    public GridReferenceLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public GridReferenceLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(context.getResources().getColor(R.color.white48));
        gridPaint.setStrokeWidth(1f);
        gridPaint.setStyle(Paint.Style.STROKE);
        Resources resources = context.getResources();
        // Dash pattern of 2dp drawn, then 2dp gap, starting at phase 0, used for all four lines.
        gridPaint.setPathEffect(new DashPathEffect(new float[]{resources.getDimension(R.dimen.uikit_th_dp_2),
                context.getResources().getDimension(R.dimen.uikit_th_dp_2)}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Before layout, or at zero width or height, there is nothing to divide, so nothing is
        // drawn.
        if (width <= 0 || height <= 0) {
            return;
        }

        // For a 300×600 view, the vertical lines land at x=100 and 200 and the horizontal lines at
        // y=200 and 400.
        float cellWidth = width / 3f;
        float cellHeight = height / 3f;

        // 画水平线（第1条和第2条）
        canvas.drawLine(0, cellHeight, width, cellHeight, gridPaint);
        canvas.drawLine(0, height * 2f / 3f, width, height * 2f / 3f, gridPaint);

        // 画垂直线（第1条和第2条）
        canvas.drawLine(cellWidth, 0, cellWidth, height, gridPaint);
        canvas.drawLine(width * 2f / 3f, 0, width * 2f / 3f, height, gridPaint);
    }
}
