package com.dortemex.android.lib.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * 系统滚轮选择器，值变化的回调里多带出滚轮中间的输入框（可用来改它的字号、颜色）。
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        if (listener == null) {
            super.setOnValueChangedListener(null);
            return;
        }
        super.setOnValueChangedListener((picker, oldVal, newVal) ->
                listener.onValueChange(NumberPicker.this, oldVal, newVal, findInputText(NumberPicker.this)));
    }

    /**
     * 每个值后面带上单位，如 "2024年"；空串或 null 时只显示数字。
     */
    public void setLabel(String label) {
        if (label == null || label.isEmpty()) {
            setFormatter(null);
        } else {
            setFormatter(value -> value + label);
        }
        invalidate();
    }

    private static EditText findInputText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup) {
                EditText found = findInputText((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** 值变化：旧值、新值，以及滚轮中间的输入框 */
    public interface OnValueChangeListener {
        void onValueChange(NumberPicker view, int oldVal, int newVal, EditText pickerEditText);
    }

    /** 与 {@link OnValueChangeListener} 相同 */
    public interface OnValueChangedListener extends OnValueChangeListener {
    }
}
