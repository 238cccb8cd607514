/*
 * Reports soft-keyboard open and close to a registered listener by watching global layout passes
 * of the view tree. On each pass the window's visible display frame is compared with the root
 * view's height. A change in the derived open or closed state is logged and forwarded as
 * KEYBOARD_OPENED or KEYBOARD_CLOSED. The layout listener is created and registered in init,
 * registered again on attach and removed on detach. keyboardShown holds the last state, so layouts
 * that bring no change stay silent.
 */
package com.dortemex.android.lib.widget.group.frameLayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import logging.Logger2;

public class KeyboardListenFrameLayout extends FrameLayout{

    /**
     * State codes passed to onKeyboardStateChanged; the interface takes an int, so these byte
     * values are widened on the call.
     */
    public static final byte KEYBOARD_OPENED = -3;

    public static final byte KEYBOARD_CLOSED = -2;

    public static final byte KEYBOARD_UNKNOWN = -1;


    public KeyboardListenFrameLayout(Context context) {
        super(context);
        init();
    }

    public KeyboardListenFrameLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
        init();
    }

    public KeyboardListenFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context ,attrs,defStyle);
        init();
    }

    public void init() {
        try {
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    View parentView = getRootView();
                    parentView.getWindowVisibleDisplayFrame(r);
                    // heightDiff is the visible frame's height, not a difference, and ratio
                    // divides it by the root height: 1200 / 2000 = 0.6 reports open, while 1900 /
                    // 2000 = 0.95 reports closed.
                    int heightDiff = r.bottom - r.top;
                    double ratio = (double) heightDiff / parentView.getHeight();
                    // the visible area shrinking below 80% of the window means the keyboard is shown
                    boolean keyboardOpen = ratio < 0.8;
                    // keyboardShown starts false, so a first layout with the keyboard hidden sends
                    // nothing; only transitions reach the listener.
                    if (keyboardShown != keyboardOpen) {
                        keyboardShown = keyboardOpen;
                        Logger2.d("Keyboard", "Keyboard " + (keyboardOpen ? "opened" : "closed"));
                        if(!keyboardOpen && stateListener != null){
                            stateListener.onKeyboardStateChanged(KEYBOARD_CLOSED);
                        }
                        if(keyboardOpen && stateListener != null){
                            stateListener.onKeyboardStateChanged(KEYBOARD_OPENED);
                        }
                    }
                }
            };
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    private OnKeyboardStateChangedListener stateListener;

    public void setOnKeyboardStateChangedListener(OnKeyboardStateChangedListener stateListener){
        this.stateListener = stateListener;
    }

    private boolean keyboardShown = false;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a single registration of the same listener when the one added in
        // init is still present on this observer.
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Callbacks stop while detached; onAttachedToWindow registers the same listener again.
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }


    public interface OnKeyboardStateChangedListener{
        public void onKeyboardStateChanged(int state);
    }


}
