package com.dortemex.android.lib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A list that asks its listener for more rows when the user pulls past its start or its end (as its mode allows),
 * and shows that it is loading until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Shows or hides the loading row at the start (atStart) or the end. */
    protected abstract void showLoading(boolean atStart, boolean show);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    /** The user pulled past the start (atStart) or the end: refreshes when the mode allows and none is running. */
    protected void onPulled(boolean atStart) {
        if (refreshing || listener == null || !(atStart ? mode.allowsStart() : mode.allowsEnd())) {
            return;
        }
        refreshing = true;
        showLoading(atStart, true);
        listener.onRefresh(this);
    }

    public void onRefreshComplete() {
        refreshing = false;
        showLoading(true, false);
        showLoading(false, false);
    }
}
