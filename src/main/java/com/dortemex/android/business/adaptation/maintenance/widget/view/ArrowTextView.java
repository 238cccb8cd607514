/*
 * Draws a stroked arrow at the right end of a text view, with colour, stroke width and style read
 * from XML attributes. The constructors read the attributes and build the paint once. onMeasure
 * sets the size, and onSizeChanged stores the width and height and derives the arrow length from
 * them. onDraw then uses those stored values to place, rotate and stroke the path after the text
 * is drawn, so drawing depends on onSizeChanged having run first.
 */
package com.dortemex.android.business.adaptation.maintenance.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.dortemex.android.business.adaptation.R;

public class ArrowTextView extends AppCompatTextView {

    private static final int STYLE_SINGLE = 1;
    private static final int STYLE_DOUBLE = 2;

    private static final int DEFAULT_SIZE = 100;
    private int viewWidth;
    private int viewHeight;

    private Paint paint;
    private Path path;

    private int arrowColor;
    private float strokeWidth;
    private int arrowStyle;
    private float arrowRadius;
    private float arrowLength;

    /**
     * Pixels added to mid-height when the arrow tip is placed, which puts the tip slightly below
     * the vertical centre.
     */
    private int arrowOffset = 3 ;

    public ArrowTextView(Context context) {
        this(context, null);
    }

    public ArrowTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrowTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs, defStyleAttr);
    }

    // 处理测量逻辑
    private int measureSize(int measureSpec) {
        // Gives the spec size for EXACTLY, the smaller of DEFAULT_SIZE and the spec size for
        // AT_MOST, and DEFAULT_SIZE otherwise; for example AT_MOST 300 gives 100 and AT_MOST 60
        // gives 60.
        int specModel = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int ret = DEFAULT_SIZE;
        if (specModel == MeasureSpec.EXACTLY) {
            ret = specSize;
        } else if (specModel == MeasureSpec.AT_MOST) {
            ret = Math.min(DEFAULT_SIZE, specSize);
        } else if (specModel == MeasureSpec.UNSPECIFIED) {
            ret = DEFAULT_SIZE;
        }
        return ret;
    }

    private void initPaint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        readAttributes(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setColor(arrowColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);

    }

    private void readAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArrowTextView, defStyleAttr, 0);
        // When an attribute is absent, the defaults are opaque black, a 2-pixel stroke and the
        // double style.
        arrowColor = typedArray.getColor(R.styleable.ArrowTextView_jkArrowColor, Color.argb(0xff, 0x00, 0x00, 0x00));
        strokeWidth = typedArray.getDimension(R.styleable.ArrowTextView_jkArrowStrokeWidth, 2);
        arrowStyle = typedArray.getInt(R.styleable.ArrowTextView_jkArrowStyle, STYLE_DOUBLE);
        typedArray.recycle();
    }

    /**
     * 主要绘制图形
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin 5 pixels in from the right edge and arrowOffset below mid-height, then
        // rotates by -45 degrees, so arms drawn along the rotated axes run up-left and down-left
        // as a chevron pointing right.
        canvas.translate(viewWidth - 5, (viewHeight / 2) + arrowOffset);
        canvas.rotate(-45);
        if (path == null) {
            path = new Path();
        }
        path.reset();
        // Each arm is arrowLength long; the single style adds a stroke to (-L,-L), which after the
        // rotation runs straight left as a shaft.
        path.lineTo(0, -arrowLength);
        path.moveTo(0, 0);
        path.lineTo(-arrowLength, 0);
        if (arrowStyle == STYLE_SINGLE) {
            path.moveTo(0, 0);
            path.lineTo(-arrowLength, -arrowLength);
        }
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * 测量view
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured height is half of what measureSize returns; for example a height spec of
        // EXACTLY 80 gives 40.
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec) / 2);
    }

    /**
     * 尺寸改变后的回调， 主要记录控件宽高， 方便我们在其他地方使用这两个变量计算图形高度等
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        float minSize = Math.min(w, h) / 2.0f;

        if (arrowStyle == STYLE_SINGLE) {
            arrowRadius = minSize / 2f;
        } else if (arrowStyle == STYLE_DOUBLE) {
            arrowRadius = minSize / 2f;
        }
        // arrowLength is 0.63 of half the smaller side: for 200 by 60 that is 30 times 0.63, or
        // 18.9 pixels.
        arrowLength = minSize * 0.63f;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.5 is 25 plus 0.5, truncated to 25.
        return (int) (dpValue * scale + 0.5f);
    }
}
