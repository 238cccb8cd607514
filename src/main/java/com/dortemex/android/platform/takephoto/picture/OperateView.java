package com.dortemex.android.platform.takephoto.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture with stickers over it. A touch picks the sticker under the finger (the one being modified); one finger
 * moves it, two fingers scale and turn it.
 */
public class OperateView extends View {

    private final Bitmap background;
    private final List<ImageObject> items = new ArrayList<>();
    private ImageObject current;
    private final Rect destination = new Rect();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private float lastY;
    private float lastSpan;
    private float lastAngle;

    public OperateView(Context context, Bitmap background) {
        super(context);
        this.background = background;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(0xFF2F80ED);
    }

    /** Adds a sticker, which becomes the one being modified. */
    public void addItem(ImageObject item) {
        if (item == null || item.bitmap == null) {
            return;
        }
        select(item);
        items.add(item);
        invalidate();
    }

    /** Whether a sticker is being modified. */
    public boolean isModify() {
        return current != null;
    }

    /** Removes the sticker being modified. */
    public void delItem() {
        if (current != null) {
            items.remove(current);
            current = null;
            invalidate();
        }
    }

    /** Ends the modification, so that the picture shows without a selection frame. */
    public void save() {
        select(null);
        invalidate();
    }

    private void select(ImageObject item) {
        if (current != null) {
            current.selected = false;
        }
        current = item;
        if (item != null) {
            item.selected = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (background != null) {
            destination.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(background, null, destination, null);
        }
        for (ImageObject item : items) {
            item.draw(canvas);
            if (item.selected) {
                RectF frame = new RectF(0, 0, item.bitmap.getWidth(), item.bitmap.getHeight());
                item.matrix().mapRect(frame);
                canvas.drawRect(frame, framePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                select(null);
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (items.get(i).contains(event.getX(), event.getY())) {
                        select(items.get(i));
                        break;
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    lastSpan = span(event);
                    lastAngle = angle(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    if (event.getPointerCount() >= 2) {
                        float span = span(event);
                        float angle = angle(event);
                        if (lastSpan > 0) {
                            current.scale = Math.max(0.2f, current.scale * span / lastSpan);
                        }
                        current.rotation += angle - lastAngle;
                        lastSpan = span;
                        lastAngle = angle;
                    } else {
                        current.centerX += event.getX() - lastX;
                        current.centerY += event.getY() - lastY;
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(remaining);
                    lastY = event.getY(remaining);
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
