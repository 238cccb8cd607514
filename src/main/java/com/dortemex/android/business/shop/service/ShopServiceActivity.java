/*
 * Shows the shop's service items in tabs, each backed by a ShopServiceFragment that is told which
 * status to list through a "type" argument. Factory shops get two tabs and other shops get four.
 * The screen is subscribed to EventBus from onCreate to onDestroy. Each ShopServicePlaceholder
 * event rebuilds all tabs and pages and then reselects the base class's currentIndex.
 */
package com.dortemex.android.business.shop.service;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.BaseTabSegmentActivity;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.service.fragment.ShopServiceFragment;
import com.dortemex.android.business.shop.service.model.ShopServicePlaceholder;
import com.dortemex.android.business.shop.shopservice.IBusinessShopService;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import logging.Logger2;

/**
 * 服务项目activity
 */
@Route(path = "/shop/service")
public class ShopServiceActivity extends BaseTabSegmentActivity {
    /**
     * One fragment per status; reviewingFragment and rejectedFragment are only created for shops
     * that are not factory shops.
     */
    ShopServiceFragment unopenedFragment;
    ShopServiceFragment reviewingFragment;
    ShopServiceFragment rejectedFragment;
    ShopServiceFragment openedFragment;

    private void initTitleBar() {
        final View view_title_bar_ref = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(view_title_bar_ref);
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.titleView.setText("服务项目");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        final ShopServiceActivity act = this;
        // The title bar's back button uses finishWithAlphaTransparent, while the hardware back key
        // in onKeyDown calls plain finish.
        titleBarViews.backContainer.setOnClickListener(v -> {
            act.finishWithAlphaTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        // initView runs again on each ShopServicePlaceholder event, so the views are looked up
        // again and the tab strip is reset before any tabs are added.
        tabSegment = findViewById(R.id.tabSegment);
        pager =  findViewById(R.id.contentViewPager);
        tabSegment.reset();
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Type codes are 0 for unopened, 1 for reviewing, 3 for rejected and 2 for opened. addTab
        // and fragments.add must stay in the same order, because a fragment's pager index is also
        // its tab index.
        Bundle unopenedArgs = new Bundle();
        unopenedArgs.putInt("type", 0);
        unopenedFragment = new ShopServiceFragment();
        unopenedFragment.setArguments(unopenedArgs);
        addTab("未开通");
        fragments.add(unopenedFragment);

        IBusinessShopService businessShopService = THServiceManager.get(IBusinessShopService.class);
        // A missing IBusinessShopService counts as not a factory shop, so all four tabs appear.
        if (businessShopService == null ? false : businessShopService.shopIsFactory()) {
            Logger2.i("当前门店是工厂店");
        } else {
            reviewingFragment = new ShopServiceFragment();
            addTab("审核中");
            Bundle reviewingArgs = new Bundle();
            reviewingArgs.putInt("type", 1);
            reviewingFragment.setArguments(reviewingArgs);
            fragments.add(reviewingFragment);
            rejectedFragment = new ShopServiceFragment();
            addTab("未通过");
            Bundle rejectedArgs = new Bundle();
            rejectedArgs.putInt("type", 3);
            rejectedFragment.setArguments(rejectedArgs);
            fragments.add(rejectedFragment);
        }

        // Opened is always the last tab: index 1 for a factory shop and index 3 otherwise.
        openedFragment = new ShopServiceFragment();
        addTab("已开通");
        Bundle openedArgs = new Bundle();
        openedArgs.putInt("type", 2);
        openedFragment.setArguments(openedArgs);
        fragments.add(openedFragment);
        CustomFragmentPagerAdapter customFragmentPagerAdapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(customFragmentPagerAdapter);
        // currentIndex is kept by the base class, so a rebuild selects the same position as
        // before.
        pager.setCurrentItem(currentIndex);
        initTabSegment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_service_new);

        // Any exception while building the title bar or tabs is only printed; the activity stays
        // open and still registers with EventBus.
        try {
            initTitleBar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pairs with the unregister in onDestroy; without this registration onServiceChange would
        // never be called.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key finishes the activity; every key event is still
        // passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * EventBus selects this method by its ShopServicePlaceholder parameter type, not by its name,
     * and the event's contents are not read here.
     */
    @Subscribe
    public void onServiceChange(ShopServicePlaceholder servicePlaceholder) {//注意方法名任意
        Logger2.i("重新设置加载数据 currentIndex = " + currentIndex);
        initView();
    }


}
