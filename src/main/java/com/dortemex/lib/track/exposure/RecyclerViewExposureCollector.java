/*
 * Gathers the on-screen ViewHolders of a RecyclerView that implement ExposureItemProvider and
 * reports them as an ExposureItemEntity list to the bound listener. A pass runs whenever scrolling
 * settles and whenever startCollecting is called with a scene label. Every pass is posted through
 * the RecyclerView, so collection runs on the UI thread in a later message. bindRecyclerView has
 * to come first, because startCollecting posts through recyclerView.
 */
package com.dortemex.lib.track.exposure;

import android.graphics.Rect;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewExposureCollector extends ExposureCollector {
    private static final String TAG = "k";

    /**
     * Scene labels are only logged; collectVisibleItems does not branch on them.
     */
    public static final String SCENE_DATA_CHANGE = "onDataChange";
    public static final String SCENE_SCROLL_STATE_CHANGED = "onScrollStateChanged";
    public static final String SCENE_RESUME = "onResume";
    public static final String SCENE_PAGE_VISIBLE = "onPageVisible";

    private void collectVisibleItems(String sceneWhich) {
        Log.d(TAG, "startCollecting scene：" + sceneWhich);
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            Log.e(TAG, "startCollecting recyclerView can't be null");
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // -1 matches RecyclerView.NO_POSITION, which the find methods return when nothing is
        // visible. A layout manager that is not a LinearLayoutManager (GridLayoutManager extends
        // it) leaves both values at -1, and the pass ends without reporting.
        int firstVisibleItemPosition = -1;
        int lastVisibleItemPosition = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
            lastVisibleItemPosition = manager.findLastVisibleItemPosition();
        }

        // Returning here skips the listener call, so an empty screen produces no callback at all
        // rather than an empty list.
        if (firstVisibleItemPosition == -1 || lastVisibleItemPosition == -1) {
            Log.e(TAG, "startCollecting no visible item");
            return;
        }
        Log.d(TAG, "startCollecting exposureItemCollect firstVisibleItemPosition：" + firstVisibleItemPosition + " lastVisibleItemPosition：" + lastVisibleItemPosition);
        List<ExposureItemEntity> itemEntityList = new ArrayList<>();
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            // Null when the position has no laid-out holder; instanceof is false for null, so such
            // positions are skipped.
            RecyclerView.ViewHolder viewHolderForLayoutPosition = recyclerView.findViewHolderForLayoutPosition(i);
            if (viewHolderForLayoutPosition instanceof ExposureItemProvider) {
                boolean isVisible = true;
                // Only the two edge items can be partly clipped, so only they get the visibility
                // test, and middle items count as visible.
                if (i == firstVisibleItemPosition || i == lastVisibleItemPosition) {
                    Rect visibleRect = new Rect();
                    viewHolderForLayoutPosition.itemView.getLocalVisibleRect(visibleRect);
                    // An edge item counts when more than half its height shows or more than 100
                    // pixels show. For example, a 300 px item showing 120 px passes on the 100 px
                    // rule although 120 is under 150. A 150 px item showing 70 px fails both
                    // rules.
                    isVisible = visibleRect.height() > viewHolderForLayoutPosition.itemView.getHeight() / 2 || visibleRect.height() > 100;
                }
                Log.d(TAG, "startCollecting i：" + i + " isVisible： " + isVisible);
                if (isVisible) {
                    ExposureItemProvider exposureItemProvider = (ExposureItemProvider) viewHolderForLayoutPosition;
                    // A visible item is added only if it opts in, and its id, index and extras are
                    // read at this moment.
                    if (exposureItemProvider.isNeedExposureCollect()) {
                        itemEntityList.add(new ExposureItemEntity(
                                exposureItemProvider.getExposureItemId(),
                                exposureItemProvider.getExposureItemRealIndex(),
                                exposureItemProvider.getExposureItemExts())
                        );
                    }
                }

            }

        }
        // The listener can still get an empty list when visible holders exist but none qualify.
        if (collectListener != null) {
            collectListener.onExposureCollectEnd(itemEntityList);
        }

    }

    /**
     * 必传
     *
     * @param mainRecyclerView
     * @param listener
     */

    @Override
    public void bindRecyclerView(RecyclerView mainRecyclerView, ExposureCollectListener listener) {
        Log.d(TAG, "bindRecyclerView");
        recyclerView = mainRecyclerView;
        collectListener = listener;
        // Fires on every transition to idle, that is after each drag or fling settles, and that
        // pass is posted like any other.
        mainRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    startCollecting(SCENE_SCROLL_STATE_CHANGED);
                }


            }
        });

    }

    /**
     * synchronized covers only the post call; the collection itself runs later on the UI thread,
     * outside the lock. Throws NullPointerException if called before bindRecyclerView.
     */
    @Override
    public synchronized void startCollecting(final String scene) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                collectVisibleItems(scene);
            }
        });
    }
}
