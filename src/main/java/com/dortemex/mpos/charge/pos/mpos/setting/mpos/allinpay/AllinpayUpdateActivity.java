/*
 * Shows the card reader update screen and decides whether a paired reader is already known.
 * onCreate reads the stored update URL, finds the views, sets up the title bar and builds the
 * PayUtil helper. bindEvent then loads the saved device info: with no usable device it opens the
 * Bluetooth search dialog at once, otherwise it shows the paired reader's name. Tapping the update
 * row opens the update dialog only when a non-empty update URL was stored. PayUtil must be created
 * before bindEvent and before any title bar tap, because both call into it.
 */
package com.dortemex.mpos.charge.pos.mpos.setting.mpos.allinpay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvedex.core.model.AipSharedPreferences;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.mpos.setting.TitleBarViewController;
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.BluetoothDeviceUpdateDialog;
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.BluetoothDialog;
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.PayUtil;
import com.dortemex.mpos.charge.pos.utils.CustomUtils;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;

/**
 * 刷卡机固件升级
 */
public class AllinpayUpdateActivity extends BasePayActivity implements View.OnClickListener {

    private LinearLayout ll_update;
    private View titleBar;
    private TitleBarViewController titlBarViewController;
    private TextView tv_device_state = null;
    private ImageView iv_device_found ;
    private PayUtil payutil;
    private String allinpayUpdateUrl;
    // 蓝牙搜索对话框
    BluetoothDialog blueDialog;
    // 蓝牙选择对话框
    protected BluetoothDeviceUpdateDialog deviceUpdateDialog;

    /**
     * Loaded from AipSharedPreferences in bindEvent; null or an empty identifier is treated as "no
     * paired reader".
     */
    private AIPDeviceInfo deviceInfo;

    @Override
    public void initView() {
        tv_device_state = (TextView)findViewById(R.id.tv_device_state);
        iv_device_found= (ImageView) findViewById(R.id.iv_device_found);
        ll_update= (LinearLayout) findViewById(R.id.ll_update);
    }

    /**
     * The back button finishes with a transparent exit transition. The right-hand button shows a
     * refresh icon and reopens the Bluetooth dialog through payutil, which is set by initPayUtil
     * right after this in onCreate.
     */
    private void initTitleBar() {
        titleBar = findViewById(R.id.view_title_bar_ref);
        titlBarViewController = new TitleBarViewController(titleBar);
        titlBarViewController.title.setText("刷卡机固件升级");
        titlBarViewController.ll_back.setVisibility(View.VISIBLE);
        titlBarViewController.ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                CustomUtils.alphaFinishTransparent(AllinpayUpdateActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titlBarViewController.ll_popup_btn.setVisibility(View.VISIBLE);
        titlBarViewController.popup_btn.setImageResource(R.drawable.refresh);
        titlBarViewController.ll_popup_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                payutil.showBlueToothDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    private void initPayUtil(){
        // All three selection callbacks are empty, so choosing a device in the dialog changes
        // nothing on this screen by itself.
        payutil = new PayUtil(this, new PayUtil.BoolthInterface() {
            @Override
            public void onYiPosChecked(String version) {

            }
            @Override
            public void onShangYingChecked(String version) {

            }
            @Override
            public void onTongLianChecked(String saveName) {

            }
        });
    }

    /**
     * 绑定
     *
     */
    private void bindEvent() {
        ll_update.setOnClickListener(this);

        AipSharedPreferences pre = AipSharedPreferences.getInstance(AllinpayUpdateActivity.this);
        deviceInfo = pre.getDeviceInfo();
        // The null test short-circuits before getIdentifier is called. A device whose identifier
        // is "" counts as unpaired and also triggers the search dialog.
        if(deviceInfo==null||deviceInfo.getIdentifier().equals("")){
            iv_device_found.setVisibility(View.GONE);
            payutil.showBlueToothDialog();
        }
        else {
            iv_device_found.setVisibility(View.VISIBLE);
            // Builds a two-line status: the matched reader name, then a prompt that version
            // checking can start.
            StringBuilder deviceName = new StringBuilder("已匹配蓝牙刷卡器 ");
            deviceName.append(deviceInfo.getName()).append("\n");
            deviceName.append("您可以进行版本检测了");
            tv_device_state.setText(deviceName);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.ll_update) {
                // onCreate reads this value with "" as its default, so when no URL is stored the
                // tap does nothing.
                if (allinpayUpdateUrl.length() > 0) {
                   payutil.getAllinpayutil().showUpdateDialog();
                }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_allinpay_update_activity_setting);
        // Read before any listener is attached, so onClick always sees the value.
        allinpayUpdateUrl = PreferenceUtil.getInstance().getString("allinpayUpdateUrl", "");
        initView();
        initTitleBar();
        // Must run before bindEvent, which may call payutil.showBlueToothDialog immediately.
        initPayUtil();
        bindEvent();
    }

}
