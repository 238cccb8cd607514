/*
 * Shows the reservation list for one day as a pager with a single tab. The day label, a day span
 * and a reservation type code come from the Intent extras. The span and code are passed to one
 * ReserveDayListFragment, and the day label serves as both the tab title and the screen title.
 * readIntentExtras must run before the pager and title are built, since both read selectedDay.
 */
package cn.dortemex.merchant.reserve.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.dortemex.merchant.R;

import com.dortemex.android.thbase.lanhu.TabFragmentPagerAdapter;
import com.dortemex.android.thbase.lanhu.widgets.PagerSlidingTabStrip;

import java.util.ArrayList;

public class ReserveDayListActivity extends ReserveBaseActivity{

    /**
     * Starts as "" so the tab and title still get a non-null string when the Intent has no extras;
     * daySpan and reserveTypeCode stay null in that case.
     */
    private String selectedDay = "";
    private String daySpan, reserveTypeCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_day_list);
        readIntentExtras();
        buildCarInfo();
        initDefaultTitleBar(selectedDay);
    }

    private void readIntentExtras() {
        if (getIntent().getExtras() != null) {
            selectedDay = getIntent().getExtras().getString("selectDay", "");
            // A missing span key defaults to "0", while a missing type code defaults to "".
            daySpan = getIntent().getExtras().getString("daySpan", "0");
            reserveTypeCode = getIntent().getExtras().getString("reserveTypeCode", "");
        }
    }

    private void buildCarInfo() {

        titleBar = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        PagerSlidingTabStrip slideTabs = findViewById(R.id.tabs);
        ViewPager mViewPager = findViewById(R.id.pager);

        // The fragment list and the title list have to line up index for index, and here each
        // holds exactly one entry.
        ArrayList<Fragment> fs = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        titles.add(selectedDay);
        fs.add(ReserveDayListFragment.newInstance(daySpan, reserveTypeCode));

        TabFragmentPagerAdapter pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fs);

        slideTabs.setIndicatorinFollower(true);
        slideTabs.setIconAndText(3);
        pagerAdapter.setTitle(titles);
        mViewPager.setAdapter(pagerAdapter);
        slideTabs.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        mViewPager.setOffscreenPageLimit(1);

    }
}
