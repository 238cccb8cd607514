/*
 * A view that always measures to the status bar height, read once in its constructor, while taking
 * whatever width its parent offers, so it reserves space for the status bar.
 */
package com.android.tuhukefu.widget.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.tuhukefu.utils.StatusBarUtils;

public class StatusBarView extends View {

    private int statusBarHeight;

    public StatusBarView(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored, so wrap_content or a fixed layout height still gives the
        // status bar height.
        setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec),
                statusBarHeight);
    }

    public StatusBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
    }
}
