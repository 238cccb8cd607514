/*
 * Highlights a touched view by swapping its background to a fixed or supplied colour on
 * ACTION_DOWN, then restores the saved background on ACTION_UP or ACTION_CANCEL. Because onTouch
 * returns false, the touch is not consumed, so the view's own click handling still runs.
 */
package com.dortemex.android.platform.tool.listener;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * <p>
 * 文件描述：对于有底色的Button，按下有一个高亮的效果的监听器
 */
public class DownColorTouchListener implements View.OnTouchListener {

    private String downColorString = "#DFDFDF";

    private Drawable originalBackground;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // setBackgroundColor recolours a ColorDrawable in place, so only its colour is kept.
            Drawable background = v.getBackground();
            originalBackground = background instanceof ColorDrawable
                    ? new ColorDrawable(((ColorDrawable) background).getColor()) : background;
            v.setBackgroundColor(Color.parseColor(downColorString));

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setBackground(originalBackground);

        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setBackground(originalBackground);
        }

        return false;
    }

    /**
     * 构造函数
     *
     * @param downColorString 被点击时背景色
     */
    public DownColorTouchListener(String downColorString) {
        // Parsing here makes an invalid colour string throw IllegalArgumentException at
        // construction instead of on the first touch.
        Color.parseColor(downColorString);
        this.downColorString = downColorString;
    }

    /**
     * 构造函数
     */
    public DownColorTouchListener() {
    }
}
