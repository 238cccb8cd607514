/*
 * A SeekBar shown upright. It is measured and sized with width and height swapped, drawn on a
 * rotated canvas, and takes its progress from the y position of the touch, with the top as the
 * maximum and the bottom as zero. The superclass therefore still works horizontally, along a track
 * whose length is the view's height.
 */
package com.dortemex.android.midlib.lanhu.common_activity.takephoto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar{

    /**
     * A copy of the listener passed to the superclass, kept so that onTouchEvent can call
     * onStopTrackingTouch itself.
     */
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context,AttributeSet attrs,int defStyle){
        super(context, attrs, defStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context) {
        super(context);
    }

    /**
     * 此方法配合下面onmeasure方法为了设置宽高互换
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    /**
     * 交换宽高测量规格，并交换测得的宽高
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    /**
     * 旋转画布，使seekbar竖直绘制
     */
    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 degrees and then shifting by minus the height brings the horizontal
        // drawing back inside the view's bounds, with its start at the bottom.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        Log.i("getHeight()", getHeight()+"");

        super.onDraw(c);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        super.setOnSeekBarChangeListener(l);
        listener=l;
    }

    /**
     * 实现功能，从底部界面值向上为进度递增
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // Example: max 100, height 400 and y 100 give 100 - 25 = 75. A y above the top or
                // below the bottom gives a value over max or under zero, which setProgress clamps
                // into range.
                int pro = getMax() - (int) (getMax() * event.getY() / getHeight());
                // On an up, the stop callback runs before that event's progress is set.
                if(event.getAction()== MotionEvent.ACTION_UP && listener != null){
                    listener.onStopTrackingTouch(this);
                }
                setProgress(pro);
                Log.i("Progress", getProgress()+"");
                // Runs the size handler again with the current size, so the superclass lays out
                // its track and thumb along the swapped axes for the new progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                Log.i("getWidth()", getWidth()+"");
                Log.i("getHeight()",getHeight()+"" );
                break;
        }
        // Every touch on an enabled bar is consumed here, so the superclass's own touch handling
        // never runs.
        return true;
    }
}
