package com.dortemex.android.lib.widget.group.relativeLayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * 监听软键盘打开 / 关闭的 RelativeLayout。
 * 可见区域低于窗口高度的 80% 即视为键盘打开；只在状态变化时回调 STATE_OPENED / STATE_CLOSED。
 * 所在 Context 需为 Activity。
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {

    public static final byte STATE_OPENED = -3;
    public static final byte STATE_CLOSED = -2;

    public interface OnKeyboardStateChangedListener {
        void onKeyboardStateChanged(int state);
    }

    private OnKeyboardStateChangedListener keyboardStateListener;
    private boolean keyboardVisible = false;

    public KeyboardListenRelativeLayout(Context context) {
        this(context, null);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            checkKeyboard();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    public void setOnKeyboardStateChangedListener(OnKeyboardStateChangedListener listener) {
        keyboardStateListener = listener;
    }

    private void checkKeyboard() {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        View rootView = ((Activity) getContext()).getWindow().getDecorView();
        if (rootView.getHeight() == 0) {
            return;
        }
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        boolean shown = (double) (rect.bottom - rect.top) / rootView.getHeight() < 0.80d;
        if (shown == keyboardVisible) {
            return;
        }
        keyboardVisible = shown;
        if (keyboardStateListener != null) {
            keyboardStateListener.onKeyboardStateChanged(shown ? STATE_OPENED : STATE_CLOSED);
        }
    }
}
