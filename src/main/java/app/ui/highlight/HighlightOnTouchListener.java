/*
 * Touch listener that turns a view's background grey while it is pressed and sets it back to white
 * on release or cancel.
 */
package app.ui.highlight;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * 点击改变背景色控件
 */
public class HighlightOnTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Move events and other actions match no branch, so the grey stays until an up or
            // cancel event arrives.
            view.setBackgroundColor(Color.parseColor("#DFDFDF"));
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            view.setBackgroundColor(Color.parseColor("#ffffff"));
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
