/*
 * A NestedScrollView whose onSizeChanged swallows any Exception thrown by the inherited
 * implementation. All other behaviour is inherited unchanged.
 */
package com.dortemex.android.lib.widget.group;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * 对NestedScrollView的增强，非破坏性处理：
 * 1、onSizeChanged增加一层try catch，忽略其中抛出的异常；
 */
public class NestedScrollViewEnhanced extends NestedScrollView {


    public NestedScrollViewEnhanced(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Any work the superclass would have done after the throw is simply skipped, not retried.
        // Errors, being outside Exception, still propagate.
        try {
            super.onSizeChanged(w, h, oldw, oldh);
        } catch (Exception e){

        }

    }

    public NestedScrollViewEnhanced(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollViewEnhanced(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
