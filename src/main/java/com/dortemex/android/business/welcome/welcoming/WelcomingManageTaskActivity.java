/*
 * Hosts three ThreeCheckListFragment pages, of types "0", "1" and "2", in a ViewPager with a
 * sliding tab strip, and opens on the tab given by the "position" extra. onCreate reads that extra
 * before initView, because initView uses it to select the first page.
 */
package com.dortemex.android.business.welcome.welcoming;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.welcoming.fragment.ThreeCheckListFragment;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class WelcomingManageTaskActivity extends TuhuShopBaseActivity {

    private int initialPosition;
    /**
     * Index order must match the fragment types added in initView, because titles and pages are
     * paired by position.
     */
    private String[] tabTitles = {"等待预检", "等待上线检查", "等待质检"};

    private void initTitleBar() {
        View mTitleArea = findViewById(R.id.view_title_bar_ref);
        final TitleBarViews titleBarViews = new TitleBarViews(mTitleArea);
        titleBarViews.titleView.setText("调度任务");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TitleBarHelper.setTitleBarColor(this, titleBarViews.statusBarView, R.color.th_color_white, true);
    }

    private void initView() {
        PagerSlidingTabStrip pagerSlidingTabStrip = findViewById(R.id.tabs);
        ViewPager viewPager = findViewById(R.id.pager);
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        Collections.addAll(titles, tabTitles);
        //type 类型：0：等待预检;1:等待上线检查，2:等待质检
        fragments.add(ThreeCheckListFragment.newInstance("0"));
        fragments.add(ThreeCheckListFragment.newInstance("1"));
        fragments.add(ThreeCheckListFragment.newInstance("2"));

        // The adapter receives pages and titles as two parallel lists, so index i of each
        // describes the same tab.
        CustomFragmentPagerAdapter adapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        adapter.setTitle(titles);
        viewPager.setAdapter(adapter);
        pagerSlidingTabStrip.setViewPager(viewPager);
        // The extra defaults to 0 when it is absent. ViewPager clamps an out-of-range value to the
        // first or last page.
        viewPager.setCurrentItem(initialPosition);
        // A limit of 3 is at least the page count minus one, so all three fragments stay alive and
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcoming_manage_task);
        initialPosition = getIntent().getIntExtra("position", 0);
        initTitleBar();
        initView();
    }
}
