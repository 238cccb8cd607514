package com.dortemex.android.business.order.detail;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.adapter.TireOrderSubmitProductListAdapter;
import com.dortemex.android.business.order.detail.model.FeedBackStatusModel;
import com.dortemex.android.business.order.detail.model.FastCodeItem;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;
import app.callback2.ConfirmCallback;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

import listeners.OrderDetailCallback;

/**
 * Order detail screen reached by route. It handles line-item deletion, receipt by delivery code
 * and cancelling products waiting for submission, all against the shop gateway.
 */
@Route(path = "/order/detail")
public class TireOrderDetailActivityV2 extends BaseOrderDetailActivity implements ConfirmCallback,OrderDetailCallback, TrackablePage {
    private static final String LUNBAO_DETAIL_ROUTE = "/order/lunbao/detail";
    private static final int DEFAULT_STATE = 1;

    private boolean statusChanged;
    private TireOrderSubmitProductListAdapter productListAdapter;
    private Intent resultIntent;
    private FeedBackStatusModel feedBackStatus;
    private QMUIBottomSheet bottomSheet;

    private IBusinessOrderService businessOrderService;
    private ImageView loadingView;
    private TextView txtTitle;
    private String pId;
    private boolean initialized = false;
    private List<FastCodeItem> fastCodeItems = new ArrayList<>();

    /**
     * Asks the server whether the item can be deleted and always ends in a confirm dialog. Only
     * the dialog text differs; either confirmation sends the same delete request. A null response
     * shows nothing.
     */
    private void deleteOrderItem(com.alibaba.fastjson.JSONObject jsonObject){

        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_OrderItemDeleteChange))
                .response(new THHttpPlatFormResponse<com.alibaba.fastjson.JSONObject>() {
                    @Override
                    public void success(com.alibaba.fastjson.JSONObject response) {
                        if(response != null){
                            if(response.getBoolean("canDelete")){
                                showMsgDialog("提示", "删除后不可撤销，是否选择继续？", "确定删除", "再想想", (dialog, which) -> {

                                    requestDeleteOrderItem(TireOrderDetailActivityV2.this,getExtraJson(TireOrderDetailActivityV2.this));
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);

                                }, null);
                            }else{
                                // When deletion is not allowed outright, the server's message
                                // replaces the default warning, but the user can still confirm.
                                showMsgDialog("提示", response.getString("message"), "确定删除", "再想想", (dialog, which) -> {

                                    requestDeleteOrderItem(TireOrderDetailActivityV2.this,getExtraJson(TireOrderDetailActivityV2.this));
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }, null);
                            }
                        }

                    }

                    @Override
                    public void failed(int errorCode, String errorMessage, String rawErrorMessage) {
                        showMsgDialog("提示", errorMessage);
                    }
                }).build().postBody(jsonObject);
    }

    /**
     * With autoCommit, or once initialized, the loading state is left untouched so a background
     * receipt does not blank the title.
     */
    private void receiptByDeliveryCode(String deliveryCode, boolean autoCommit) {
        if (!initialized && !autoCommit) {
            loadingView.setVisibility(View.VISIBLE);
            txtTitle.setVisibility(View.GONE);
        }

        Map<String, String> params = new HashMap<>();
        // shopId is sent only when the order service is available; otherwise the request goes
        // without it.
        if (businessOrderService != null) {
            params.put("shopId", businessOrderService.getShopId());
        }
        // pId keeps the raw code, while the request sends the trimmed one.
        pId = deliveryCode;
        params.put("deliveryCode", deliveryCode.trim());
        // The server expects the bare number, so "TH12345" is sent as "12345".
        params.put("orderId", orderNo.replace("TH", ""));

        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_ShopOrderInstallByDeliveryCode))
                .params(params)
                .needOnlyData(false)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);

                            showToast(!TextUtils.isEmpty(jsonObject.optString("data")) ? jsonObject.optString("data") : "签收成功");

                            // With more than one selected fast code, and a pending position other
                            // than 5101, the screen stays open and marks the last fast item done.
                            // Otherwise it notifies listeners and closes.
                            if (getSelectedFastCodes(TireOrderDetailActivityV2.this).size() > 1 && getPendingPosition(TireOrderDetailActivityV2.this) != 5101) {

                                runFastStatusCheck(TireOrderDetailActivityV2.this);
                                ((FastCodeItem) getFastItems(TireOrderDetailActivityV2.this).get(getLastIndex(TireOrderDetailActivityV2.this))).setFastStatus(true);

                            } else {

                                Intent intent = new Intent();
                                intent.putExtra("currentItem", 0);
                                intent.setAction("orderChanged");
                                sendBroadcast(intent);

                                Intent intent1 = new Intent();
                                intent1.setAction("orderReceipted");
                                intent1.putExtra("yundanhao", getStoreCode(TireOrderDetailActivityV2.this));
                                intent1.putExtra("orderNo", orderNo);
                                // Progress text is "(fast codes + 1)/(selected + fast codes)". For
                                // example, 2 fast codes and 1 selected gives "3/3".
                                intent1.putExtra("progress", getFastCodes(TireOrderDetailActivityV2.this).size() + 1 + "/" + (getSelectedFastCodes(TireOrderDetailActivityV2.this).size() + getFastCodes(TireOrderDetailActivityV2.this).size()));
                                sendBroadcast(intent1);

                                // finish comes after both broadcasts so listeners receive them
                                // before the screen closes.
                                finish();
                                UiHelper.alphaFinishTransparent(TireOrderDetailActivityV2.this);
                            }

                            // This refresh runs in both branches, and also after a failure, so the
                            // dialog always leaves its loading look.
                            if (getOrderDialog(TireOrderDetailActivityV2.this) != null) {
                                getTitleText(TireOrderDetailActivityV2.this).setVisibility(View.VISIBLE);
                                getArrowImage(TireOrderDetailActivityV2.this).setVisibility(View.GONE);
                                getFastAdapter(TireOrderDetailActivityV2.this).notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            // A malformed body skips the toast, the branch logic and the dialog
                            // refresh.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage, String rawErrorMessage) {
                        showToast(errorMessage);

                        if (getOrderDialog(TireOrderDetailActivityV2.this) != null) {
                            getTitleText(TireOrderDetailActivityV2.this).setVisibility(View.VISIBLE);
                            getArrowImage(TireOrderDetailActivityV2.this).setVisibility(View.GONE);
                            getFastAdapter(TireOrderDetailActivityV2.this).notifyDataSetChanged();
                        }
                    }
                })
                .build()
                .postBody();
    }

    /**
     * Builds the cancel request from the order's PascalCase fields with a fixed reason. A missing
     * OrderId becomes 0 through getIntValue.
     */
    private void cancelWaitingSubmitProduct(com.alibaba.fastjson.JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        com.alibaba.fastjson.JSONObject object = THHttpRequestParamsExpansionHelper.getExpandedParams(null, false);
        object.put("shopId", jsonObject.get("ShopId"));
        object.put("orderId", Integer.valueOf(jsonObject.getIntValue("OrderId")));
        object.put("reason", "其他");
        object.put("remark", jsonObject.get("Remark"));
        object.put("orderStatus", jsonObject.get("OrderStatus"));

        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_WaitingSubmitDeleteProductWithFu))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String response) {
                        // The product list is reloaded before the result is shown, whichever
                        // message follows.
                        refreshProductJava();
                        if (TextUtils.equals(mTireOrderDetailModel.getOrderType(), "j寄存服务订单")) {
                            THDialogHelper.showOneButtonDialog(TireOrderDetailActivityV2.this, "取消成功！", "订单已取消", "确定", false, dialog -> dismissDialog(dialog));
                        } else {
                            showToast("取消成功");
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage, String rawErrorMessage) {
                        showToast(errorMessage);
                    }
                })
                .build().postBody(object);
    }

    /**
     * Static helper so the one-button dialog callback holds no reference to the activity.
     */
    private static void dismissDialog(BaseDialog dialog) {
        dialog.dismiss();
    }

}
