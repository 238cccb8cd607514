/*
 * Shows the list of tire and maintenance orders that are not yet settled. A title bar offers back
 * and search, and two pages sit in a tab-synced ViewPager: the unchecked fragment first and the
 * checked fragment second. onCreate must set the layout before initTitleBar and initView, because
 * both look up views in it. It must also read the "id" extra before initView, since initView uses
 * that value to pick the starting page.
 */
package com.dortemex.android.business.order.tire;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.list.view.SearchOrderActivity;
import com.dortemex.android.business.order.tire.fragment.TireOrderCheckedFragment;
import com.dortemex.android.business.order.tire.fragment.TireOrderUncheckedFragment;
import com.dortemex.android.business.shop.view.NewFnanceNoticeTextView;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The route path is the same string that onCreate assigns to pageCode.
 */
@Route(path = "/order/pendingSettlementList")
public class TireOrderNotSettledActivity extends TuhuShopBaseActivity {


    /**
     * tab 下标的id
     */
    private int initialTab;


    /**
     * 初始化工具头
     */
    private void initTitleBar() {
        // TitleBarViews wraps the included title bar layout so its back, title and popup parts can
        // be reached as fields.
        View view = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(view);

        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.titleView.setText("轮胎保养订单-未结算");

        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(view1 -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });

        titleBarViews.popupContainer.setVisibility(View.VISIBLE);
        titleBarViews.popupButton.setImageResource(R.drawable.business_order_search);
        // The popup button turns into a search entry that opens SearchOrderActivity with the
        // transparent transition.
        titleBarViews.popupContainer.setOnClickListener(view1 -> {
            startActivity(new Intent(TireOrderNotSettledActivity.this, SearchOrderActivity.class));
            openTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        PagerSlidingTabStrip tabs = findViewById(R.id.tabs);
        NewFnanceNoticeTextView noticeTv = findViewById(R.id.tv_notice_text);
        noticeTv.setVisibility(View.VISIBLE);
        ViewPager pager = findViewById(R.id.pager);
        List<Fragment> fragments = new ArrayList<>();
        ArrayList<String> tabTitles = new ArrayList<>();
        // Titles pair with fragments by index, so the string array's first entry labels the
        // unchecked page and its second labels the checked page.
        Collections.addAll(tabTitles, getResources().getStringArray(R.array.order_tire_check));
        fragments.add(new TireOrderUncheckedFragment());
        fragments.add(new TireOrderCheckedFragment());

        CustomFragmentPagerAdapter adapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        adapter.setTitle(tabTitles);
        pager.setAdapter(adapter);
        // Converts 4 dp to whole pixels for the gap between pages; at density 2.0 this gives 8.0,
        // which is cast to 8.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        tabs.setViewPager(pager);
        // ViewPager clamps the index into the adapter's range, so with two pages an extra of 5
        // opens the checked page.
        pager.setCurrentItem(initialTab);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate so the value is already set while the base activity's
        // onCreate runs.
        pageCode = "/order/pendingSettlementList";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order);
        // Without the extra the default 0 opens the unchecked page.
        initialTab = getIntent().getIntExtra("id", 0);
        initTitleBar();
        initView();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back press only the transparent finish is added; the event still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }
}
