/*
 * Shows a four-tab performance screen for one employee: current month, daily commission, monthly
 * performance and service index. onCreate takes the employee identity from the router extras, or
 * from the logged-in user when none was passed. That identity reaches every tab fragment through
 * one arguments bundle. The tab strip and ViewPager are linked so either drives the other, and a
 * TabSwitchEvent on the EventBus can move the pager while the activity is alive.
 */
package cn.dortemex.merchant.employee.performance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.performance.fragment.CurrentMonthFragment;
import cn.dortemex.merchant.employee.performance.fragment.DailyCommissionFragment;
import cn.dortemex.merchant.employee.performance.fragment.MonthlyPerformanceFragment;
import cn.dortemex.merchant.employee.performance.fragment.ServiceIndexFragment;
import cn.dortemex.merchant.employee.performance.model.TabSwitchEvent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.util.service.LogUtil;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.platform.sensor.bury.SensorTracker;
import com.dortemex.android.platform.tool.adapter.TabPagerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PerformanceMainActivity extends BaseV2Activity {

    /**
     * Set by ARouter injection in onCreate from the launch extras, then possibly replaced by the
     * logged-in user's values.
     */
    public int techId;
    public String employeeID;
    public boolean isFromMy;

    QMUITabSegment tabSegment;

    /**
     * Initial pager page; nothing here changes it from 0, so the screen opens on the current-month
     * tab.
     */
    int tabIndex = 0;

    ArrayList<Fragment> fragments;

    CurrentMonthFragment currentMonthFragment;

    DailyCommissionFragment dailyFragment;

    MonthlyPerformanceFragment monthlyFragment;

    ServiceIndexFragment serviceIndexFragment;

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_tabsegment);

        // Injection must run before the check below, since it is what fills employeeID, techId and
        // isFromMy from the intent.
        ARouter.getInstance().inject(this);
        // The screen falls back to the logged-in user, and marks itself as the user's own view,
        // only when both identifiers are absent; e.g. techId 12 with no employeeID keeps techId 12
        // and leaves employeeID null or empty.
        if (TextUtils.isEmpty(employeeID) && techId == 0) {
            employeeID = LoginManager.getInstance().getEmployeeId() + "";
            techId = LoginManager.getInstance().getTechId();
            isFromMy = true;
        }
        LogUtil.e("employeeID = " + employeeID + " techId = " + techId);

        setTitleBar();
        requestHasGuide();
        // Registered after the fragments exist, and released in onDestroy so the bus stops
        // delivering events to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    private void setTitleBar() {
        View v = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder vh = new MessageInboxViewHolder(v);
        vh.tvTitle.setVisibility(View.VISIBLE);
        // isFromMy picks the title: the user's own performance versus a technician's.
        if (isFromMy) {
            vh.tvTitle.setText("我的绩效");
        } else {
            vh.tvTitle.setText("技师绩效");
        }
        vh.llBack.setVisibility(View.VISIBLE);
        vh.llBack.setOnClickListener(this::onBackClick);

        setTitleBarColor(vh.titleBar, R.color.th_color_white);

    }

    private void onBackClick(View view) {

          finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void requestHasGuide() {

        tabSegment = findViewById(R.id.tabSegment);
        viewPager = findViewById(R.id.contentViewPager);
        fragments = new ArrayList<>();

        // One bundle carries the same employeeID, techId and isFromMy to all four fragments.
        Bundle bundle = new Bundle();
        bundle.putString("employeeID", employeeID);
        bundle.putInt("techId", techId);
        bundle.putBoolean("isFromMy", isFromMy);

        currentMonthFragment = new CurrentMonthFragment();
        currentMonthFragment.setArguments(bundle);
        fragments.add(currentMonthFragment);

        dailyFragment = new DailyCommissionFragment();
        dailyFragment.setArguments(bundle);
        fragments.add(dailyFragment);

        monthlyFragment = new MonthlyPerformanceFragment();
        monthlyFragment.setArguments(bundle);
        fragments.add(monthlyFragment);

        serviceIndexFragment = new ServiceIndexFragment();
        serviceIndexFragment.setArguments(bundle);
        fragments.add(serviceIndexFragment);

        // Pager pages follow the order the fragments were added, which must match the tab order
        // below for index-based switching to land on the right content.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(tabIndex);

        QMUITabSegment.Tab tab1 = new QMUITabSegment.Tab("当月绩效");
        tab1.setTextColor(getResources().getColor(R.color.text_label_color), getResources().getColor(R.color.th_lanhu_head_colors));
        tabSegment.addTab(tab1);

        QMUITabSegment.Tab tab2 = new QMUITabSegment.Tab("每日提成");
        tab2.setTextColor(getResources().getColor(R.color.text_label_color), getResources().getColor(R.color.th_lanhu_head_colors));
        tabSegment.addTab(tab2);

        QMUITabSegment.Tab tab3 = new QMUITabSegment.Tab("每月绩效");
        tab3.setTextColor(getResources().getColor(R.color.text_label_color), getResources().getColor(R.color.th_lanhu_head_colors));
        tabSegment.addTab(tab3);

        QMUITabSegment.Tab tab4 = new QMUITabSegment.Tab("服务指标");
        tab4.setTextColor(getResources().getColor(R.color.text_label_color), getResources().getColor(R.color.th_lanhu_head_colors));
        tabSegment.addTab(tab4);

        // Passing false keeps the four tabs added above instead of taking titles from the adapter.
        tabSegment.setupWithViewPager(viewPager, false);
        tabSegment.setHasIndicator(true);
        tabSegment.setMode(1);

        tabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {

            @Override
            public void onTabSelected(int index) {
                // Each selection reports an analytics click whose label ends with the chosen tab's
                // text, then clears any badge on that tab.
                SensorTracker.trackClickElement("type_click", "/home/mymoney", "我的绩效 - 列表切换 - " + tabSegment.getTab(index).getText(), "clickelement");
                tabSegment.hideSignCountView(index);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void showMonthlyPerformance(TabSwitchEvent event) {
        // The position is a pager index in add order, so 2 shows monthly performance; indexes of 4
        // or more, or an event while the fragment list is still null, are ignored.
        if (fragments != null && event.getPosition() < fragments.size()) {
            viewPager.setCurrentItem(event.getPosition());
        }
    }

}
