package com.dortemex.android.lib.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.SwitchCompat;

/**
 * 开关按钮，记录用户是否亲手拨动过（区别于代码里 setChecked 设置的状态）。
 * 触摸在外部 OnTouchListener 之前记录，所以即使监听器消费了事件也能记到。
 */
public class SwitchButton extends SwitchCompat {

    private boolean haveManuallyClicked;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.switchStyle);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && isEnabled()) {
            haveManuallyClicked = true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 用户是否亲手拨动过开关
     */
    public boolean getHaveManuallyClicked() {
        return haveManuallyClicked;
    }
}
