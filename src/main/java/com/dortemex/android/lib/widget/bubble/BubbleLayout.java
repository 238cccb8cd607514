package com.dortemex.android.lib.widget.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 气泡背景的容器：圆角矩形加一个指向锚点的小三角（look）。
 * 三角所在边与位置由 {@link BubbleDialog} 按弹出方向设置；内边距会自动加上三角的高度。
 */
public class BubbleLayout extends FrameLayout {

    /** 三角所在的边 */
    public enum Look {
        TOP, BOTTOM
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF body = new RectF();

    private int bubbleColor = Color.WHITE;
    private int bubbleRadius;
    private int lookLength;
    private int lookWidth;
    private Look look = Look.TOP;
    /** 三角中心到本控件左边的距离，<0 表示居中 */
    private int lookPosition = -1;

    private int userPaddingLeft;
    private int userPaddingTop;
    private int userPaddingRight;
    private int userPaddingBottom;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        bubbleRadius = (int) (8 * density);
        lookLength = (int) (10 * density);
        lookWidth = (int) (14 * density);
        paint.setStyle(Paint.Style.FILL);
        userPaddingLeft = getPaddingLeft();
        userPaddingTop = getPaddingTop();
        userPaddingRight = getPaddingRight();
        userPaddingBottom = getPaddingBottom();
        applyPadding();
    }

    public void setBubbleColor(int bubbleColor) {
        this.bubbleColor = bubbleColor;
        invalidate();
    }

    public void setBubbleRadius(int bubbleRadius) {
        this.bubbleRadius = bubbleRadius;
        invalidate();
    }

    public void setLookLength(int lookLength) {
        this.lookLength = lookLength;
        applyPadding();
    }

    public void setLookWidth(int lookWidth) {
        this.lookWidth = lookWidth;
        invalidate();
    }

    public void setLook(Look look) {
        this.look = look;
        applyPadding();
    }

    public Look getLook() {
        return look;
    }

    public int getLookLength() {
        return lookLength;
    }

    public void setLookPosition(int lookPosition) {
        this.lookPosition = lookPosition;
        invalidate();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        userPaddingLeft = left;
        userPaddingTop = top;
        userPaddingRight = right;
        userPaddingBottom = bottom;
        applyPadding();
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        setPadding(rtl ? end : start, top, rtl ? start : end, bottom);
    }

    private void applyPadding() {
        super.setPadding(userPaddingLeft,
                userPaddingTop + (look == Look.TOP ? lookLength : 0),
                userPaddingRight,
                userPaddingBottom + (look == Look.BOTTOM ? lookLength : 0));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        path.reset();
        body.set(0, look == Look.TOP ? lookLength : 0, w, look == Look.BOTTOM ? h - lookLength : h);
        path.addRoundRect(body, bubbleRadius, bubbleRadius, Path.Direction.CW);

        float half = lookWidth / 2f;
        float center = lookPosition < 0 ? w / 2f : lookPosition;
        // 三角不能伸进圆角里
        float min = bubbleRadius + half;
        float max = w - bubbleRadius - half;
        if (min <= max) {
            center = Math.max(min, Math.min(center, max));
        }
        Path arrow = new Path();
        if (look == Look.TOP) {
            arrow.moveTo(center - half, body.top);
            arrow.lineTo(center, 0);
            arrow.lineTo(center + half, body.top);
        } else {
            arrow.moveTo(center - half, body.bottom);
            arrow.lineTo(center, h);
            arrow.lineTo(center + half, body.bottom);
        }
        arrow.close();
        path.addPath(arrow);
        paint.setColor(bubbleColor);
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
