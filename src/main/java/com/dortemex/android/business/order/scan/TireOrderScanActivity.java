/*
 * Camera order scanner built on BaseScanCodeActivity that works in one of two modes, chosen by the
 * batteryWarranty intent extra. In battery mode, a decoded code becomes a serial number that is
 * sent with the vehicle and order extras to the battery warranty page, and the activity finishes.
 * Otherwise, a non-empty code opens order search and the screen closes. The channel extra only
 * changes the title, and Stringresult, hasSurface, inactivityTimer and titleBarView are inherited
 * fields that are set or read here.
 */
package com.dortemex.android.business.order.scan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.lib.scancode.qrcode.camera.CameraManager2;
import com.dortemex.android.lib.scancode.qrcode.decoding.InactivityTimer;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.scancode.qrcode.BaseScanCodeActivity;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import logging.LoadEndNotifier;

@Route(path = "/order/orderScan")
public class TireOrderScanActivity extends BaseScanCodeActivity {

    /**
     * Filled from the intent extras before the title and the click listener are built; it defaults
     * to order mode.
     */
    private boolean batteryWarranty = false;
    private String channel;

    private IBusinessOrderService orderService;
    private LoadEndNotifier loadTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        loadTimer = new LoadEndNotifier();
        loadTimer.setLoadEndListener(duration -> SensorBuryData.trackPagePerformanceMonitor("/customCamera/scanCode", duration));
        loadTimer.addObservable();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.platform_scancode_scan_activity);
        readIntentExtras();
        initTitleBar();
        orderService = THServiceManager.get(IBusinessOrderService.class);
        // Only order mode gets a listener that opens order search; battery mode passes null to
        // initView.
        View.OnClickListener onClickListener = null;
        if (!batteryWarranty) {
            onClickListener = view -> {
                if (orderService != null) {
                    orderService.goOrderSearch();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            };
        }
        initView("将二维码/条码放入框内，即可自动扫描", true, onClickListener);
        CameraManager2.init(getApplication());
        // Both fields belong to the base class: the surface flag starts false and an
        // InactivityTimer is created for this activity.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        loadTimer.removeObservable();
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            batteryWarranty = getIntent().getBooleanExtra("batteryWarranty", false);
            channel = getIntent().getStringExtra("channel");
        }
    }

    private void initTitleBar() {
        titleBarView = findViewById(R.id.topbar);
        TitleBarViews titleBarViews = new TitleBarViews(titleBarView);
        // The homepage channel takes priority over the mode. For example, channel "homepage" with
        // batteryWarranty true still sets the title to "扫码".
        String title = "homepage".equals(channel) ? "扫码" : (batteryWarranty ? "蓄电池扫码" : "订单扫码");
        titleBarViews.titleView.setText(title);
        titleBarViews.rootContainer.setBackgroundColor(getResources().getColor(R.color.transparent85));
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishWithAlphaTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onHandleDecode() {
        if (batteryWarranty) {
            // 蓄电池跳转到蓄电池保修页面
            Bundle batteryBundle = new Bundle();
            // The decoded text is sent as serialNo, while vinCode, orderId and pid are copied
            // directly from the launching intent.
            batteryBundle.putString("serialNo", Stringresult); // 二维码
            batteryBundle.putString("vinCode", getIntent().getStringExtra("vinCode"));
            batteryBundle.putString("orderId", getIntent().getStringExtra("orderId"));
            batteryBundle.putString("pid", getIntent().getStringExtra("pid"));
            if (orderService != null) {
                orderService.goOrderBatteryWarranty(batteryBundle);
            }
            finish();
            return;
        } else {
            // An empty decode in order mode does not navigate; it falls through to beginNextScan,
            // so scanning continues.
            if (!TextUtils.isEmpty(Stringresult)) {
                Bundle searchBundle = new Bundle();
                searchBundle.putString("searchType", "order");
                searchBundle.putString("searchContent", Stringresult);
                searchBundle.putBoolean("isTireScanSearch", true);
                RouterHelper.goActivityByRouterWithBundle("/order/searchOrder", searchBundle);
                finishWithAlphaTransparent();
            }
        }
        // Not reached in battery mode, which has already finished.
        beginNextScan();

    }

    /**
     * Passes the base class's scan status events unchanged to the sensor tracker.
     */
    @Override
    public void trackStatusElement(String elementStatus, String elementId, String elementTitle, String elementType) {
        SensorBuryData.trackStatusElement(elementStatus, elementId, elementTitle, elementType);
    }

}
