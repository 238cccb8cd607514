package com.dortemex.android.business.checkcar.online2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.BaseTabSegmentActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.fragment.OnlineCheckRefuseFragment;
import com.dortemex.android.business.checkcar.online2.fragment.OnlineCheckRefuseScanFragment;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Hosts the customer refusal flow of the comprehensive inspection as a two-tab pager: confirming
 * by an SMS code (OnlineCheckRefuseFragment) or by the customer scanning a code
 * (OnlineCheckRefuseScanFragment). Both pages receive the check id; a confirmed refusal sets
 * RESULT_OK and finishes this screen.
 */
public class OnlineCheckRefuseActivityV2 extends BaseTabSegmentActivity {

    private String checkId;

    OnlineCheckRefuseFragment checkFragment;

    OnlineCheckRefuseScanFragment scanFragment;

    /**
     * Leaves checkId null when the intent has no extras, so the fragment then gets a null
     * "checkId" argument.
     */
    private void initIntentData() {
        if (getIntent().getExtras() != null) {
            checkId = getIntent().getExtras().getString("checkId");
        }
    }

    private void initTitleBar() {
        View view = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBars = new TitleBarViews(view);
        titleBars.titleView.setText("客户拒绝上检");
        titleBars.backContainer.setVisibility(View.VISIBLE);
        titleBars.backContainer.setOnClickListener(v -> {
            SensorBuryData.trackClickElement("refuse_back_click", "/onlineCheckV2/refuse", "上检客户拒绝 - 返回", "");
            finishTransparent();
        });
        setTitleBarColor(titleBars.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_text)).setText("若客户拒绝上检，需客户提供手机验证码进行确认");
        tabSegment = findViewById(R.id.tabSegment);
        pager = findViewById(R.id.contentViewPager);
        ArrayList<Fragment> list = new ArrayList<>();

        Bundle bundle = new Bundle();
        bundle.putString("checkId", checkId);
        // The tabs are added before initTabSegment runs, which binds the tab segment to the pager.
        addTab("短信验证");
        checkFragment = new OnlineCheckRefuseFragment();
        checkFragment.setArguments(bundle);
        list.add(checkFragment);
        addTab("扫码确认");
        scanFragment = new OnlineCheckRefuseScanFragment();
        scanFragment.setArguments(bundle);
        list.add(scanFragment);

        CustomFragmentPagerAdapter adapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), list);
        pager.setAdapter(adapter);
        initTabSegment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_check_refuse);
        // Intent data must be read before initView, because initView copies checkId into the
        // fragment bundle. Any exception is logged and reported, but only when the usability
        // service is registered. The screen stays open, possibly half built.
        try {
            initTitleBar();
            initIntentData();
            initView();
            onShowTrack("loaded_show", "加载");
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null)
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
        }
    }

    @Override
    public String getTrackPrefixName() {
        return "上检客户拒绝 - ";
    }

    @Override
    public String getTrackUrl() {
        return "/onlineCheckV2/refuse";
    }
}
