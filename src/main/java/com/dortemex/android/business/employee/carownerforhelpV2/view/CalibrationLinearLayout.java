/*
 * A LinearLayout that records the left, top and right system-window insets and then passes zero
 * for those sides to its default handling, keeping only the bottom inset. On older platforms
 * fitSystemWindows does this with a Rect. From API 20, onApplyWindowInsets does it with
 * WindowInsets and logs each recorded value. Both methods are final, so subclasses cannot bring
 * the removed insets back.
 */
package com.dortemex.android.business.employee.carownerforhelpV2.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import logging.Logger2;

public class CalibrationLinearLayout extends LinearLayout
{
    /**
     * Slots 0, 1 and 2 hold the left, top and right insets; slot 3 is never written here and stays
     * 0.
     */
    private int[] mInsets = new int[4];

    public CalibrationLinearLayout(Context context)
    {
        super(context);
    }

    public CalibrationLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CalibrationLinearLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public CalibrationLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Saves the sides and then zeroes them in the same Rect, so the default fitting applies only
     * the bottom inset. For example, a top inset of 72 px is stored in mInsets[1] and then
     * ignored.
     */
    @Override
    protected final boolean fitSystemWindows(@NonNull Rect insets)
    {
        mInsets[0] = insets.left;
        mInsets[1] = insets.top;
        mInsets[2] = insets.right;
        insets.left = 0;
        insets.top = 0;
        insets.right = 0;
        return super.fitSystemWindows(insets);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets)
    {
        mInsets[0] = insets.getSystemWindowInsetLeft();
        Logger2.e("mInsets[0]",mInsets[0]+"");
        mInsets[1] = insets.getSystemWindowInsetTop();
        Logger2.e("mInsets[1]",mInsets[1]+"");
        mInsets[2] = insets.getSystemWindowInsetRight();
        Logger2.e("mInsets[2]",mInsets[2]+"");
        // replaceSystemWindowInsets builds a new WindowInsets with left, top and right set to 0
        // and the bottom unchanged. For example, (0, 72, 0, 96) becomes (0, 0, 0, 96), and that
        // result goes to the default handling.
        return super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom()));
    }
}
