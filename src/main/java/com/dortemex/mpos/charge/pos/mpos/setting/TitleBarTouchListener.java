package com.dortemex.mpos.charge.pos.mpos.setting;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback of the title bar's back button, menu button and title: the view is dimmed while a
 * finger is on it. The touch is not consumed, so clicks still fire.
 */
public class TitleBarTouchListener implements View.OnTouchListener {

    private static final float PRESSED_ALPHA = 0.5f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(PRESSED_ALPHA);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
            default:
                break;
        }
        return false;
    }
}
