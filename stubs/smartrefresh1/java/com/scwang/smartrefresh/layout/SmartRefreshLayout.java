// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which the registry does not serve.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh container. It holds one content view; pulling the content down past a
 * threshold when it is at its top calls the refresh listener, pulling it up at its bottom calls
 * the load-more listener. The content stays pulled, with a spinner showing, until
 * finishRefresh / finishLoadMore.
 */
public class SmartRefreshLayout extends FrameLayout implements h, com.scwang.smartrefresh.layout.a.h {

    private static final float DRAG_RATE = 0.5f;
    private static final int THRESHOLD_DP = 60;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mNoMoreData = false;
    private RefreshState mState = RefreshState.None;

    private final int mTouchSlop;
    private final int mThreshold;
    private float mDownY;
    private float mOffset;

    private ProgressBar mHeaderSpinner;
    private ProgressBar mFooterSpinner;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (THRESHOLD_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureSpinners();
    }

    private void ensureSpinners() {
        if (mHeaderSpinner != null) {
            return;
        }
        int size = mThreshold / 2;
        mHeaderSpinner = new ProgressBar(getContext());
        LayoutParams top = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        top.topMargin = (mThreshold - size) / 2;
        mHeaderSpinner.setVisibility(GONE);
        addView(mHeaderSpinner, top);

        mFooterSpinner = new ProgressBar(getContext());
        LayoutParams bottom = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        bottom.bottomMargin = (mThreshold - size) / 2;
        mFooterSpinner.setVisibility(GONE);
        addView(mFooterSpinner, bottom);
    }

    /** The first child that is not one of the spinners. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderSpinner && child != mFooterSpinner) {
                return child;
            }
        }
        return null;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            mState = RefreshState.RefreshFinish;
            settle();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            mState = RefreshState.LoadFinish;
            settle();
        }
        return this;
    }

    private boolean canPullDown(View content) {
        return mRefreshListener != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp(View content) {
        return mLoadMoreListener != null && !mNoMoreData && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null || !isIdle()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && canPullDown(content)) {
                    mState = RefreshState.PullDownToRefresh;
                    return true;
                }
                if (dy < -mTouchSlop && canPullUp(content)) {
                    mState = RefreshState.PullUpToLoad;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        boolean pullingDown = mState == RefreshState.PullDownToRefresh || mState == RefreshState.ReleaseToRefresh;
        boolean pullingUp = mState == RefreshState.PullUpToLoad || mState == RefreshState.ReleaseToLoad;
        if (!pullingDown && !pullingUp) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - mDownY) * DRAG_RATE;
                mOffset = pullingDown ? Math.max(0, dy) : Math.min(0, dy);
                content.setTranslationY(mOffset);
                ensureSpinners();
                if (pullingDown) {
                    mHeaderSpinner.setVisibility(mOffset > 0 ? VISIBLE : GONE);
                    mState = mOffset >= mThreshold ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh;
                } else {
                    mFooterSpinner.setVisibility(mOffset < 0 ? VISIBLE : GONE);
                    mState = -mOffset >= mThreshold ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mState == RefreshState.ReleaseToRefresh) {
                    startRefresh(content);
                } else if (mState == RefreshState.ReleaseToLoad) {
                    startLoadMore(content);
                } else {
                    mState = RefreshState.None;
                    settle();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mState = RefreshState.None;
                settle();
                return true;
            default:
                return true;
        }
    }

    private boolean isIdle() {
        return mState == RefreshState.None || mState == RefreshState.RefreshFinish || mState == RefreshState.LoadFinish;
    }

    private void startRefresh(View content) {
        mState = RefreshState.Refreshing;
        content.animate().translationY(mThreshold).setDuration(150).start();
        mHeaderSpinner.setVisibility(VISIBLE);
        mRefreshListener.onRefresh(this);
    }

    private void startLoadMore(View content) {
        mState = RefreshState.Loading;
        content.animate().translationY(-mThreshold).setDuration(150).start();
        mFooterSpinner.setVisibility(VISIBLE);
        mLoadMoreListener.onLoadMore(this);
    }

    /** Moves the content back into place and hides the spinners. */
    private void settle() {
        View content = getContent();
        if (content != null) {
            content.animate().translationY(0).setDuration(200).start();
        }
        if (mHeaderSpinner != null) {
            mHeaderSpinner.setVisibility(GONE);
            mFooterSpinner.setVisibility(GONE);
        }
        mOffset = 0;
        if (mState != RefreshState.Refreshing && mState != RefreshState.Loading) {
            mState = RefreshState.None;
        }
    }
}
