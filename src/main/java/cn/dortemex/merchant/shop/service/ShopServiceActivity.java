/*
 * Screen that lists service items in tabs by state, each tab backed by a ServiceListFragment that
 * gets its state through a "type" argument. onCreate sets up the title bar, builds the tabs and
 * pages, then registers on EventBus. A ServiceChangeEvent rebuilds all tabs and pages at the
 * current index, and onDestroy unregisters. Factory shops get two tabs, other shops four.
 */
package cn.dortemex.merchant.shop.service;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop.service.model.ServiceChangeEvent;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.midlib.lanhu.base.BaseTabSegmentActivity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.platform.tool.adapter.TabPagerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopServiceActivity extends BaseTabSegmentActivity {

    ServiceListFragment unopenedFragment;
    ServiceListFragment reviewingFragment;
    ServiceListFragment rejectedFragment;
    ServiceListFragment openedFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_service_new);

        // Both setup steps share one try. If the title bar step throws, the tabs are not built,
        // but EventBus registration below still runs.
        try {
            requestHasGuide();
            checkGuideIfNeeded();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must be paired with the unregister in onDestroy, or EventBus keeps holding this finished
        // activity.
        EventBus.getDefault().register(this);
    }

    private void checkGuideIfNeeded() {

        // Views are looked up again on each call because this method also runs from
        // onServiceChange.
        tabSegment = findViewById(R.id.tabSegment);
        pager = findViewById(R.id.contentViewPager);

        //初始化tab
        tabSegment.reset();
        //绑定数据
        ArrayList<Fragment> fragmentList = new ArrayList<>();

        // 未开通
        Bundle bundle = new Bundle();
        // The type codes are not in tab order: unopened 0, reviewing 1, rejected 3, opened 2.
        bundle.putInt("type", 0);
        unopenedFragment = new ServiceListFragment();
        unopenedFragment.setArguments(bundle);
        addTab("未开通");
        fragmentList.add(unopenedFragment);

        // Factory shops skip the reviewing and rejected tabs. For example, for a factory shop
        // index 1 is the opened tab, while for other shops it is reviewing.
        if (!LoginManager.getInstance().getShopCategory().isFactory()) {
            // 审核中
            reviewingFragment = new ServiceListFragment();
            addTab("审核中");
            bundle = new Bundle();
            bundle.putInt("type", 1);
            reviewingFragment.setArguments(bundle);
            fragmentList.add(reviewingFragment);

            // 未通过
            rejectedFragment = new ServiceListFragment();
            addTab("未通过");
            bundle = new Bundle();
            bundle.putInt("type", 3);
            rejectedFragment.setArguments(bundle);
            fragmentList.add(rejectedFragment);
        } else {
            AppLog.i("当前门店是工厂店");
        }

        // 已开通
        openedFragment = new ServiceListFragment();
        addTab("已开通");
        bundle = new Bundle();
        bundle.putInt("type", 2);
        openedFragment.setArguments(bundle);
        fragmentList.add(openedFragment);

        // Each rebuild creates a new adapter and new fragment instances; currentIndex, which is
        // not declared in this class, picks the page to show.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(currentIndex);

        initTabSegment();

    }

    /**
     * 初始化标题栏
     */
    private void requestHasGuide() {

        MessageInboxViewHolder inboxViewHolder = new MessageInboxViewHolder(findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref));
        inboxViewHolder.titleText.setVisibility(View.VISIBLE);
        inboxViewHolder.titleText.setText("服务项目");

        inboxViewHolder.backButton.setVisibility(View.VISIBLE);
        inboxViewHolder.backButton.setOnClickListener(v -> onBackClick(v));

        View titleBar = inboxViewHolder.titleBar;
        setTitleBarColor(titleBar, R.color.th_color_white);
    }

    private void onBackClick(View v) {
        // Finishes with the transparent exit first, then reports the click to Sensors analytics.
        finishWithAlphaTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the transparent exit, but the event is still passed on to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            UiHelper.finishTransparent(this);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onServiceChange(ServiceChangeEvent event) {
        AppLog.i("重新设置加载数据 currentIndex = " + currentIndex);
        checkGuideIfNeeded();
    }
}
