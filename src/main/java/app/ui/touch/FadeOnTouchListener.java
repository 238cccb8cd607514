/*
 * Touch listener that dims a view to 40% opacity while it is pressed and restores full opacity on
 * release or cancel, using the ViewHelper alpha setter.
 */
package app.ui.touch;

import android.view.MotionEvent;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * 点击控件透明动画
 *
 */
public class FadeOnTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            ViewHelper.setAlpha(view, 0.4f);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            ViewHelper.setAlpha(view, 1f);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            ViewHelper.setAlpha(view, 1f);
        }
        // Returning false leaves the event unconsumed, so click handling still runs.
        return false;
    }
}
