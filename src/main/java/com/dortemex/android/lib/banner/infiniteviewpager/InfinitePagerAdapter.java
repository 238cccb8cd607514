package com.dortemex.android.lib.banner.infiniteviewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Pager adapter whose pages wrap around: with two or more items the pager can be swiped past the
 * last item back to the first, and the other way. Subclasses give the item count and build one
 * item's view; views that leave the pager are handed back as convertView.
 */
public abstract class InfinitePagerAdapter extends PagerAdapter {

    /**
     * Rounds of the item list the pager can move through in each direction.
     */
    static final int LOOP_ROUNDS = 1000;

    private final Deque<View> recycledViews = new ArrayDeque<>();

    public abstract int getItemCount();

    public abstract View getView(int position, View convertView, ViewGroup container);

    /**
     * True when the pages wrap around.
     */
    public boolean isLooping() {
        return getItemCount() > 1;
    }

    /**
     * The item shown at a pager position.
     */
    public int toItemPosition(int pagerPosition) {
        int count = getItemCount();
        return count == 0 ? 0 : pagerPosition % count;
    }

    @Override
    public int getCount() {
        int count = getItemCount();
        return count > 1 ? count * LOOP_ROUNDS * 2 : count;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = getView(toItemPosition(position), recycledViews.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        recycledViews.push(view);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt after notifyDataSetChanged, so new data shows at once.
        return POSITION_NONE;
    }
}
