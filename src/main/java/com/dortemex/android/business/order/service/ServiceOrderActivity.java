/*
 * Shows service-code orders as tabs, with one ServiceOrderListFragment for each entry of the order
 * title array and each tab's index passed as its orderType. onCreate injects the routed "params"
 * JSON and turns it, or the int extra "id", into the tab to open. It then builds the title bar and
 * pager, and when the intent carries an orderId it asks TechRewardNavigator for that order's tech
 * reward. The stopped flag is set in onStop and onSaveInstanceState and cleared in onCreate and
 * onResume; while it is set, back presses and key events are ignored.
 */
package com.dortemex.android.business.order.service;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.service.fragment.ServiceOrderListFragment;
import com.dortemex.android.business.order.utils.OrderStatusUtils;
import com.dortemex.android.business.order.utils.TechRewardNavigator;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;
import logging.Logger2;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/order/serviceCodeCheck")
public class ServiceOrderActivity extends TuhuShopBaseActivity {

    /**
     * Pager index that initView opens, so it must be set before initView runs.
     */
    private int selectedTab;
    /**
     * True from onStop or onSaveInstanceState until the next onResume; while true, back and key
     * presses are swallowed.
     */
    private boolean stopped;
    /**
     * Titles in pager order, also used by the page-change listener to name the tab it tracks.
     */
    List<String> tabTitles = new ArrayList<>();

    /**
     * Filled by RouterHelper.inject in onCreate from the "params" extra; when it is empty, the int
     * extra decides the tab.
     */
    @Autowired(name = "params")
    String paramsJson;

    @Override
    public String getTrackUrl() {
        return "/order/serviceCodeCheck";
    }

    @Override
    public String getTrackPrefixName() {
        return "服务验证码订单 - ";
    }

    /**
     * Uses the shared title-bar views inside the layout: it shows the title and a back area that
     * closes the activity with finishTransparent, and colours the status bar with th_color_white.
     */
    private void initTitleBar() {
        final View titleBarRef = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleBarRef);
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.titleView.setText("服务验证码订单");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TitleBarHelper.setTitleBarColor(this, titleBarViews.statusBarView, R.color.th_color_white, true);
    }

    /**
     * Centres the three header columns, then creates one list fragment per title with orderType
     * set to its index, so the first title loads with type 0, the second with type 1, and so on.
     */
    private void initView() {
        ((RelativeLayout) findViewById(R.id.rl_title)).setVisibility(View.VISIBLE);
        findViewById(R.id.view_line).setVisibility(View.VISIBLE);
        TextView tvOrder = (TextView) findViewById(R.id.tv_order);
        TextView tvProject = (TextView) findViewById(R.id.tv_project);
        TextView tvPrice = (TextView) findViewById(R.id.tv_price);
        UiHelper.initViewWidth(this, tvOrder, 3, 0);
        UiHelper.initViewWidth(this, tvProject, 3, 0);
        UiHelper.initViewWidth(this, tvPrice, 3, 0);
        tvOrder.setGravity(Gravity.CENTER);
        tvProject.setGravity(Gravity.CENTER);
        tvPrice.setGravity(Gravity.CENTER);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);

        List<Fragment> fragments = new ArrayList<>();
        //定义tab数据
        tabTitles.clear();
        // The title array fixes the tab count, and its indices must line up with the orderType
        // routing in ServiceOrderListFragment.
        String[] orderTitle = getResources().getStringArray(R.array.order_beauty_title);
        for (int i = 0; i < orderTitle.length; i++) {
            tabTitles.add(orderTitle[i]);
            Fragment fragment = new ServiceOrderListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("orderType", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        CustomFragmentPagerAdapter pagerAdapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        pagerAdapter.setTitle(tabTitles);
        pager.setAdapter(pagerAdapter);

        tabs.setViewPager(pager);
        // Only page selections are tracked, each with its tab title; the bounds check skips
        // positions that have no title.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Logger2.i("onPageSelected " + position);
                if (position < tabTitles.size()) {
                    onClickTrack("code_order_status_click", tabTitles.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The chosen tab is opened last, after the listener is registered, so this selection is
        // tracked too if it changes the page.
        pager.setCurrentItem(selectedTab);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the activity is stopped.
        if (!stopped) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order);
        // Injection must come before paramsJson is read below.
        RouterHelper.inject(this);

        // Without params, the tab comes from the int extra "id", defaulting to 0; otherwise
        // OrderStatusUtils converts the JSON to a status value and then to a tab index.
        if (TextUtils.isEmpty(paramsJson)) {
            selectedTab = getIntent().getIntExtra("id", 0);
        } else {
            String type = OrderStatusUtils.jsonConvertValue(paramsJson);
            selectedTab = OrderStatusUtils.obtainServiceOrder(type);
        }
        stopped = false;
        // The title bar and pager are built only after selectedTab is known, because initView
        // opens that tab.
        initTitleBar();
        initView();
        // When an orderId is present, the reward navigator is created if needed and asked for the
        // tech reward of a one-element list holding that order.
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
            if (ObjectUtil.checkNotNull(orderId)) {
                if (ObjectUtil.checkNull(rewardService)) {
                    rewardService = new TechRewardNavigator();
                }
                ArrayList<String> orders = new ArrayList<>();
                orders.add(orderId);
                rewardService.onlyGetTechRewardByOrder(this, orders);
            }
        }
    }

    /**
     * 打赏订单id
     */
    private String orderId;
    private TechRewardNavigator rewardService;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the navigator reference when the activity is destroyed.
        if (ObjectUtil.checkNotNull(rewardService)) rewardService = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While not stopped, a back key press also calls finishTransparent and the event still
        // goes to super; while stopped, every key event is consumed by returning true.
        if (!stopped) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) finishTransparent();
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopped = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the activity stopped once state is saved, so later back presses do not reach
        // super.
        stopped = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

}
