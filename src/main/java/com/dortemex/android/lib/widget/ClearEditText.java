package com.dortemex.android.lib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 带清除按钮的输入框：有内容且获得焦点时右侧显示清除图标，点击图标清空内容。
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    public interface OnClearDrawableListener {
        void onClear();
    }

    public interface OnFocusListener {
        void onFocusChanged(boolean hasFocus);
    }

    private Drawable mClearDrawable;
    private boolean hasFocus;
    private OnClearDrawableListener onClearDrawableListener;
    private OnFocusChangeListener outerFocusListener;
    private final List<OnFocusListener> focusListeners = new ArrayList<>();

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 布局里设置了右侧图标就用它，否则用系统的清除图标
        Drawable right = getCompoundDrawables()[2];
        if (right == null) {
            right = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        setmClearDrawable(right);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setmClearDrawable(Drawable drawable) {
        mClearDrawable = drawable;
        if (mClearDrawable != null && mClearDrawable.getBounds().isEmpty()) {
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        }
        setClearIconVisible(hasFocus && length() > 0);
    }

    /**
     * Adds a listener told of every focus change, after the clear icon is updated.
     */
    public void addFocusListener(OnFocusListener listener) {
        if (listener != null) {
            focusListeners.add(listener);
        }
    }

    public void setOnClearDrawableListener(OnClearDrawableListener listener) {
        this.onClearDrawableListener = listener;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // 自身需要监听焦点来显示/隐藏清除图标，外部监听器在其后回调
        outerFocusListener = l;
    }

    public void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int x = (int) event.getX();
            boolean touchIcon = x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight();
            if (touchIcon) {
                setText("");
                if (onClearDrawableListener != null) {
                    onClearDrawableListener.onClear();
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        setClearIconVisible(hasFocus && length() > 0);
        if (outerFocusListener != null) {
            outerFocusListener.onFocusChange(v, hasFocus);
        }
        for (OnFocusListener listener : focusListeners) {
            listener.onFocusChanged(hasFocus);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
