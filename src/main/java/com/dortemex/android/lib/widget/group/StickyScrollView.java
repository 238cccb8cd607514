package com.dortemex.android.lib.widget.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * 可嵌套滚动的 ScrollView，额外记录手指是否按在上面：
 * {@link #isHasNotDoneActionDown()} 在没有手指按住时为 true（惯性滑动、代码滚动），按下后为 false，抬起恢复。
 */
public class StickyScrollView extends NestedScrollView {

    private boolean hasNotDoneActionDown = true;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isHasNotDoneActionDown() {
        return hasNotDoneActionDown;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                hasNotDoneActionDown = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                hasNotDoneActionDown = true;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
