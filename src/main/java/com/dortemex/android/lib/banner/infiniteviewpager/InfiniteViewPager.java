package com.dortemex.android.lib.banner.infiniteviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Banner pager: used with an InfinitePagerAdapter its pages wrap around, it can turn the page on
 * a timer, and swiping by hand can be switched off. Positions given to setCurrentItem and
 * reported to the page change listener set by setOnPageChangeListener are item positions.
 */
public class InfiniteViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean canManualSlide = true;
    private long autoScrollTime = 3000;
    private boolean autoScrolling;

    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (!autoScrolling) {
                return;
            }
            if (adapter == null || adapter.getCount() <= 1) {
                handler.postDelayed(this, autoScrollTime);
                return;
            }
            int next = getCurrentItem() + 1;
            if (next >= adapter.getCount()) {
                next = 0;
            }
            super_setCurrentItem(next, true);
            handler.postDelayed(this, autoScrollTime);
        }
    };

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanManualSlide(boolean canManualSlide) {
        this.canManualSlide = canManualSlide;
    }

    /**
     * Milliseconds between two automatic page turns.
     */
    public void setAutoScrollTime(long autoScrollTime) {
        this.autoScrollTime = autoScrollTime;
    }

    public void startAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
        autoScrolling = true;
        handler.postDelayed(autoScrollTask, autoScrollTime);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(autoScrollTask);
    }

    /**
     * Shows the item at itemPosition; with wrapping pages it is placed in the middle of the loop so
     * the user can swipe either way.
     */
    @Override
    public void setCurrentItem(int itemPosition) {
        setCurrentItem(itemPosition, true);
    }

    @Override
    public void setCurrentItem(int itemPosition, boolean smoothScroll) {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof InfinitePagerAdapter && ((InfinitePagerAdapter) adapter).isLooping()) {
            InfinitePagerAdapter infinite = (InfinitePagerAdapter) adapter;
            int count = infinite.getItemCount();
            int current = getCurrentItem();
            int base = current - infinite.toItemPosition(current);
            if (base == 0) {
                base = count * InfinitePagerAdapter.LOOP_ROUNDS;
                smoothScroll = false;
            }
            super.setCurrentItem(base + itemPosition % count, smoothScroll);
        } else {
            super.setCurrentItem(itemPosition, smoothScroll);
        }
    }

    private void super_setCurrentItem(int pagerPosition, boolean smoothScroll) {
        super.setCurrentItem(pagerPosition, smoothScroll);
    }

    /**
     * The listener is told item positions rather than pager positions.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        if (listener == null) {
            super.setOnPageChangeListener(null);
            return;
        }
        super.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(toItemPosition(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(toItemPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    int toItemPosition(int pagerPosition) {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof InfinitePagerAdapter) {
            return ((InfinitePagerAdapter) adapter).toItemPosition(pagerPosition);
        }
        return pagerPosition;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canManualSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canManualSlide) {
            return false;
        }
        // A finger on the banner holds the timer; lifting it starts the wait again.
        if (autoScrolling) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(autoScrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(autoScrollTask);
                handler.postDelayed(autoScrollTask, autoScrollTime);
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrolling) {
            startAutoScroll();
        }
    }
}
