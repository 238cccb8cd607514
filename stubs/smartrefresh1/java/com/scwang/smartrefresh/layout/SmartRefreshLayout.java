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

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh container. It holds one content view; pulling the content down past a
 * threshold when it is at its top calls the refresh listener, pulling it up at its bottom calls
 * the load-more listener. The content stays pulled, with a spinner showing, until
 * finishRefresh / finishLoadMore. A custom header / footer (1.0.x API), when set, replaces the
 * plain spinner on its side and is told how far it is pulled.
 */
public class SmartRefreshLayout extends FrameLayout implements h, com.scwang.smartrefresh.layout.a.h {

    private static final float DRAG_RATE = 0.5f;
    private static final int THRESHOLD_DP = 60;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableLoadmore = true;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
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

    /** The first child that is not one of the spinners or a custom header / footer. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderSpinner && child != mFooterSpinner
                    && (mHeader == null || child != mHeader.getView())
                    && (mFooter == null || child != mFooter.getView())) {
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

    /** 1.0.x form of setOnLoadMoreListener. */
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    /** With false, pulling up does not load more. */
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        if (header != null) {
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
            header.getView().setVisibility(INVISIBLE);
        }
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        if (footer != null) {
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            footer.getView().setVisibility(INVISIBLE);
        }
        return this;
    }

    /** 1.0.x form of finishLoadMore. */
    public SmartRefreshLayout finishLoadmore() {
        finishLoadMore();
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
        return (mLoadMoreListener != null || mLoadmoreListener != null) && mEnableLoadmore && !mNoMoreData
                && !content.canScrollVertically(1);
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
                syncComponents(mOffset, false);
                if (pullingDown) {
                    mHeaderSpinner.setVisibility(mOffset > 0 && mHeader == null ? VISIBLE : GONE);
                    mState = mOffset >= mThreshold ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh;
                } else {
                    mFooterSpinner.setVisibility(mOffset < 0 && mFooter == null ? VISIBLE : GONE);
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

    private void animateContent(final View content, float to, long duration) {
        content.animate().translationY(to).setDuration(duration)
                .setUpdateListener(animation -> syncComponents(content.getTranslationY(), true)).start();
    }

    /**
     * Moves a custom header / footer with the content (the header's bottom, or the footer's top,
     * follows the content's edge) and reports the pull to it.
     */
    private void syncComponents(float offset, boolean releasing) {
        int value = (int) offset;
        if (mHeader != null) {
            View view = mHeader.getView();
            int height = view.getHeight() > 0 ? view.getHeight() : mThreshold;
            view.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
            view.setTranslationY(value - height);
            if (value >= 0) {
                float percent = value / (float) height;
                if (releasing) {
                    mHeader.onReleasing(percent, value, height, height / 2);
                } else {
                    mHeader.onPullingDown(percent, value, height, height / 2);
                }
            }
        }
        if (mFooter != null) {
            View view = mFooter.getView();
            int height = view.getHeight() > 0 ? view.getHeight() : mThreshold;
            view.setVisibility(value < 0 ? VISIBLE : INVISIBLE);
            view.setTranslationY(value + height);
            if (value <= 0) {
                float percent = -value / (float) height;
                if (releasing) {
                    mFooter.onPullReleasing(percent, -value, height, height / 2);
                } else {
                    mFooter.onPullingUp(percent, -value, height, height / 2);
                }
            }
        }
    }

    private boolean isIdle() {
        return mState == RefreshState.None || mState == RefreshState.RefreshFinish || mState == RefreshState.LoadFinish;
    }

    private void startRefresh(View content) {
        mState = RefreshState.Refreshing;
        animateContent(content, mThreshold, 150);
        mHeaderSpinner.setVisibility(mHeader == null ? VISIBLE : GONE);
        mRefreshListener.onRefresh(this);
    }

    private void startLoadMore(View content) {
        mState = RefreshState.Loading;
        animateContent(content, -mThreshold, 150);
        mFooterSpinner.setVisibility(mFooter == null ? VISIBLE : GONE);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        } else {
            mLoadmoreListener.onLoadmore(this);
        }
    }

    /** Moves the content back into place and hides the spinners. */
    private void settle() {
        View content = getContent();
        if (content != null) {
            animateContent(content, 0, 200);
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
