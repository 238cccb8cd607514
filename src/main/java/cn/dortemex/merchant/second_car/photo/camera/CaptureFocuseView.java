/*
 * Draws a white rectangular frame around its own bounds, with a short tick pointing inward from
 * the middle of each edge, so the view reads as a crosshair-style focus marker.
 */
package cn.dortemex.merchant.second_car.photo.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CaptureFocuseView extends View {

    private Paint paint;
    private static final int CORNER_LENGTH = 10;

    public CaptureFocuseView(Context context) {
        super(context);
        initPaint();
    }

    public CaptureFocuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CaptureFocuseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * The paint is built once in every constructor, so onDraw allocates nothing. The 4 px stroke
     * is centered on each line, so half of each border line falls outside the view's bounds.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        int cw = w / 2;
        int ch = h / 2;
        canvas.drawLine(0, 0, w, 0, paint);
        canvas.drawLine(w, 0, w, h, paint);
        canvas.drawLine(w, h, 0, h, paint);
        canvas.drawLine(0, h, 0, 0, paint);
        // Each tick is CORNER_LENGTH (10 px) long and sits at an edge's midpoint. For a 200 by 100
        // view the ticks run from (100,0) to (100,10), (100,100) to (100,90), (0,50) to (10,50)
        // and (200,50) to (190,50).
        canvas.drawLine(cw, 0, cw, CORNER_LENGTH, paint);
        canvas.drawLine(cw, h, cw, h - CORNER_LENGTH, paint);
        canvas.drawLine(0, ch, CORNER_LENGTH, ch, paint);
        canvas.drawLine(w, ch, w - CORNER_LENGTH, ch, paint);
    }
}
