package com.dortemex.android.lib.banner.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of round-cornered bars under a pager: one per page, the current page's bar longer and
 * filled. Hidden when the pager has one page or none.
 */
public class RoundCornerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float itemWidth;
    private final float selectedWidth;
    private final float itemHeight;
    private final float itemGap;
    private int count;
    private int current;

    public RoundCornerIndicator(Context context) {
        this(context, null);
    }

    public RoundCornerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemWidth = 6 * density;
        selectedWidth = 14 * density;
        itemHeight = 3 * density;
        itemGap = 5 * density;
    }

    /**
     * Follows the pager's page count and current page.
     */
    public void setViewPager(ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        count = adapter == null ? 0 : adapter.getCount();
        current = viewPager.getCurrentItem();
        if (adapter != null) {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    count = adapter.getCount();
                    requestLayout();
                    invalidate();
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    private float contentWidth() {
        return count <= 0 ? 0 : (count - 1) * (itemWidth + itemGap) + selectedWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) contentWidth() + getPaddingLeft() + getPaddingRight();
        int height = (int) itemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 1) {
            return;
        }
        float x = (getWidth() - contentWidth()) / 2f;
        float top = (getHeight() - itemHeight) / 2f;
        float radius = itemHeight / 2f;
        for (int i = 0; i < count; i++) {
            float w = i == current ? selectedWidth : itemWidth;
            paint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            rect.set(x, top, x + w, top + itemHeight);
            canvas.drawRoundRect(rect, radius, radius, paint);
            x += w + itemGap;
        }
    }
}
