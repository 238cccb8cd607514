/*
 * Ties an AppBarLayout's collapse offset to a SwipeRefreshLayout so that pull-to-refresh works
 * only when the bar is fully expanded and the RecyclerView shows item 0 first. Each time the
 * coordinator reports a dependent-view change, onDependentViewChanged attaches a fresh offset
 * listener. On full collapse that listener disables refresh. On full expansion it fills the shared
 * ScrollViewRefs holder and posts it to ScrollPositionHandler, which keeps refresh off and
 * re-posts until the first visible position is 0.
 */
package com.dortemex.android.business.adaptation.fitcar.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

import org.jetbrains.annotations.NotNull;

/**
 * Enables the surrounding SwipeRefreshLayout only while the app bar is fully expanded
 * and the list is scrolled to its first item.
 */
public class FitCarScrollViewBehavior extends AppBarLayout.ScrollingViewBehavior {

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates this behavior.
     */
    private ScrollPositionHandler scrollHandler = new ScrollPositionHandler();
    /**
     * One holder is reused for every posted message, so a later post overwrites the references
     * that an earlier queued message will read.
     */
    private ScrollViewRefs scrollRefs = new ScrollViewRefs();
    /**
     * Kept so the next onDependentViewChanged call can detach it, which leaves at most one
     * listener from this behavior on the app bar.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener;

    public FitCarScrollViewBehavior() {
        super();
    }

    public FitCarScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(@NonNull @NotNull CoordinatorLayout parent, @NonNull @NotNull View child, @NonNull @NotNull View dependency) {

        // These casts throw ClassCastException unless the CoordinatorLayout's parent is a
        // SwipeRefreshLayout and the child is a RecyclerView whose layout manager is a
        // LinearLayoutManager or null.
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) parent.getParent();
        RecyclerView recyclerView = (RecyclerView) child;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        if (dependency instanceof AppBarLayout) {
            AppBarLayout appBarLayout = (AppBarLayout) dependency;
            if (offsetListener != null) {
                appBarLayout.removeOnOffsetChangedListener(offsetListener);
            }
            // The lambda captures this call's refreshLayout and layoutManager, which is why it is
            // rebuilt on every change rather than added once.
            offsetListener = (offsetLayout, verticalOffset) -> {
                handleOffsetChanged(refreshLayout, layoutManager, offsetLayout, verticalOffset);
            };
            appBarLayout.addOnOffsetChangedListener(offsetListener);
        }
        return super.onDependentViewChanged(parent, child, dependency);
    }

    private void handleOffsetChanged(SwipeRefreshLayout refreshLayout, LinearLayoutManager layoutManager, AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset runs from 0 (expanded) down to minus the total scroll range (collapsed).
        // With a range of 300, an offset of -300 disables refresh, while -150 changes nothing.
        if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
            if (refreshLayout != null) {
                refreshLayout.setEnabled(false);
            }
        }
        if (verticalOffset == 0) {
            if (scrollRefs == null) {
                return;
            }
            if (layoutManager != null) {
                ScrollViewRefs.setLayoutManager(scrollRefs, layoutManager);
            }
            if (refreshLayout != null) {
                ScrollViewRefs.setRefreshLayout(scrollRefs, refreshLayout);
            }
            if (scrollHandler != null && scrollRefs != null) {
                // The what code 0 is never read by the handler, and the first-visible-item check
                // runs later, when the looper delivers the message.
                Message.obtain(scrollHandler, 0, scrollRefs).sendToTarget();
            }
        }
    }

    @Override
    public void onDependentViewRemoved(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        super.onDependentViewRemoved(parent, child, dependency);
    }

    @Override
    public void onDetachedFromLayoutParams() {
        super.onDetachedFromLayoutParams();
    }

    private static class ScrollPositionHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                ScrollViewRefs obj = (ScrollViewRefs) msg.obj;
                int firstVisibleItemPosition = ScrollViewRefs.getLayoutManager2(obj).findFirstVisibleItemPosition();
                // The list is not at the top yet, so refresh stays off and the same holder is
                // queued again, repeating the check on later loop passes until item 0 is first
                // visible.
                if (firstVisibleItemPosition != 0) {
                    ScrollViewRefs.getRefreshLayout(obj).setEnabled(false);
                    Message.obtain(this, 0, obj).sendToTarget();
                } else if (ScrollViewRefs.getLayoutManager2(obj).findFirstVisibleItemPosition() == 0) { // RecyclerView 滑动到顶
                    ScrollViewRefs.getRefreshLayout(obj).setEnabled(true);
                    // Passing null clears every pending callback and message on this handler,
                    // which ends the re-post loop.
                    removeCallbacksAndMessages(null);
                }
            }
        }
    }

    /**
     * A mutable pair of references carried as Message.obj, whose static accessors read and write
     * the fields of the instance passed in.
     */
    private static class ScrollViewRefs {
        private LinearLayoutManager layoutManager;
        private SwipeRefreshLayout refreshLayout;

        static LinearLayoutManager getLayoutManager2(ScrollViewRefs refs) {
            return refs.layoutManager;
        }

        static SwipeRefreshLayout getRefreshLayout(ScrollViewRefs refs) {
            return refs.refreshLayout;
        }

        static void setLayoutManager(ScrollViewRefs refs, LinearLayoutManager manager) {
            refs.layoutManager = manager;
        }

        static void setRefreshLayout(ScrollViewRefs refs, SwipeRefreshLayout layout) {
            refs.refreshLayout = layout;
        }
    }

}
