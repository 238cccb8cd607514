/*
 * Reports which RecyclerView items are on screen when a collection pass runs. bindRecyclerView
 * stores the view and listener. After that, each scroll that comes to rest, and each outside call
 * to startCollecting with a scene, posts one pass onto the view. The pass walks the laid-out
 * positions from first to last visible, drops edge items that are mostly hidden, and hands the
 * rest to the listener as entities. bindRecyclerView must run before startCollecting, since
 * startCollecting posts through the stored view.
 */
package com.dortemex.android.lib.track.exposure;

import android.graphics.Rect;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView item 曝光收集，基于RecyclerView 来实现
 */

public class RecyclerExposureTracker extends ExposureCollector {

    private final static String TAG = "j";

    /**
     * 场景 RecyclerView 滑动停止时
     */
    public final static String SCENE_SCROLL_STATE_CHANGED = "onScrollStateChanged";

    /**
     * 场景 数据变化时
     */
    public final static String SCENE_DATA_CHANGE = "onDataChange";

    /**
     * 场景 页面恢复时
     */
    public final static String SCENE_RESUME = "onResume";

    /**
     * 场景 页面可见时
     */
    public final static String SCENE_PAGE_VISIBLE = "onPageVisible";

    @Override
    public void bindRecyclerView(RecyclerView recyclerView, ExposureDataListener exposureListener) {
        Log.d(TAG, "bindRecyclerView");
        this.recyclerView = recyclerView;
        this.exposureListener = exposureListener;
        // 添加滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the settled state triggers collection, so frames during dragging or
                // flinging report nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    startCollecting(SCENE_SCROLL_STATE_CHANGED);
                }
            }
        });
    }

    @Override
    public synchronized void startCollecting(final String scene) {
        // Runs the pass later on the view's UI thread rather than inside the caller, and each call
        // posts its own pass; the scene is only logged, never passed to the listener.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                collectVisibleItems(scene);
            }
        });
    }

    private void collectVisibleItems(final String scene) {
        Log.d(TAG, "startCollecting scene：" + scene);
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            Log.e(TAG, "startCollecting recyclerView can't be null");
            return;
        }

        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        final int firstVisibleItemPosition;
        final int lastVisibleItemPosition;
        // GridLayoutManager is a subclass and takes this branch; any other manager yields
        // NO_POSITION and ends the pass.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            //获取第一个可见view的
            firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            //获取最后一个可见的view
            lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        } else {
            firstVisibleItemPosition = RecyclerView.NO_POSITION;
            lastVisibleItemPosition = RecyclerView.NO_POSITION;
        }

        // On this early return, as on the null checks above, the listener is not called at all,
        // unlike a pass that finds nothing and reports an empty list.
        if (firstVisibleItemPosition == RecyclerView.NO_POSITION || lastVisibleItemPosition == RecyclerView.NO_POSITION) {
            Log.e(TAG, "startCollecting no visible item");
            return;
        }
        Log.d(TAG, "startCollecting exposureItemCollect firstVisibleItemPosition：" + firstVisibleItemPosition + " lastVisibleItemPosition：" + lastVisibleItemPosition);
        List<ExposureItemEntity> visibleData = new ArrayList<>();

        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            // Positions with no attached holder, or whose holder is not an ExposureItem, are
            // skipped.
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(i);
            if (viewHolder instanceof ExposureItem) {
                boolean isVisible = true;
                // Only the two edge items can be cut off by the viewport, so only they are
                // measured; middle items count as visible.
                if (i == firstVisibleItemPosition || i == lastVisibleItemPosition) {
                    Rect visibleRect = new Rect();
                    viewHolder.itemView.getLocalVisibleRect(visibleRect);
                    // An edge item is dropped only if both limits hold: at 300 px tall, 120 px
                    // showing is kept (over 100) and 80 px is dropped; at 150 px tall, 80 px
                    // showing is kept because it exceeds 75.
                    if (visibleRect.height() <= (viewHolder.itemView.getHeight() / 2) && visibleRect.height() <= 100) {
                        isVisible = false;
                    }
                }
                Log.d(TAG, "startCollecting i：" + i + " isVisible： " + isVisible);
                if (isVisible) {
                    ExposureItem exposureItem = (ExposureItem) viewHolder;
                    if (exposureItem.isNeedExposureCollect()) {
                        ExposureItemEntity exposureItemEntity = new ExposureItemEntity(exposureItem.getExposureItemId()
                                , exposureItem.getExposureItemRealIndex()
                                , exposureItem.getExposureItemExts());
                        visibleData.add(exposureItemEntity);
                    }
                }
            }
        }

        if (exposureListener != null) {
            exposureListener.onExposureCollectEnd(visibleData);
        }
    }
}
