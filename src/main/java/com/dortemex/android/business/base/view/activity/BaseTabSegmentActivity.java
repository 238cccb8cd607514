/*
 * Wires a QMUITabSegment to a ViewPager, records the selected tab in currentIndex and passes each
 * new selection to the overridable onTabClick. tabSegment and pager must be assigned before
 * initTabSegment runs, since it dereferences both.
 */
package com.dortemex.android.business.base.view.activity;

import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.dortemex.android.business.base.R;

public class BaseTabSegmentActivity extends TuhuShopBaseActivity {

    public QMUITabSegment tabSegment;

    /** 当前选中的tab */
    public int currentIndex;

    public ViewPager pager;

    /**
     * Defaults to fixed mode with the indicator sized to the tab content.
     */
    public void initTabSegment() {
        initTabSegment(true, true);
    }

    public void initTabSegment(boolean fixedMode) {
        initTabSegment(true, fixedMode);
    }

    private void initTabSegment(boolean adjustIndicatorWidth, boolean fixedMode) {
        tabSegment.setupWithViewPager(pager, false);
        tabSegment.setHasIndicator(true);
        tabSegment.setIndicatorWidthAdjustContent(adjustIndicatorWidth);
        // 1: 固定模式, 0: 可滚动模式
        if (fixedMode) {
            tabSegment.setMode(1);
        } else {
            tabSegment.setMode(0);
        }
        // Selecting a tab hides its sign count view and then calls onTabClick; reselecting only
        // hides the sign count view and does not call onTabClick.
        tabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                currentIndex = index;
                tabSegment.hideSignCountView(index);
                onTabClick(index);
            }

            @Override
            public void onTabUnselected(int index) {
            }

            @Override
            public void onTabReselected(int index) {
                tabSegment.hideSignCountView(index);
            }

            @Override
            public void onDoubleTap(int index) {
            }
        });
    }

    public void addTab(String title) {
        if (this.tabSegment != null) {
            QMUITabSegment.Tab tab = new QMUITabSegment.Tab(title);
            // The colors are passed as normal text color, then selected text color.
            tab.setTextColor(getResources().getColor(R.color.text_label_color), getResources().getColor(R.color.th_lanhu_head_colors));
            this.tabSegment.addTab(tab);
        }
    }

    /**
     * Empty hook for subclasses, called after currentIndex has been updated.
     */
    public void onTabClick(int index) {

    }
}
