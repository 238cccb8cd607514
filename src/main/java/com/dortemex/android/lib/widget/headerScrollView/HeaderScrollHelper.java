package com.dortemex.android.lib.widget.headerScrollView;

import android.view.View;

/**
 * Holds the scrollable container that sits under the header of a {@link HeaderScrollView} and
 * answers whether that container's content is scrolled to its top.
 */
public class HeaderScrollHelper {

    /**
     * A page that owns the list scrolled under the header.
     */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer scrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        this.scrollableContainer = scrollableContainer;
    }

    private View getScrollableView() {
        if (scrollableContainer == null) {
            return null;
        }
        return scrollableContainer.getScrollableView();
    }

    /**
     * True when there is no container or its content cannot scroll further up.
     */
    public boolean isTop() {
        View view = getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }

    /**
     * Hands the rest of a fling over to the container's content.
     */
    public void fling(int velocityY) {
        View view = getScrollableView();
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            ((androidx.recyclerview.widget.RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof android.widget.ScrollView) {
            ((android.widget.ScrollView) view).fling(velocityY);
        } else if (view instanceof android.widget.AbsListView) {
            ((android.widget.AbsListView) view).fling(velocityY);
        } else if (view != null) {
            view.scrollBy(0, velocityY / 10);
        }
    }
}
