/*
 * Payment screenshot settings screen. It shows the screenshot directory path and opens
 * PayScreenListActivity when the screenshot row is tapped. It also keeps an auto-screenshot switch
 * in sync with the MmkvStore boolean isAotuScreen, which defaults to true. initView must run
 * before onCreate uses the views it looks up. Leaving, by title button or back key, goes through
 * finishTransparent.
 */
package com.dortemex.android.business.pay.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.pay.R;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.MmkvStore;

import logging.Logger2;

public class PayScreenSettingActivity extends TuhuShopBaseActivity {

    private LinearLayout successLayout;
    private View screenView;
    private TextView addressView;
    private ToggleButton autoScreenSwitch;

    /**
     * Looks up the views that onCreate configures later; must run after setContentView.
     */
    private void initView() {
        screenView = findViewById(R.id.ll_screen_view);
        successLayout = (LinearLayout) findViewById(R.id.ll_success);
        addressView = (TextView) findViewById(R.id.tv_screen_address);
        autoScreenSwitch = findViewById(R.id.mCheckSwithcButton);


    }

    /**
     * The title bar wrapper is kept local, since nothing outside this method uses it afterward.
     */
    private void initTitleBar() {
        View titlebar = findViewById(R.id.view_title_bar_ref);
        TitleBarViews mTitleBar = new TitleBarViews(titlebar);
        mTitleBar.titleView.setText("收款截图");
        mTitleBar.backContainer.setVisibility(View.VISIBLE);
        mTitleBar.backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setTitleBarColor(mTitleBar.statusBarView, R.color.th_color_white);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_screen_setting);
        initView();
        initTitleBar();
        successLayout.setVisibility(View.GONE);//本地截图逻辑
        screenView.setOnClickListener(v -> {
            Intent it = new Intent(PayScreenSettingActivity.this, PayScreenListActivity.class);
            startActivity(it);
            openTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        addressView.setText(FileUtils2.screenshotDir);
        // When the key has never been stored, the switch shows as on.
        autoScreenSwitch.setChecked(MmkvStore.getBoolean(this, "isAotuScreen", true));
        // The switch is driven here rather than by its own click. On finger up, it flips the
        // checked state and stores the new value. Returning true consumes every touch event, so
        // the button's built-in toggle never runs and cannot flip it a second time.
        autoScreenSwitch.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (autoScreenSwitch.isChecked()) {
                    autoScreenSwitch.setChecked(false);
                    Logger2.e("截图开关", autoScreenSwitch.isChecked() + "");
                    MmkvStore.setBoolean(this, "isAotuScreen", false);
                } else {
                    autoScreenSwitch.setChecked(true);
                    Logger2.e("截图开关", autoScreenSwitch.isChecked() + "");
                    MmkvStore.setBoolean(this, "isAotuScreen", true);
                }
            }
            return true;
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishes only on the down event and consumes the key, so a single back press does not
            // finish twice.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                finishTransparent();
                return true;
            }
        }
        // Other keys, and back key-up events, fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
