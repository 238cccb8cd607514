package com.dortemex.mpos.charge.pos.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a dialog button while it is pressed. The touch is not consumed, so the click still fires.
 */
public class ButtonSelectorTouchListener implements View.OnTouchListener {

    private static final float PRESSED_ALPHA = 0.6f;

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
