package com.dortemex.android.business.order.detail;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.adapter.HeadColorStringAdapter;
import com.dortemex.android.business.order.detail.adapter.TireOrderSubmitProductListAdapter;
import com.dortemex.android.business.order.detail.model.DeliveryInfoModel;
import com.dortemex.android.business.order.detail.model.FastCodeItem;
import com.dortemex.android.business.order.detail.model.FeedBackStatusModel;
import com.dortemex.android.business.order.detail.model.OrderExtendInfoModel;
import com.dortemex.android.business.order.detail.model.OrderFreeProGiftConfigModel;
import com.dortemex.android.business.order.detail.model.OrderFreeProjectItemModel;
import com.dortemex.android.business.order.detail.model.ReceiveNeedReturnModel;
import com.dortemex.android.business.order.detail.model.WrenchInfoModel;
import com.dortemex.android.business.order.model.OrderItemModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.CommonListDialog;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import td.LogUtil;
import app.callback2.ConfirmCallback;
import y8.OrderDetailCallback;

@Route(path = "/order/detail")
public class TireOrderDetailActivityV2 extends BaseOrderDetailActivity implements ConfirmCallback, OrderDetailCallback, TrackablePage {
    private static final int DEFAULT_STATE = 1;
    private static final int DEFAULT_ITEM_INDEX = 0;
    private static String noAdaptationFeedbackSwitchKey = "no-adaptation-feedback-switch";
    private static String LOGISTICS_TRACKING_KEY = "order-logistics-tracking-flutter-key";
    private OrderExtendInfoModel orderExtendInfo;
    private List<DeliveryInfoModel> deliveryInfoList;
    private Intent detailIntent;
    private TireOrderSubmitProductListAdapter productListAdapter;
    private boolean insurancePhotoRequired;
    private FeedBackStatusModel feedBackStatus;
    private IBusinessOrderService businessOrderService;
    private AlertDialog alertDialog2;
    private int fromSource;
    private FastItemAdapter fastAdapter;
    private boolean cancelFlowStarted;
    private String cachedServiceCode;
    private String cachedOrderNo;

    private void loadWrenchInfo(final String orderId, final int flag) {
        if (ObjectUtil.checkNull(orderId)) return;
        // Nothing is requested once the activity is finishing. The callbacks check this again
        // because the response can arrive after the activity is gone.
        if (this.isFinishing() || this.isDestroyed()) return;

        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.order_get_wrench_info))
                .params(params)
                .loading(mIsShowLoading)
                .response(new THHttpPlatFormResponse<WrenchInfoModel>() {
                    @Override
                    public void success(WrenchInfoModel model) {
                        // The wrench layout becomes visible whenever showBiz is true, even when
                        // the operate code is missing or unrecognised. It is hidden when the model
                        // is null or showBiz is false.
                        if (model != null && model.getShowBiz()) {
                            if (ObjectUtil.checkNotNull(model.getOperateItem()) && ObjectUtil.checkNotNull(model.getOperateItem().getCode())) {
                                if ("get_wrench".equals(model.getOperateItem().getCode())) {
                                    if (!isFinishing() && !isDestroyed()) {
                                        getSubtitleText(TireOrderDetailActivityV2.this).setText("去使用");
                                        getHintText(TireOrderDetailActivityV2.this).setText("可关联智能扳手");
                                        getSubtitleText(TireOrderDetailActivityV2.this).setTag("get_wrench");
                                        getExpandImage(TireOrderDetailActivityV2.this).setTag("get_wrench");
                                        // Flag 1 also refreshes the fast-code view once the state
                                        // is "get_wrench". Any other flag only updates the labels
                                        // and tags.
                                        if (flag == 1) {
                                            updateFastCodeView(TireOrderDetailActivityV2.this, orderNo.replace("TH", ""));
                                        }
                                    }
                                } else if ("use_completed".equals(model.getOperateItem().getCode())) {
                                    if (!isFinishing() && !isDestroyed()) {
                                        getSubtitleText(TireOrderDetailActivityV2.this).setText("结束使用");
                                        getHintText(TireOrderDetailActivityV2.this).setText("已关联扳手：" + model.getWrenchCode());
                                        getSubtitleText(TireOrderDetailActivityV2.this).setTag("use_completed");
                                        getExpandImage(TireOrderDetailActivityV2.this).setTag("use_completed");
                                        // Flag 2 also ends wrench use once the state is
                                        // "use_completed". Any other flag only updates the labels
                                        // and tags.
                                        if (flag == 2) {
                                            endWrenchUse(TireOrderDetailActivityV2.this, orderNo.replace("TH", ""));
                                        }
                                    }
                                }
                            }
                            if (!isFinishing() && !isDestroyed()) {
                                findViewById(R.id.layout_wrench_info).setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (!isFinishing() && !isDestroyed()) {
                                findViewById(R.id.layout_wrench_info).setVisibility(View.GONE);
                            }
                        }
                    }

                    // On failure the layout keeps whatever visibility it already had.
                    @Override
                    public void failed(int code, String message, String traceId) {
                    }
                }).build().get();
    }

    private void openCancelOrderWeb(String orderItemId) {
        // The flag is set before the page opens, even when the service is null and no page is
        // shown.
        cancelFlowStarted = true;
        StringBuilder webUrl = new StringBuilder(getH5Host() + "/shoph5-order/#/cancelOrder");
        if (!TextUtils.isEmpty(orderId)) {
            // Only orderId opens the query with "?". Every later parameter is joined with "&".
            webUrl.append("?orderId=").append(orderId);
        }
        if (!TextUtils.isEmpty(orderItemId)) {
            webUrl.append("&orderItemId=").append(orderItemId);
        }
        webUrl.append("&type=part").append("&cancelService=false");
        if (businessOrderService != null) {
            businessOrderService.goWebActivity(TireOrderDetailActivityV2.this, webUrl.toString());
        }
    }

    private void saveBehavior(String stateCode, String cancelId) {
        if (businessOrderService != null) {
            businessOrderService.getSaveBehavior(TireOrderDetailActivityV2.this, stateCode, cancelId, new IDispatchNotResultCallback() {
                @Override
                public void callback() {
                    AlertDialog alertDialog = getConfirmDialog(TireOrderDetailActivityV2.this);
                    // The confirm dialog is closed only after the behaviour has been saved. If the
                    // service is null, the dialog is left alone.
                    alertDialog.dismiss();
                }
            });
        }
    }

    private void loadCancelReasons2() {
        Map<String, String> params = new HashMap<>(1);
        params.put("orderId", orderNo.replace("TH", ""));
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.order_query_cancel_reason_list))
                .params(params).response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void failed(int errCode, String message, String traceId) {
                        showToast(message);
                    }

                    @Override
                    public void success(String resultJson) {
                        try {
                            org.json.JSONObject object = new org.json.JSONObject(resultJson);
                            org.json.JSONArray reasonList = object.getJSONArray("reasonList");
                            // getJSONArray and getBoolean throw when a key is missing. The catch
                            // below then shows the exception message as a toast.
                            boolean showDownBox = object.getBoolean("showDownBox");
                            List<String> options = com.alibaba.fastjson.JSON.parseArray(reasonList.toString(), String.class);
                            // With no drop-down, or when no options could be parsed, the order is
                            // cancelled at once with a fixed reason instead of offering a choice.
                            if (showDownBox && ObjectUtil.checkNotNull(options)) {
                                showFastCodes(TireOrderDetailActivityV2.this, options);
                            } else {
                                cancelOrderWithReason(TireOrderDetailActivityV2.this, "导购员自行取消（商户App）");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast(e.getMessage());
                        }
                    }
                }).build().get();
    }

    private void openUnCheckedDetail() {
        Intent intent = new Intent(TireOrderDetailActivityV2.this, OrderUnCheckedDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("from", fromSource);
        startActivity(intent);
        UiHelper.alphaOpenTransparent(TireOrderDetailActivityV2.this);
    }

    private void saveOrderGifts(List<OrderFreeProGiftConfigModel> list) {
        List<OrderFreeProjectItemModel> modelList = new ArrayList<>();
        // Only checked configs are sent. If none are checked, the request still goes out with an
        // empty orderItems list.
        for (OrderFreeProGiftConfigModel configModel : list) {
            if (configModel.isChecked()) {
                OrderFreeProjectItemModel itemModel = new OrderFreeProjectItemModel();
                if (!TextUtils.isEmpty(configModel.getServiceName())) {
                    // With a service name the item reads "category(service)", e.g. "A(B)".
                    // Otherwise it reads just the category.
                    itemModel.setName(String.format("%s(%s)", configModel.getCategoryName(), configModel.getServiceName()));
                } else {
                    itemModel.setName(configModel.getCategoryName());
                }
                itemModel.setNum(configModel.getNum());
                itemModel.setSkuId(configModel.getServiceId());
                // The cast applies to getPrice() before the division, so this is whole-number
                // division that drops the remainder: 12345 becomes 123.
                itemModel.setPrice((int) configModel.getPrice() / 100);
                modelList.add(itemModel);
            }
        }
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("orderItems", modelList);
        params.put("gift", false);
        // This needs the detail model to be loaded. Unlike the other requests, there is no
        // fallback to orderNo here.
        params.put("orderId", mTireOrderDetailModel.getOrderId());
        params.put("createOrderItemType", 1);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.order_save_order_gift_new))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errCode, String message, String traceId) {
                        showToast(message);
                    }

                    @Override
                    public void success(String resultJson) {
                        showToast("保存成功");
                        // The product list is refreshed only after a successful save.
                        refreshProductJava();
                    }
                }).build().postBody(params);
    }

    private static void trackPagePerformance(long pageCreateTime) {
        // The page path matches the @Route path of this activity.
        SensorBuryData.trackPagePerformanceMonitor("/order/detail", pageCreateTime);
    }

    private void confirmReceipt() {
        // The branches are tried in order. A TH order number with no cached service code is
        // confirmed directly here. A non-empty service code comes next and wins over the order
        // number. Anything else goes through receiptByDeliveryCode with the order number and true.
        if (isThOrderNo(cachedOrderNo) && TextUtils.isEmpty(cachedServiceCode)) {
            Map<String, String> params = new HashMap<>();
            if (mTireOrderDetailModel == null) {
                // Before the detail model has loaded, the id comes from the order number. Every
                // "TH" in it is removed, so "TH12345" becomes "12345".
                params.put("orderId", orderNo.replace("TH", ""));
            } else {
                params.put("orderId", mTireOrderDetailModel.getOrderId());
            }
            if (businessOrderService != null) {
                // shopId is only sent when the order service is present.
                params.put("shopId", businessOrderService.getShopId());
            }
            params.put("CheckType", "CheckReceipt");
            THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_ConfirmReceipt))
                    .params(params)
                    .response(new THHttpPlatFormResponse<String>() {
                        @Override
                        public void success(String result) {
                            // Receipt stays on this page only when more than one fast code is
                            // selected and the pending position is not 5101. In that case it runs
                            // the status check and marks the last fast item. Otherwise it
                            // broadcasts and closes the page.
                            if (getSelectedFastCodes(TireOrderDetailActivityV2.this).size() > 1 && getPendingPosition(TireOrderDetailActivityV2.this) != 5101) {
                                runFastStatusCheck(TireOrderDetailActivityV2.this);
                                ((FastCodeItem) getFastItems(TireOrderDetailActivityV2.this).get(TireOrderDetailActivityV2.getLastIndex(TireOrderDetailActivityV2.this))).setFastStatus(true);
                            } else {
                                // "orderChanged" is sent before "orderReceipted". The page
                                // finishes only after both broadcasts have gone out.
                                Intent intent = new Intent();
                                intent.putExtra("currentItem", 0);
                                intent.setAction("orderChanged");
                                sendBroadcast(intent);

                                Intent intent2 = new Intent();
                                intent2.setAction("orderReceipted");
                                intent2.putExtra("yundanhao", getStoreCode(TireOrderDetailActivityV2.this));
                                intent2.putExtra("orderNo", orderNo);
                                // The int additions run before string concatenation. With 2 fast
                                // codes and 3 selected codes this sends "3/5".
                                intent2.putExtra("progress", getFastCodes(TireOrderDetailActivityV2.this).size() + 1 + "/" + (getSelectedFastCodes(TireOrderDetailActivityV2.this).size() + getFastCodes(TireOrderDetailActivityV2.this).size()));
                                sendBroadcast(intent2);
                                finish();
                                UiHelper.alphaFinishTransparent(TireOrderDetailActivityV2.this);
                            }

                        }

                        @Override
                        public void failed(int errCode, String message, String traceId) {
                            if (!TextUtils.isEmpty(message)) {
                                showToast(message);
                            }

                        }
                    }).build().postBody();
        } else if (!TextUtils.isEmpty(cachedServiceCode)) {
            receiptByDeliveryCode(cachedServiceCode, false);
        } else {
            receiptByDeliveryCode(cachedOrderNo, true);
        }
    }

    private void openSettlement() {
        Intent intent = new Intent(this, TireOrderSettlementActivity.class);
        intent.putExtra("orderNo", orderNo);
        startActivity(intent);
        alphaOpenTransparent();
    }

    private void checkCanDispatch(final int dispatchType) {
        String api = getApi(AppConfig.getShopGateWayHost(), R.string.order_can_dispatch_receives);
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        THHttpPlatFormRequest.builder(this, api).loading(false).params(params)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errCode, String message, String traceId) {
                        showToast(message);
                    }

                    @Override
                    public void success(String resultJson) {
                        try {
                            JSONObject object = new JSONObject(resultJson);
                            // When dispatch is allowed, a dispatchType of 0 only shows a toast. A
                            // non-zero type is applied only if everything is selected. Otherwise
                            // the insurance photo status is fetched again and the user is asked to
                            // retry.
                            if (object.optBoolean("canDispatch")) {
                                if (dispatchType != 0) {
                                    if (isAllSelected(TireOrderDetailActivityV2.this)) {
                                        applyFastStatus(TireOrderDetailActivityV2.this, dispatchType);
                                    } else {
                                        LogUtil.i("获取保险是否强制拍照状态失败，正在重试");
                                        showToast("请重试");
                                        getInsurancePhotoStatus();
                                    }
                                } else {
                                    showToast("该订单暂无关联的到店记录");
                                }
                            } else {
                                List<Integer> receiveIds = JSON.parseArray(object.optString("receiveIdList"), Integer.class);
                                // A null list falls through silently and no dialog is shown.
                                if (receiveIds != null) {
                                    if (receiveIds.size() == 0) {
                                        // No arrival record yet: offer to create one or link an existing one
                                        List<String> options = new ArrayList<>();
                                        options.add("新建到店记录");
                                        options.add("关联已有的到店记录");
                                        options.add("取消");
                                        BaseQuickAdapter adapter = new HeadColorStringAdapter();
                                        adapter.setNewData(options);
                                        CommonListDialog dialog = new CommonListDialog(TireOrderDetailActivityV2.this, adapter);
                                        adapter.setOnItemClickListener((itemAdapter, view, position) -> {
                                            dialog.dismiss();
                                            // Position 2 ("取消") only dismisses the dialog.
                                            if (position == 0) {
                                                getOrderService(TireOrderDetailActivityV2.this).goWelcomeCustomerMainActivity();
                                            } else if (position == 1) {
                                                getOrderService(TireOrderDetailActivityV2.this).goArriveShopListV2Activity();
                                            }
                                        });
                                        dialog.show();
                                        // The button is hidden after show(), because the dialog's
                                        // options already include a cancel entry.
                                        dialog.hideButton();
                                        dialog.setTitle("订单没有关联到店记录，请关联后派工");
                                    } else {
                                        List<String> records = new ArrayList<>();
                                        for (int i = 0; i < receiveIds.size(); i++) {
                                            records.add("到店记录：" + receiveIds.get(i));
                                        }
                                        BaseQuickAdapter adapter = new HeadColorStringAdapter();
                                        adapter.setNewData(records);
                                        CommonListDialog dialog = new CommonListDialog(TireOrderDetailActivityV2.this, adapter);
                                        // Positions line up with receiveIds because records were
                                        // built from it in the same order.
                                        adapter.setOnItemClickListener((itemAdapter, view, position) -> {
                                            dialog.dismiss();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("recId", "" + receiveIds.get(position));
                                            getOrderService(TireOrderDetailActivityV2.this).goArriveShopInfoActivity(bundle);
                                        });
                                        dialog.show();
                                        dialog.setButtonClickListener("取消", view -> dialog.dismiss());
                                        dialog.setTitle("暂未关联到店记录，请关联后派工");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).build().get();
    }

    private void checkReceiveNeedReturn() {
        Map<String, String> params = new HashMap<>();
        if (mTireOrderDetailModel == null) {
            params.put("orderId", orderNo.replace("TH", ""));
        } else {
            params.put("orderId", mTireOrderDetailModel.getOrderId());
        }
        THHttpPlatFormRequest.builder(TireOrderDetailActivityV2.this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_ReceiveNeedReturn))
                .response(new THHttpPlatFormResponse<ReceiveNeedReturnModel>() {
                    @Override
                    public void success(ReceiveNeedReturnModel model) {
                        // A null model is handled the same as "return not needed".
                        if (model == null || !model.isNeed()) {
                            onReturnNotNeeded(TireOrderDetailActivityV2.this);
                        } else {
                            refreshTotalPrice(TireOrderDetailActivityV2.this);
                        }
                    }

                    @Override
                    public void failed(int errCode, String message, String traceId) {
                        showToast(message);
                    }
                }).build().get(params);
    }

    private void checkFunctionState(final int index) {
        // The index is passed through unchanged to the result handler together with the switch
        // state.
        FunctionSwitchManager.getInstance().queryFunctionState(noAdaptationFeedbackSwitchKey,
                flag -> onFeedbackSwitchResult(index, flag));
    }

    /**
     * 根据宝贝的id列表来筛选出对应的数据。
     *
     * @param orderItems 订单详情里的订单数据
     * @param pids       需要筛选的数据
     * @return 从宝贝里过滤出需要的宝贝
     */
    private List<OrderItemModel> filterItemsByPids(List<OrderItemModel> orderItems, String pids) {
        // Matching is an exact string comparison with no trimming, so " 2" does not match "2". A
        // null pids throws. The result keeps the order of orderItems, and repeated pids do not
        // repeat items.
        List<String> pidsList = Arrays.asList(pids.split(","));
        List<OrderItemModel> orderItemModels = new ArrayList<>();
        for (OrderItemModel orderItem : orderItems) {
            if (pidsList.contains(orderItem.getPid())) {
                orderItemModels.add(orderItem);
            }
        }
        return orderItemModels;
    }
}
