/*
 * Scans a QR code for an order number and returns it to the calling screen. onCreate sets up the
 * title bar, the scan view with its hint, the camera manager and the inherited scan state. When
 * the base scanner decodes a code, onHandleDecode puts the decoded text (Stringresult) under
 * "orderNo" in a RESULT_OK intent and finishes. Status events raised by the base class are
 * forwarded to SensorBuryData.
 */
package com.dortemex.android.business.welcome.welcoming;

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

public class WelcomeByScanOrderActivity extends BaseScanCodeActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.platform_scancode_scan_activity);
        initTitleBar();
        initView("将二维码放入框内，即可自动扫描", false, null);
        // The camera manager is initialised with the application context; hasSurface and
        // inactivityTimer are inherited scan state that is reset here.
        CameraManager2.init(getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    private void initTitleBar() {
        // titleBarView is an inherited field and is assigned here before it is wrapped.
        titleBarView = findViewById(R.id.topbar);
        TitleBarViews titleBarViews = new TitleBarViews(titleBarView);
        titleBarViews.titleView.setText("扫描订单号");
        titleBarViews.rootContainer.setBackgroundColor(getResources().getColor(R.color.transparent85));
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onHandleDecode() {
        // The caller reads the decoded text from the "orderNo" extra; finishing right after
        // setResult delivers it.
        Intent intent = new Intent();
        intent.putExtra("orderNo", Stringresult);
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    @Override
    public void trackStatusElement(String pageModule, String pageElement, String result, String note) {
        SensorBuryData.trackStatusElement(pageModule, pageElement, result, note);
    }
}
