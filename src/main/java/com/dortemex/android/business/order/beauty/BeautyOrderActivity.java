/*
 * Shows the beauty order history screen, reached through the "/order/serviceHistoryList" route.
 * onCreate sets the layout, reads the tab index from the "id" extra, then builds the title bar and
 * a ViewPager holding a single BeautyOrderListFragment with orderType 3. The tab strip is hidden
 * because only one page exists. Both the title bar back button and the hardware back key end the
 * screen through finishTransparent.
 */
package com.dortemex.android.business.order.beauty;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.beauty.fragment.BeautyOrderListFragment;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/order/serviceHistoryList")
public class BeautyOrderActivity extends TuhuShopBaseActivity {

    /**
     * Page to show first, set from the "id" extra before initView reads it.
     */
    private int selectedTab = 0;

    private void initTitleBar() {
        View titleBarView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleBarView);
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.titleView.setText("美容历史订单");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        // Closes with finishTransparent, then reports the click to the analytics helper.
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TitleBarHelper.setTitleBarColor(this, titleBarViews.statusBarView, R.color.th_color_white, true);
    }

    private void initView() {
        RelativeLayout relativeTitle = (RelativeLayout) findViewById(R.id.rl_title);
        View vLine = findViewById(R.id.view_line);
        // Makes the title row and its divider visible so the order, project and price column
        // headings appear.
        vLine.setVisibility(View.VISIBLE);
        relativeTitle.setVisibility(View.VISIBLE);
        TextView tvOrder = (TextView) findViewById(R.id.tv_order);
        TextView tvProject = (TextView) findViewById(R.id.tv_project);
        TextView tvPrice = (TextView) findViewById(R.id.tv_price);

        //设置三个字处于中间
        UiHelper.initViewWidth(this, tvOrder, 3,0);
        UiHelper.initViewWidth(this, tvProject, 3,0);
        UiHelper.initViewWidth(this, tvPrice, 3,0);
        tvOrder.setGravity(Gravity.CENTER);
        tvProject.setGravity(Gravity.CENTER);
        tvPrice.setGravity(Gravity.CENTER);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        List<Fragment> fragments = new ArrayList<Fragment>();
        List<String> titles;
        titles = new ArrayList<String>();
        // Only the fifth entry of order_beauty_title is used as the page title, so the array must
        // hold at least five items or this throws ArrayIndexOutOfBoundsException.
        String[] title = getResources().getStringArray(R.array.order_beauty_title);
        titles.add(title[4]);
        Fragment fragment = new BeautyOrderListFragment();
        Bundle arg = new Bundle();
        // Arguments are set before the fragment goes into the adapter, and orderType is fixed at 3
        // for this screen.
        arg.putInt("orderType", 3);
        fragment.setArguments(arg);
        fragments.add(fragment);

        CustomFragmentPagerAdapter mPagerAdapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mPagerAdapter.setTitle(titles);

        pager.setAdapter(mPagerAdapter);
        tabs.setViewPager(pager);
        // The strip is still linked to the pager but hidden, since a single page needs no tabs.
        tabs.setVisibility(View.GONE);
        // With one page, index 0 is the only valid page, and any other "id" value points past it.
        pager.setCurrentItem(selectedTab);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleBar and initView, since both look up views in it.
        setContentView(R.layout.order);
        Intent intent = getIntent();
        selectedTab = intent.getIntExtra("id", 0);
        initTitleBar();
        initView();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes with finishTransparent, then still passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }
}
