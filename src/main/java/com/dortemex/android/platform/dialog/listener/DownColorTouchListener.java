package com.dortemex.android.platform.dialog.listener;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public class DownColorTouchListener implements View.OnTouchListener {

    //按下时的背景色
    private String downColorString = "#DFDFDF";

    private Drawable originalBackground;

    public DownColorTouchListener() {
    }

    public DownColorTouchListener(String downColorString) {
        // Throws early if the color string is invalid
        Color.parseColor(downColorString);
        this.downColorString = downColorString;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Other actions, such as MOVE, leave the background unchanged; UP and CANCEL put the
        // view's own background back.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //按下状态
            // setBackgroundColor recolours a ColorDrawable in place, so only its colour is kept.
            Drawable background = v.getBackground();
            originalBackground = background instanceof ColorDrawable
                    ? new ColorDrawable(((ColorDrawable) background).getColor()) : background;
            v.setBackgroundColor(Color.parseColor(downColorString));
        } else if(event.getAction() == MotionEvent.ACTION_UP){
            //抬起
            v.setBackground(originalBackground);
        } else if(event.getAction() == MotionEvent.ACTION_CANCEL){
            //取消
            v.setBackground(originalBackground);
        }
        // Returning false lets the view's own click handling still receive the event.
        return false;
    }

}
