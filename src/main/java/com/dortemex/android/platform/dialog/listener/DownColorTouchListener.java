package com.dortemex.android.platform.dialog.listener;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

public class DownColorTouchListener implements View.OnTouchListener {

    //按下时的背景色
    private String downColorString = "#DFDFDF";

    public DownColorTouchListener() {
    }

    public DownColorTouchListener(String downColorString) {
        // Throws early if the color string is invalid
        Color.parseColor(downColorString);
        this.downColorString = downColorString;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Other actions, such as MOVE, leave the background unchanged; UP and CANCEL reset it to
        // transparent.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //按下状态
            v.setBackgroundColor(Color.parseColor(downColorString));
        } else if(event.getAction() == MotionEvent.ACTION_UP){
            //抬起
            v.setBackgroundColor(Color.parseColor("#00000000"));
        } else if(event.getAction() == MotionEvent.ACTION_CANCEL){
            //取消
            v.setBackgroundColor(Color.parseColor("#00000000"));
        }
        // Returning false lets the view's own click handling still receive the event.
        return false;
    }

}
