package com.dortemex.android.business.checkcar.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls a vertical or horizontal list so that an item sits in the middle of it.
 */
public class ScrollHelper {

    private ScrollHelper() {
    }

    public static void moveToMiddle(RecyclerView recyclerView, int position) {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        boolean vertical = manager.getOrientation() == RecyclerView.VERTICAL;
        View item = manager.findViewByPosition(position);
        if (item == null) {
            // Not laid out yet: bring it on screen first, then centre it once it is.
            recyclerView.scrollToPosition(position);
            recyclerView.post(() -> {
                View shown = manager.findViewByPosition(position);
                if (shown != null) {
                    scrollBy(recyclerView, shown, vertical);
                }
            });
            return;
        }
        scrollBy(recyclerView, item, vertical);
    }

    private static void scrollBy(RecyclerView recyclerView, View item, boolean vertical) {
        if (vertical) {
            int middle = recyclerView.getHeight() / 2;
            int itemMiddle = (item.getTop() + item.getBottom()) / 2;
            recyclerView.smoothScrollBy(0, itemMiddle - middle);
        } else {
            int middle = recyclerView.getWidth() / 2;
            int itemMiddle = (item.getLeft() + item.getRight()) / 2;
            recyclerView.smoothScrollBy(itemMiddle - middle, 0);
        }
    }
}
