/*
 * Hosts a single remote-confirmation page for one vehicle check and relays a signature outcome
 * back to its caller. onCreate inflates the layout, then initData reads the intent extras and
 * builds the one-entry title and fragment lists. initView then picks the header text from
 * confirmType and checkType and wires those lists into a ViewPager whose tab strip is hidden. When
 * a screen returns for request code SING_CONFIRM, onActivityResult turns its type and signUrl into
 * this activity's own result and closes it.
 */
package com.dortemex.android.business.checkcar.threecheck;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.precheck.constant.CarCheckEnum;
import com.dortemex.android.business.checkcar.threecheck.fragment.TakeSendCarConfirmFragment;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.widget.PagerSlidingTabStrip;
import com.dortemex.android.platform.tool.adapter.CustomFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 取送车确认
 */

@Route(path = "/carCheck/confirm")
public class TakeSendCarConfirmActivity extends TuhuShopBaseActivity {

    /* 预检确认 */
    public static final int FIRST_CHECK_CONFIRM = 1;

    /* 取送车交车确认 */
    public static final int SEND_CAR_CONFIRM = 2;

    /* 三检与验收确认 */
    public static final int RECEIPT_CONFIRM = 3;

    //客户签字
    public static final int SING_CONFIRM = 1001;

    private String receiveId;
    private String checkType;
    private String from;
    private String paramId;
    private String reportUrl;
    /**
     * One of FIRST_CHECK_CONFIRM, SEND_CAR_CONFIRM or RECEIPT_CONFIRM. It stays 0 when the extra
     * is absent, and then initView sets no title.
     */
    private int confirmType;
    private int selectPos;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    private void initData() {
        // Without an extras bundle every field keeps its default (null strings, zero ints), yet
        // one title and one fragment are still added below, so the pager always has exactly one
        // page.
        if (getIntent().getExtras() != null) {
            receiveId = getIntent().getStringExtra("receiveId");
            checkType = getIntent().getStringExtra("checkType");
            // A missing check type falls back to the pre-check code, so a FIRST_CHECK_CONFIRM
            // screen then shows the pre-check title.
            if (ObjectUtil.checkNull(checkType)) {
                checkType = CarCheckEnum.PRE_CHECK.getCode();
            }
            from = getIntent().getStringExtra("from");
            paramId = getIntent().getStringExtra("paramId");
            reportUrl = getIntent().getStringExtra("reportUrl");
            confirmType = getIntent().getIntExtra("confirmType", 0);
            selectPos = getIntent().getIntExtra("selectPos", 0);
        }
        titles.add("远程确认");
        fragments.add(TakeSendCarConfirmFragment.getInstance(receiveId, paramId, confirmType, checkType));
    }


    private void initView() {
        TitleBarHelper.setImmersiveTitleBar(this, findViewById(R.id.status_bar));

        TextView tvTitle = findViewById(R.id.tv_title);
        // Example: confirmType 1 with checkType equal to ONLINE_CHECK_V2's code selects the
        // online-check title. confirmType 1 with any other code, or a confirmType outside 1 to 3,
        // leaves the layout's own title text.
        if (confirmType == FIRST_CHECK_CONFIRM) {
            if (TextUtils.equals(checkType, CarCheckEnum.PRE_CHECK.getCode())) {
                tvTitle.setText("预检确认");
            } else if (TextUtils.equals(checkType, CarCheckEnum.ONLINE_CHECK.getCode()) || TextUtils.equals(checkType, CarCheckEnum.ONLINE_CHECK_V2.getCode())) {
                tvTitle.setText("上检确认");
            }
        } else if (confirmType == SEND_CAR_CONFIRM) {
            tvTitle.setText("取送车交车确认");
        } else if (confirmType == RECEIPT_CONFIRM) {
            tvTitle.setText("三检与验收确认");
        }
        ImageView iv_back = findViewById(R.id.back);
        iv_back.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        PagerSlidingTabStrip tabs = findViewById(R.id.tabs);
        ViewPager pager = findViewById(R.id.pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                selectPos = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The adapter gets a copy of fragments, so adding to the field later does not change the
        // pages shown.
        CustomFragmentPagerAdapter pagerAdapter = new CustomFragmentPagerAdapter(getSupportFragmentManager(), new ArrayList<>(fragments));
        pagerAdapter.setTitle(titles);
        pager.setAdapter(pagerAdapter);
        tabs.setIndicatorinFollower(true);
        tabs.setViewPager(pager);
        pager.setCurrentItem(selectPos);
        pager.setOffscreenPageLimit(2);
        tabs.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for SING_CONFIRM whose data carries an extras bundle is handled.
        // Any other return leaves this activity open.
        if (requestCode == SING_CONFIRM && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // A missing type reads as 0 and takes the else branch, which forwards signUrl,
            // possibly null, with type 2.
            int type = data.getExtras().getInt("type");
            if (type == 1) {
                // Type 1 sets a result only when the activity was launched with from equal to
                // "main". For any other origin the activity still finishes below, but no result is
                // set here.
                if ("main".equals(from)) {
                    Intent intent = new Intent();
                    intent.putExtra("type", 1);
                    setResult(RESULT_OK, intent);
                }
            } else {
                String signUrl = data.getExtras().getString("signUrl");
                Intent intent = new Intent();
                intent.putExtra("signUrl", signUrl);
                intent.putExtra("type", 2);
                setResult(RESULT_OK, intent);
            }
            finishTransparent();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

        // The layout must be set before initView looks up views. initData must run first because
        // initView reads confirmType, checkType, selectPos and the fragment list.
        setContentView(R.layout.activity_take_send_car_confirm);

        initData();
        initView();
        }
        }
