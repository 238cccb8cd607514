/*
 * Scan screen built on BaseScanCodeActivity that sends the decoded text back under the "code"
 * extra with RESULT_OK and then closes. onCreate first lets super.onCreate run, then sets up the
 * title bar, the overlay through initView, CameraManager2 with the application context, and the
 * inherited hasSurface and inactivityTimer state. Tracking events are forwarded to
 * IPlatformScanCodeService when one is registered and otherwise dropped.
 */
package com.dortemex.android.platform.scancode.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.scancode.qrcode.camera.CameraManager2;
import com.dortemex.android.lib.scancode.qrcode.decoding.InactivityTimer;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.scancode.R;
import com.dortemex.android.platform.scancode.service.IPlatformScanCodeService;

public class ZxingScanCodeActivity extends BaseScanCodeActivity {
    /**
     * Private, so it runs only from this class's own onCreate call and not from the superclass.
     */
    private void initTitleBar(){
        titleBarView = findViewById(R.id.topbar);
        TextView title = findViewById(R.id.title);
        View status_bar = findViewById(R.id.status_bar);
        title.setText("扫描条码/二维码");
        findViewById(R.id.ll_back).setOnClickListener(v ->{
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TitleBarHelper.setTitleBarColor(this,status_bar, R.color.platform_scancode_transparent,false);
    }

    @Override
    public void onHandleDecode() {
        Intent intent = new Intent();
        intent.putExtra("code", this.Stringresult);
        setResult(Activity.RESULT_OK, intent);
        finishTransparent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById here only finds the title views if super.onCreate has already set a content
        // view that contains them.
        initTitleBar();
        initView("将条码/二维码放入框内，即可自动扫描",false,null);
        CameraManager2.init(getApplication());
        // Each creation starts with hasSurface false and a new InactivityTimer bound to this
        // activity.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    public void trackStatusElement(String event, String url, String status, String elementStatus) {
        // A missing service makes this a no-op instead of an error.
        IPlatformScanCodeService service = THServiceManager.get(IPlatformScanCodeService.class);
        if (service != null){
            service.trackStatusElement(event,url,status,elementStatus);
        }
    }
}
