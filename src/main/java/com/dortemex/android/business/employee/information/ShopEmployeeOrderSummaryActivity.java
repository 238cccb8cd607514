/*
 * Shows an employee's order summary as two swipeable tabs, one for the current day's orders and
 * one for the current month's. onCreate sets up the title bar, reads the requested starting tab,
 * then asks a feature switch whether this statistic is enabled. The tabs are built only when the
 * switch reports it open. Otherwise a one-button dialog tells the user the feature has been taken
 * down and closes the page. setPager lets outside code jump to a tab and reload the day fragment
 * for a given date.
 */
package com.dortemex.android.business.employee.information;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.fragment.ShopEmployeeDayOrderFragment;
import com.dortemex.android.business.employee.information.fragment.ShopEmployeeMonthOrderFragment;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;

import java.util.ArrayList;

@Route(path = "/employee/performanceStatistics")
public class ShopEmployeeOrderSummaryActivity extends TuhuShopBaseActivity {
    /**
     * Tab index to open first, taken from the "tag" extra; it is applied only once initView runs.
     */
    int startPage;
    private ViewPager viewPager;
    ShopEmployeeDayOrderFragment dayFragment;
    ShopEmployeeMonthOrderFragment monthFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_employee_order_summary);
        // A missing "tag" extra gives 0, the day tab; 1 opens the month tab.
        startPage = getIntent().getIntExtra("tag", 0);
        // The title bar is set up whatever the switch result, so the back arrow also works while
        // the query is pending or behind the closing dialog.
        initTitleBar();
        //查询员工接单统计功能是否开启
        FunctionSwitchManager.getInstance().queryFunctionState("shop-finance-employee-kpi-entry-not-workshop", this::onFunctionStateResult);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing back finishes with the transparent finish before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 方法概述: 功能服务查询的结果回调.
     *
     * @param isOpen true表示功能开启
     */
    private void onFunctionStateResult(boolean isOpen) {
        // With the switch closed the tabs are never created, so viewPager and both fragments stay
        // null for the life of this page.
        if (!isOpen) {
            THDialogHelper.showOneButtonDialog(
                    ShopEmployeeOrderSummaryActivity.this,
                    "提示",
                    "员工接单统计已下架",
                    "我知道了",
                    false,
                    v -> {
                        dismissDialogAndFinish(v);
                    });
            return;
        }
        initView();
    }

    /**
     * 关闭弹窗并结束页面
     *
     * @param baseDialog 需要关闭的弹窗
     */
    private void dismissDialogAndFinish(BaseDialog baseDialog) {
        baseDialog.dismiss();
        finishTransparent();
    }


    private void initTitleBar() {

        View viewTitleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(viewTitleBar);

        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.titleView.setText("接单汇总");

        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);

    }

    /**
     * The list order fixes each tab's index: day is 0 and month is 1, matching the values expected
     * in "tag" and in setPager.
     */
    private void initView() {
        PagerSlidingTabStrip tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.pager);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        ArrayList<String> titleList = new ArrayList<>();

        dayFragment = new ShopEmployeeDayOrderFragment();
        titleList.add("当日订单");
        fragmentList.add(dayFragment);
        monthFragment = new ShopEmployeeMonthOrderFragment();
        titleList.add("当月订单");
        fragmentList.add(monthFragment);

        CustomFragmentPagerAdapter fragmentPagerAdapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        fragmentPagerAdapter.setTitle(titleList);
        viewPager.setAdapter(fragmentPagerAdapter);
        // Converts 2 dp to pixels for the current screen density; at a density factor of 3.0 this
        // gives 6 px between pages.
        int pagerMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pagerMargin);
        tabs.setViewPager(viewPager);
        // ViewPager clamps an out-of-range index, so a "tag" of 5 with two tabs lands on the month
        // tab.
        viewPager.setCurrentItem(startPage);
    }

    /**
     * Switches to the tab at index and asks the day fragment to load the given date. The catch
     * absorbs failures such as calling this before initView has created the pager and fragments.
     */
    public void setPager(int index, String orderDate) {
        try {
            viewPager.setCurrentItem(index);
            dayFragment.initDayPerformanceOutUse(orderDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
