/*
 * Runs a code scan and hands the decoded text back to the activity that started it. onCreate sets
 * up the layout, a translucent title bar, the base scan view with a prompt, the camera manager and
 * an inactivity timer. When the base class reports a decode, onHandleDecode returns Stringresult
 * under "result" with RESULT_OK and closes the screen.
 */
package com.dortemex.android.business.welcome.arrive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.lib.scancode.qrcode.camera.CameraManager2;
import com.dortemex.android.lib.scancode.qrcode.decoding.InactivityTimer;
import com.dortemex.android.platform.scancode.qrcode.BaseScanCodeActivity;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

public class ArriveRelationOrderScanActivity extends BaseScanCodeActivity {

    private void initTitleBar() {
        titleBarView = findViewById(R.id.topbar);
        TitleBarViews titleBarViews = new TitleBarViews(titleBarView);
        titleBarViews.titleView.setText("订单扫码");
        titleBarViews.rootContainer.setBackgroundColor(getResources().getColor(R.color.transparent85));
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        // Back closes without calling setResult, so the caller receives RESULT_CANCELED and no
        // "result" extra.
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishWithAlphaTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.platform_scancode_scan_activity);
        initTitleBar();
        initView("将二维码/条码放入框内，即可自动扫描", true, null);
        CameraManager2.init(getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    public void onHandleDecode() {
        Intent intent = new Intent();
        // Callers read the scanned text from the returned intent under the key "result".
        intent.putExtra("result", Stringresult);
        setResult(RESULT_OK, intent);
        finishWithAlphaTransparent();
    }

    @Override
    public void trackStatusElement(String eventName, String eventVersion, String clickEventKey, String clickUrl) {
        // Forwards the base class's tracking events to SensorBuryData unchanged.
        SensorBuryData.trackStatusElement(eventName, eventVersion, clickEventKey, clickUrl);
    }
}
