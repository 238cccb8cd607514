/*
 * Scans order barcodes and QR codes with a Huawei ScanKit RemoteView limited to a square frame at
 * the centre of the screen, then routes the user based on what the shop gateway says the code is.
 * Camera permission gates initView, which builds the RemoteView and registers onScanResults as its
 * callback. Each accepted scan pauses continuous scanning and posts the code to the sweep-code
 * API. The response's redirectPageType picks a purchase-order page, a bulk receiving list, an H5
 * page, a battery page or a second lookup through requestReceiveOrder. Unknown types and confirmed
 * error dialogs call beginNextScan, and the activity's lifecycle callbacks are forwarded to the
 * RemoteView.
 */
package com.dortemex.android.business.order.scan;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.received.model.OrderNoScanForReceive;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THCommonDialog;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import app.permission2.PermissionResultListener;
import logging.LoadEndNotifier;
import logging.Logger2;
import permission.PermissionRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫码收货
 */
@Route(path = "/order/takeReceiveV2")
public class ScanOrderCodeActivity extends TuhuShopBaseActivity {

    /**
     * Base H5 address for temporary purchase acceptance; requestSweepCode appends the first order
     * number from the response as the purId value.
     */
    private String purchaseUrl = AppConfig.getH5Host() + "/lanhuBase/shop-operation/#/reportForm/acceptanceGoods?purId=";

    /**
     * These are values of redirectPageType in the sweep-code response, and each is matched by a
     * case in requestSweepCode's switch.
     */
    private static final String qplOrderDetailType = "QPL_ORDER_DETAIL";
    private static final String qplBulkReceivingType = "QPL_BULK_RECEIVING";
    private static final String tuhuOrderDetailType = "TUHU_ORDER_DETAIL";
    // 蓄电池扫码
    private static final String batteryDetailType = "BATTERY_DETAIL";
    /**
     * Side of the square scan frame in dp; initView converts it to pixels.
     */
    public static final int SCAN_FRAME_SIZE = 300;

    private static final String tempPurchaseChannel = "TempPurchase";
    private static final String tempPurchaseDetailType = "TEMP_PURCHASE_DETAIL";

    /**
     * 华为的预览，使用类
     */
    private RemoteView remoteView;
    /**
     * 获取Activity 上一次的状态，传给RemoteView
     */
    private Bundle savedState;

    /**
     * Looked up once in onCreate. Every navigation through it checks for null first, so a missing
     * service skips that jump without error.
     */
    private IBusinessOrderService orderService;

    /**
     * 上一次扫码时间，用以计算是否超时20秒超时
     */
    private long lastScanTime;
    /**
     * Measures onCreate: the observable is added before setup and removed at its end, and the
     * listener reports the duration as a page performance event.
     */
    private LoadEndNotifier loadTimer;

    /**
     * 根据获取的信息，获取详情信息判断请求属于那个类型
     */
    private void requestReceiveOrder(final String scanCode) {
        // Sends the order number as scanIn with a loading indicator. Only a message of "0"
        // together with orderShopType "1" opens the detail page; every other outcome shows a
        // dialog whose button resumes scanning.
        final Map<String, String> params = new HashMap<>();
        params.put("scanIn", scanCode);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_ScanOrderForReceive)).loading(true).response(
                new THHttpPlatFormResponse<OrderNoScanForReceive>() {
                    @Override
                    public void success(OrderNoScanForReceive scanCodeInfo) {
                        // A message of "0" marks a successful lookup; any other message text is
                        // shown to the user as the error itself.
                        if (scanCodeInfo.getMessage().equals("0")) {
                            // An orderShopType of "1" opens the detail page; any other value shows
                            // the already-received dialog.
                            if (scanCodeInfo.getOrderShopType().equals("1")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("orderNo", scanCodeInfo.getOrderNo());//订单ID
                                // The detail page receives a fixed from value of 5101, and the raw
                                // scanned code under the "string" key.
                                bundle.putInt("from", 5101);
                                bundle.putString("string", scanCode);
                                // Codes starting with "TH" are tracked as ordinary order numbers
                                // and anything else as a waybill number; only the tracking label
                                // differs, and the navigation is the same.
                                if (!TextUtils.isEmpty(scanCode) && scanCode.startsWith("TH")) {
                                    onClickTrack("scan_take_order_result", "扫码收货 - 普通订单 ：" + scanCode);
                                } else {
                                    onClickTrack("scan_take_order_result", "扫码收货 - 运单号 ：" + scanCode);
                                }
                                // Scanning stays paused here; onResume restarts it when the user
                                // comes back to this screen.
                                RouterHelper.goActivityByRouterWithBundle("/order/detail", bundle);
                            } else {
                                onClickTrack("scan_take_order_result", "扫码收货 - 失败 ：该订单已经收货");
                                THDialogHelper.showOneButtonDialog(ScanOrderCodeActivity.this, "", "该订单已经收货", "我知道了", false, new THCommonDialog.ButtonClickListener() {
                                    @Override
                                    public void onClick(BaseDialog baseDialog) {
                                        beginNextScan();
                                        baseDialog.dismiss();
                                    }
                                });
                            }
                        } else {
                            onClickTrack("scan_take_order_result", "扫码收货 - 失败 ：" + scanCodeInfo.getMessage());
                            THDialogHelper.showOneButtonDialog(ScanOrderCodeActivity.this, "", scanCodeInfo.getMessage(), "我知道了", false, new
                                    THCommonDialog.ButtonClickListener() {
                                        @Override
                                        public void onClick(BaseDialog baseDialog) {
                                            baseDialog.dismiss();
                                            beginNextScan();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void failed(int code, String message, String data) {
                        onClickTrack("scan_take_order_result", "扫码收货 - 失败 ：" + message);
                        // While the activity is finishing, no dialog is shown and beginNextScan is
                        // never reached, so scanning stays paused.
                        if (!isFinishing()) {
                            THDialogHelper.showOneButtonDialog(ScanOrderCodeActivity.this, "", message, "我知道了", false, new THCommonDialog.ButtonClickListener() {
                                        @Override
                                        public void onClick(BaseDialog baseDialog) {
                                            beginNextScan();
                                            if (!isFinishing()) {
                                                baseDialog.dismiss();
                                            }
                                        }
                                    });
                        }

                    }
                }
        ).build().get(params);
    }

    private void handleScanResult(HmsScan result) {// 处理扫描的结果
        // A missing RemoteView, a null result or an empty value counts as a failure: the user gets
        // a toast and a scan_fail event, and scanning is not paused.
        if (remoteView != null && result != null && !TextUtils.isEmpty(result.getOriginalValue())) {// 展示扫描成功界面
            // Paused before the request so the same code is not submitted again while the call
            // runs; only beginNextScan or onResume restarts it.
            remoteView.pauseContinuouslyScan();
            requestSweepCode(result.getOriginalValue());
            // Time since the previous accepted scan decides the event, or time since onCreate for
            // the first scan. For example, 25000 ms exceeds 20000 and logs scan_overtime, while
            // 5000 ms logs scan_success.
            if (System.currentTimeMillis() - lastScanTime > 20 * 1000) {//20s 超时
                SensorBuryData.trackStatusElement("scan_overtime", "/order/takeDelivery", "扫码 - 二维码/条形码 - 20s超时", "elementStatus");
            } else {
                SensorBuryData.trackStatusElement("scan_success", "/order/takeDelivery", "扫码 - 二维码/条形码 - 成功", "elementStatus");
            }
            // Reset after every accepted scan so the next measurement starts from here.
            lastScanTime = System.currentTimeMillis();
        } else {
            showToast("扫描失败");
            SensorBuryData.trackStatusElement("scan_fail", "/order/takeDelivery", "扫码 - 二维码/条形码 - 失败", "elementStatus");
        }
    }


    /**
     * Only the first result of a batch is used. An empty batch or an empty first value is ignored
     * silently, while any exception goes through handleScanResult(null) to the failure path and is
     * also reported to the usability tracker when that service exists.
     */
    private void onScanResults(HmsScan[] hmsScans) {
        // 判断扫描结果是否为空，并进行相关操作。
        try {
            if (hmsScans != null && hmsScans.length > 0) {
                // 扫描结果。
                if (hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                    handleScanResult(hmsScans[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            handleScanResult(null);
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * 调用扫码接口
     */
    private void requestSweepCode(String sweepCode) {
        // Posts the raw code as sweepCode in a JSON body with no loading indicator. The response
        // is read for redirectPageType, orderType and orderNoList.
        JSONObject request = new JSONObject();
        request.put("sweepCode", sweepCode);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_sweep_code)).loading(false).response(
                new THHttpPlatFormResponse<JSONObject>() {
                    @Override
                    public void success(JSONObject data) {
                        String redirectPageType = data.getString("redirectPageType");
                        String orderType = data.getString("orderType");
                        // 保存所有订单号
                        ArrayList<String> orderList = new ArrayList<>();
                        // orderNoList is serialised back to a JSON string and parsed as strings,
                        // which gives a plain ArrayList that can go into a Bundle. Items are only
                        // added when ObjectUtil.checkNotNull accepts that string.
                        String orderListData = JSON.toJSONString(data.getJSONArray("orderNoList"));
                        if (ObjectUtil.checkNotNull(orderListData)) {
                            orderList.addAll(JSON.parseArray(orderListData, String.class));
                        }
                        // 根据跳转页面类型进行跳转
                        switch (redirectPageType) {
                            // Every branch reads the first order number from orderList, except the
                            // bulk case, which passes the whole list.
                            case qplOrderDetailType:
                                // 调用采购单详情
                                Bundle qplBundle = new Bundle();
                                qplBundle.putString("OrderNo", orderList.get(0));
                                qplBundle.putString("fromPage", "扫码");
                                onClickTrack("scan_take_order_result", "扫码收货 - 采购单 ：" + orderList.get(0));
                                if (orderService != null) {
                                    orderService.goPurchaseOrderDetailActivity(ScanOrderCodeActivity.this, qplBundle);
                                }
                                break;
                            case qplBulkReceivingType:
                                // 调用批量验收列表
                                Bundle receivingBundle = new Bundle();
                                // The bulk receiving screen receives every order number from the
                                // response under "OrderNoList".
                                receivingBundle.putStringArrayList("OrderNoList", orderList);
                                for (String s : orderList) {
                                }
                                onClickTrack("scan_take_order_result", "扫码收货 - 普通订单 ：" + orderList.get(0));
                                if (orderService != null) {
                                    orderService.goQPLScanOrderListActivity(ScanOrderCodeActivity.this, receivingBundle);
                                }
                                break;
                            // The web page address is purchaseUrl with the first order number
                            // appended to the purId parameter.
                            case tempPurchaseDetailType://临采的跳到 H5
                                if (orderService != null) {
                                    orderService.goWebActivity(ScanOrderCodeActivity.this, purchaseUrl + orderList.get(0));
                                }
                                break;
                            case batteryDetailType:
                                // 调用扫码收蓄电池订单
                                if (ObjectUtil.checkNotNull(orderList)) {
                                    Bundle batteryBundle = new Bundle();
                                    batteryBundle.putString("poId", orderList.get(0));
                                    onClickTrack("scan_take_order_result", "扫码收货 - 蓄电池 ：" + orderList.get(0));
                                    // The original scanned code goes along with the order number,
                                    // which is passed as poId.
                                    batteryBundle.putString("sweepCode", sweepCode);
                                    if (orderService != null) {
                                        orderService.goBatteryDetailActivity(ScanOrderCodeActivity.this, batteryBundle);
                                        // Battery is the only branch that closes the scanner after
                                        // navigating, and it does so only when the service was
                                        // found.
                                        finish();
                                    }
                                }
                                break;
                            // Gateway orders need a second request: the first order number becomes
                            // the scanIn of requestReceiveOrder, which then chooses between the
                            // detail page and the already-received dialog.
                            case tuhuOrderDetailType:
                                // 根据订单号，请求跳转的目标页面类型进行跳转
                                requestReceiveOrder(orderList.get(0));
                                break;
                            // An unrecognised page type shows nothing and only resumes scanning.
                            default:
                                // 默认
                                beginNextScan();
                                break;
                        }
                    }

                    @Override
                    public void failed(int code, String message, String data) {
                        // A failed sweep-code call shows the gateway message. Confirming it
                        // resumes scanning, and the dialog is dismissed only while the activity is
                        // still alive.
                        onClickTrack("scan_take_order_result", "扫码收货 - 失败：" + message);
                        showAlertWithConfirm("", message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 回到扫码界面
                                beginNextScan();
                                if (!isFinishing()) {
                                    dialog.dismiss();
                                }
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                    }
                }
        ).build().postBody(request);
    }

    //开启下次扫码
    private void beginNextScan() {
        // Undoes the pause made in handleScanResult. It is called from the dialogs, the default
        // switch case and onResume, and does nothing before initView has created the view.
        Logger2.i("ScanOrderCodeActivity", "调用beginNextScan 恢复扫码");
        if (remoteView != null) {
            remoteView.resumeContinuouslyScan(); // 开启下次扫码
        }
    }


    private void initListener() {
        FrameLayout flBack = findViewById(R.id.flBack);
        // The on-screen back button and the hardware back key both leave through
        // finishTransparent.
        flBack.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // 闪光
        LinearLayout llFlash = findViewById(R.id.llFlash);
        final ImageView flash = findViewById(R.id.iv_camera_flash);
        final TextView tvFlash = findViewById(R.id.tv_flash);
        llFlash.setOnClickListener(v -> {
            try {
                if (remoteView != null) {
                    // Toggles the torch, then reads the resulting state back from the RemoteView
                    // to choose the highlighted or normal icon and text colour, so the UI follows
                    // the actual light state.
                    remoteView.switchLight();
                    boolean flashStatus = remoteView.getLightStatus();
                    Logger2.i("闪光灯 flashStatus =" + flashStatus);
                    if (flashStatus) {
                        flash.setImageResource(R.drawable.business_order_icon_camera_light_click);
                        tvFlash.setTextColor(getResources().getColor(R.color.th_lanhu_head_colors));
                    } else {
                        flash.setImageResource(R.drawable.business_order_icon_camera_light_normal);
                        tvFlash.setTextColor(getResources().getColor(R.color.th_color_white));
                    }
                }
            } catch (Exception e) {
                // Errors from the light switch are reported to the usability tracker instead of
                // escaping the click handler.
                e.printStackTrace();
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // 键盘输入
        findViewById(R.id.ll_input).setOnClickListener(v -> {
            // Manual entry opens the receive-by-order-number page instead of scanning.
            RouterHelper.goActivityByRouter("/order/receptionByOrderNo");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        TextView tvReceipt = findViewById(R.id.tvReceipt);
        tvReceipt.setOnClickListener(v -> {
            RouterHelper.goActivityByRouter("/order/receivedList");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Runs only once camera permission is granted, either from the requester callback or from
     * permissionAllowed.
     */
    private void initView() {
        View statusBar = findViewById(R.id.statusBar);
        // The placeholder view is sized to the real status bar height.
        RelativeLayout.LayoutParams paramsStatusBar = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils2.getStatusHeight(this));
        statusBar.setLayoutParams(paramsStatusBar);
        int screenWidth = ScreenUtils2.getScreenWidth(this);
        int screenHeight = ScreenUtils2.getScreenHeight(this);
        // 扫码区域以屏幕中心为中心，边长为 SCAN_FRAME_SIZE dp
        Rect rect = new Rect();
        int frameSize = DensityUtils2.dip2px(SCAN_FRAME_SIZE);
        // Centres the frame on the screen. For example, on a 1080×2340 px screen where dip2px
        // gives 900 px, this yields left 90, right 990, top 720 and bottom 1620.
        rect.left = screenWidth / 2 - frameSize / 2;
        rect.right = screenWidth / 2 + frameSize / 2;
        rect.top = screenHeight / 2 - frameSize / 2;
        rect.bottom = screenHeight / 2 + frameSize / 2;
        // 初始化RemoteView
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(8191).build();
        // The RemoteView's own onCreate runs here instead of in the activity's onCreate, because
        // the view only exists after permission is granted.
        remoteView.onCreate(savedState);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout frameLayout = findViewById(R.id.rim);
        // Added at full size inside the rim container; recognition is limited by the bounding box
        // set above.
        frameLayout.addView(remoteView, layoutParams);
        // 设置回调，通过回调获取扫码识别结果。
        remoteView.setOnResultCallback(this::onScanResults);
    }

    /**
     * If the user cancels, no RemoteView is created, so scanning, the torch and the lifecycle
     * forwarding all stay inactive behind their null checks.
     */
    private void requestCameraPermission() {
        PermissionRequester.requestCamera(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                initView();
            }

            @Override
            public void onUserCancelPermission(String... ss) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The timer spans the whole setup, including super.onCreate and the permission request.
        loadTimer = new LoadEndNotifier();
        loadTimer.setLoadEndListener(duration -> SensorBuryData.trackPagePerformanceMonitor("/customCamera/scanReceive", duration));
        loadTimer.addObservable();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_order_code);
        orderService = THServiceManager.get(IBusinessOrderService.class);
        // Starting point for the 20-second overtime check on the first scan.
        lastScanTime = System.currentTimeMillis();
        // Kept for later use, because the RemoteView is only built after permission is granted.
        savedState = savedInstanceState;
        // Listeners are attached after the permission request; they all tolerate a null
        // remoteView.
        requestCameraPermission();
        initListener();
        loadTimer.removeObservable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // RemoteView teardown is wrapped so that an exception there is reported to the usability
        // tracker instead of being thrown from onDestroy.
        try {
            if (remoteView != null) {
                remoteView.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the transparent transition, and the method still returns the
        // default handling from super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { // 监控/拦截

            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * RemoteView 的生命周期回调
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (remoteView != null) {
            remoteView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming here restarts recognition after returning from a page opened by a scan, since
        // navigating away leaves scanning paused.
        beginNextScan();
        if (remoteView != null) {
            remoteView.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (remoteView != null) {
            remoteView.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger2.d("ScanOrderCodeActivity", "调用onStop");
        if (remoteView != null) {
            remoteView.onStop();
        }
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] permission) {
        super.permissionAllowed(requestCode, permission);
        // A second grant path from the base activity, which also builds the scanner view.
        initView();
    }

    @Override
    public String getTrackUrl() {
        // Page path used for tracking. It differs from the /order/takeDelivery path used in the
        // scan status events.
        return "/order/takeReceive";
    }


}
