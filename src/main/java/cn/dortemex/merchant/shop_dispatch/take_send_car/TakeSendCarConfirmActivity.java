/*
 * Shows a confirmation screen with two tabs, a CheckConfirmFragment and a SendCarConfirmFragment,
 * in a ViewPager. onCreate runs initData before initView, because the title and starting tab
 * depend on confirmType, checkType and selectedPos read from the launch extras. When a
 * SING_CONFIRM result comes back, it may set a result for its own caller and then closes.
 */
package cn.dortemex.merchant.shop_dispatch.take_send_car;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.threecheck.CarCheckEnum;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.util.StatusBarUtils;
import com.dortemex.android.thbase.lanhu.TabFragmentPagerAdapter;
import com.dortemex.android.thbase.lanhu.widgets.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * -- 取送车确认界面（扫码确认 / 远程确认）
 */
public class TakeSendCarConfirmActivity extends BaseV2Activity {

    private String receiveId;
    private String paramId;

    /**
     * onActivityResult acts only on results that carry this request code.
     */
    public static final int SING_CONFIRM = 1001;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();

    /**
     * {@link #FIRST_CHECK_CONFIRM} 或 {@link #SEND_CAR_CONFIRM}
     */
    private int confirmType;

    private String fromSource;

    /**
     * The starting tab index comes from the selectPos extra. The page listener then updates it as
     * the user switches tabs.
     */
    private int selectedPos;

    /**
     * {@link CarCheckEnum#PRE_CHECK} 预检
     * {@link CarCheckEnum#ONLINE_CHECK} 上检
     */
    private String checkType;

    public static final int FIRST_CHECK_CONFIRM = 1;
    public static final int SEND_CAR_CONFIRM = 2;

    private String reportUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_send_car_confirm);
        initData();
        initView();
    }

    private void initData() {
        if (getIntent().getExtras() != null) {
            this.receiveId = getIntent().getStringExtra("receiveId");
            this.checkType = getIntent().getStringExtra("checkType");
            // If the checkType extra fails ObjectUtil.checkNull, PRE_CHECK's code is used instead.
            // This runs only when the intent has extras; without extras checkType stays null.
            if (ObjectUtil.checkNull(checkType)) {
                this.checkType = CarCheckEnum.PRE_CHECK.getCode(); //默认预检
            }
            this.fromSource = getIntent().getStringExtra("from");
            this.paramId = getIntent().getStringExtra("paramId");
            this.reportUrl = getIntent().getStringExtra("reportUrl");
            this.confirmType = getIntent().getIntExtra("confirmType", 0);
            this.selectedPos = getIntent().getIntExtra("selectPos", 0);
        }
        // The tabs are built even when there are no extras; the fragments then receive null
        // strings and confirmType 0. Titles and fragments are added in the same order, so index 0
        // is the scan tab and index 1 is the remote tab.
        tabTitles.add("扫码确认");
        tabTitles.add("远程确认");
        fragments.add(CheckConfirmFragment.getInstance(receiveId, paramId, confirmType, checkType,
            reportUrl));
        fragments.add(SendCarConfirmFragment.getInstance(paramId, confirmType, checkType));
    }

    private void initView() {
        StatusBarUtils.setImmersiveTitleBar(this, findViewById(R.id.status_bar));
        TextView tvTitle = findViewById(R.id.tv_title);
        // If confirmType is 0 or any other value, or the check type matches neither enum code, no
        // branch sets the title and the layout's own text remains.
        if (confirmType == FIRST_CHECK_CONFIRM) {
            if (TextUtils.equals(checkType, CarCheckEnum.PRE_CHECK.getCode())) {
                tvTitle.setText("预检确认");
            } else if (TextUtils.equals(checkType, CarCheckEnum.ONLINE_CHECK.getCode())) {
                tvTitle.setText("上检确认");
            }
        } else if (confirmType == SEND_CAR_CONFIRM) {
            tvTitle.setText("取送车交车确认");
        }
        findViewById(R.id.back).setOnClickListener(this::onBackClick);

        PagerSlidingTabStrip tabs = findViewById(R.id.tabs);
        ViewPager pager = findViewById(R.id.pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectedPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The adapter gets a copy of fragments, so later changes to the field's list do not reach
        // the pager.
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), new ArrayList<>(fragments));
        adapter.setTitle(tabTitles);
        pager.setAdapter(adapter);

        tabs.setIndicatorinFollower(true);
        tabs.setViewPager(pager);
        // A selectPos extra of 1 opens on the remote tab; 0 or a missing extra opens on the scan
        // tab.
        pager.setCurrentItem(selectedPos);

        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        pager.setOffscreenPageLimit(2);
    }

    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SING_CONFIRM) {
            // Without RESULT_OK, data and extras, nothing is set and the activity stays open.
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                // A missing type key reads as 0 and goes to the else branch. For example, extras
                // holding only signUrl return type 2 with that signUrl.
                if (data.getExtras().getInt("type") == 1) {
                    // For type 1, a result is set only when the from extra was main. Otherwise the
                    // activity still closes without setting a result here.
                    if ("main".equals(fromSource)) {
                        Intent intent = new Intent();
                        intent.putExtra("type", 1);
                        setResult(Activity.RESULT_OK, intent);
                    }
                } else {
                    String signUrl = data.getExtras().getString("signUrl");
                    Intent intent = new Intent();
                    intent.putExtra("signUrl", signUrl);
                    intent.putExtra("type", 2);
                    setResult(Activity.RESULT_OK, intent);
                }
                finishTransparent();
            }
        }
    }
}
