/*
 * Draws a filled triangular popover arrow whose tip sits at the middle of one view edge, picked by
 * a four-way Direction. The constructor reads XML attributes before setting defaults, so a
 * direction from XML survives and only a missing one becomes BOTTOM. onMeasure stores the size
 * that buildPath uses on every onDraw to rebuild the triangle, and the two setters change the
 * paint or the direction and then request a redraw.
 */
package com.dortemex.android.lib.uikit.popover;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.util.DensityUtil;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

public class THPopoverArrowView extends View {
    private String tag = getClass().getName();

    public static enum Direction {
        LEFT(1),
        TOP(2),
        RIGHT(3),
        BOTTOM(4);

        int value;

        Direction(int value) {
            this.value = value;
        }

        /**
         * Only codes 1 to 3 map to their own constant; every other code, including 0 and 4, yields
         * BOTTOM rather than null.
         */
        public static Direction getType(int value) {
            switch (value) {
                case 1:
                    return LEFT;
                case 2:
                    return TOP;
                case 3:
                    return RIGHT;
                default:
                    return BOTTOM;

            }

        }
    }

    private int width;
    private int height;
    private int arrowColor;
    private int tipOffset;
    private Direction direction;
    private Paint paint;
    private Path path;

    public THPopoverArrowView(Context context) {
        this(context, null);
    }

    public THPopoverArrowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THPopoverArrowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initDefaults();
    }

    /**
     * Each case puts the tip at the middle of one edge and the two base points tipOffset beyond
     * the opposite side, so the rounding from the CornerPathEffect at the base lands outside the
     * view; for TOP with width 32, height 16 and tipOffset 4 the points are (16,0), (-4,20) and
     * (36,20).
     */
    private void buildPath() {
        path.reset();
        switch (direction) {
            case TOP:
                path.moveTo(width / 2, 0);
                path.lineTo(-tipOffset, height + tipOffset);
                path.lineTo(width + tipOffset, height + tipOffset);
                break;
            case RIGHT:
                path.moveTo(-tipOffset, -tipOffset);
                path.lineTo(-tipOffset, height + tipOffset);
                path.lineTo(width, height / 2);
                break;
            case LEFT:
                path.moveTo(0, height / 2);
                path.lineTo(width + tipOffset, height + tipOffset);
                path.lineTo(width + tipOffset, -tipOffset);
                break;
            default:
                path.moveTo(width / 2, height);
                path.lineTo(-tipOffset, -tipOffset);
                path.lineTo(width + tipOffset, -tipOffset);
                break;

        }
        path.close();
    }


    private void initDefaults() {
        // tipOffset is also the corner radius, so the path's bends are rounded by the same
        // distance the base overshoots the view.
        tipOffset = DensityUtil.dp2px(2f);
        paint = new Paint();
        paint.setPathEffect(new CornerPathEffect(tipOffset));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(arrowColor);
        path = new Path();
        // direction is still null only when no attributes were read, so a view built from code
        // points BOTTOM.
        direction = ObjectUtil.checkNull(direction) ? Direction.BOTTOM : direction;

    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (context == null || attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.THPopoverArrowView);

        if (typedArray != null) {
            // The attribute default 1 means a view inflated with attributes but without a
            // direction points LEFT, unlike the BOTTOM of a view built from code.
            direction = Direction.getType(typedArray.getInt(R.styleable.THPopoverArrowView_uikitPopoverArrowDirection, 1));
            arrowColor = typedArray.getColor(R.styleable.THPopoverArrowView_uikitPopoverArrowColor, getResources().getColor(R.color.black70));
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        buildPath();
        canvas.drawPath(path, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        boolean isALRBy = direction == Direction.LEFT || direction == Direction.RIGHT;
        // Without an exact nonzero size the arrow falls back to 8 by 16 dp for LEFT and RIGHT and
        // to 16 by 8 dp for TOP and BOTTOM; width and height are then read by buildPath.
        if (width == 0 || widthMode != MeasureSpec.EXACTLY) {
            width = DensityUtil.dp2px(isALRBy ? 8f : 16f);
        }

        if (height == 0 || heightMode != MeasureSpec.EXACTLY) {
            height = DensityUtil.dp2px(isALRBy ? 16f : 8f);
        }
        setMeasuredDimension(width, height);
    }

    public void setPopoverArrowColor(int arrowColor) {
        this.arrowColor = arrowColor;
        paint.setColor(arrowColor);
        invalidate();
    }

    /**
     * direction must be non-null because buildPath switches on it; only a redraw is requested, so
     * the size measured for the previous direction stays until the next layout pass.
     */
    public void setPopoverArrowDirection(Direction direction) {
        this.direction = direction;
        invalidate();
    }
}
