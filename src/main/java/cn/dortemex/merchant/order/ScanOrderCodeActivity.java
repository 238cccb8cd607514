/*
 * Scans a QR code or barcode with the HMS scan kit's RemoteView and sends the decoded text to a
 * sweep-code endpoint. The server's redirectPageType then picks the next screen: an H5 acceptance
 * page, a purchase order detail, a bulk order list, a battery detail, or a second order-detail
 * request for tire orders. onCreate reads a stored QPL flag, builds the centered scan view and
 * then wires the clicks, and each lifecycle callback is forwarded to the RemoteView. A good scan
 * pauses continuous scanning, and most result paths call resumeScan, either directly or when a
 * dialog is dismissed.
 */
package cn.dortemex.merchant.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.battery.BatteryDetailActivity;
import cn.dortemex.merchant.common.model.TireOrderDetailModel;
import cn.dortemex.merchant.qipeilongv3.PurchaseOrderDetailActivity;
import cn.dortemex.merchant.qipeilongv3.QPLScanOrderListActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.analytics.AnalyticsTracker;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.RequestParamsHelper;
import com.dortemex.android.midlib.lanhu.router.RouterHelper;
import com.dortemex.android.midlib.lanhu.util.HostUtil;
import com.dortemex.android.platform.HttpRequest;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.thbase.lanhu.DebugConfig;
import com.dortemex.android.thbase.lanhu.user.UserManager;

import java.util.ArrayList;

/**
 * showToast, showMessageDialog, onClickTrack, finishTransparent and getApi are not declared here,
 * so they come from BaseV2Activity or its ancestors.
 */
public class ScanOrderCodeActivity extends BaseV2Activity {
    //重要！！！ 扫码区域设置的是 300dp
    public static final int SCAN_FRAME_SIZE = 300;
    //临时下单tag
    private static final String tempPurchaseTag = "TempPurchase";

    /**
     * This and the following type constants are the redirectPageType values that the switch in
     * requestOrderByCode routes on.
     */
    private static final String tempPurchaseDetailType = "TEMP_PURCHASE_DETAIL";

    private static final String qplOrderDetailType = "QPL_ORDER_DETAIL";

    private static final String qplBulkReceivingType = "QPL_BULK_RECEIVING";

    private static final String tuhuOrderDetailType = "TUHU_ORDER_DETAIL";
    //蓄电池详情
    private static final String batteryDetailType = "BATTERY_DETAIL";


    /**
     * Created in setupScanView during onCreate. The lifecycle overrides use it without a null
     * check, so it must exist before onStart runs.
     */
    private RemoteView scanView;

    /**
     * Set in onCreate and reset after each successful scan, so the 20 s overtime check measures
     * time since the screen opened or since the previous success.
     */
    private long scanStartTime;

    /**
     * Read once in onCreate. While it is false, both QPL redirect types are rejected with a toast
     * before any navigation happens.
     */
    private boolean hasQplOrder;

    /**
     * Ends in "purId=" so the first order number from the sweep-code response can be appended
     * directly.
     */
    private String acceptanceUrl = DebugConfig.getH5Host() +"/lanhuBase/shop-operation/#/reportForm/acceptanceGoods?purId=";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.dortemex.merchant.R.layout.activity_scan_order_code);
        scanStartTime = System.currentTimeMillis();
        hasQplOrder = MmkvStore.getBoolean(getApplicationContext(), "isHasQPLOrder", false);
        // Must run before bindClickListeners, which sets the result callback on scanView and would
        // otherwise hit a null field.
        setupScanView(savedInstanceState);
        bindClickListeners();
    }
    /**
     * 配置扫码视图
     */
    private void setupScanView(Bundle savedInstanceState){
        FrameLayout scanFrame = findViewById(R.id.rim);
        View statusBar = findViewById(R.id.FLStatus);
        // Gives the status bar placeholder the real status bar height; RelativeLayout params are
        // used because that is the type its parent expects.
        statusBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils2.getStatusHeight(this)));

        int scanScreenWidth = ScreenUtils2.getScreenWidth(this);
        int scanScreenHeight = ScreenUtils2.getScreenHeight(this);
        // Example: on a 1080×2340 screen, if dip2px returns 900, then halfSize is 450 and the box
        // is left 90, right 990, top 720, bottom 1620.
        int scanSize = DensityUtils2.dip2px(SCAN_FRAME_SIZE);
        int centerX = scanScreenWidth / 2;
        int centerY = scanScreenHeight / 2;
        int halfSize = scanSize / 2;
        Rect scanBoundingBox = new Rect();
        scanBoundingBox.left = centerX - halfSize;
        scanBoundingBox.right = centerX + halfSize;
        scanBoundingBox.top = centerY - halfSize;
        scanBoundingBox.bottom = centerY + halfSize;
        // ALL_SCAN_TYPE accepts every code format the kit supports, and the bounding box limits
        // recognition to the centered square.
        scanView = new RemoteView.Builder().setContext(this).setBoundingBox(scanBoundingBox).setFormat(HmsScan.ALL_SCAN_TYPE).build();
        // The saved state is passed on because the RemoteView needs each activity lifecycle event
        // forwarded, starting with onCreate.
        scanView.onCreate(savedInstanceState);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        scanFrame.addView(scanView, layoutParams);

    }
    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {

        // Results are delivered continuously until pauseContinuouslyScan is called in
        // handleScanResult.
        scanView.setOnResultCallback(this::handleScanResults);

        ((FrameLayout)findViewById(R.id.flBack)).setOnClickListener(this::onBackClick);

        LinearLayout flashLayout = findViewById(R.id.llFlash);
        ImageView flashIcon = findViewById(R.id.iv_camera_flash);
        TextView flashText = findViewById(R.id.tv_flash);
        // The lambda captures the icon and label so toggleFlash can restyle them after the light
        // changes.
        flashLayout.setOnClickListener(v -> this.toggleFlash(flashIcon, flashText, v));

        findViewById(R.id.ll_input).setOnClickListener(ScanOrderCodeActivity::goReceptionByOrderNo);

        ((TextView)findViewById(R.id.tvReceipt)).setOnClickListener(ScanOrderCodeActivity::goReceivedList);

    }
    /**
     * 处理扫码结果
     */
    private void handleScanResults(HmsScan[] results) {
        try {
            // Only the first result is used. An empty array or empty value is ignored silently,
            // while an exception falls through to the failure toast via handleScanResult(null).
            if (results != null && results.length > 0 && results[0] != null && !TextUtils.isEmpty(results[0].getOriginalValue())) {
                handleScanResult(results[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handleScanResult(null);
        }
    }
    /**
     * 返回键点击事件
     */
    private void onBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * 切换闪光灯状态
     */
    private void toggleFlash(ImageView flashIcon, TextView flashText, View v) {
        try {
            // Toggles first, then reads the status back, so the icon and text reflect the actual
            // new state. If either call throws, the UI is left unchanged.
            scanView.switchLight();
            boolean flashStatus = scanView.getLightStatus();
            AppLog.i("闪光灯 flashStatus =" + flashStatus);
            if (flashStatus) {
                flashIcon.setImageResource(R.drawable.icon_camera_light_click);
                flashText.setTextColor(getResources().getColor(R.color.th_lanhu_head_colors));
            } else {
                flashIcon.setImageResource(R.drawable.icon_camera_light_normal);
                flashText.setTextColor(getResources().getColor(R.color.th_color_white));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 跳转到接单通过单号
     */
    private static void goReceptionByOrderNo(View v) {
        RouterHelper.goActivityByRouter("/order/receptionByOrderNo");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * 跳转到接单列表
     */
    private static void goReceivedList(View v) {
        RouterHelper.goActivityByRouter("/order/receivedList");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Each lifecycle override calls super and then forwards the same event to scanView so the
     * camera preview follows the activity.
     */
    @Override
    protected void onStart() {
        super.onStart();
        scanView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanView.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        scanView.onStop();
    }



    private void handleScanResult(HmsScan scanResult) {
        if (scanResult != null && !TextUtils.isEmpty(scanResult.getOriginalValue())) {
            // Pausing stops further results from arriving while the request is in flight. The temp
            // purchase, QPL-rejection, default, tire and failure-dialog paths resume scanning; the
            // QPL detail and bulk paths open another activity without resuming, and the battery
            // path finishes this screen.
            scanView.pauseContinuouslyScan();
            requestOrderByCode(scanResult.getOriginalValue());
            // Example: the screen opens at t=0 and a code is read at 25 s, so 25000 > 20000 logs
            // scan_overtime. After the reset, a read at 30 s is 5000 ms apart and logs
            // scan_success.
            if ((System.currentTimeMillis() - scanStartTime) > 20000) {
                AnalyticsTracker.trackStatusElement("scan_overtime", "/order/takeDelivery", "扫码 - 二维码/条形码 - 20s超时", "elementStatus");
            } else {
                AnalyticsTracker.trackStatusElement("scan_success", "/order/takeDelivery", "扫码 - 二维码/条形码 - 成功", "elementStatus");
            }
            scanStartTime = System.currentTimeMillis();
        } else {
            showToast("扫描失败");
            AnalyticsTracker.trackStatusElement("scan_fail", "/order/takeDelivery", "扫码 - 二维码/条形码 - 失败", "elementStatus");
        }
    }

    // 扫码收货的请求接口
    private void requestOrderByCode(String code) {
        JSONObject param = new JSONObject();
        // The raw scanned text is posted under sweepCode, with no loading indicator.
        param.put("sweepCode", code);
        HttpRequest.builder(this, DebugConfig.getShopGateWayHost() + getString(R.string.API_sweep_code))
                .loading(false)
                .response(new ResponseCallback<JSONObject>() {
                    @Override
                    public void success(JSONObject response) {
                        String orderType1 = response.getString("redirectPageType");
                        response.getString("orderType");
                        ArrayList<String> orderNos = new ArrayList<>();
                        // Round-trips orderNoList through JSON text to get a typed String list.
                        // Each branch below reads orderNos.get(0) for its single-order case.
                        String orderNoListStr = JSON.toJSONString(response.getJSONArray("orderNoList"));
                        if (ObjectUtil.checkNotNull(orderNoListStr)) {
                            orderNos.addAll(JSONArray.parseArray(orderNoListStr, String.class));
                        }
                        // Checked before the switch, so without the stored QPL flag neither QPL
                        // branch can run.
                        if (!hasQplOrder && (TextUtils.equals(orderType1, qplOrderDetailType) || TextUtils.equals(orderType1, qplBulkReceivingType))) {
                            showToast("暂不支持汽配龙订单收货");
                            onClickTrack("scan_take_order_result", "扫码收货 - 失败：暂不支持汽配龙订单收货");
                            resumeScan();
                            return;
                        }
                        switch (orderType1) {
                            case tempPurchaseDetailType:
                                resumeScan();
                                // Scanning resumes before the H5 acceptance page opens, so it is
                                // already active when the user returns.
                                RouterHelper.goActivityByRouterAndH5Url(ScanOrderCodeActivity.this, acceptanceUrl+orderNos.get(0));
                                break;
                            case qplOrderDetailType:
                                // Only the first order number is sent, together with fromPage
                                // marking the entry as a scan.
                                Intent toPurchase = new Intent(getApplicationContext(), PurchaseOrderDetailActivity.class);
                                toPurchase.putExtra("OrderNo", orderNos.get(0));
                                toPurchase.putExtra("fromPage", "扫码");
                                onClickTrack("scan_take_order_result", "扫码收货 - 采购单 ：" + orderNos.get(0));
                                startActivity(toPurchase);
                                break;
                            case qplBulkReceivingType:
                                // The whole list is passed on. The loop joins the numbers with a
                                // full-width comma, for example ["A","B"] becomes "A，B", with no
                                // trailing separator.
                                Intent orderList = new Intent(getApplicationContext(), QPLScanOrderListActivity.class);
                                orderList.putStringArrayListExtra("OrderNoList", orderNos);
                                StringBuilder orderNoListDisplay = new StringBuilder();
                                int orderNumber = orderNos.size();
                                for (int i = 0; i < orderNumber; i++) {
                                    orderNoListDisplay.append(orderNos.get(i));
                                    if (i != orderNumber - 1) {
                                        orderNoListDisplay.append("，");
                                    }
                                }
                                onClickTrack("scan_take_order_result", "扫码收货 - 普通订单 ：" + orderNos.get(0));
                                startActivity(orderList);
                                break;
                            case tuhuOrderDetailType:
                                // Tire orders need a second request to learn whether they can
                                // still be received before routing.
                                requestOrderDetail(orderNos.get(0));
                                break;
                            case batteryDetailType:
                                // Besides the first order number as poId, the original scanned
                                // code is passed along, and this screen finishes once the battery
                                // detail opens.
                                if (ObjectUtil.checkNotNull(orderNos)) {
                                    Intent toBattery = new Intent(getApplicationContext(), BatteryDetailActivity.class);
                                    toBattery.putExtra("poId", orderNos.get(0));
                                    onClickTrack("scan_take_order_result", "扫码收货 - 蓄电池 ：" + orderNos.get(0));
                                    toBattery.putExtra("sweepCode", code);
                                    startActivity(toBattery);
                                    finish();
                                }
                                break;
                            default:
                                // Unknown redirect types only resume scanning, with no message to
                                // the user.
                                resumeScan();
                                break;
                        }
                    }

                    @Override
                    public void failed(int code, final String msg, String originData) {
                        // Scanning stays paused until the dialog button is pressed, and the server
                        // message is shown as the dialog text.
                        onClickTrack("scan_take_order_result", "扫码收货 - 失败：" + msg);
                        showMessageDialog("", msg, (dialog, which) -> {
                            dismissDialog(dialog, which);
                        });
                    }

                    // Resumes scanning first, then dismisses the dialog only while the activity is
                    // not finishing.
                    private void dismissDialog(DialogInterface dialog, int which) {
                        resumeScan();
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .build().postBody(param);
    }

    /**
     * Posts OrderNo, the current ShopId and DetailType "2" to the shop order details API, with the
     * params expanded by RequestParamsHelper before sending.
     */
    protected void requestOrderDetail( final String orderNo) {
        JSONObject param3 = new JSONObject();
        param3.put("OrderNo", orderNo);
        param3.put("ShopId", UserManager.getInstance().getShopId());
        param3.put("DetailType", "2");
        HttpRequest.builder(this, getApi(HostUtil.getNewShopBaseUrl(), R.string.API_ShopOrderDetails)).response(new ResponseCallback<JSONObject>() {
            @Override
            public void success(final JSONObject result2) {
                TireOrderDetailModel model = JSON.parseObject(JSON.toJSONString(result2.getJSONObject("OrderForShop")), TireOrderDetailModel.class);
                // Message "0" means the lookup succeeded; any other Message value is itself shown
                // as the error text in the else branch.
                if (result2.getString("Message").equals("0")) {
                    if (result2.getString("OrderShopType").equals("1")) {//此订单可进行收货
                        resumeScan();
                        Bundle bundle = new Bundle();
                        // The order number comes from the parsed OrderForShop model, the scanned
                        // number goes under "string", and from is set to 5101.
                        bundle.putString("orderNo", model.getOrderNo());
                        bundle.putInt("from", 5101);
                        bundle.putString("string", orderNo);
                        // Numbers starting with "TH" are tracked as normal orders; anything else
                        // is tracked as a waybill number.
                        if (!TextUtils.isEmpty(orderNo) && orderNo.startsWith("TH")) {
                            onClickTrack("scan_take_order_result", "扫码收货 - 普通订单 ：" + orderNo);
                        } else {
                            onClickTrack("scan_take_order_result", "扫码收货 - 运单号 ：" + orderNo);
                        }
                        RouterHelper.goActivityByRouterWithBundle("/order/detail", bundle);
                    } else {
                        onClickTrack("scan_take_order_result", "扫码收货 - 失败 ：该订单已经收货");
                        resumeScan();
                        // Scanning is already resumed here, so the dialog only needs dismissing
                        // and tracking.
                        showMessageDialog("", "该订单已经收货", (dialog, which) -> {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        });
                    }

                } else {
                    resumeScan();
                    String msg = result2.getString("Message");
                    onClickTrack("scan_take_order_result", "扫码收货 - 失败 ：" + msg);
                    showMessageDialog("", msg, (dialog, which) -> {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    });
                }

            }


            @Override
            public void failed(final int code, final String msg, String originData) {
                // Same flow as the sweep-code failure: the message dialog, with scanning resumed
                // on dismiss.
                onClickTrack("scan_take_order_result", "扫码收货 - 失败 ：" + msg);
                showMessageDialog("", msg, (dialog, which) -> {
                    dismissDialog(dialog, which);
                });
            }

            private void dismissDialog(DialogInterface dialog, int which) {
                resumeScan();
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).build().postBody(RequestParamsHelper.getExpandedParams(param3, true));
    }

    /**
     * Null-checked so it can be called from any response path without depending on scanView having
     * been built.
     */
    private void resumeScan() {
        if (scanView != null) {
            scanView.resumeContinuouslyScan();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finishTransparent runs on the key-down event, and the event is still passed to super
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getTrackUrl() {
        // Page path that this screen reports to the analytics tracking.
        return "/order/takeReceive";
    }


}
