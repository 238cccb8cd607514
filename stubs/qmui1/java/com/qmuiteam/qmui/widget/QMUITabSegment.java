// Stand-in for QMUI 1.x QMUITabSegment (com.qmuiteam.qmui.widget), which QMUI 2.0.1 (the served version) no longer has.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs with an indicator under the selected one, optionally kept in step with a
 * ViewPager. Each tab can show a red count badge. MODE_FIXED shares the width equally,
 * MODE_SCROLLABLE lets the row scroll.
 */
public class QMUITabSegment extends HorizontalScrollView {

    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private static final int DEFAULT_NORMAL_COLOR = 0xFF666666;
    private static final int DEFAULT_SELECTED_COLOR = 0xFF1B88EE;

    private final LinearLayout container;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicatorPaint = new Paint();
    private final float density;

    private int mode = MODE_FIXED;
    private boolean hasIndicator = true;
    private boolean indicatorWidthAdjustContent = true;
    private int itemSpaceInScrollMode;
    private int selectedIndex = -1;
    private ViewPager viewPager;
    private long lastClickTime;

    public QMUITabSegment(Context context) {
        this(context, null);
    }

    public QMUITabSegment(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUITabSegment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        itemSpaceInScrollMode = (int) (24 * density);
    }

    public QMUITabSegment addTab(Tab tab) {
        tabs.add(tab);
        final int index = tabs.size() - 1;
        tab.view = createTabView(tab);
        tab.view.setOnClickListener(v -> onTabClicked(index));
        container.addView(tab.view);
        applyMode();
        if (selectedIndex < 0) {
            int initial = viewPager != null ? viewPager.getCurrentItem() : 0;
            if (initial == index) {
                select(index, false);
            }
        }
        refreshTabColors();
        return this;
    }

    public Tab getTab(int index) {
        if (index < 0 || index >= tabs.size()) {
            return null;
        }
        return tabs.get(index);
    }

    private FrameLayout createTabView(Tab tab) {
        FrameLayout frame = new FrameLayout(getContext());
        TextView text = new TextView(getContext());
        text.setText(tab.text);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine(true);
        frame.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        tab.textView = text;
        return frame;
    }

    public void setMode(int mode) {
        this.mode = mode;
        applyMode();
    }

    private void applyMode() {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            LinearLayout.LayoutParams params;
            if (mode == MODE_FIXED) {
                params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            } else {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.leftMargin = i == 0 ? 0 : itemSpaceInScrollMode;
            }
            child.setLayoutParams(params);
        }
        requestLayout();
    }

    public void setHasIndicator(boolean hasIndicator) {
        this.hasIndicator = hasIndicator;
        invalidate();
    }

    /** With true the indicator is as wide as the tab's text, otherwise as wide as the tab. */
    public void setIndicatorWidthAdjustContent(boolean adjustContent) {
        this.indicatorWidthAdjustContent = adjustContent;
        invalidate();
    }

    public void setItemSpaceInScrollMode(int itemSpaceInScrollMode) {
        this.itemSpaceInScrollMode = itemSpaceInScrollMode;
        applyMode();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Keeps the tabs and the pager in step. With useAdapterTitle the tabs are rebuilt from the
     * adapter's page titles, otherwise the tabs added with addTab stay.
     */
    public void setupWithViewPager(ViewPager pager, boolean useAdapterTitle) {
        this.viewPager = pager;
        if (pager == null) {
            return;
        }
        if (useAdapterTitle && pager.getAdapter() != null) {
            tabs.clear();
            container.removeAllViews();
            selectedIndex = -1;
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                CharSequence title = pager.getAdapter().getPageTitle(i);
                addTab(new Tab(title == null ? "" : title));
            }
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != selectedIndex && position < tabs.size()) {
                    select(position, true);
                }
            }
        });
        if (pager.getCurrentItem() < tabs.size()) {
            select(pager.getCurrentItem(), false);
        }
    }

    private void onTabClicked(int index) {
        long now = System.currentTimeMillis();
        if (index == selectedIndex) {
            boolean doubleTap = now - lastClickTime < 300;
            lastClickTime = now;
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                if (doubleTap) {
                    listener.onDoubleTap(index);
                } else {
                    listener.onTabReselected(index);
                }
            }
            return;
        }
        lastClickTime = now;
        if (viewPager != null && index < (viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount())) {
            // The pager's page change selects the tab.
            viewPager.setCurrentItem(index, true);
            if (selectedIndex != index) {
                select(index, true);
            }
        } else {
            select(index, true);
        }
    }

    private void select(int index, boolean notify) {
        int previous = selectedIndex;
        selectedIndex = index;
        refreshTabColors();
        scrollToTab(index);
        invalidate();
        if (!notify) {
            return;
        }
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            if (previous >= 0 && previous != index) {
                listener.onTabUnselected(previous);
            }
            listener.onTabSelected(index);
        }
    }

    /** Selects the tab at index, as a tap would (listeners attached later are not told). */
    public void selectTab(int index) {
        if (index < 0 || index >= tabs.size() || index == selectedIndex) {
            return;
        }
        if (viewPager != null && viewPager.getAdapter() != null && index < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(index, false);
        }
        if (selectedIndex != index) {
            select(index, true);
        }
    }

    /** Removes every tab and the selection, so tabs can be added again from the start. */
    public void reset() {
        tabs.clear();
        container.removeAllViews();
        selectedIndex = -1;
        invalidate();
    }

    /** Redraws every tab from its Tab (text, colours) after tabs were added or changed. */
    public void notifyDataChanged() {
        for (Tab tab : tabs) {
            if (tab.textView != null) {
                tab.textView.setText(tab.text);
            }
        }
        applyMode();
        refreshTabColors();
        invalidate();
    }

    private void scrollToTab(int index) {
        if (mode != MODE_SCROLLABLE || index < 0 || index >= tabs.size() || tabs.get(index).view == null) {
            return;
        }
        final View view = tabs.get(index).view;
        post(() -> smoothScrollTo(Math.max(0, view.getLeft() - (getWidth() - view.getWidth()) / 2), 0));
    }

    private void refreshTabColors() {
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            if (tab.textView != null) {
                tab.textView.setTextColor(i == selectedIndex ? tab.selectedColor : tab.normalColor);
            }
        }
    }

    /** Shows count in a red badge at the top right of the tab's text. */
    public void showSignCountView(Context context, int index, int count) {
        Tab tab = getTab(index);
        if (tab == null || tab.view == null) {
            return;
        }
        if (tab.signCountView == null) {
            TextView badge = new TextView(context);
            badge.setTextColor(0xFFFFFFFF);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            badge.setGravity(Gravity.CENTER);
            int minSize = (int) (16 * density);
            badge.setMinWidth(minSize);
            badge.setMinHeight(minSize);
            int pad = (int) (4 * density);
            badge.setPadding(pad, 0, pad, 0);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xFFFF4A4A);
            background.setCornerRadius(minSize / 2f);
            badge.setBackground(background);
            tab.signCountView = badge;
            tab.view.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tab.signCountView.getLayoutParams();
        params.rightMargin = -tab.signCountMarginLeft;
        params.topMargin = Math.max(0, (int) (6 * density) + tab.signCountMarginTop);
        tab.signCountView.setLayoutParams(params);
        tab.signCountView.setText(count > 99 ? "99+" : String.valueOf(count));
        tab.signCountView.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    public void hideSignCountView(int index) {
        Tab tab = getTab(index);
        if (tab != null && tab.signCountView != null) {
            tab.signCountView.setVisibility(GONE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!hasIndicator || selectedIndex < 0 || selectedIndex >= tabs.size()) {
            return;
        }
        Tab tab = tabs.get(selectedIndex);
        if (tab.view == null || tab.textView == null) {
            return;
        }
        int left = tab.view.getLeft();
        int right = tab.view.getRight();
        if (indicatorWidthAdjustContent) {
            left = tab.view.getLeft() + tab.textView.getLeft();
            right = left + tab.textView.getWidth();
        }
        float height = 2 * density;
        indicatorPaint.setColor(tab.selectedColor);
        canvas.drawRect(left, getHeight() - height, right, getHeight(), indicatorPaint);
    }

    /** One tab: its text, colours and badge offset. */
    public static class Tab {
        private final CharSequence text;
        private int normalColor = DEFAULT_NORMAL_COLOR;
        private int selectedColor = DEFAULT_SELECTED_COLOR;
        private int signCountMarginLeft;
        private int signCountMarginTop;
        FrameLayout view;
        TextView textView;
        TextView signCountView;

        public Tab(CharSequence text) {
            this.text = text;
        }

        public CharSequence getText() {
            return text;
        }

        public void setTextColor(int normalColor, int selectedColor) {
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
        }

        /** Moves the count badge by the given offsets (px) from its default place. */
        public void setSignCountMargin(int marginLeft, int marginTop) {
            this.signCountMarginLeft = marginLeft;
            this.signCountMarginTop = marginTop;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        void onDoubleTap(int index);
    }
}
