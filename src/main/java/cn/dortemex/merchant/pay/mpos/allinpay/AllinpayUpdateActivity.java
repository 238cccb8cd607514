/*
 * Shows a firmware-update screen for a card reader, reading a stored update address from key-value
 * storage before the views are built. The back button closes the screen, and the refresh icon
 * opens the device manager's Bluetooth dialog. checkDeviceState reports a reader that was paired
 * before, or opens that dialog when none is stored. Tapping the update area starts the firmware
 * update through the device manager, but only when the stored address is non-empty.
 */
package cn.dortemex.merchant.pay.mpos.allinpay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.pay.mpos.PayHelper;
import cn.dortemex.merchant.pay.mpos.PayResultHandler;
import cn.dortemex.merchant.pay.mpos.PaymentDeviceManager;

import com.norvedex.core.model.AipSharedPreferences;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.util.ActivityAnimUtil;

public class AllinpayUpdateActivity extends BasePayActivity implements View.OnClickListener {

    private PaymentDeviceManager deviceHelper;
    private AIPDeviceInfo deviceInfo;
    private ImageView deviceFoundIcon;
    private LinearLayout updateLayout;
    private TextView statusText = null;
    private TitleBarHolder titleBar;
    private View titleBarView;
    private String updateUrl;
    protected PayResultHandler payResultHandler;
    PayHelper payHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allinpay_update_activity);
        // When nothing is stored this stays an empty string, which later stops the update tap from
        // starting anything.
        updateUrl = MmkvStore.getInstance(this).getString("allinpayUpdateUrl","");
        initViews();
        initTitleBar();
        // This must run before checkDeviceState, whose no-device branch calls deviceHelper.
        // initViews must also come first, because checkDeviceState writes to the views it looks
        // up.
        initDeviceHelper();
        checkDeviceState();
    }

    private void initViews(){
        statusText = (TextView) findViewById(R.id.tv_device_state);
        deviceFoundIcon = (ImageView) findViewById(R.id.iv_device_found);
        updateLayout = (LinearLayout) findViewById(R.id.ll_update);

    }

    private void initDeviceHelper(){
        // All three check callbacks are empty, so this screen uses the manager only for the
        // Bluetooth dialog and for reaching the firmware updater.
        deviceHelper = new PaymentDeviceManager(this, new PaymentDeviceManager.DeviceCheckListener() {
            @Override
            public void onTongLianChecked(String result) {

            }

            @Override
            public void onShangYingChecked(String result) {

            }

            @Override
            public void onYiPosChecked(String result) {

            }
        });
    }
    private void initTitleBar(){
        titleBarView = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        titleBar = new TitleBarHolder(titleBarView);
        titleBar.titleView.setText("刷卡机固件升级");
        titleBar.backView.setVisibility(View.VISIBLE);
        titleBar.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllinpayUpdateActivity.this.finish();
                ActivityAnimUtil.alphaFinishTransparent(AllinpayUpdateActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        titleBar.rightView.setVisibility(View.VISIBLE);
        titleBar.rightIconView.setImageResource(R.drawable.refresh);
        // The refresh icon reopens the Bluetooth dialog, so the user can pick or re-pair a reader
        // at any time.
        titleBar.rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceHelper.showBlueToothDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void checkDeviceState(){
        // The click listener is attached whether or not a reader was found, so the update area can
        // be tapped in both cases.
        updateLayout.setOnClickListener(this);
        deviceInfo = AipSharedPreferences.getInstance(this).getDeviceInfo();
        // A reader counts as paired only if saved device info exists and its identifier is not the
        // empty string. Otherwise the icon is hidden and the pairing dialog opens at once.
        if (deviceInfo != null && !deviceInfo.getIdentifier().equals("")) {
            deviceFoundIcon.setVisibility(View.VISIBLE);
            statusText.setText("已匹配蓝牙刷卡器 " + deviceInfo.getName() + "\n您可以进行版本检测了");
        } else {
            deviceFoundIcon.setVisibility(View.GONE);
            deviceHelper.showBlueToothDialog();
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.ll_update){
            AppLog.e("固件升级","allinpayUpdateUrl  " + updateUrl);
            // With the empty default from onCreate, the tap is only logged and no update starts.
            if(updateUrl.length() > 0)
            deviceHelper.getAllinpayutil().startFirmwareUpdate();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
