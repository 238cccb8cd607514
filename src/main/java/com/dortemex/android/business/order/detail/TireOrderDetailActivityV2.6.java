package com.dortemex.android.business.order.detail;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.knowledge.KnowledgeDocDetail;
import com.dortemex.android.business.base.model.knowledge.KnowledgePidLabels;
import com.dortemex.android.business.base.model.knowledge.KnowledgeTagModel;
import com.dortemex.android.business.base.model.knowledge.KnowledgeWiperResponse;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.DeliveryInfoModel;
import com.dortemex.android.business.order.detail.model.OrderUserInfoModel;
import com.dortemex.android.business.order.detail.model.RepairDetailModel;
import com.dortemex.android.business.order.detail.model.RubCasuallyRepairResponseModel;
import com.dortemex.android.business.order.detail.model.RubCasuallyResponseModel;
import com.dortemex.android.business.order.detail.model.TireOrderDetailModel;
import com.dortemex.android.business.order.employeeDispatch.DispatchEmployeeDialog;
import com.dortemex.android.business.order.employeeDispatch.listener.DispatchEmployeeCallback;
import com.dortemex.android.business.order.employeeDispatch.listener.dispatchEmployeeCallbackData;
import com.dortemex.android.business.order.model.OrderItemModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.StringUtils;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import app.callback2.ConfirmCallback;
import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import detailcallback.OrderDetailCallback;

/**
 * 订单详情页
 */
@Route(path = "/order/detail")
public class TireOrderDetailActivityV2 extends BaseOrderDetailActivity implements ConfirmCallback, OrderDetailCallback, TrackablePage {

    private static final int REQUEST_CODE_INSTALL_BATCH = 10201;
    private static final int REQUEST_CODE_SECOND = 10204;
    private static final int REQUEST_CODE_THIRD = 10205;
    private static final int REQUEST_CODE_FOURTH = 10206;

    private static final int OPERATION_DISPATCH_EMPLOYEE = 1;
    private static final int OPERATION_INSTALL_BATCH = 2;

    private List<OrderItemModel> orderItems;

    private boolean addJobMode;

    private IBusinessOrderService businessOrderService;

    private static final String ORDER_TRACK_PAGE_ROUTE = "/th_flutter_router/businessOrder/orderTrackPage";

    private void loadSbcEquity() {
        String api = getApi(AppConfig.getShopGateWayHost(), R.string.order_get_sbc_equity);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // recId is sent only when the order has shop-receive data. Without it the request carries
        // orderId alone.
        if (mTireOrderDetailModel != null && mTireOrderDetailModel.getOrderShopReceive() != null) {
            params.put("recId", mTireOrderDetailModel.getOrderShopReceive().getRecId());
        }

        THHttpPlatFormRequest.builder(null, api)
                .params(params)
                .response(new THHttpPlatFormResponse<RubCasuallyResponseModel>() {
                    @Override
                    public void failed(int code, String msg, String data) {
                        showToast(msg);
                    }

                    @Override
                    public void success(RubCasuallyResponseModel response) {
                        if (response != null) {
                            // When equity info must be recorded, the form is filled from the
                            // initial data. Otherwise the order status is refreshed at once. A
                            // null response does neither.
                            if (response.isNeedRecordEquityInfo()) {
                                applyCasuallyModel(response.getInitData());
                            } else {
                                refreshOrderStatus();
                            }
                        }
                    }
                })
                .build()
                .get();
    }

    private void handleDialogDismiss(BaseDialog dialog) {
        dialog.dismiss();
        // The dialog is closed first in both branches. A "7Canceled" order goes straight to
        // receipt confirmation, and any other status, or a missing one, checks whether a return is
        // needed.
        if (mTireOrderDetailModel != null && mTireOrderDetailModel.getStatus() != null
                && mTireOrderDetailModel.getStatus().equals("7Canceled")) {
            confirmReceipt();
        } else {
            checkReceiveNeedReturn();
        }
    }

    private void loadRepairedImageInfo() {
        String api = getApi(AppConfig.getShopGateWayHost(), R.string.order_get_sbc_equity_repaired_image);
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("orderId", orderId);
        // fwCode is added only when the order has service codes.
        if (mTireOrderDetailModel != null && StringUtils.checkNotNull(mTireOrderDetailModel.getOrderServiceCodes())) {
            params.put("fwCode", mTireOrderDetailModel.getOrderServiceCodes());
        }

        THHttpPlatFormRequest.builder(null, api)
                .response(new THHttpPlatFormResponse<RubCasuallyRepairResponseModel>() {
                    @Override
                    public void failed(int code, String msg, String data) {
                        showToast(msg);
                    }

                    @Override
                    public void success(RubCasuallyRepairResponseModel response) {
                        if (response != null) {
                            // When no repair info is needed, the status is refreshed, just as in
                            // the equity flow. A null response changes nothing.
                            if (response.isNeedSubmitRepairInfo()) {
                                applyRepairResponse(response);
                            } else {
                                refreshOrderStatus();
                            }

                        }
                    }
                })
                .build()
                .postBody(params);
    }


    private static void dismissDialog(BaseDialog dialog) {
        dialog.dismiss();
    }

    private void loadResponsiblePerson() {
        if (businessOrderService != null) {
            businessOrderService.getResponsiblePersonInfo((linkman, linkphone) -> showResponsiblePerson(linkman, linkphone));
        }
    }

    private void cancelWaitingProduct() {
        // This starts from the shared expanded request params, and the order fields are added on
        // top.
        final com.alibaba.fastjson.JSONObject obj = THHttpRequestParamsExpansionHelper.getExpandedParams(null, false);
        obj.put("orderId", mTireOrderDetailModel.getOrderId());
        obj.put("orderStatus", "0New");
        obj.put("ShopId", THServiceManager.get(ILoginDispatch.class).getShopId());
        obj.put("reason", "其他");
        // An empty order remark falls back to the same default text used for the reason.
        obj.put("remark", !TextUtils.isEmpty(mTireOrderDetailModel.getRemark()) ? mTireOrderDetailModel.getRemark() : "其他");
        obj.put("type", mTireOrderDetailModel.getOrderType());

        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_WaitingSubmitDeleteProductWithFu))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String data) {
                        showToast(msg);
                    }

                    @Override
                    public void success(String response) {
                        showToast("取消成功!");
                        Intent intent = new Intent();
                        // The tab index sent with the broadcast is 7 when the stored flag is set
                        // and 6 otherwise. A missing flag counts as false.
                        if (MmkvStore.getBoolean(TireOrderDetailActivityV2.this, "hasStorageOrderList", false)) {
                            intent.putExtra("currentItem", 7);
                        } else {
                            intent.putExtra("currentItem", 6);
                        }

                        // Listeners for "orderChanged" get the target tab in "currentItem". The
                        // page is closed only after the broadcast is sent.
                        intent.setAction("orderChanged");
                        sendBroadcast(intent);
                        finishTransparent();
                    }
                })
                .build()
                .postBody(obj);
    }

    /**
     * Returns the hidden-amount text for a null or empty amountStr, or when parsing or formatting
     * fails. Otherwise it returns "¥" followed by formatAmountValue of the parsed value, amount
     * and mode.
     */
    private String formatAmount(String amountStr, long amount, int mode) {
        String result = "";

        if (StringUtils.checkNull(amountStr)) {
            result = getString(R.string.business_order_amount_hides_the_weight);
        } else {
            // Long.parseLong accepts whole numbers only, so a value such as "12.5" also falls back
            // to the hidden-amount text.
            try {
                String formatAmount = formatAmountValue(Long.parseLong(amountStr), amount, mode);
                result = "¥" + formatAmount;
            } catch (Exception e) {
                result = getString(R.string.business_order_amount_hides_the_weight);
            }
        }
        return result;
    }


    private void loadWrenchUsage(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);

        THHttpPlatFormRequest.builder(TireOrderDetailActivityV2.this, getApi(AppConfig.getShopGateWayHost(), R.string.order_post_wrench_obtain_usage))
                .loading(mIsShowLoading)
                .response(new THHttpPlatFormResponse<RepairDetailModel>() {
                    @Override
                    public void failed(int code, String msg, String data) {
                        // Unlike the other requests, a failure with an empty message shows no
                        // toast.
                        if (StringUtils.checkNotNull(msg)) {
                            showToast(msg);
                        }
                    }

                    @Override
                    public void success(RepairDetailModel response) {
                        applyRepairDetail(response);
                    }
                })
                .build()
                .postBody(params);
    }

    private void showOperationDialog(int requestCode) {
        // 1 and 2 match OPERATION_DISPATCH_EMPLOYEE and OPERATION_INSTALL_BATCH. Any other value
        // does nothing.
        if (requestCode == 1) {
            DispatchEmployeeDialog dispatchEmployeeDialog = DispatchEmployeeDialog.newInstance();
            dispatchEmployeeDialog.setData(TireOrderDetailActivityV2.this, 0, false, addJobMode, orderNo);
            dispatchEmployeeDialog.setEmployeeDispatchListener(new DispatchEmployeeCallback() {
                @Override
                public void callback(dispatchEmployeeCallbackData dispatchEmployeeCallbackData) {
                    Intent intent = new Intent();
                    // After dispatch, list pages are told to switch to tab 2, and this page
                    // reloads its detail.
                    intent.putExtra("currentItem", 2);
                    intent.setAction("orderChanged");
                    sendBroadcast(intent);
                    detailRefresh();
                }
            });
            dispatchEmployeeDialog.show();
        } else if (requestCode == 2) {
            openInstallBatchActivity();
        }
    }

    private void stopRefreshing() {
        // Each loading style has its own refresh widget. The new style also turns the loading
        // indicator back on for later requests.
        if (mUseNewLoading) {
            smartRefreshLayout.finishRefresh();
            mIsShowLoading = true;
        } else {
            swipeLayout.setRefreshing(false);
        }
    }

    private void loadKnowledgeFaq() {
        // orderItems must be loaded before knowledge is queried, even though only the user info is
        // sent.
        if (orderItems != null) {
            ArrayList<String> labels = new ArrayList<>();
            labels.add("faq");
            if (businessOrderService != null) {
                businessOrderService.getTagKnowledgeDocs(this, JSON.toJSONString(mTireOrderDetailModel.getOrderUserInfo()), labels, new IDispatchOneResultCallback<String>() {
                    @Override
                    public void callback(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String loadText = jsonObject.optString("faq");
                            List<KnowledgeTagModel> knowledgeTagModelList = JSON.parseArray(loadText, KnowledgeTagModel.class);

                            if (knowledgeTagModelList != null && knowledgeTagModelList.size() > 0) {
                                // Only the first tag model is used. An empty doc list hides the
                                // button, the same as an empty or missing tag list.
                                KnowledgeTagModel knowledgeTagModel = knowledgeTagModelList.get(0);
                                knowledgeDocs = knowledgeTagModel.getDocs();
                                if (knowledgeDocs == null || knowledgeDocs.size() <= 0) {
                                    round_btn_knowledge_base.setVisibility(View.GONE);
                                } else {
                                    round_btn_knowledge_base.setText(knowledgeTagModel.getLabelName());

                                    // This test must run before the button is made visible below,
                                    // because it reads the previous state. It is true only when
                                    // the button appears after being hidden.
                                    if (round_btn_knowledge_base.getVisibility() == View.GONE) {
                                        List<String> docIds = new ArrayList<>();
                                        for (KnowledgeDocDetail knowledgeDocDetail : knowledgeDocs) {
                                            docIds.add(knowledgeDocDetail.getDocId());
                                        }
                                    }

                                    round_btn_knowledge_base.setVisibility(View.VISIBLE);
                                }
                            } else {
                                round_btn_knowledge_base.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // If the wrapper cannot be parsed as JSON, the button is hidden
                            // instead of keeping a stale state.
                            round_btn_knowledge_base.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    }

    /**
     * 门店端h5售后详情
     */
    private void goAfterSaleDetail() {
        String fullPath;
        String api = "%s/shoph5-order/#/orderAfterSaleDetail?orderId=%s";
        // Fills in the shop H5 host and the order id in that order.
        fullPath = String.format(api, getShopH5Host(), orderId);

        if (businessOrderService != null) {
            businessOrderService.goWebActivity(this, fullPath);
        }
    }

    /**
     * Builds the tracking payload with the order, the vehicle fields when user info exists, and a
     * one-element pid array. It returns "" if building fails.
     */
    private String resolveFastCode(String standardCode, String productName) {
        try {
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("orderId", orderId);
            OrderUserInfoModel orderUserInfo = mTireOrderDetailModel.getOrderUserInfo();
            if (orderUserInfo != null) {
                jsonObject.put("vehicle", orderUserInfo.getVehicle());
                jsonObject.put("brand", orderUserInfo.getBrand());
                jsonObject.put("brandIconUrl", orderUserInfo.getBrandIconUrl());
                jsonObject.put("paiLiang", orderUserInfo.getPaiLiang());
                jsonObject.put("nian", orderUserInfo.getNian());
                jsonObject.put("salesName", orderUserInfo.getSalesName());
                jsonObject.put("vehicleId", orderUserInfo.getVehicleId());
                jsonObject.put("tid", orderUserInfo.getTid());
            }
            JSONArray pids = new JSONArray();
            pids.add(standardCode);
            jsonObject.put("pids", pids);
            jsonObject.put("productName", productName);
            return jsonObject.toJSONString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void loadDeliveryPackages() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("orderId", mTireOrderDetailModel.getOrderId());
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.Order_API_QueryDeliveryPackages))
                .response(new THHttpPlatFormResponse<List<DeliveryInfoModel>>() {
                    @Override
                    public void failed(int code, String msg, String data) {
                        showToast(msg);
                    }

                    @Override
                    public void success(List<DeliveryInfoModel> response) {

                        // The response is stored even when it is null. A null or empty list hides
                        // the logistics row, and otherwise the row shows the package count.
                        deliveryInfos = response;

                        if (deliveryInfos != null && deliveryInfos.size() > 0) {
                            tv_package_num.setText(String.valueOf(deliveryInfos.size()));
                            ll_logistics_num.setVisibility(View.VISIBLE);
                        } else {
                            ll_logistics_num.setVisibility(View.GONE);
                        }
                    }
                })
                .dynamicParam(true)
                .build()
                .postBody(jsonObject);
    }

    private void loadWiperKnowledge(List<String> pids) {
        if (orderItems != null) {
            if (mTireOrderDetailModel != null && businessOrderService != null) {
                businessOrderService.getWiperKnowledgeDocs(this, pids, orderId, JSON.toJSONString(mTireOrderDetailModel.getOrderUserInfo()), new IDispatchOneResultCallback<String>() {
                    @Override
                    public void callback(String json) {
                        KnowledgeWiperResponse knowledgeWiperResponse = JSON.parseObject(json, KnowledgeWiperResponse.class);
                        if (knowledgeWiperResponse != null) {
                            tv_wiper_hint.setText(knowledgeWiperResponse.getHotName());

                            List<String> wiperNames = knowledgeWiperResponse.getScreenWiperName();
                            if (wiperNames != null && wiperNames.size() > 0) {

                                StringBuilder builder = new StringBuilder();
                                // Names are joined with newlines and no trailing newline, e.g.
                                // ["A", "B"] gives "A\nB".
                                for (int i = 0; i < wiperNames.size(); i++) {
                                    builder.append(wiperNames.get(i));
                                    if (i != wiperNames.size() - 1) {
                                        builder.append("\n");
                                    }
                                }
                                tv_wiper_name_one.setText(builder);
                                List<String> exposeDocsId = new ArrayList<>();
                                for (KnowledgeDocDetail docDetail : knowledgeWiperResponse.getDocs()) {
                                    exposeDocsId.add(docDetail.getDocId());
                                }
                                // relatedKnowledgeDocs is assigned only after this check, so it is
                                // still null on the first response and the "prompt_show" exposure
                                // is tracked once. Later reloads skip it.
                                if (relatedKnowledgeDocs == null) {
                                    buryingPoint(false, "prompt_show", exposeDocsId, true, false);
                                }
                                rl_wiper.setVisibility(View.VISIBLE);
                            } else {
                                rl_wiper.setVisibility(View.GONE);
                            }
                            // This is assigned whether or not any wiper names came back, so an
                            // empty first response also stops later exposure tracking.
                            relatedKnowledgeDocs = knowledgeWiperResponse.getDocs();
                        }
                    }
                });
            }
        }
    }

    private void loadPidKnowledgeLabels() {
        if (orderItems != null) {
            ArrayList<String> pids = new ArrayList<>();
            for (OrderItemModel orderItem : orderItems) {
                // Items without a pid are left out, so the request may carry an empty pid list.
                if (!TextUtils.isEmpty(orderItem.getPid())) {
                    pids.add(orderItem.getPid());
                }
            }

            OrderUserInfoModel orderUserInfoModel = mTireOrderDetailModel.getOrderUserInfo();
            // Every "TH" in the order number is removed, e.g. "TH12345" becomes "12345". A null or
            // empty orderNo gives "".
            String obid = TextUtils.isEmpty(orderNo) ? "" : orderNo.replace("TH", "");
            if (businessOrderService != null) {
                businessOrderService.getQueryKnowledgeDocByPids(this, pids, obid, JSON.toJSONString(orderUserInfoModel), new IDispatchOneResultCallback<String>() {
                    @Override
                    public void callback(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String detailInfo = jsonObject.optString("detailInfo");
                            List<KnowledgePidLabels> pidLabelsList = JSON.parseArray(detailInfo, KnowledgePidLabels.class);
                            int count = 0;
                            for (KnowledgePidLabels knowledgePidLabels : pidLabelsList) {
                                for (OrderItemModel orderItem : orderItems) {
                                    if (TextUtils.equals(knowledgePidLabels.getPid(), orderItem.getPid())) {
                                        List<KnowledgeTagModel> knowledgeTagModels = knowledgePidLabels.getLabelNames();
                                        if (knowledgePidLabels.isNeedFeedBack()) {
                                            // This appends a local feedback entry to the list from
                                            // the response, and that same list is stored on the
                                            // item below. It is tracked as a show event instead of
                                            // the doc exposure.
                                            knowledgeTagModels.add(new KnowledgeTagModel("添加安装指导", true));
                                            SensorBuryData.trackShowElement("add_suggest_show", "/order/detail", resolveFastCode(orderItem.getPid(), orderItem.getName()), "");
                                        } else {
                                            // A null tag list marks an item that has not received
                                            // tags yet. The tags are stored just below, so
                                            // "button_show" fires once per item, not on every
                                            // reload.
                                            if (orderItem.getKnowledgeTagDocs() == null) {
                                                List<String> exposeDocsId = new ArrayList<>();
                                                for (KnowledgeTagModel knowledgeTagModel : knowledgeTagModels) {
                                                    for (KnowledgeDocDetail docDetail : knowledgeTagModel.getDocs()) {
                                                        exposeDocsId.add(docDetail.getDocId());
                                                    }
                                                }
                                                buryingPoint(false, "button_show", exposeDocsId);
                                            }
                                        }
                                        orderItem.setKnowledgeTagDocs(knowledgeTagModels);
                                        // count counts matched entries that have at least one tag.
                                        // The adapters are redrawn only when count is above zero.
                                        if (knowledgeTagModels != null && knowledgeTagModels.size() > 0) {
                                            count++;
                                        }
                                        // Each label entry goes only to the first order item with
                                        // the same pid. If two items share a pid, the later ones
                                        // keep their old tags.
                                        break;
                                    }
                                }
                            }

                            Logger.e("count =" + count);
                            if (count > 0) {
                                if (productAdapter != null) {
                                    productAdapter.notifyDataSetChanged();
                                }
                                if (submitProductAdapter != null) {
                                    submitProductAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * 厂家轮胎进入安装批次操作页面
     **/
    private Intent intent;

    private void openInstallBatchActivity() {
        // Without the order or its user info, the detail is reloaded instead of opening the batch
        // page.
        if (mTireOrderDetailModel != null && mTireOrderDetailModel.getOrderUserInfo() != null) {
            intent = new Intent(TireOrderDetailActivityV2.this, TireOrderInstallBatchActivity.class);
            intent.putExtra("username", mTireOrderDetailModel.getOrderUserInfo().getUserName());
            // The masked number is preferred for display, and the raw number is the fallback.
            if (StringUtils.checkNotNull(mTireOrderDetailModel.getOrderUserInfo().getMaskUserTel())) {
                intent.putExtra("phone", mTireOrderDetailModel.getOrderUserInfo().getMaskUserTel());
            } else {
                intent.putExtra("phone", mTireOrderDetailModel.getOrderUserInfo().getUserTel());
            }
            // The encrypted number is preferred for "userTel", and the raw number is the fallback.
            if (StringUtils.checkNotNull(mTireOrderDetailModel.getOrderUserInfo().getUserEncryptTel())) {
                intent.putExtra("userTel", mTireOrderDetailModel.getOrderUserInfo().getUserEncryptTel());
            } else {
                intent.putExtra("userTel", mTireOrderDetailModel.getOrderUserInfo().getUserTel());
            }
            intent.putExtra("carNo", mTireOrderDetailModel.getOrderUserInfo().getCarPlate());
            intent.putExtra("carInfo", mTireOrderDetailModel.getOrderUserInfo().getVehicleDescription());
            intent.putExtra("userId", mTireOrderDetailModel.getOrderUserInfo().getUserId());
            intent.putExtra("orderNo", orderNo);
            // The result comes back under REQUEST_CODE_INSTALL_BATCH. The transparent transition
            // runs after the start call.
            startActivityForResult(intent, REQUEST_CODE_INSTALL_BATCH);
            openTransparent();
        } else {
            getOrderDetail();
        }
    }

}
