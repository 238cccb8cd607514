package com.dortemex.android.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 与 ViewPager 联动的标签栏：每页一个标签，当前页标签下方画指示条，底部画一条分割线。
 * 标签文字取 {@link #setTabTexts(String[])} 给的文字，没有则取适配器的页标题；
 * {@link #setIconAndText(int)} 设为 1 且适配器实现了 {@link TabViewProvider} 时，标签视图由适配器提供。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** 适配器自己提供标签视图 */
    public interface TabViewProvider {
        View getTabView(int position);

        void onTabViewClickListener(int position);
    }

    private static final int MODE_PROVIDER = 1;

    private final LinearLayout tabsContainer;
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PageListener pageListener = new PageListener();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private String[] tabTexts;
    private int tabCount;
    private int currentPosition;
    private float currentPositionOffset;
    private int iconAndTextMode;
    private boolean indicatorInFollower;

    private int indicatorColor = 0xFFFF270A;
    private int underlineColor = 0x1A000000;
    private int tabTextColor = 0xFF666666;
    private int tabSelectTextColor = 0xFFFF270A;
    private final int indicatorHeight;
    private final int underlineHeight;
    private final int tabPadding;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density + 0.5f);
        underlineHeight = (int) (0.5f * density + 0.5f);
        tabPadding = (int) (12 * density + 0.5f);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setTabTexts(String[] tabTexts) {
        this.tabTexts = tabTexts;
        if (pager != null) {
            notifyDataSetChanged();
        }
    }

    /** 1：标签视图由适配器（{@link TabViewProvider}）提供；其它值：文字标签 */
    public void setIconAndText(int mode) {
        this.iconAndTextMode = mode;
    }

    /** 指示条是否跟随页面滑动的偏移移动（否则只在页面选定后跳到当前标签） */
    public void setIndicatorinFollower(boolean follower) {
        this.indicatorInFollower = follower;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        this.underlineColor = color;
        invalidate();
    }

    public void setTabSelectTextColor(int color) {
        this.tabSelectTextColor = color;
        updateTabStyles();
    }

    public void notifyDataSetChanged() {
        if (pager == null) {
            return;
        }
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            View tab;
            if (iconAndTextMode == MODE_PROVIDER && adapter instanceof TabViewProvider) {
                tab = withText(((TabViewProvider) adapter).getTabView(i), tabTexts != null && i < tabTexts.length ? tabTexts[i] : null);
            } else {
                TextView textTab = new TextView(getContext());
                CharSequence text = tabTexts != null && i < tabTexts.length ? tabTexts[i] : adapter.getPageTitle(i);
                textTab.setText(text);
                textTab.setGravity(Gravity.CENTER);
                textTab.setSingleLine();
                textTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tab = textTab;
            }
            addTab(i, tab);
        }
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        updateTabStyles();
        invalidate();
    }

    /**
     * Icon and text: the tab's text beside the adapter's view (a count, say), unless that view already shows it.
     */
    private View withText(View icon, String text) {
        TextView shown = firstText(icon);
        if (text == null || text.isEmpty() || (shown != null && text.contentEquals(shown.getText()))) {
            return icon;
        }
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.HORIZONTAL);
        tab.setGravity(Gravity.CENTER);
        TextView name = new TextView(getContext());
        name.setText(text);
        name.setSingleLine();
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        if (shown != null) {
            name.setTextColor(shown.getCurrentTextColor());
        }
        name.setPadding(0, 0, (int) (4 * getResources().getDisplayMetrics().density + 0.5f), 0);
        tab.addView(name, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.addView(icon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return tab;
    }

    private static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = firstText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void addTab(final int position, View tab) {
        tab.setFocusable(true);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setOnClickListener(v -> {
            PagerAdapter adapter = pager.getAdapter();
            if (iconAndTextMode == MODE_PROVIDER && adapter instanceof TabViewProvider) {
                ((TabViewProvider) adapter).onTabViewClickListener(position);
            }
            pager.setCurrentItem(position);
        });
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    private void updateTabStyles() {
        int selected = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView && !(iconAndTextMode == MODE_PROVIDER
                    && pager.getAdapter() instanceof TabViewProvider)) {
                ((TextView) v).setTextColor(i == selected ? tabSelectTextColor : tabTextColor);
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        scrollTo(Math.max(0, newScrollX - getWidth() / 2 + tabsContainer.getChildAt(position).getWidth() / 2), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        int height = getHeight();
        rectPaint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        if (indicatorInFollower && currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(lineLeft + tabPadding, height - indicatorHeight, lineRight - tabPadding, height, rectPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (indicatorInFollower) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                if (position < tabsContainer.getChildCount()) {
                    scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
                }
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            currentPositionOffset = 0f;
            updateTabStyles();
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
