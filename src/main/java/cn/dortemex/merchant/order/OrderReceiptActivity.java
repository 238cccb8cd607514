/*
 * Scan screen for receiving goods. Each successful decode posts the scanned code to the sweep-code
 * endpoint. The reply's redirectPageType and orderNoList decide what happens next: open an H5
 * report, a purchase detail, a bulk-receiving list, the battery detail page, or a second
 * order-detail query, or go back to scanning. hasQplOrder is read once in onCreate and blocks both
 * QPL page types before routing. Branches that stay on this screen restart scanning through
 * beginNextScan, some at once and some only after a message dialog is dismissed.
 */
package cn.dortemex.merchant.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.battery.BatteryDetailActivity;
import cn.dortemex.merchant.common.model.TireOrderDetailModel;
import cn.dortemex.merchant.qipeilongv3.PurchaseOrderDetailActivity;
import cn.dortemex.merchant.qipeilongv3.QPLScanOrderListActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.midlib.lanhu.RequestParamsUtil;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.router.RouterHelper;
import com.dortemex.android.midlib.lanhu.scan.scancode.BaseScanV2Activity;
import com.dortemex.android.midlib.lanhu.util.HostUtil;
import com.dortemex.android.platform.HttpRequest;
import com.dortemex.android.platform.ResponseListener;
import com.dortemex.android.platform.scancode.qrcode.camera.CameraManager;
import com.dortemex.android.platform.scancode.qrcode.decoding.InactivityTimer;
import com.dortemex.android.thbase.lanhu.DebugConfig;
import com.dortemex.android.thbase.lanhu.user.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货-扫码收货
 *
 */
public class OrderReceiptActivity extends BaseScanV2Activity {

    /**
     * 收货跳转的页面的类型
     */
    private static final String TEMP_PURCHASE_TAG = "TempPurchase"; //临时采购单
    /**
     * These values are matched exactly against the redirectPageType string in the sweep-code
     * reply, so they must equal what the server returns.
     */
    private static final String TEMP_PURCHASE_DETAIL_TYPE = "TEMP_PURCHASE_DETAIL"; //临时采购单
    private static final String QPL_ORDER_DETAIL_TYPE = "QPL_ORDER_DETAIL"; //汽配龙采购单详情
    private static final String QPL_BULK_RECEIVING_TYPE = "QPL_BULK_RECEIVING"; //汽配龙批量收货
    private static final String TUHU_ORDER_DETAIL_TYPE = "TUHU_ORDER_DETAIL"; //途虎订单详情
    private static final String BATTERY_DETAIL_TYPE = "BATTERY_DETAIL"; //蓄电池详情页

    /*
      是否有汽配龙订单
     */
    private boolean hasQplOrder;

    /**
     * 跳转报表的页面
     */
    private String reportUrl = DebugConfig.getH5Host() + "/lanhuBase/shop-operation/#/reportForm/acceptanceGoods?purId=";


    /**
     * setContentView has to run before initTitleBar, because that method looks up R.id.topbar in
     * the inflated layout. The scan view and CameraManager are set up before the surface flag is
     * reset and the inactivity timer is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_scan);
        // Read only here, so a change to "isHasQPLOrder" takes effect only when the activity is
        // created again. A missing key counts as false, which rejects QPL results.
        hasQplOrder = SharedPreferencesUtil
                .getBoolean(getApplicationContext(), "isHasQPLOrder", false);
        initTitleBar();

        //初始化
        initView("将二维码/条码放入框内，即可自动扫描", true, view -> openReceptionByOrderNo(view));
        //初始化 CameraManager
        CameraManager.init(getApplication());
        // hasSurface and inactivityTimer are not declared in this class; they are inherited fields
        // that are reset for each new activity.
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    /**
     * Bound by initView to the manual-entry action. It opens the order-number reception route,
     * then records the click with SensorsDataAutoTrackHelper.
     */
    private static void openReceptionByOrderNo(View view) {
        RouterHelper.goActivityByRouter("/order/receptionByOrderNo");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initTitleBar() {
        titleBarView = findViewById(R.id.topbar);
        TitleBarHolder holder = new TitleBarHolder(titleBarView);
        holder.tvTitle.setText("扫码收货");
        holder.tvRight.setVisibility(View.VISIBLE);
        holder.tvRight.setText("今日已收货");
        // The right-hand title action opens the list of goods received today.
        holder.tvRight.setOnClickListener(view -> {
            openReceivedList(view);
        });
        // Gives the title bar the transparent85 background.
        holder.titleBarLayout.setBackgroundColor(getResources().getColor(R.color.transparent85));
        holder.tvTitle.setVisibility(View.VISIBLE);
        holder.backView.setVisibility(View.VISIBLE);
        // Back closes the screen with finishWithAlphaTransparent and records the click.
        holder.backView.setOnClickListener(view1 -> onCloseClick(view1));
    }

    /**
     * 今日已收货
     */
    private static void openReceivedList(View view) {
        RouterHelper.goActivityByRouter("/order/receivedList");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Called from the back button. It finishes with the alpha-transparent exit, then tracks the
     * click.
     */
    private void onCloseClick(View view) {
        finishWithAlphaTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Route path reported for this screen in tracking events.
     */
    @Override
    public String getTrackUrl() {
        return "/order/takeReceive";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Each successful decode sends one sweep-code request. Scanning is restarted only inside the
     * response handling, where a branch stays on this screen.
     */
    @Override
    public void onHandleDecode() {
        submitSweepCode();
    }

    /**
     * Adds no behavior beyond the base class handling of a failed decode.
     */
    @Override
    public void decodeFailed() {
        super.decodeFailed();
    }


    /**
     * 提交扫码结果到后台判断是哪一类扫码
     */
    private void submitSweepCode() {
        // Request body is a single field, for example {"sweepCode": "<scanned text>"}, taken from
        // the inherited Stringresult.
        JSONObject jsonReqBean = new JSONObject();
        jsonReqBean.put("sweepCode", Stringresult);

        HttpRequest.builder(OrderReceiptActivity.this,
                DebugConfig.getShopGateWayHost() + OrderReceiptActivity.this
                        .getString(R.string.API_sweep_code))
                .loading(false)
                .response(new ResponseListener<JSONObject>() {
                    @Override
                    public void success(JSONObject jsonObject) {
                        String redirectPageType = jsonObject.getString("redirectPageType");
                        String orderType = jsonObject.getString("orderType");

                        List<String> orderNoList = new ArrayList<String>();
                        // Turns the JSON array into a List<String> by serializing it and parsing
                        // it back. For example, ["A1","B2"] becomes a two-element list.
                        String ss = JSON.toJSONString(jsonObject.getJSONArray("orderNoList"));
                        if (ObjectUtil.checkNotNull(ss)) {
                            orderNoList.addAll(JSONArray.parseArray(ss, String.class));
                        }

                        int isWarehousing = jsonObject.getIntValue("isWarehousing");
                        //防止无汽配龙账户重新扫码还能跳转到汽配龙页面
                        if (!hasQplOrder && (QPL_ORDER_DETAIL_TYPE.equals(redirectPageType) || QPL_BULK_RECEIVING_TYPE.equals(redirectPageType))) {
                            showToast("暂不支持汽配龙订单收货");
                            onClickTrack("scan_take_order_result", "扫码收货 - 失败：暂不支持汽配龙订单收货");
                            beginNextScan();
                        } else {
                            switch (redirectPageType) {
                                case TEMP_PURCHASE_DETAIL_TYPE:  //TempPurchase 临时采购单
                                    // Opens the H5 acceptance report for the first order number.
                                    // For example, "P100" is appended right after "purId=". This
                                    // activity stays open and scanning is not restarted here.
                                    RouterHelper.goActivityByRouterAndH5Url(OrderReceiptActivity.this, reportUrl + orderNoList.get(0));

                                    break;
                                case QPL_ORDER_DETAIL_TYPE:   //汽配龙 采购单详情
                                    // intent is an inherited field that is reused for each
                                    // navigation branch.
                                    intent = new Intent(getApplicationContext(), PurchaseOrderDetailActivity.class);
                                    intent.putExtra("OrderNo", orderNoList.get(0));
                                    intent.putExtra("fromPage", "扫码");
                                    onClickTrack("scan_take_order_result", "扫码收货 - 采购单 ：" + orderNoList.get(0));
                                    startActivity(intent);
                                    break;
                                case QPL_BULK_RECEIVING_TYPE:   //汽配龙 批量收货
                                    intent = new Intent(getApplicationContext(), QPLScanOrderListActivity.class);
                                    // The cast works because orderNoList was created as an
                                    // ArrayList above. The whole list goes to
                                    // QPLScanOrderListActivity.
                                    intent.putStringArrayListExtra("OrderNoList", (ArrayList<String>) orderNoList);

                                    // Joins the numbers with a full-width comma. For example, [A,
                                    // B, C] becomes "A，B，C", with no comma after the last one.
                                    StringBuilder orderNos = new StringBuilder();
                                    for (int i = 0, size = orderNoList.size(); i < size; i++) {
                                        orderNos.append(orderNoList.get(i));
                                        if (i != size - 1) {
                                            orderNos.append("，");
                                        }
                                    }
                                    onClickTrack("scan_take_order_result", "扫码收货 - 普通订单 ：" + orderNoList.get(0));
                                    startActivity(intent);
                                    break;
                                case TUHU_ORDER_DETAIL_TYPE:      //途虎订单详情
                                    // Routing for this type waits for queryOrderDetail, which
                                    // makes a second request and then opens the order detail or
                                    // shows a dialog.
                                    queryOrderDetail(orderNoList.get(0));
                                    break;
                                case BATTERY_DETAIL_TYPE:      //蓄电池详情页
                                    // The only branch that finishes this activity after starting
                                    // the next page. It passes the first number as "poId" along
                                    // with the original scanned code.
                                    if (ObjectUtil.checkNotNull(orderNoList)) {
                                        intent = new Intent(getApplicationContext(), BatteryDetailActivity.class);
                                        intent.putExtra("poId", orderNoList.get(0));
                                        onClickTrack("scan_take_order_result", "扫码收货 - 蓄电池 ：" + orderNoList.get(0));
                                        intent.putExtra("sweepCode", Stringresult);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        beginNextScan();
                                    }
                                    break;
                                // Unknown page types restart scanning with no message.
                                default:
                                    beginNextScan();
                            }
                        }

                    }

                    @Override
                    public void failed(int statusCode, String msg, String errorCode) {
                        // On request failure the server message is tracked and shown. Scanning
                        // restarts only when the dialog button is tapped.
                        onClickTrack("scan_take_order_result", "扫码收货 - 失败：" + msg);
                        showMessageDialog("", msg, (dialog, which) ->
                                dismissAndRescan(dialog, which)
                        );
                    }

                    // Restarts scanning first. The dialog is dismissed only if the activity is not
                    // already finishing, then the dialog click is tracked.
                    private void dismissAndRescan(DialogInterface dialog, int which) {
                        //继续扫描
                        beginNextScan();
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).build().postBody(jsonReqBean);

    }


    /**
     * 获取订单详情
     */
    protected void queryOrderDetail(final String orderNo) {
        // Body fields are OrderNo, the current user's ShopId, and DetailType "2". The map is
        // passed through RequestParamsUtil.getExpandedParams before posting.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("OrderNo", orderNo);
        jsonObject.put("ShopId", UserManager.getInstance().getShopId());
        jsonObject.put("DetailType", "2");
        HttpRequest.builder(this, getApi(HostUtil.getNewShopBaseUrl(), R.string.API_ShopOrderDetails))
                .response(new ResponseListener<JSONObject>() {
                    @Override
                    public void success(JSONObject response) {

                        // The OrderForShop object is converted to TireOrderDetailModel by
                        // serializing and parsing it. This happens before Message is checked.
                        TireOrderDetailModel order = JSON.parseObject(JSON.toJSONString(response.getJSONObject("OrderForShop")), TireOrderDetailModel.class);
                        // 获取成功
                        if (response.getString("Message").equals("0")) {

                            // Only OrderShopType "1" opens the order detail. Every other value is
                            // reported as an order that has already been received.
                            if (response.getString("OrderShopType").equals("1")) {

                                Bundle bundle = new Bundle();
                                bundle.putString("orderNo", order.getOrderNo());
                                // The detail route gets the parsed order's number as "orderNo",
                                // the fixed origin code 5101 as "from", and the scanned number as
                                // "string".
                                bundle.putInt("from", 5101);
                                bundle.putString("string", orderNo);
                                // The "TH" prefix picks the tracking label. "TH123" is logged as a
                                // normal order, while an empty number or one without the prefix is
                                // logged as a waybill number.
                                if (!TextUtils.isEmpty(orderNo) && orderNo.startsWith("TH")) {
                                    onClickTrack("scan_take_order_result", "扫码收货 - 普通订单 ：" + orderNo);
                                } else {
                                    onClickTrack("scan_take_order_result", "扫码收货 - 运单号 ：" + orderNo);
                                }
                                RouterHelper.goActivityByRouterWithBundle("/order/detail", bundle);
                            } else {
                                // 重新扫描
                                onClickTrack("scan_take_order_result", "扫码收货 - 失败 ：该订单已经收货");
                                // Here scanning restarts at once, before the dialog appears, so
                                // dismissing the dialog only closes it and tracks the click.
                                beginNextScan();
                                showMessageDialog("", "该订单已经收货", (dialog, which) ->
                                        dismissAlreadyReceivedDialog(dialog, which)
                                );
                            }
                        } else {
                            // 重新扫描
                            beginNextScan();

                            String msg = response.getString("Message");
                            onClickTrack("scan_take_order_result", "扫码收货 - 失败 ：" + msg);
                            showMessageDialog("", msg, (dialog, which) ->
                                    dismissErrorDialog(dialog, which)
                            );
                        }
                    }

                    private void dismissAlreadyReceivedDialog(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }

                    private void dismissErrorDialog(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }

                    @Override
                    public void failed(int statusCode, String msg, String errorCode) {
                        // Transport failures instead wait for the dialog tap before scanning
                        // restarts, the same as in submitSweepCode.
                        onClickTrack("scan_take_order_result", "扫码收货 - 失败 ：" + msg);
                        showMessageDialog("", msg, (dialog, which) ->
                                dismissAndRescan(dialog, which)
                        );
                    }

                    // Same order as the sweep-code handler: restart scanning, dismiss unless the
                    // activity is finishing, then track the click.
                    private void dismissAndRescan(DialogInterface dialog, int which) {
                        beginNextScan();
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .build()
                .postBody(RequestParamsUtil.getExpandedParams(jsonObject, true));

    }
}
