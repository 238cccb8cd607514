/*
 * Settings screen for payment screenshots. It shows the screenshot folder path, a switch for
 * automatic screenshots stored in MmkvStore under isAotuScreen, and an entry that opens
 * PayScreenListActivity. Views are bound by xUtils injection in onCreate, so ViewUtils.inject must
 * run before any injected field is used. The switch is driven by its own touch handler rather than
 * the button's default toggling.
 */
package cn.dortemex.merchant.main.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.dortemex.merchant.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.LogUtils2.AppLog;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;

/***
 * 收款截图设置
 **/
public class PayScreenSettingActivity extends BaseV2Activity implements View.OnClickListener {

    @ViewInject(R.id.tv_screen_address)
    private TextView screenAddress;
    @ViewInject(R.id.mCheckSwithcButton)
    private ToggleButton switchButton;
    @ViewInject(R.id.ll_success)
    private LinearLayout successLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_screen_setting);
        // Fills the @ViewInject fields; any use of them before this call would hit null.
        ViewUtils.inject(this);
        checkGuideIfNeeded();
        this.successLayout.setVisibility(View.GONE);
        this.screenAddress.setText(FileUtils2.screenshotDir);
        // When no value has been stored yet, the switch starts checked.
        this.switchButton.setChecked(MmkvStore.getBoolean(this, "isAotuScreen", true));
        this.switchButton.setOnTouchListener(this::onSwitchTouch);
    }

    /**
     * Returns true for every touch, so the ToggleButton never toggles itself. The state changes
     * only here, once per ACTION_UP: a checked switch becomes unchecked and false is stored, and
     * the reverse also holds.
     */
    private boolean onSwitchTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                if (this.switchButton.isChecked()) {
                    this.switchButton.setChecked(false);
                    AppLog.e("截图开关", "" + this.switchButton.isChecked());
                    MmkvStore.setBoolean(PayScreenSettingActivity.this, "isAotuScreen", false);
                } else {
                    this.switchButton.setChecked(true);
                    AppLog.e("截图开关", "" + this.switchButton.isChecked());
                    MmkvStore.setBoolean(PayScreenSettingActivity.this, "isAotuScreen", true);
                }
                break;
        }
        return true;
    }

    private void checkGuideIfNeeded() {
        View titleBarView = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder titleBar = new MessageInboxViewHolder(titleBarView);
        titleBar.titleText.setText("收款截图");
        titleBar.backView.setVisibility(View.VISIBLE);
        // The title bar's back arrow closes with the transparent transition, the same way the back
        // key does below.
        titleBar.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setTitleBarColor(titleBar.titleBarLayout, R.color.th_color_white);
    }

    @OnClick({2131298316, 2131298363})
    @Override
    public void onClick(View v) {
        // Only a click on ll_screen_view opens the screenshot list, but every click is still
        // reported to analytics.
        if (v.getId() == R.id.ll_screen_view) {
            startActivity(new Intent(this, PayScreenListActivity.class));
            openTransparent();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs finishTransparent and is consumed, so super does not finish again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
