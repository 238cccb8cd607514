package com.dortemex.android.business.order.detail;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.adapter.CancelAdapter;
import com.dortemex.android.business.order.detail.model.CancelReasonModel;
import com.dortemex.android.business.order.detail.model.FeedBackStatusModel;
import com.dortemex.android.business.order.detail.model.OrderAdapterTips;
import com.dortemex.android.business.order.detail.model.OrderExtendInfoModel;
import com.dortemex.android.business.order.detail.model.OrderFreeProGiftConfigModel;
import com.dortemex.android.business.order.detail.model.OrderGiftModel;
import com.dortemex.android.business.order.detail.model.OrderShopReceiveModel;
import com.dortemex.android.business.order.dialog.CancelOrderDialog;
import com.dortemex.android.business.order.dialog.GiftConfigDialog;
import com.dortemex.android.business.order.dialog.OrderTipsDialog;
import com.dortemex.android.business.order.model.OrderCancelReasonModel;
import com.dortemex.android.business.order.model.OrderItemModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.track.pageview.TrackPage;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback2.ConfirmCallback;
import gift.GiftSelectCallBack;
import orderdetail.OrderDetailCallback;

/**
 * Order detail screen registered at the "/order/detail" route. Click tracking in this class
 * reports the same path as the page URL.
 */
@Route(path = "/order/detail")
public class TireOrderDetailActivityV2 extends BaseOrderDetailActivity implements ConfirmCallback, OrderDetailCallback, TrackablePage {

    private static final int REQUEST_CODE_TWO = 10202;
    private static final int DEFAULT_STATE = 1;
    private ListView lv_productList;
    private List<OrderItemModel> orderItems;
    private List<String> pidList;
    private com.alibaba.fastjson.JSONObject deleteProductParams;
    private boolean cancelFlowStarted;
    private AlertDialog alertDialog;
    private List<OrderGiftModel> orderGifts;
    private TrackPage trackPage;
    private IBusinessOrderService businessOrderService;

    /**
     * position is an index among the ListView's currently attached child rows. A row that is not
     * on screen makes getChildAt return null and the next line throw.
     */
    private String getFastValue(int position, boolean isPure) {
        LinearLayout origin = (LinearLayout) lv_productList.getChildAt(position);
        EditText etfast = origin.findViewById(R.id.et_fast);
        TextView tvfast = origin.findViewById(R.id.tv_fast);
        // The pure form returns only the typed code. Otherwise the row's label text is prefixed,
        // e.g. label "A" plus input "123" gives "A123".
        if (isPure == true) {
            return etfast.getText().toString();
        } else {
            return tvfast.getText().toString() + etfast.getText().toString();
        }
    }

    private void goReceiptVerify(String target, BaseDialog baseDialog) {
        // The click is tracked before navigating. The dialog is dismissed whether or not a target
        // route was given.
        SensorBuryData.trackClickElement("check_payinstall_go_receipt_click", getTrackUrl(), "收款安装提示-去验收", "clickElement");
        if (ObjectUtil.checkNotNull(target)) {
            RouterHelper.goActivityByRouter(target);
        }
        baseDialog.dismiss();
    }

    private void dismissAndReload(BaseDialog baseDialog) {
        // The dispatch is cancelled before the dialog goes away.
        cancelDispatch();
        baseDialog.dismiss();
    }

    private void loadDeliveryCode() {
        Map<String, String> params = new HashMap<>();
        if (businessOrderService != null) {
            // Without the service, the request goes out with no shopId.
            params.put("shopId", businessOrderService.getShopId());
        }
        // replace removes every "TH", not only a leading one, e.g. "TH12345" becomes "12345".
        params.put("orderId", orderNo.replace("TH", ""));

        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_GetDeliveryCode)).params(params).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String result) {
                try {
                    JSONObject obj = new JSONObject(result);

                    // Signed codes are stored first, then unsigned ones, and the selection is
                    // cleared. handleSubmitClick runs only after all three steps. A JSONException
                    // skips both the remaining steps and the submit.
                    List<String> fastcodes = JSON.parseArray(obj.optString("signed"), String.class);
                    setFastCodes(TireOrderDetailActivityV2.this, fastcodes);

                    List<String> unfin = JSON.parseArray(obj.optString("notSigned"), String.class);
                    setSelectedFastCodes(TireOrderDetailActivityV2.this, unfin);

                    clearFastSelection(TireOrderDetailActivityV2.this);
                    handleSubmitClick();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(int i, String s, String s1) {
                showToast(s);
            }

        }).build().postBody();
    }

    private void loadFreeProjectGifts() {
        String configUrl = AppConfig.getShopGateWayHost() + getString(R.string.order_get_free_project_gift_config);

        THHttpPlatFormRequest.builder(TireOrderDetailActivityV2.this, configUrl).response(new THHttpPlatFormResponse<List<OrderFreeProGiftConfigModel>>() {
            @Override
            public void success(List<OrderFreeProGiftConfigModel> result) {
                if (result != null) {
                    GiftConfigDialog giftConfigDialog = GiftConfigDialog.newInstance();
                    giftConfigDialog.setData(TireOrderDetailActivityV2.this, result);
                    giftConfigDialog.setCallBackListener(new GiftSelectCallBack() {
                        @Override
                        public void CallBack(List<OrderFreeProGiftConfigModel> giftConfigModels) {
                            // A null or empty selection leaves the current gifts untouched.
                            if (giftConfigModels == null || giftConfigModels.size() == 0) {
                                return;
                            }
                            applyGiftList(TireOrderDetailActivityV2.this, giftConfigModels);
                        }
                    });
                    giftConfigDialog.show();
                }
            }

            @Override
            public void failed(int i, String s, String s1) {
                showToast(s);
            }

        }).build().postBody();
    }

    private void loadOrderGifts() {
        com.alibaba.fastjson.JSONObject bodyParams = new com.alibaba.fastjson.JSONObject();
        bodyParams.put("orderId", mTireOrderDetailModel.getOrderId());
        com.alibaba.fastjson.JSONObject body = THHttpRequestParamsExpansionHelper.getExpandedParams(bodyParams, true);
        THHttpPlatFormRequest.builder(TireOrderDetailActivityV2.this, AppConfig.getShopGateWayHost() + getString(R.string.order_get_order_gifts)).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void success(String result) {
                try {
                    JSONObject resultJO = new JSONObject(result);

                    List<OrderGiftModel> orderGifts = JSON.parseArray(resultJO.optString("items"), OrderGiftModel.class);
                    setOrderGifts(TireOrderDetailActivityV2.this, orderGifts);

                    // An empty or missing "items" list shows a toast instead of refreshing the
                    // view.
                    if (getOrderGifts(TireOrderDetailActivityV2.this) != null && getOrderGifts(TireOrderDetailActivityV2.this).size() > 0) {
                        refreshRepairView(TireOrderDetailActivityV2.this);
                    } else {
                        showToast("该订单暂无可添加的赠品");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(int i, String s, String s1) {
                showToast(s);
            }

        }).build().postBody(body);

    }

    private void showShopOrderOperation() {
        getShopOrderOperation();
    }

    /**
     * list must be non-null, because the loop dereferences it. It becomes the field that the
     * part-cancel branch later indexes by position.
     */
    private void loadOrderItems(List<OrderItemModel> list) {
        orderItems = list;

        loadKnowledgeFaq();
        loadPidKnowledgeLabels();

        List<String> wipperPids = new ArrayList<>();
        pidList = new ArrayList<>();
        boolean showAir = false;
        for (OrderItemModel model : orderItems) {
            // The constant comes first so that a null category simply fails to match.
            if ("Wiper".equalsIgnoreCase(model.getCategory())) {
                wipperPids.add(model.getPid());
            }

            if ("AirFilter".equalsIgnoreCase(model.getCategory())) {
                showAir = true;
            }
            pidList.add(model.getPid());
        }

        // The knowledge, doc and frame lookups are skipped for an order with no items. The
        // air-filter row is still hidden in that case.
        if (pidList.size() != 0) {
            loadWiperKnowledge(pidList);
            loadProductDocs(pidList);
            loadDocFrameInfo(pidList);
        }

        ll_air_filter.setVisibility(showAir ? View.VISIBLE : View.GONE);
    }

    /**
     * Single selection over cancel reasons. Tapping the selected reason again clears it, so none
     * may be selected.
     */
    private static void toggleCancelReason(CancelAdapter adapter, BaseQuickAdapter baseAdapter, View view, int position) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            CancelReasonModel model = adapter.getData().get(i);
            if (i == position) {
                model.setClick(!model.isClick());
            } else {
                model.setClick(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void loadAdapterTips() {
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.order_get_adapter_tips);
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        THHttpPlatFormRequest.builder(null, url).params(params).response(new THHttpPlatFormResponse<OrderAdapterTips>() {
            @Override
            public void success(OrderAdapterTips result) {
                // The tips dialog opens only when the server marks it to be shown.
                if (result != null && result.isShow()) {
                    OrderTipsDialog dialog = OrderTipsDialog.newInstance(result);
                    dialog.setData(TireOrderDetailActivityV2.this);
                    dialog.show();
                }
            }

            @Override
            public void failed(int i, String s, String s1) {
                showToast(s);
            }

        }).build().get();
    }

    private void loadDocFrameInfo(List<String> orderProductPid) {
        if (businessOrderService != null) {
            businessOrderService.getOrderDetailDocFrameInfo(TireOrderDetailActivityV2.this, orderProductPid, JSON.toJSONString(mTireOrderDetailModel));
        }
    }

    private static void dismissBottomSheet(QMUIBottomSheet bottomSheet, View v) {
        bottomSheet.dismiss();
    }

    /**
     * Only the first selected reason is sent. With none selected, nothing happens.
     */
    private void onCancelReasonClick(CancelAdapter adapter, View v) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            CancelReasonModel model = adapter.getData().get(i);
            if (model.isClick()) {
                cancelOrder(model.getReason());
                break;
            }
        }
    }

    private void onArriveShopClick(OrderShopReceiveModel receiveModel, View v) {
        // A blocked pickup/delivery order ignores the tap entirely.
        if (isPickupDeliveryOrderBlocked()) {
            return;
        }
        if (mTireOrderDetailModel != null) {
            // With no shop-receive record the order is dispatched. Otherwise the arrive-shop info
            // screen opens for the given record.
            if (mTireOrderDetailModel.getOrderShopReceive() == null) {
                dispatchOrder(0);
            } else {
                if (receiveModel != null) {
                    Bundle bundle = new Bundle();
                    // recId is passed as text, e.g. 42 becomes "42".
                    bundle.putString("recId", "" + receiveModel.getRecId());
                    if (businessOrderService != null) {
                        businessOrderService.goArriveShopInfoActivity(bundle);
                    }
                }
            }
        }
    }

    /**
     * Handles delete, add-to-cart and partial-cancel taps on an order item row.
     */
    private void onOrderItemChildClick(List list, BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.iv_delete) {
            // A stale position past the end of the list is ignored.
            if (position >= list.size()) {
                return;
            }
            deleteProductParams = new com.alibaba.fastjson.JSONObject();

            deleteProductParams.put("OrderId", mTireOrderDetailModel.getOrderId());
            if (businessOrderService != null) {
                deleteProductParams.put("ShopId", businessOrderService.getShopId());
            }
            deleteProductParams.put("OrderProductId", ((OrderItemModel) list.get(position)).getId());
            deleteProductParams.put("PromotionCode", mTireOrderDetailModel.getPromotionCode());
            // Fupid here is split on ";". Each linked pid is replaced by the id of every item in
            // the list with that pid. Pids with no matching item are dropped.
            if (!TextUtils.isEmpty(((OrderItemModel) list.get(position)).getFupid())) {
                String[] s = ((OrderItemModel) list.get(position)).getFupid().split(";");
                List<String> l = new ArrayList<>();
                for (int i = 0; i < s.length; i++) {
                    for (int m = 0; m < list.size(); m++) {
                        if (TextUtils.equals(((OrderItemModel) list.get(m)).getPid(), s[i])) {
                            s[i] = String.valueOf(((OrderItemModel) list.get(m)).getId());
                            l.add(s[i]);
                        }
                    }
                }
                if (ObjectUtil.checkNotNull(l)) {
                    deleteProductParams.put("FuWuIds", l);
                }
            }

            com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
            params.put("orderId", mTireOrderDetailModel.getOrderId());
            if (businessOrderService != null) {
                params.put("ShopId", businessOrderService.getShopId());
            }
            params.put("orderItemId", ((OrderItemModel) list.get(position)).getId());
            params.put("PromotionCode", mTireOrderDetailModel.getPromotionCode());

            // Fupid here is split on ",". For example, "P1,P2" with only P2 present as id 9 gives
            // ["9"]. Several items sharing a pid each add their id.
            if (!TextUtils.isEmpty(((OrderItemModel) list.get(position)).getFupid())) {
                String[] s = ((OrderItemModel) list.get(position)).getFupid().split(",");
                List<String> l = new ArrayList<>();
                for (int i = 0; i < s.length; i++) {
                    for (int m = 0; m < list.size(); m++) {
                        if (TextUtils.equals(((OrderItemModel) list.get(m)).getPid(), s[i])) {
                            l.add(String.valueOf(((OrderItemModel) list.get(m)).getId()));
                        }
                    }
                }
                params.put("serviceItemIds", l);

                // Deletion is tracked only for items that have linked services. The label joins
                // the item pid and its Fupid.
                SensorBuryData.trackClickElement("product_remove_click", "/order/detail", "订单保存 - 商品删除" + ((OrderItemModel) list.get(position)).getPid() + (TextUtils.isEmpty(((OrderItemModel) list.get(position)).getFupid()) ? "" : "," + ((OrderItemModel) list.get(position)).getFupid()), "chickElement");
            }
            // The request sends params; deleteProductParams is only kept in its field.
            deleteOrderItem(params);

        } else if (id == R.id.iv_cart) {
            SensorBuryData.trackClickElement("trolley_click", "/order/detail", "订单详情 - 购物车", "chickElement");
            addShoppingCart(String.valueOf(((OrderItemModel) list.get(position)).getPid()));
        } else if (id == R.id.btn_part_cancel) {
            // position indexes orderItems here, so this relies on the adapter list and orderItems
            // keeping the same order.
            String upid = orderItems.get(position).getFupid();
            // An item with no linked services is cancelled on its own through the web page.
            if (TextUtils.isEmpty(upid)) {
                openCancelOrderWeb(orderItems.get(position).getId());
                return;
            }
            List<OrderItemModel> selectList = filterItemsByPids(list, upid);
            // If none of the linked pids are found among the items, the web page is used as well.
            if (selectList == null || selectList.size() == 0) {
                openCancelOrderWeb(orderItems.get(position).getId());
            } else {
                CancelOrderDialog mcancelOrderDialog = CancelOrderDialog.newInstance(false);
                mcancelOrderDialog.setData(orderId, selectList, orderItems.get(position).getId());
                mcancelOrderDialog.show();
                // Set only when the multi-item cancel dialog was shown.
                cancelFlowStarted = true;
            }
        }
    }

    private void dismissAlertDialog(View v) {
        alertDialog.dismiss();
    }

    private void loadCancelReasons() {
        String url = AppConfig.getShopGateWayHost() + getString(R.string.API_orderCancelReason);
        THHttpPlatFormRequest.builder(this, url).response(new THHttpPlatFormResponse<List<OrderCancelReasonModel>>() {
            @Override
            public void success(List<OrderCancelReasonModel> result) {
                if (result != null) {
                    CancelOrderDialog cancelOrderDialog = CancelOrderDialog.newInstance(true);
                    cancelOrderDialog.setData(orderId, "", result);
                    cancelOrderDialog.show();
                    // The pending refresh is flagged only once the dialog is actually shown.
                    setPendingRefresh(TireOrderDetailActivityV2.this, true);
                }
            }

            @Override
            public void failed(int i, String s, String s1) {
                showToast(s);
            }

        }).build().get();
    }

    private void loadProductDocs(List<String> pidList) {
        if (businessOrderService != null) {
            businessOrderService.getOrderProductDocList(TireOrderDetailActivityV2.this, pidList, docs -> applyProductDocs(docs));
        }
    }

    private void loadOrderExtendInfo() {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("orderId", mTireOrderDetailModel.getOrderId());
        THHttpPlatFormRequest.builder(TireOrderDetailActivityV2.this, getApi(AppConfig.getShopGateWayHost(), R.string.get_order_extend_info)).response(new THHttpPlatFormResponse<OrderExtendInfoModel>() {
            @Override
            public void success(OrderExtendInfoModel result) {
                setOrderExtendInfo(TireOrderDetailActivityV2.this, result);
                if (getOrderExtendInfo(TireOrderDetailActivityV2.this).canCheckSettlement) {
                    tvExpireTimeCheck.setVisibility(View.VISIBLE);

                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    // Character indexes 12 to 16 cover the four characters "前往查看" in this text.
                    // The click and color spans below both use that range.
                    spannableStringBuilder.append("（订单已生成结算明细，请前往查看）");
                    spannableStringBuilder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            SensorBuryData.trackClickElement("bottom_btn_click", "/order/detail", "订单详情 - 查看结算金额", "clickElement");
                            loadRepairInfo(TireOrderDetailActivityV2.this);
                        }
                    }, 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#345DDE")), 12, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    // ClickableSpan only receives taps when the TextView has a link movement
                    // method.
                    tvExpireTimeCheck.setMovementMethod(LinkMovementMethod.getInstance());
                    tvExpireTimeCheck.setText(spannableStringBuilder);
                } else {
                    tvExpireTimeCheck.setVisibility(View.GONE);
                }
                if (ObjectUtil.checkNotNull(getOrderExtendInfo(TireOrderDetailActivityV2.this).depositAvailableTime)) {
                    llExpireTime.setVisibility(View.VISIBLE);
                    tvExpireTime.setVisibility(View.VISIBLE);
                    tvExpireTime.setText(getOrderExtendInfo(TireOrderDetailActivityV2.this).depositAvailableTime);
                } else {
                    llExpireTime.setVisibility(View.GONE);
                    tvExpireTime.setVisibility(View.GONE);
                }
            }

            @Override
            public void failed(int i, String s, String s1) {
                showToast(s);
            }

        }).build().get((Map) params);
    }

    private void loadFeedbackStatus() {
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("orderId", mTireOrderDetailModel.getOrderId());
        params.put("shopId", THServiceManager.get(ILoginDispatch.class).getShopId());
        THHttpPlatFormRequest.builder(TireOrderDetailActivityV2.this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_OrderFeedbackStatusAsync)).response(new THHttpPlatFormResponse<FeedBackStatusModel>() {
            @Override
            public void success(FeedBackStatusModel result) {
                setFeedBackStatus(TireOrderDetailActivityV2.this, result);
                // Logistics is centered when the feedback entry sits beside it, and start-aligned
                // when it is alone.
                if (getFeedBackStatus(TireOrderDetailActivityV2.this).isCanFeedback()) {
                    ll_feed_back.setVisibility(View.VISIBLE);
                    ll_logistics.setGravity(Gravity.CENTER);
                } else {
                    ll_feed_back.setVisibility(View.GONE);
                    ll_logistics.setGravity(Gravity.START);
                }
            }

            @Override
            public void failed(int i, String s, String s1) {
                showToast(s);
            }

        }).build().get((Map) params);
    }

    private static void dismissDialog2(BaseDialog dialog) {
        dialog.dismiss();
    }

    private void dismissAndRefresh(BaseDialog baseDialog) {
        // The dialog is closed before the receipt confirmation starts.
        baseDialog.dismiss();
        confirmReceipt();
    }
}
