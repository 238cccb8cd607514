/*
 * Builds the reservation home screen: a tab strip over a ViewPager that holds a
 * booked-reservations page and, when AppConfig.reserveInviteEnabled is on, a pending-invitations
 * page. Router.inject fills positionHour from the launching intent before setupViews runs, and a
 * non-null value is passed to the record fragment as an argument. Selecting a page records an
 * analytics click, and returning to the first page asks the invite fragment to close its popup.
 * The back, search and add buttons either finish the screen or open the search or phone-entry
 * screen with transparent transitions.
 */
package cn.dortemex.merchant.reserve.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.util.ReserveUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.router.Router;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.TabPagerAdapter;
import com.dortemex.android.thbase.lanhu.widgets.PagerSlidingTabStrip;

import java.util.ArrayList;

public class ReserveMainActivity extends BaseV2Activity {

    /**
     * Filled by Router.inject in onCreate from the "positionHour" intent extra; stays null when
     * the extra is absent.
     */
    public String positionHour;

    /**
     * Created only when the invite flag is on and stays null otherwise, which is why the page
     * listener checks it before use.
     */
    private ReserveInviteFragment inviteFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupViews, because setupViews reads positionHour when it builds the
        // record fragment's arguments.
        Router.inject(this);
        setContentView(R.layout.activity_reserve_main);

        setupViews();
    }

    private void setupViews() {
        setTitleBarColor(findViewById(com.example.lib_dialog.R.id.status_bar), R.color.th_color_white);

        PagerSlidingTabStrip tabs = findViewById(R.id.tabs);
        ViewPager pager = findViewById(R.id.pager);
        FrameLayout flBack = findViewById(R.id.fl_back);
        LinearLayout llSearch = findViewById(R.id.ll_search);
        FrameLayout flAddReserve = findViewById(R.id.fl_add_reserve);

        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        titles.add("已预约");
        ReserveRecordFragment recordFragment = ReserveRecordFragment.newInstance();
        // Arguments are set only when positionHour passes ObjectUtil.checkNotNull; otherwise the
        // fragment receives no bundle from here.
        if (ObjectUtil.checkNotNull(positionHour)) {
            Bundle arguments = new Bundle();
            arguments.putString("positionHour", positionHour);
            recordFragment.setArguments(arguments);
        }
        fragments.add(recordFragment);

        // The tab strip and the add button are shown only with the invite page; with a single page
        // there is nothing to switch between, so both are hidden.
        if (AppConfig.reserveInviteEnabled) {
            titles.add("待邀约");
            inviteFragment = ReserveInviteFragment.newInstance();
            fragments.add(inviteFragment);

            tabs.setVisibility(View.VISIBLE);
            flAddReserve.setVisibility(View.VISIBLE);
        } else {
            tabs.setVisibility(View.GONE);
            flAddReserve.setVisibility(View.GONE);
        }

        TabPagerAdapter mAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        tabs.setIndicatorinFollower(true);
        tabs.setIconAndText(3);

        mAdapter.setTitle(titles);
        pager.setAdapter(mAdapter);
        tabs.setViewPager(pager);
        pager.setCurrentItem(0);
        // There are at most two pages, so a limit of 1 keeps both fragments alive while either one
        // is on screen.
        pager.setOffscreenPageLimit(1);

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On a return to the first page, any popup left open by the invite fragment is
                // closed. The null check covers the flag-off case, where no invite fragment
                // exists.
                if (position == 0 && inviteFragment != null) {
                    inviteFragment.dismissPopupWindow();
                }
                // Any position other than 0 is tracked as the invite page; for example, position 1
                // sends "点击待邀约记录".
                String itemId = position == 0 ? "点击已预约项" : "点击待邀约记录";
                ReserveUtils.trackReserveClickItem("/appoint/home", "clickitem", itemId, "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        flBack.setOnClickListener(this::onBackClick);
        llSearch.setOnClickListener(this::onSearchClick);
        flAddReserve.setOnClickListener(this::onAddReserveClick);
    }

    private void onBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onSearchClick(View v) {
        startActivity(new Intent(this, ReserveSearchActivity.class));
        openTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onAddReserveClick(View v) {
        ReserveUtils.trackReserveClickItem("/appoint/home", "add", "新建", "");
        startActivity(new Intent(this, ReserveAddInputPhoneActivity.class));
        openTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
