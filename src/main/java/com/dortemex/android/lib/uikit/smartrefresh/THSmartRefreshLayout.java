package com.dortemex.android.lib.uikit.smartrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dortemex.android.lib.uikit.smartrefresh.constant.RefreshState;
import com.dortemex.android.lib.uikit.smartrefresh.util.ViscousFluidInterpolator;

import app.refresh.listener.LoadMoreListener;
import app.refresh.listener.RefreshListener;
import ui.refresh.LoadmoreFooter;
import ui.refresh.RefreshComponent;
import ui.refresh.RefreshHeader;
import ui.refresh.RefreshKernel;
import ui.refresh.RefreshLayout;

/**
 * 下拉刷新 / 上拉加载布局。
 * <p>
 * 内容视图是第一个不属于头部、底部的子 View。内容滚到顶部后继续下拉，头部从上方随手指拉出，
 * 超过头部高度松手即进入刷新并回调 {@link RefreshListener}，直到 {@link #finishRefresh()} 才收回；
 * 上拉加载更多同理（需 setEnableLoadmore(true) 且设置了监听）。拖动距离为手指移动距离的一半。
 */
public class THSmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    /**
     * 最大拖动距离 = 组件高度 * 该倍数
     */
    private static final float MAX_DRAG_RATE = 2.5f;
    private static final int REBOUND_DURATION = 250;

    private RefreshHeader mRefreshHeader;
    private LoadmoreFooter mRefreshFooter;
    private RefreshListener mRefreshListener;
    private LoadMoreListener mLoadmoreListener;
    private boolean mEnableLoadmore = true;
    private boolean mLoadmoreFinished = false;

    private RefreshState mState = RefreshState.None;
    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    /**
     * 当前偏移，下拉为正、上拉为负
     */
    private int mSpinner;
    private int mHeaderHeight;
    private int mFooterHeight;
    private ValueAnimator mReboundAnimator;

    private final RefreshKernel mKernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return THSmartRefreshLayout.this;
        }
    };

    public THSmartRefreshLayout(Context context) {
        this(context, null);
    }

    public THSmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ------------------------------------------------------------------ RefreshLayout

    @Override
    public THSmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        mHeaderHeight = 0;
        if (header != null) {
            addComponentView(header.getView());
        }
        return this;
    }

    @Override
    public THSmartRefreshLayout setRefreshFooter(LoadmoreFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        mFooterHeight = 0;
        if (footer != null) {
            footer.setLoadmoreFinished(mLoadmoreFinished);
            addComponentView(footer.getView());
        }
        return this;
    }

    @Override
    public THSmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    @Override
    public THSmartRefreshLayout setOnRefreshListener(RefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public THSmartRefreshLayout setOnLoadmoreListener(LoadMoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    @Override
    public THSmartRefreshLayout finishRefresh() {
        if (mState == RefreshState.Refreshing) {
            int delay = mRefreshHeader == null ? 0 : mRefreshHeader.onFinish(this, true);
            setState(RefreshState.RefreshFinish);
            postDelayed(() -> animateSpinner(0), Math.max(0, delay));
        }
        return this;
    }

    @Override
    public THSmartRefreshLayout finishLoadmore() {
        if (mState == RefreshState.Loading) {
            int delay = mRefreshFooter == null ? 0 : mRefreshFooter.onFinish(this, true);
            setState(RefreshState.LoadFinish);
            postDelayed(() -> animateSpinner(0), Math.max(0, delay));
        }
        return this;
    }

    // ------------------------------------------------------------------ layout

    private void addComponentView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                lp == null ? LayoutParams.WRAP_CONTENT : lp.height);
        addView(view, params);
    }

    private boolean isComponent(View child) {
        return (mRefreshHeader != null && child == mRefreshHeader.getView())
                || (mRefreshFooter != null && child == mRefreshFooter.getView());
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isComponent(child)) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        // 头部放在内容上方、底部放在内容下方，拖动时随内容一起平移进来
        if (mRefreshHeader != null) {
            View view = mRefreshHeader.getView();
            int h = view.getMeasuredHeight();
            view.layout(0, -h, width, 0);
            if (h != mHeaderHeight) {
                mHeaderHeight = h;
                mRefreshHeader.onInitialized(mKernel, h, (int) (h * MAX_DRAG_RATE));
            }
        }
        if (mRefreshFooter != null) {
            View view = mRefreshFooter.getView();
            int h = view.getMeasuredHeight();
            view.layout(0, height, width, height + h);
            if (h != mFooterHeight) {
                mFooterHeight = h;
                mRefreshFooter.onInitialized(mKernel, h, (int) (h * MAX_DRAG_RATE));
            }
        }
        applySpinner();
    }

    // ------------------------------------------------------------------ touch

    private boolean canRefresh(View content) {
        return mRefreshListener != null && mRefreshHeader != null && !content.canScrollVertically(-1);
    }

    private boolean canLoadmore(View content) {
        return mEnableLoadmore && !mLoadmoreFinished && mLoadmoreListener != null && mRefreshFooter != null
                && !content.canScrollVertically(1);
    }

    private boolean isIdle() {
        return mState == RefreshState.None;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContentView();
        if (content == null || !isIdle() || !isEnabled()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && canRefresh(content)) {
                    startDrag(ev, RefreshState.PullDownToRefresh);
                    return true;
                }
                if (dy < -mTouchSlop && canLoadmore(content)) {
                    startDrag(ev, RefreshState.PullUpToLoad);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void startDrag(MotionEvent ev, RefreshState state) {
        mDragging = true;
        mDownY = ev.getY();
        mLastY = mDownY;
        setState(state);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        boolean down = mState == RefreshState.PullDownToRefresh || mState == RefreshState.ReleaseToRefresh;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                mLastY = ev.getY();
                int offset = (int) ((mLastY - mDownY) * DRAG_RATE);
                if (down) {
                    offset = Math.max(0, Math.min(offset, (int) (mHeaderHeight * MAX_DRAG_RATE)));
                    moveSpinner(offset);
                    setState(offset >= mHeaderHeight && mHeaderHeight > 0
                            ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    offset = Math.min(0, Math.max(offset, (int) (-mFooterHeight * MAX_DRAG_RATE)));
                    moveSpinner(offset);
                    setState(-offset >= mFooterHeight && mFooterHeight > 0
                            ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && mState == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mState == RefreshState.ReleaseToLoad) {
                    startLoadmore();
                } else {
                    animateSpinner(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(mHeaderHeight);
        mRefreshHeader.onRefreshReleased(this, mHeaderHeight, (int) (mHeaderHeight * (MAX_DRAG_RATE - 1)));
        mRefreshHeader.onStartAnimator(this, mHeaderHeight, (int) (mHeaderHeight * MAX_DRAG_RATE));
        mRefreshListener.onRefresh(this);
    }

    private void startLoadmore() {
        setState(RefreshState.Loading);
        animateSpinner(-mFooterHeight);
        mRefreshFooter.onLoadmoreReleased(this, mFooterHeight, (int) (mFooterHeight * (MAX_DRAG_RATE - 1)));
        mRefreshFooter.onStartAnimator(this, mFooterHeight, (int) (mFooterHeight * MAX_DRAG_RATE));
        mLoadmoreListener.onLoadmore(this);
    }

    // ------------------------------------------------------------------ spinner

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        applySpinner();
        boolean releasing = !mDragging;
        if (spinner >= 0 && mRefreshHeader != null && mHeaderHeight > 0) {
            float percent = spinner / (float) mHeaderHeight;
            int extend = (int) (mHeaderHeight * (MAX_DRAG_RATE - 1));
            if (releasing) {
                mRefreshHeader.onReleasing(percent, spinner, mHeaderHeight, extend);
            } else {
                mRefreshHeader.onPullingDown(percent, spinner, mHeaderHeight, extend);
            }
        }
        if (spinner <= 0 && mRefreshFooter != null && mFooterHeight > 0) {
            float percent = -spinner / (float) mFooterHeight;
            int extend = (int) (mFooterHeight * (MAX_DRAG_RATE - 1));
            if (releasing) {
                mRefreshFooter.onPullReleasing(percent, -spinner, mFooterHeight, extend);
            } else {
                mRefreshFooter.onPullingUp(percent, -spinner, mFooterHeight, extend);
            }
        }
    }

    private void applySpinner() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(mSpinner);
        }
    }

    private void animateSpinner(final int target) {
        if (mReboundAnimator != null) {
            mReboundAnimator.cancel();
        }
        mReboundAnimator = ValueAnimator.ofInt(mSpinner, target);
        mReboundAnimator.setDuration(REBOUND_DURATION);
        mReboundAnimator.setInterpolator(new ViscousFluidInterpolator());
        mReboundAnimator.addUpdateListener(animation -> moveSpinner((Integer) animation.getAnimatedValue()));
        mReboundAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (target == 0 && mState != RefreshState.Refreshing && mState != RefreshState.Loading) {
                    setState(RefreshState.None);
                }
            }
        });
        mReboundAnimator.start();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        notifyState(mRefreshHeader, old, state);
        notifyState(mRefreshFooter, old, state);
    }

    private void notifyState(RefreshComponent component, RefreshState old, RefreshState state) {
        if (component != null) {
            component.onStateChanged(this, old, state);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mReboundAnimator != null) {
            mReboundAnimator.cancel();
            mReboundAnimator = null;
        }
    }
}
