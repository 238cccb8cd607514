/*
 * Concrete Huawei-scanner screen that returns the first non-empty decoded text to its caller under
 * the "code" extra with RESULT_OK and then closes. Its initTitleBar override runs inside the base
 * onCreate before the scanner is configured. After super.onCreate it calls initView with hint
 * text, no flash button and no manual input. Tracking events go to IPlatformScanCodeService when
 * one is registered.
 */
package com.dortemex.android.platform.scancode.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.scancode.R;
import com.dortemex.android.platform.scancode.service.IPlatformScanCodeService;

public class ScanCodeActivity extends HuaWeiBaseScanCodeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the layout views exist; isFlash false leaves the flash row
        // untouched.
        initView("将条码/二维码放入框内，即可自动扫描", false, null);
    }

    @Override
    protected void initTitleBar() {
        // titleBarView must be set here because the base configScannerGun makes it visible right
        // after this call.
        titleBarView = findViewById(R.id.topbar);
        TextView title = findViewById(R.id.title);
        View status_bar = findViewById(R.id.status_bar);
        title.setText("扫描条码/二维码");
        findViewById(R.id.ll_back).setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TitleBarHelper.setTitleBarColor(this, status_bar, R.color.platform_scancode_transparent, false);
    }

    @Override
    public void onHandleDecode() {
        Intent intent = new Intent();
        intent.putExtra("code", this.Stringresult);
        setResult(Activity.RESULT_OK, intent);
        finishTransparent();
    }

    @Override
    public void trackStatusElement(String event, String url, String status, String elementStatus) {
        // If no service is registered, the tracking event is dropped without error.
        IPlatformScanCodeService service = THServiceManager.get(IPlatformScanCodeService.class);
        if (service != null){
            service.trackStatusElement(event,url,status,elementStatus);
        }
    }
}
