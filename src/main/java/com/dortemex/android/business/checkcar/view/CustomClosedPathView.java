/*
 * Strokes coordinate pairs with a dashed paint, as one closed polygon or as separate segments.
 * Each constructor runs initPaint to build the paint, dash effect and reusable Path. setPoints
 * copies the list into an array, records the mode and calls invalidate, and onDraw renders from
 * that state.
 */
package com.dortemex.android.business.checkcar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.lib.util.DensityUtils2;

import java.util.List;

/**
 * 关闭的path，管理数据类
 */
public class CustomClosedPathView extends View {
    private Paint paint;
    private float[] points;
    private Path path;
    private boolean useLines;
    int strokeWidth;
    int dashLength;

    public CustomClosedPathView(Context context) {
        super(context);
        initPaint(context);
    }

    public CustomClosedPathView(Context context, int strokeWidth, int dashLength) {
        super(context);
        // Set before initPaint, which keeps positive values and replaces zero or negative ones
        // with 2dp; the other constructors leave both at 0 and so get 2dp.
        this.strokeWidth = strokeWidth;
        this.dashLength = dashLength;
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.white48));
        if (strokeWidth <= 0)
            strokeWidth = DensityUtils2.dp2px(context, 2);
        if (dashLength <= 0)
            dashLength = DensityUtils2.dp2px(context, 2);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // Equal on and off intervals at phase 0, so the stroke alternates dashLength of ink with
        // dashLength of gap.
        paint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength}, 0));
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (useLines) {
            // Every four consecutive values form one separate segment, so 8 values draw two
            // unconnected lines.
            canvas.drawLines(points, paint);
        } else {
            // Needs at least two points; for [0,0,10,0,10,10] the path goes (0,0) to (10,0) to
            // (10,10), and close adds the edge back, drawing a triangle.
            if (points != null && points.length >= 4) {
                path.reset();
                path.moveTo(points[0], points[1]);
                for (int i = 2; i < points.length; i = i + 2) {
                    path.lineTo(points[i], points[i + 1]);
                }
                path.close();
                canvas.drawPath(path, paint);
            }
        }
    }

    public CustomClosedPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public CustomClosedPathView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    /**
     * 设置点
     *
     * @param pointList 依次为各点的x、y坐标
     */
    public void setPoints(List<Float> pointList) {
        setPoints(pointList, false);
    }

    /**
     * @param pointList 依次为各点的x、y坐标
     * @param useLines，使用直线图？false则为closed的
     */
    public void setPoints(List<Float> pointList, boolean useLines) {
        // Only a non-empty, even-length list is kept, else an empty array draws nothing; each
        // element must be non-null, since floatValue is called on it.
        if (pointList != null && pointList.size() > 0 && pointList.size() % 2 == 0) {
            points = new float[pointList.size()];
            for (int i = 0; i < pointList.size(); i++) {
                this.points[i] = pointList.get(i).floatValue();
            }
        } else
            points = new float[0];
        this.useLines = useLines;
        invalidate();
    }


}
