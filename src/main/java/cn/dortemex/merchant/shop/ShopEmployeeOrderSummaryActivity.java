/*
 * Shows employee order totals in two tabs, day then month, once a feature flag check passes.
 * onCreate builds the title bar and starts the flag query. A true result builds the tabs; a false
 * one shows a one-button notice whose button closes the screen. The int extra "tag" picks the
 * starting tab, and setPager lets other code switch tabs and pass an id to the day tab.
 */
package cn.dortemex.merchant.shop;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop.fragment.DayOrderFragment;
import cn.dortemex.merchant.shop.fragment.MonthOrderFragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;
import com.dortemex.android.midlib.lanhu.base.BaseActivity;
import com.dortemex.android.midlib.lanhu.businsee.FunctionStateManager;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.request.HttpRequest2;
import com.dortemex.android.platform.dialog.DialogUtil;
import com.dortemex.android.platform.tool.adapter.TabPagerAdapter;

import java.util.ArrayList;

public class ShopEmployeeOrderSummaryActivity extends BaseActivity {

    private ViewPager viewPager;

    /**
     * The starting tab index from the "tag" extra, 0 if absent. Index 0 is the day tab and 1 the
     * month tab, matching the order the pages are added.
     */
    int tag;

    /**
     * Both fragments stay null until the flag check answers true.
     */
    DayOrderFragment dayFragment;
    MonthOrderFragment monthFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_employee_order_summary);
        tag = getIntent().getIntExtra("tag", 0);

        checkGuideIfNeeded();

        // The tabs are built only inside this callback, so until it answers true the pager has no
        // adapter.
        FunctionStateManager.getInstance().queryFunctionState("shop-finance-employee-kpi-entry-not-workshop", bool -> setInvestor(bool));
    }

    private void setInvestor(boolean b) {
        if (!b) {
            // The notice's only button dismisses the dialog and closes the screen.
            DialogUtil.showOneButtonDialog(this, "提示", "员工接单统计已下架", "我知道了", false, dialog -> openUnknownSourcesSettings(dialog));
        } else {
            requestHasGuide();
        }
    }

    private void openUnknownSourcesSettings(BaseDialog dialog) {
        dialog.dismiss();
        ShopEmployeeOrderSummaryActivity.this.finishTransparent();
    }

    private void checkGuideIfNeeded() {
        // 初始化头部
        View viewTitleBar = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder titleBar = new MessageInboxViewHolder(viewTitleBar);
        titleBar.titleView.setVisibility(View.VISIBLE);
        titleBar.titleView.setText("接单汇总");
        titleBar.backView.setVisibility(View.VISIBLE);
        // The back arrow closes the screen with the transparent transition and records the click.
        titleBar.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopEmployeeOrderSummaryActivity.this.finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setTitleBarColor(titleBar.titleBarView, R.color.th_color_white);
    }


    private void requestHasGuide() {
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // 初始化fragment数据
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        dayFragment = new DayOrderFragment();
        titles.add("当日订单");
        fragments.add(dayFragment);

        monthFragment = new MonthOrderFragment();
        titles.add("当月订单");
        fragments.add(monthFragment);

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        pagerAdapter.setTitle(titles);
        // 初始化适配器
        viewPager.setAdapter(pagerAdapter);
        // Converts 2 dp to pixels for the current display; for example, at a density of 3 the
        // margin is 6 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
                .getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        tabs.setViewPager(viewPager);
        // The starting tab is selected only after the adapter is set, since the pager has no pages
        // before that.
        viewPager.setCurrentItem(tag);
    }

    /**
     * Switches to page currIndex and hands saId to the day tab, whichever page is selected. If
     * this is called before the tabs exist, the null pager throws and the exception is only
     * printed.
     */
    public void setPager(int currIndex,String saId) {
        try {
            viewPager.setCurrentItem(currIndex);
            dayFragment.initDayPerformanceOutUse(saId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the transparent transition on ACTION_DOWN, and the event
        // still goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ShopEmployeeOrderSummaryActivity.this.finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void userDoInUI(int responseCode, Object userTag, HttpRequest2 httpRequest2, ResponseResult responseResult) {

    }
}
