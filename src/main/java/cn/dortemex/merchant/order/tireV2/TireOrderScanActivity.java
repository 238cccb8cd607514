/*
 * Runs the shared camera scanner in one of two modes, chosen by the batteryWarranty intent extra.
 * In order mode a search-order link is offered, and a decoded code opens that order's detail page
 * before scanning restarts. In battery mode the title changes and no search link is shown. The
 * decoded serial is sent with the forwarded vinCode, orderId and pid extras to the battery
 * warranty page, and the activity then closes.
 */
package cn.dortemex.merchant.order.tireV2;

import android.os.Bundle;
import android.view.View;

import cn.dortemex.merchant.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.router.RouterHelper;
import com.dortemex.android.midlib.lanhu.scan.scancode.BaseScanV2Activity;
import com.dortemex.android.midlib.lanhu.util.OrderJumpUtil;
import com.dortemex.android.platform.scancode.qrcode.camera.CameraManager;
import com.dortemex.android.platform.scancode.qrcode.decoding.InactivityTimer;

public class TireOrderScanActivity extends BaseScanV2Activity
{
    private boolean batteryWarranty = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_scan);


        // Must run before initTitleBar and initView, since both read batteryWarranty to pick their
        // text and search handler.
        readIntentExtras();

        initTitleBar();

        initView("将二维码/条码放入框内，即可自动扫描", true, batteryWarranty ? null : TireOrderScanActivity::onSearchOrderClick);

        // The camera manager is set up with the application context, and the inherited hasSurface
        // and inactivityTimer fields are set for this screen.
        CameraManager.init(getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    /**
     * Static, so the method reference passed to initView holds no reference to the activity.
     */
    private static void onSearchOrderClick(View v)
    {
        // 搜索订单 路由
        RouterHelper.goActivityByRouter("/order/searchOrder");

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onHandleDecode()
    {
        if (batteryWarranty)
        {
            Bundle bundle = new Bundle();
            // Stringresult, an inherited field, is sent as the battery serial number.
            bundle.putString("serialNo", Stringresult);
            bundle.putString("vinCode", getIntent().getStringExtra("vinCode"));
            bundle.putString("orderId", getIntent().getStringExtra("orderId"));
            bundle.putString("pid", getIntent().getStringExtra("pid"));
            RouterHelper.goActivityByRouterWithBundle("/order/batteryWarranty", bundle);
            finish();
            return;
        }
        else
        {
            OrderJumpUtil.jumpOrderDetail(Stringresult);
        }

        // Not reached in battery mode, which has already finished.
        beginNextScan();
    }

    private void readIntentExtras()
    {
        batteryWarranty = getIntent().getBooleanExtra("batteryWarranty", false);
    }

    /**
     * title initialize
     */
    private void initTitleBar()
    {
        titleBarView = findViewById(R.id.topbar);

        TitleBarHolder holder = new TitleBarHolder(titleBarView);
        holder.titleView.setText(batteryWarranty ? "蓄电池扫码" : "订单扫码");

        holder.titleBarLayout.setBackgroundColor(getResources().getColor(R.color.transparent85));

        holder.titleView.setVisibility(View.VISIBLE);
        holder.backView.setVisibility(View.VISIBLE);
        holder.backView.setOnClickListener(v -> onCloseClick(v));
    }

    private void onCloseClick(View v)
    {
        finishWithAlphaTransparent();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
