/*
 * Base activity that builds a QMUITabSegment tab bar over a ViewPager; subclasses must assign
 * tabSegment and pager before calling initTabSegment. Tabs are added through addTab with fixed
 * normal and selected colours. Selecting a tab records currentIndex, clears that tab's badge and
 * then calls the onTabClick hook.
 */
package cn.dortemex.merchant.old.base;

import androidx.viewpager.widget.ViewPager;

import cn.dortemex.merchant.R;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class OldBaseTabSegmentActivity extends BaseV2Activity {

    public QMUITabSegment tabSegment;

    public ViewPager pager;

    public int currentIndex;

    /**
     * Does nothing while tabSegment is still null; the first colour applies when the tab is
     * unselected, the second when it is selected.
     */
    public void addTab(String content) {
        AppMethodBeat.i(133408);
        if (tabSegment != null) {
            QMUITabSegment.Tab tab = new QMUITabSegment.Tab(content);
            tab.setTextColor(getResources().getColor(R.color.text_label_color),
                    getResources().getColor(R.color.th_lanhu_head_colors));
            tabSegment.addTab(tab);
        }
        AppMethodBeat.o(133408);
    }

    public void initTabSegment() {
        AppMethodBeat.i(133409);
        // The defaults make the indicator width fit each title and put the segment in fixed mode.
        initTabSegment(true, true); // 标题宽度自适应
        AppMethodBeat.o(133409);
    }

    public void initTabSegment(boolean autoAdapt, boolean fixedMode) {
        AppMethodBeat.i(133410);
        // With false the pager adapter's titles are not used, so tab labels come only from addTab.
        tabSegment.setupWithViewPager(pager, false);
        tabSegment.setHasIndicator(true);
        tabSegment.setIndicatorWidthAdjustContent(autoAdapt);
        // Passing false leaves whatever mode the segment already has.
        if (fixedMode) {
            tabSegment.setMode(QMUITabSegment.MODE_FIXED);
        }
        tabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                AppMethodBeat.i(133423);
                currentIndex = index;
                tabSegment.hideSignCountView(index);
                onTabClick(index);
                AppMethodBeat.o(133423);
            }

            @Override
            public void onTabUnselected(int index) {
            }

            // Reselecting clears the badge but, unlike onTabSelected, neither updates currentIndex
            // nor calls onTabClick.
            @Override
            public void onTabReselected(int index) {
                AppMethodBeat.i(133424);
                tabSegment.hideSignCountView(index);
                AppMethodBeat.o(133424);
            }

            @Override
            public void onDoubleTap(int index) {
            }
        });
        AppMethodBeat.o(133410);

    }

    /**
     * Empty hook called after each new selection with the selected index.
     */
    public void onTabClick(int index) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
