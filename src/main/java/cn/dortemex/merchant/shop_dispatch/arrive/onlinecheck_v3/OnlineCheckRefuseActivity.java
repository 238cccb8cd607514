/*
 * Shows a two-tab screen for confirming that a customer refused an online check, with an SMS
 * verification tab and a scan verification tab that both receive the same check id. onCreate sets
 * up the title bar, reads the check id from the intent, builds the tabs and then sends a load
 * tracking event. Any exception in these steps is caught and printed, so a failure leaves the page
 * partly built instead of crashing it. The track URL and prefix name are handed to the base class
 * for its tracking calls.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.fragment.SmsVerifyFragment;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.fragment.ScanVerifyFragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.base.BaseTabSegmentActivity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.track.TrackUtil;
import com.dortemex.android.thbase.lanhu.FragmentListPagerAdapter;

import java.util.ArrayList;

public class OnlineCheckRefuseActivity extends BaseTabSegmentActivity {

    ScanVerifyFragment scanFragment;
    SmsVerifyFragment smsFragment;

    /**
     * 检测编号
     */
    private int checkId;

    @Override
    public String getTrackUrl() {
        return "/onlineCheck/refuse";
    }

    @Override
    public String getTrackPrefixName() {
        return "上检客户拒绝 - ";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_check_refuse);

        try {
            setupTitleBar();
            readCheckId();
            // Must run after readCheckId, because the fragment bundle copies checkId at the moment
            // it is built.
            setupTabs();
            onShowTrack("loaded_show", "加载");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过intent获取检测编号
     */
    private void readCheckId() {
        if (getIntent().getExtras() != null) {
            checkId = getIntent().getExtras().getInt("checkId", 0);
        }
    }

    /**
     * 初始化选项卡
     */
    private void setupTabs() {
        ((TextView) findViewById(com.example.lib_dialog.R.id.tv_text)).setText("若客户拒绝上检，需客户提供手机验证码进行确认");

        tabSegment = findViewById(R.id.tabSegment);
        pager = findViewById(R.id.contentViewPager);

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // 传递fragment所需要的数据
        Bundle bundle = new Bundle();
        bundle.putInt("checkId", checkId);

        // Tabs are added in the same order as fragments are added to fragmentList, so tab index 0
        // is the SMS page and index 1 is the scan page; reordering one list without the other
        // mismatches titles and pages.
        addTab("短信验证");
        smsFragment = new SmsVerifyFragment();
        smsFragment.setArguments(bundle);
        fragmentList.add(smsFragment);

        addTab("扫码验证");
        scanFragment = new ScanVerifyFragment();
        scanFragment.setArguments(bundle);
        fragmentList.add(scanFragment);

        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragmentList);
        pager.setAdapter(adapter);
        // Runs last, after the pager has its adapter.
        initTabSegment();
    }

    /**
     * 初始化标题栏
     */
    private void setupTitleBar() {
        View titleView = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        TitleBarHolder titleBarHolder = new TitleBarHolder(titleView);

        titleBarHolder.titleText.setText("客户拒绝上检");
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        titleBarHolder.backView.setOnClickListener(v -> onBackClick(v));

        setTitleBarColor(titleBarHolder.titleBarView, R.color.th_color_white);
    }

    /**
     * 页面返回点击
     * @param view view
     */
    private void onBackClick(View view) {
        // The click is tracked first, then the page is closed, then the Sensors click hook runs.
        TrackUtil.trackClickElement("refuse_back_click", "/onlineCheck/refuse", "上检客户拒绝 - 返回", "");
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onTabClick(int index) {
        super.onTabClick(index);
        // Only the second tab (scan verification) sends a click event; selecting the SMS tab is
        // not tracked here.
        if (index == 1) {
            onClickTrack("scanCode_tab_click", "扫码验证");
        }
    }
}
