/*
 * Scan-to-receive screen: when the base scanner decodes a code, onHandleDecode posts the stored
 * result to the sweep-code endpoint, whose reply names a redirect page type and a list of order
 * numbers. From that reply the screen opens a purchase order list, a purchase order detail, a
 * battery detail, a temporary purchase acceptance web page, or makes a second lookup through
 * requestScanOrder that leads to the regular order detail. Failures show a one-button dialog, and
 * scanning resumes through beginNextScan either before the dialog or from its button. Results are
 * recorded as click events under the key scan_take_order_result via onClickTrack. A
 * LoadEndNotifier spans onCreate to report page-load performance.
 */
package com.dortemex.android.business.order.scan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.received.model.OrderNoScanForReceive;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.scancode.qrcode.camera.CameraManager2;
import com.dortemex.android.lib.scancode.qrcode.decoding.InactivityTimer;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.scancode.qrcode.BaseScanCodeActivity;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import logging.LoadEndNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单扫码收货界面
 */
@Route(path = "/order/takeReceive")
public class OrderReceiptActivity extends BaseScanCodeActivity {

    /**
     * Registered as observable at the start of onCreate and removed at its end; its listener
     * passes the reported value to page performance tracking under the scanReceive route.
     */
    private LoadEndNotifier performanceMonitor;
    /**
     * Fetched once in onCreate; each navigation through it is guarded by a null check, so without
     * the service those results open no page.
     */
    private IBusinessOrderService businessOrderService;
    /**
     * Created lazily by showAlertDialog and reused, so each call overwrites message and buttons on
     * the same builder; a title set by one call stays on later dialogs unless another non-empty
     * title replaces it.
     */
    private AlertDialog.Builder alertDialog;
    /**
     * 扫码重定向页面类型：临时采购单详情页面
     */
    private static final String TEMP_PURCHASE_TYPE = "TempPurchase";
    /**
     * Redirect type matched in requestSweepCode to open the acceptance web page for a temporary
     * purchase order.
     */
    private static final String TEMP_PURCHASE_DETAIL_TYPE = "TEMP_PURCHASE_DETAIL";
    /**
     * 扫码重定向页面类型：采购单详情页面
     */
    private static final String QPL_ORDER_DETAIL_TYPE = "QPL_ORDER_DETAIL";
    /**
     * 扫码重定向页面类型：批量收货页面（采购单列表页面）
     */
    private static final String QPL_BULK_RECEIVING_TYPE = "QPL_BULK_RECEIVING";
    /**
     * 扫码重定向页面类型：普通订单详情页面
     */
    private static final String TUHU_ORDER_DETAIL_TYPE = "TUHU_ORDER_DETAIL";
    /**
     * 扫码重定向页面类型：蓄电池订单详情页面
     */
    private static final String BATTERY_DETAIL_TYPE = "BATTERY_DETAIL";
    /**
     * Built once per instance from the H5 host and ends with the purId query key, so an order
     * number is appended directly, e.g. order P1 gives ...acceptanceGoods?purId=P1.
     */
    private String acceptanceGoodsUrl = AppConfig.getH5Host() + "/lanhuBase/shop-operation/#/reportForm/acceptanceGoods?purId=";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate makes the measured span include base-class setup,
        // layout inflation and camera initialisation, up to removeObservable at the end of this
        // method.
        performanceMonitor = new LoadEndNotifier();
        performanceMonitor.setLoadEndListener((coast) -> SensorBuryData.trackPagePerformanceMonitor("/customCamera/scanReceive", coast));
        performanceMonitor.addObservable();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.platform_scancode_scan_activity);
        businessOrderService = THServiceManager.get(IBusinessOrderService.class);
        initTitleBar();
        // The hint text is shown in the scan frame; its button opens manual receiving by order
        // number and records the click.
        initView("将二维码/条码放入框内，即可自动扫描", true, v -> {
            RouterHelper.goActivityByRouter("/order/receptionByOrderNo");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Camera manager is initialised with the application object; hasSurface and
        // inactivityTimer are base-class scanner fields reset here for this screen.
        CameraManager2.init(getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        performanceMonitor.removeObservable();
    }

    /**
     * Concatenates a host with a string resource looked up by id, e.g. host H and resource "/api"
     * give "H/api".
     */
    private String getApi(String host, int path) {
        return host + getResources().getString(path);
    }

    /**
     * Title bar shows the screen title, a "received today" link that opens the received list, and
     * a back button, over a translucent background.
     */
    private void initTitleBar() {
        titleBarView = findViewById(R.id.topbar);
        TitleBarViews titleBarViews = new TitleBarViews(titleBarView);
        titleBarViews.titleView.setText("扫码收货");
        titleBarViews.tvText.setVisibility(View.VISIBLE);
        titleBarViews.tvText.setText("今日已收货");
        titleBarViews.tvText.setOnClickListener(v -> {
            //跳转到原生扫码已收货页面
            RouterHelper.goActivityByRouter("/order/receivedList");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        titleBarViews.rootContainer.setBackgroundColor(getResources().getColor(R.color.transparent85));
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(this::onBackClick);
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        // Closes through the base-class finish with its transparent transition, then records the
        // click.
        finishWithAlphaTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onHandleDecode() {
        // The decoded text is held in the base-class field Stringresult, which requestSweepCode
        // reads rather than taking a parameter.
        requestSweepCode();
    }

    /**
     * Second lookup by order number, sent as GET with the scanIn parameter and a loading
     * indicator; message "0" with orderShopType "1" opens the order detail, "0" with any other
     * type reports the order as already received, and any other message is shown as an error.
     */
    private void requestScanOrder(String scanCode) {
        HashMap<String, String> body = new HashMap<>();
        body.put("scanIn", scanCode);

        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_ScanOrderForReceive))
                .loading(true)
                .response(new THHttpPlatFormResponse<OrderNoScanForReceive>() {
                    @Override
                    public void failed(int code, String message, String msg) {
                        // Server or network failure: the message is tracked and shown in a
                        // cancelable dialog; its button resumes scanning.
                        OrderReceiptActivity.this.onClickTrack("scan_take_order_result", "扫码收货 - 失败 ：" + message);
                        if (!isFinishing()) {
                            THDialogHelper.showOneButtonDialog(OrderReceiptActivity.this, "", message, "我知道了", true, (dialog) -> {
                                beginNextAndDismiss(dialog);
                            });
                        }
                    }

                    // Scanning restarts first; dismiss is skipped when the activity is already
                    // finishing.
                    private void beginNextAndDismiss(BaseDialog dialog) {
                        beginNextScan();
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void success(OrderNoScanForReceive data) {
                        // getMessage and getOrderShopType are compared with equals, so both must
                        // be non-null in a successful reply.
                        if (data.getMessage().equals("0")) {
                            if (data.getOrderShopType().equals("1")) {
                                // Scanning is resumed before the detail page opens; the bundle
                                // carries the order number, the from code and the raw scanned
                                // text.
                                beginNextScan();
                                Bundle bundle = new Bundle();
                                bundle.putString("orderNo", data.getOrderNo());
                                bundle.putInt("from", 5101);
                                bundle.putString("string", scanCode);
                                // Codes starting with "TH" are tracked as regular orders and
                                // anything else as waybill numbers, e.g. "TH123" versus "123456".
                                if (!(TextUtils.isEmpty(scanCode)) && scanCode.startsWith("TH")) {
                                    OrderReceiptActivity.this.onClickTrack("scan_take_order_result", "扫码收货 - 普通订单 ：" + scanCode);
                                } else {
                                    OrderReceiptActivity.this.onClickTrack("scan_take_order_result", "扫码收货 - 运单号 ：" + scanCode);
                                }
                                RouterHelper.goActivityByRouterWithBundle("/order/detail", bundle);
                            } else {
                                OrderReceiptActivity.this.onClickTrack("scan_take_order_result", "扫码收货 - 失败 ：该订单已经收货");
                                // Scanning resumes from the dialog button, so the camera does not
                                // decode while the dialog is open. The dialog cannot be cancelled,
                                // so the button is its only way out.
                                THDialogHelper.showOneButtonDialog(OrderReceiptActivity.this, "", "该订单已经收货", "我知道了", false, (dialog) -> {
                                    beginNextAndDismiss(dialog);
                                });
                            }
                        } else {
                            // Here scanning restarts before the dialog is shown, so its button
                            // only dismisses through closeBaseDialog; this dialog is cancelable.
                            beginNextScan();
                            OrderReceiptActivity.this.onClickTrack("scan_take_order_result", "扫码收货 - 失败 ：" + data.getMessage());
                            THDialogHelper.showOneButtonDialog(OrderReceiptActivity.this, "", data.getMessage(), "我知道了", true, (dialog) -> {
                                closeBaseDialog(dialog);
                            });
                        }
                    }

                    private static void closeBaseDialog(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build().get(body);
    }

    /**
     * Posts the decoded text as JSON field sweepCode without a loading indicator; the reply's
     * redirectPageType chooses the next page.
     */
    private void requestSweepCode() {
        JSONObject body = new JSONObject();
        body.put("sweepCode", Stringresult);//二维码扫码结果

        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_sweep_code))
                .loading(false)
                .response(new THHttpPlatFormResponse<JSONObject>() {
                    @Override
                    public void failed(int code, String message, String msg) {
                        OrderReceiptActivity.this.onClickTrack("scan_take_order_result", "扫码收货 - 失败：" + message);
                        // Failures here use the AlertDialog builder path, whose button resumes
                        // scanning, dismisses unless finishing, and records the dialog click.
                        showAlertDialog("", message, (dialog, which) -> onDialogClick(dialog, which));
                    }

                    @SensorsDataInstrumented
                    private void onDialogClick(DialogInterface dialog, int which) {
                        beginNextScan();
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }

                    @Override
                    public void success(JSONObject data) {
                        // The orderNoList array is serialized back to text and parsed as a list of
                        // strings, added only when ObjectUtil.checkNotNull accepts that text.
                        String redirectPageType = data.getString("redirectPageType");
                        String orderType = data.getString("orderType");
                        List<String> orderNoList = new ArrayList<>();
                        String orderStr = JSON.toJSONString(data.getJSONArray("orderNoList"));
                        if (ObjectUtil.checkNotNull(orderStr)) {
                            orderNoList.addAll(JSON.parseArray(orderStr, String.class));
                        }
                        if (redirectPageType.equals(QPL_BULK_RECEIVING_TYPE)) {//扫码跳转采购单列表
                            Bundle bundle = new Bundle();
                            // The cast holds because orderNoList is always created as an ArrayList
                            // above.
                            bundle.putStringArrayList("OrderNoList", (ArrayList<String>) orderNoList);
                            for (String orderNo : orderNoList) {
                            }
                            // Tracking and the branches below read the first order number, so they
                            // rely on the reply holding at least one entry.
                            OrderReceiptActivity.this.onClickTrack("scan_take_order_result", "扫码收货 - 普通订单 ：" + orderNoList.get(0));
                            if (businessOrderService != null) {
                                businessOrderService.goQPLScanOrderListActivity(OrderReceiptActivity.this, bundle);
                            }
                        } else if (QPL_ORDER_DETAIL_TYPE.equals(redirectPageType)) {//扫码跳转采购单详情
                            Bundle bundle = new Bundle();
                            bundle.putString("OrderNo", orderNoList.get(0));
                            bundle.putString("fromPage", "扫码");
                            OrderReceiptActivity.this.onClickTrack("scan_take_order_result", "扫码收货 - 采购单 ：" + orderNoList.get(0));
                            if (businessOrderService != null) {
                                businessOrderService.goPurchaseOrderDetailActivity(OrderReceiptActivity.this, bundle);
                            }
                        } else if (BATTERY_DETAIL_TYPE.equals(redirectPageType)) {//扫码跳转蓄电池详情
                            // Battery detail gets the first order number as poId plus the raw scan
                            // text; when checkNotNull rejects the list, scanning simply resumes.
                            if (ObjectUtil.checkNotNull(orderNoList)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("poId", orderNoList.get(0));
                                OrderReceiptActivity.this.onClickTrack("scan_take_order_result", "扫码收货 - 蓄电池 ：" + orderNoList.get(0));
                                bundle.putString("sweepCode", Stringresult);
                                if (businessOrderService != null) {
                                    businessOrderService.goBatteryDetailActivity(OrderReceiptActivity.this, bundle);
                                    // The scanner closes only after handing off to the battery
                                    // page, and only when the service is present.
                                    finish();
                                }
                            } else {
                                beginNextScan();
                            }
                        } else if (TEMP_PURCHASE_DETAIL_TYPE.equals(redirectPageType)) {//扫码跳转临时采购详情页面
                            if (businessOrderService != null) {
                                businessOrderService
                                        .goWebActivity(OrderReceiptActivity.this, acceptanceGoodsUrl + orderNoList.get(0));

                            }
                        } else if (TUHU_ORDER_DETAIL_TYPE.equals(redirectPageType)) {//扫码跳转普通订单详情页面
                            // Regular orders take a second request, so the scanned order number
                            // goes through requestScanOrder's checks before any page opens.
                            requestScanOrder(orderNoList.get(0));
                        } else {
                            // Unrecognised redirect types resume scanning without showing a
                            // message.
                            beginNextScan();
                        }
                    }
                })
                .build()
                .postBody(body);
    }

    @Override
    public void decodeFailed() {
        // Decode failures are handled entirely by the base scanner.
        super.decodeFailed();
    }

    /**
     * 单击事件追踪
     */
    public final void onClickTrack(String key, String value) {
        // Sends a click event for this page, prefixing the value with getTrackPrefixName(), e.g.
        // "扫码收货 - 失败 ：" followed by the server message.
        SensorBuryData.trackClickElement(key, getTrackUrl(),
                getTrackPrefixName() + value, "clickElement");
    }

    /**
     * 当前页面追踪点击、曝光时使用的key
     *
     * @return 埋点页面路由
     */
    @Override
    public String getTrackUrl() {
        // Same string as the route path, so tracked events are grouped under this screen's route.
        return "/order/takeReceive";
    }

    /**
     * 曝光事件追踪
     */
    public final void onShowTrack(String key, String value) {
        // Same pattern as onClickTrack but sends a show event.
        SensorBuryData.trackShowElement(key, getTrackUrl(),
                getTrackPrefixName() + value, "showElement");
    }

    @Override
    public void trackStatusElement(String id, String url, String key, String value) {
        // Forwards status events unchanged to the sensor tracking helper.
        SensorBuryData.trackStatusElement(id, url, key, value);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows nothing once the activity is finishing; any exception raised while building or showing
     * is printed and, if the usability dispatch service is registered, reported to it.
     */
    protected void showAlertDialog(String title, String message, DialogInterface.OnClickListener onClickListener) {
        try {
            if (!isFinishing()) {
                if (alertDialog == null) {
                    alertDialog = new AlertDialog.Builder(this);
                }
                if (!TextUtils.isEmpty(title)) {
                    alertDialog.setTitle(title);//设置提示框的标题
                }
                alertDialog.setMessage(message);//设置要显示的信息
                alertDialog.setPositiveButton("我知道了", onClickListener);//设置确定按钮
                // The negative button dismisses the dialog and records the click through
                // dismissDialog.
                alertDialog.setNegativeButton("", (dialog, which) -> {//设置取消按钮
                    dismissDialog(dialog, which);
                });
                alertDialog.show();//显示提示框
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The dispatch service is looked up twice; the first lookup only guards against it
            // being absent.
            if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    @SensorsDataInstrumented
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

}
