package com.dortemex.android.lib.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 输入框：软键盘弹出时按返回键收起键盘，会先通知监听者（带上收起的键盘高度）。
 */
public class HideEditTextView extends AppCompatEditText {

    public interface OnKeyHideListener {
        /**
         * @param hidenHeight 收起的软键盘高度（px），读不到时为 0
         */
        void onKeyHide(int hidenHeight, KeyEvent event);
    }

    private OnKeyHideListener keyHideListener;

    public HideEditTextView(Context context) {
        super(context);
    }

    public HideEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HideEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyBoardHideListener(OnKeyHideListener listener) {
        this.keyHideListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && keyHideListener != null) {
            keyHideListener.onKeyHide(keyboardHeight(), event);
        }
        return super.onKeyPreIme(keyCode, event);
    }

    private int keyboardHeight() {
        View root = getRootView();
        if (root == null) {
            return 0;
        }
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        return Math.max(0, root.getHeight() - visible.bottom);
    }
}
