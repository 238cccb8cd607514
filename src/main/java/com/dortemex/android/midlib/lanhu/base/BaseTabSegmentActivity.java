/*
 * Base for tab pages. Tabs added with addTab are bound to the ViewPager by initTabSegment, and
 * selecting a tab updates currentIndex and calls the onTabClick hook.
 */
package com.dortemex.android.midlib.lanhu.base;

import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.dortemex.android.midlib.lanhu.R;

public class BaseTabSegmentActivity extends BaseV2Activity {
    public QMUITabSegment tabSegment;
    public ViewPager pager;
    public int currentIndex;

    public void addTab(String title) {
        // addTab is ignored until tabSegment is assigned. The two colours are for the unselected
        // and selected states.
        if (tabSegment != null) {
            QMUITabSegment.Tab own = new QMUITabSegment.Tab(title);
            own.setTextColor(getResources().getColor(R.color.text_label_color), getResources().getColor(R.color.th_lanhu_head_colors));
            tabSegment.addTab(own);
        }
    }

    public void initTabSegment() {
        initTabSegment(true, true);
    }

    public void initTabSegment(boolean isIndicatorWidthAdjustContent, boolean isEquivalence) {
        // tabSegment and pager must already be set. The false argument keeps the tabs added by
        // addTab instead of taking titles from the pager adapter.
        tabSegment.setupWithViewPager(pager, false);
        tabSegment.setHasIndicator(true);
        tabSegment.setIndicatorWidthAdjustContent(isIndicatorWidthAdjustContent);
        if (isEquivalence) {
            // Fixed mode spreads the tabs evenly; without it, the segment's current mode stays.
            tabSegment.setMode(QMUITabSegment.MODE_FIXED);
        }
        tabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                currentIndex = index;
                // Selecting or reselecting a tab hides its count badge, but only a new selection
                // reaches onTabClick.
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

    public void onTabClick(int position) {

    }
}
