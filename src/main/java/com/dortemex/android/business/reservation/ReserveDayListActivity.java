/*
 * Shows the reservations for one day in a pager with a single tab. onCreate reads selectDay,
 * daySpan, reserveTypeCode and dashboardDate from the intent extras. It builds one
 * ReservedListFragment from the last three of these. selectDay is used as both the tab label and
 * the title-bar text.
 */
package com.dortemex.android.business.reservation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.business.reservation.fragment.ReservedListFragment;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 预约单列表
 */
public class ReserveDayListActivity extends ReserveBaseActivity
{
    private String selectDay = "";
    private String daySpan;
    private String reserveTypeCode;
    private String dashboardDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_day_list);

        initIntentData();
        initView();
        // Called after initView, which is where titleBar is assigned.
        initDefaultTitleBar(selectDay);
    }

    private void initIntentData() {
        // With no extras, selectDay stays empty and the other three fields stay null rather than
        // taking the fallbacks below.
        if (getIntent().getExtras() != null) {
            selectDay = getIntent().getExtras().getString("selectDay", "");
            daySpan = getIntent().getExtras().getString("daySpan", "0");
            reserveTypeCode = getIntent().getExtras().getString("reserveTypeCode", "");
            dashboardDate = getIntent().getExtras().getString("dashboardDate", "");
        }
    }

    private void initView() {
        titleBar = findViewById(R.id.view_title_bar_ref);

        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        titles.add(selectDay);
        fragments.add(ReservedListFragment.newInstance(daySpan, reserveTypeCode, dashboardDate));
        // The adapter holds exactly one fragment, matched by the single title at index 0.
        CustomFragmentPagerAdapter pagerAdapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        tabStrip.setIndicatorinFollower(true);
        tabStrip.setIconAndText(3);
        pagerAdapter.setTitle(titles);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(1);
    }
}
