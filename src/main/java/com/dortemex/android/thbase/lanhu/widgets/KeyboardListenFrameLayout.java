/*
 * Frame layout that detects the soft keyboard opening and closing by comparing the visible window
 * frame height with the root view height on each global layout pass. init creates one global
 * layout listener. It flips keyboardVisible and notifies the registered listener with STATE_OPENED
 * or STATE_CLOSED only when the state changes. The listener is re-registered on attach and removed
 * on detach.
 */
package com.dortemex.android.thbase.lanhu.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import com.dortemex.android.lib.util.log.AppLog;

/**
 * 该视图继承自FrameLayout，目的是监听软键盘的打开和关闭事件。
 */
public class KeyboardListenFrameLayout extends FrameLayout {
    // 软键盘状态变更监听器
    private OnKeyboardStateChangedListener keyboardStateListener;
    // 软键盘是否显示
    private boolean keyboardVisible = false;

    /**
     * Byte codes widened to int when passed to the listener; only STATE_OPENED and STATE_CLOSED
     * are sent by this class.
     */
    public static final byte STATE_OPENED = -3;
    public static final byte STATE_CLOSED = -2;
    public static final byte STATE_NONE = -1;


    /**
     * 接口，软键盘状态变更监听器
     */
    public interface OnKeyboardStateChangedListener {
        void onKeyboardStateChanged(int state);
    }

    public KeyboardListenFrameLayout(Context context) {
        super(context);
        init();
    }


    /**
     * A convenience constructor that enables this View to inflate from xml
     *
     * @param context
     * @param attrs
     */
    public KeyboardListenFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * A convenience constructor that enables this View to inflate from xml
     *
     * @param context
     * @param attrs
     * @param defStyle
     */

    public KeyboardListenFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setOnKeyboardStateChangedListener(OnKeyboardStateChangedListener listener) {
        keyboardStateListener = listener;
    }

    /**
     * 初始化。
     */
    public void init() {
        try { // 监听Layout的变化。
            //add on global layout listener
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int heightDiff;

                    final Rect rect = new Rect();

                    // Uses the root view of this view's window, which is that window's decor view.
                    final View rootView = getRootView();

                    rootView.getWindowVisibleDisplayFrame(rect);

                    // Visible frame height, which shrinks when the keyboard covers part of the
                    // window.
                    heightDiff = (rect.bottom - rect.top);

                    // Shown when the visible height is under 80% of the root height: with a 2000
                    // px root, 1500 px (75%) counts as shown and 1700 px (85%) as hidden; a root
                    // height of 0 gives a non-finite ratio and reads as hidden.
                    final boolean isShown = ((double) heightDiff / rootView.getHeight()) < 0.80d ? true : false;

                    // Returning early when the state is unchanged keeps repeated layout passes
                    // from resending the same state.
                    if (keyboardVisible != isShown) {
                        keyboardVisible = isShown;

                        AppLog.d("Keyboard", "Keyboard " + (isShown ? "opened" : "closed"));
                    } else {
                        return;
                    }

                    if (!isShown && keyboardStateListener != null) {
                        keyboardStateListener.onKeyboardStateChanged(STATE_CLOSED);
                    }

                    if (isShown && keyboardStateListener != null) {
                        keyboardStateListener.onKeyboardStateChanged(STATE_OPENED);
                    }
                }
            };
            this.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps the listener from being registered twice, since init already added
        // it at construction.
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super so the listener stops firing once the view leaves the window.
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

}
