/*
 * Hosts the needs-return order list under the route /order/needReturnList as six tabs in a
 * ViewPager. The first tab is a WaitBackOrderFragment, followed by OrderBackListFragment instances
 * for types "1" to "4" and an OrderNeedBackListFragment for "5". onCreate injects the router
 * parameters, chooses the starting tab from them or from the "id" extra, resolves the primary
 * color, then builds the title bar and pager. The bottom button starts the return info screen for
 * a result, and the returned tab is then selected, with some fragments refreshed.
 */
package com.dortemex.android.business.order.needbackv2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.initconfig.AppConfig;
import com.dortemex.android.business.order.needback.OrderBackListFragment;
import com.dortemex.android.business.order.needback.TireOrderNeedBackInfoActivity;
import com.dortemex.android.business.order.needback.WaitBackOrderFragment;
import com.dortemex.android.business.order.utils.OrderStatusUtils;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logging.Logger2;

@Route(path = "/order/needReturnList")
public class OrderNeedBackMainActivity extends TuhuShopBaseActivity {

    /**
     * Set in onCreate before initView runs and applied as the pager's current item at the end of
     * initView.
     */
    private int initialTab;
    private ViewPager viewPager;
    /**
     * The first five fragments are kept in fields so setCurrentItem can refresh them; the sixth is
     * not referenced.
     */
    private WaitBackOrderFragment tab0Fragment;
    private OrderBackListFragment tab1Fragment;
    private OrderBackListFragment tab2Fragment;
    private OrderBackListFragment tab3Fragment;
    private OrderBackListFragment tab4Fragment;
    /**
     * An ARGB int from the app config's primary color, or parsed from "#345DDE" when no config or
     * color is set.
     */
    private int primaryColor;
    /**
     * Filled from the "params" intent extra by the generated injector when onCreate calls
     * RouterHelper.inject.
     */
    @Autowired(name = "params")
    String orderParams;


    private void initTitleBar() {
        View titleBarRef = findViewById(R.id.view_title_bar_ref);
        TitleBarViews itemViews = new TitleBarViews(titleBarRef);
        itemViews.titleView.setText("需退回订单");
        itemViews.backContainer.setVisibility(View.VISIBLE);
        itemViews.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(itemViews.statusBarView, R.color.th_color_white);


    }

    private void initView() {
        PagerSlidingTabStrip mTabsIndicator = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.pager);
        THButton btnAonbmv2Back = findViewById(R.id.btn_aonbmv2_back);
        if (AppConfig.getInstance().getAppChannel() == 0 && ObjectUtil.checkNotNull(primaryColor)) {
            mTabsIndicator.setTabSelectTextColor(primaryColor);
            mTabsIndicator.setUnderlineColor(primaryColor);
            mTabsIndicator.setIndicatorColor(primaryColor);
        }
        LinearLayout llBottonBtn = findViewById(R.id.ll_bottom_btn);
        List<Fragment> fragments = new ArrayList<>();
        final List<String> titles = new ArrayList<>();

        // Titles are indexed by page position in onPageSelected, so the array resource needs an
        // entry for each of the six fragments, in the same order.
        Collections.addAll(titles, getResources().getStringArray(R.array.need_back_order_title_v2));
        fragments.add(tab0Fragment = WaitBackOrderFragment.newInstance());
        fragments.add(tab1Fragment = OrderBackListFragment.newInstance("1"));
        fragments.add(tab2Fragment = OrderBackListFragment.newInstance("2"));

        fragments.add(tab3Fragment = OrderBackListFragment.newInstance("3"));
        fragments.add(tab4Fragment = OrderBackListFragment.newInstance("4"));
        fragments.add(OrderNeedBackListFragment.newInstance("5"));

        CustomFragmentPagerAdapter mAdapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mAdapter.setTitle(titles);
        viewPager.setAdapter(mAdapter);
        viewPager.setPageMargin(0);
        // With six pages, a limit of 6 keeps every page attached, so the fragment fields stay
        // usable for refresh whichever tab is current.
        viewPager.setOffscreenPageLimit(6);
        mTabsIndicator.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                SensorBuryData.trackClickElement("listType_click", "/order/needReturnOrder",
                        "需退回订单 - 列表 - " + titles.get(position),
                        "");
                // The bottom button is hidden only while the first tab is selected.
                if (position == 0) {
                    llBottonBtn.setVisibility(View.GONE);
                } else {
                    llBottonBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        btnAonbmv2Back.setOnClickListener(v -> {

            SensorBuryData.trackClickElement("returnBtn_click",
                    "/order/needReturnOrder",
                    "需退回订单 - 可退回 - 发起退回",
                    "");
            // Request code 10000 is matched in onActivityResult, which reads the "result" extra.
            startActivityForResult(new Intent(this, TireOrderNeedBackInfoActivity.class), 10000);
            openTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Applied after the adapter and tab strip are bound, so the strip follows the chosen
        // starting page.
        viewPager.setCurrentItem(initialTab);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The pager first jumps to tab 0, then moves to the tab in the "result" extra, which
        // defaults to 0; for example, a result of 3 ends on tab 3 and refreshes tabs 0 to 2.
        if (10000 == requestCode && resultCode == RESULT_OK) {
            try {
                viewPager.setCurrentItem(0);
                int tab = data.getIntExtra("result", 0);
                setCurrentItem(tab);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_need_back_main_v2);
        RouterHelper.inject(this);
        // A non-empty router params string takes precedence; otherwise the "id" extra chooses the
        // tab, defaulting to 0.
        if (TextUtils.isEmpty(orderParams)) {
            initialTab = this.getIntent().getIntExtra("id", 0);
        } else {
            initialTab = OrderStatusUtils.obtainOrderNeedBack(OrderStatusUtils.jsonConvertValue(orderParams));
        }

        if (AppConfig.getInstance() != null && !TextUtils.isEmpty(AppConfig.getInstance().getPrimaryColor())) {
            primaryColor = Color.parseColor(AppConfig.getInstance().getPrimaryColor());
        } else {
            primaryColor = Color.parseColor("#345DDE");
        }
        initTitleBar();
        initView();
    }

    /**
     * Besides switching page, position 3 refreshes the first three fragments and position 5
     * refreshes the fourth and fifth; any other position only switches. Exceptions are printed and
     * otherwise ignored.
     */
    public void setCurrentItem(int position) {
        Logger2.e("" + position);
        try {
            viewPager.setCurrentItem(position);
            if (position == 3) {
                tab0Fragment.refresh();
                tab1Fragment.refresh();
                tab2Fragment.refresh();
            } else if (position == 5) {
                tab3Fragment.refresh();
                tab4Fragment.refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
