package com.dortemex.android.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 能可靠收到删除键的输入框。部分输入法在输入框为空时按删除不会发出按键事件，只调用
 * deleteSurroundingText；这里两条路径都转成 {@link OnDelKeyEventListener#onDeleteClick()}。
 */
public class ImeDelBugFixedEditText extends AppCompatEditText {

    private OnDelKeyEventListener delKeyEventListener;

    public ImeDelBugFixedEditText(Context context) {
        super(context);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDelKeyEventListener(OnDelKeyEventListener delKeyEventListener) {
        this.delKeyEventListener = delKeyEventListener;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection target = super.onCreateInputConnection(outAttrs);
        return target == null ? null : new DelFixedInputConnection(target);
    }

    private boolean notifyDelete() {
        if (delKeyEventListener != null) {
            delKeyEventListener.onDeleteClick();
            return true;
        }
        return false;
    }

    private class DelFixedInputConnection extends InputConnectionWrapper {

        DelFixedInputConnection(InputConnection target) {
            super(target, true);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL
                    && notifyDelete()) {
                return true;
            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            if (beforeLength == 1 && afterLength == 0 && notifyDelete()) {
                return true;
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    /** 按了删除键 */
    public interface OnDelKeyEventListener {
        void onDeleteClick();
    }
}
