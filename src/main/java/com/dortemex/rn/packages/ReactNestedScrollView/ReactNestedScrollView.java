package com.dortemex.rn.packages.ReactNestedScrollView;

import android.content.Context;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * A React Native scroll view that can nest in another, and tells a listener each time it scrolls.
 */
public class ReactNestedScrollView extends NestedScrollView {

    /** Told the new and the old scroll position each time the view scrolls. */
    public interface OnReactScrollChangeListener {
        void onScrollChange(View view, int x, int y, int oldX, int oldY);
    }

    private OnReactScrollChangeListener onReactScrollChangeListener;

    public ReactNestedScrollView(Context context) {
        super(context);
    }

    public void setOnReactScrollChangeListener(OnReactScrollChangeListener listener) {
        onReactScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (onReactScrollChangeListener != null) {
            onReactScrollChangeListener.onScrollChange(this, x, y, oldX, oldY);
        }
    }
}
