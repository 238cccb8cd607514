package com.dortemex.android.business.order.detail;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.knowledge.KnowledgeDocDetail;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.adapter.TireOrderSubmitProductListAdapter;
import com.dortemex.android.business.order.detail.model.DeliveryInfoModel;
import com.dortemex.android.business.order.detail.model.FeedBackStatusModel;
import com.dortemex.android.business.order.detail.model.LogisticsInfoModel;
import com.dortemex.android.business.order.detail.model.OrderUserInfoModel;
import com.dortemex.android.business.order.detail.model.TireOrderDetailModel;
import com.dortemex.android.business.order.insurance.InsuranceOperatePhotoActivity;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import app.callback2.ConfirmCallback;
import orderdetail.OrderDetailCallback;
import com.dortemex.android.lib.track.pageview.TrackPage;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.bubble.BubbleDialog;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.adaptation.listener.IDispatchAddShoppingCartCallback;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮胎订单详情
 */
@Route(path = "/order/detail")
public class TireOrderDetailActivityV2 extends BaseOrderDetailActivity implements ConfirmCallback, OrderDetailCallback, TrackablePage {
    private List<String> pidList;
    private static final int DEFAULT_STATE = 1;
    private boolean insurancePhotoRequired;
    private boolean insurancePhotoLoading;
    private TextView goUseText;
    private ImageView arrowRightView;
    private TextView cancelText;
    /**
     * 不适配反馈开关
     */
    private static String noAdaptationFeedbackSwitchKey = "no-adaptation-feedback-switch";
    /**
     * Function-switch key queried before opening the logistics tracking page.
     */
    private static String LOGISTICS_TRACKING_KEY = "order-logistics-tracking-flutter-key";
    private TireOrderSubmitProductListAdapter productListAdapter;


    private TrackPage trackPage;
    private IBusinessOrderService businessOrderService;
    private FeedBackStatusModel feedBackStatus;
    private List<DeliveryInfoModel> deliveryInfoList;
    private List<KnowledgeDocDetail> relatedKnowledgeDocs;
    private List<KnowledgeDocDetail> knowledgeDocs;
    private JSONObject requestParams = new JSONObject();

    @Override
    public void initView() {
        super.initView();
        goUseText = findViewById(R.id.go_use);
        cancelText = findViewById(R.id.tvTitle);
        arrowRightView = findViewById(R.id.arrow_right);
        goUseText.setOnClickListener(actionClickListener);
        arrowRightView.setOnClickListener(actionClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK results are handled; a cancelled child activity changes nothing here.
            if (requestCode == 111) {
                loadCancelReasons2();
            } else if (requestCode == 10201) {
                // Codes 10201 and 1001 both broadcast "orderChanged" with currentItem 2 so
                // listening screens can update, then reload this order.
                Intent intent = new Intent();
                intent.putExtra("currentItem", 2);
                intent.setAction("orderChanged");
                sendBroadcast(intent);
                refresh();
            } else if (requestCode == 1001) {
                Intent intent = new Intent();
                intent.putExtra("currentItem", 2);
                intent.setAction("orderChanged");
                sendBroadcast(intent);
                refresh();
            } else if (requestCode == 10204) {
                boolean flag = false;
                // The flag is set only when a photo is required and the returned "ActivityResult"
                // holds data equal to "finish". In every other case, including a missing intent or
                // missing extras, the feedback status is marked as having an uploaded image.
                if (insurancePhotoRequired && ObjectUtil.checkNotNull(data)
                        && ObjectUtil.checkNotNull(data.getExtras())) {
                    Object res = data.getExtras().get("ActivityResult");
                    if (ObjectUtil.checkNotNull(res)) {
                        // Serializing and re-parsing turns whatever object the result carries into
                        // a map, so the "data" key can be read without knowing its concrete type.
                        HashMap req = JSON.parseObject(JSON.toJSONString(res), HashMap.class);
                        if (ObjectUtil.checkNotNull(req) && ObjectUtil.checkNotNull(req.get("data"))
                                && req.get("data") instanceof String) {
                            if ("finish".equals((String) req.get("data"))) {
                                flag = true;
                            }
                        }
                    }
                }
                if (!flag && feedBackStatus != null) {
                    feedBackStatus.setUploadedImg(true);
                }
            } else if (requestCode == 10205) { // 保险拍照
                // 10205 is the code used when opening InsuranceOperatePhotoActivity from the
                // insurance entrance; the photo status is queried again before the whole page
                // refreshes.
                getInsurancePhotoStatus();
                refresh();
            } else if (requestCode == 10206) {
                openPayment();
            }
        }
    }

    @Override
    public void getOrderDetail() {
        startLoadDataPage();
        refreshProductJava();
        // replace strips every "TH" in the order number, not only a leading one: "TH12345" becomes
        // "12345".
        loadWrenchInfo(orderNo.replace("TH", ""), 0);
    }

    @Override
    public Bundle getTrackBundle() {
        Bundle bundle = new Bundle();
        // The userId key is always present; it holds an empty string whenever the detail, its user
        // info or the id is not available.
        if (ObjectUtil.checkNotNull(mTireOrderDetailModel) &&
                ObjectUtil.checkNotNull(mTireOrderDetailModel.getOrderUserInfo()) &&
                ObjectUtil.checkNotNull(mTireOrderDetailModel.getOrderUserInfo().getUserId())
        ) {
            bundle.putString("userId", mTireOrderDetailModel.getOrderUserInfo().getUserId());
        } else {
            bundle.putString("userId", "");
        }

        return bundle;
    }

    @Override
    public TrackPage getTrackPage() {
        return trackPage;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Returns the field itself, not a copy, so callers see later changes; it starts as an
        // empty object.
        return requestParams;
    }

    public void feedbackSuggest() {
        feedbackSuggest("", "");
    }

    public void addShoppingCart(final String cartInfo) {
        // Employee accounts are turned away before anything else, even when businessOrderService
        // is null.
        if (THServiceManager.get(IBusinessOrderService.class) != null &&
                THServiceManager.get(IBusinessOrderService.class).currentIsTHEmployee()) {
            THDialogHelper.showOneButtonDialog("提示", "抱歉，当前督导角色无权限使用", "我知道了", true, dialog -> dismissDialog(dialog));
            return;
        }
        // Without the order service the call returns with no message to the user.
        if (businessOrderService == null) return;

        businessOrderService.confirm(cartInfo, this, new IDispatchAddShoppingCartCallback() {
            @SensorsDataInstrumented
            private void onConfirmDialogClick(String info, DialogInterface dialog, int which) {
                TireOrderDetailActivityV2.invokeR2Text(TireOrderDetailActivityV2.this, info);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }

            @Override
            public void add() {
                TireOrderDetailActivityV2.invokeR2Text(TireOrderDetailActivityV2.this, cartInfo);
            }

            @Override
            public void confirm(final String text) {
                // After the user confirms, the original cartInfo is submitted, not the dialog
                // text.
                showConfirmDialog("", text, "确定", (dialog, which) -> onConfirmDialogClick(cartInfo, dialog, which));
            }
        });
    }


    /**
     * 知识文档埋点
     */
    public void buryingPoint(boolean isClick, String arg, List<String> docIds) {
        com.alibaba.fastjson.JSONObject extraInfo = new com.alibaba.fastjson.JSONObject();
        extraInfo.put("pids", pidList);
        extraInfo.put("docId", docIds);
        // The order detail must be loaded before this is called, since its order id is read
        // directly.
        extraInfo.put("orderId", mTireOrderDetailModel.getOrderId());
        // tecId is left out of the payload when the order service is absent.
        if (businessOrderService != null) {
            extraInfo.put("tecId", businessOrderService.getTechId());
        }
        extraInfo.put("channel", "order");
        // The same payload is sent as a click event or as an exposure event depending on isClick.
        if (isClick) {
            SensorBuryData.trackClickElement(arg, "/order/lunbao/detail", extraInfo.toJSONString(), "");
        } else {
            SensorBuryData.trackShowElement(arg, "/order/lunbao/detail", extraInfo.toJSONString(), "");
        }
    }


    public void goToH5KnowledgeDocPage(List<String> docIds, @NonNull String from, String description) {
        // User info is passed as null while the order detail is not loaded; nothing happens
        // without the order service.
        OrderUserInfoModel userModel = mTireOrderDetailModel != null ? mTireOrderDetailModel.getOrderUserInfo() : null;
        if(businessOrderService != null) {
            businessOrderService.goToH5KnowledgeDocPage(this, buildOrderUserJson(userModel), docIds, pidList, from, description);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.bt_reserve) {
            if (ObjectUtil.checkNotNull(mTireOrderDetailModel)) {
                Bundle bundle = new Bundle();
                bundle.putString("phone", mTireOrderDetailModel.getOrderUserInfo().getUserTel());
                if (businessOrderService != null) {
                    businessOrderService.goReserveAddInputPhoneActivity(bundle);
                }
            }

        } else if (v.getId() == R.id.ll_feed_back) {
            SensorBuryData.trackClickElement("feedback_unfit_click",
                    "/order/detail",
                    "订单详情 - 不适配反馈",
                    "clickElement");

            // Liable and image uploaded goes to state 2. Liable without an image is blocked with a
            // dialog. Not liable goes to state 1 if an image was uploaded, else 0. feedBackStatus
            // must be set before this view can be clicked.
            if (feedBackStatus.isDuty()) {
                if (feedBackStatus.isUploadedImg()) {
                    checkFunctionState(2);
                } else {
                    showMsgDialog("提示",
                            "该订单已经定责，不能反馈");
                }
            } else if (feedBackStatus.isUploadedImg()) {
                checkFunctionState(1);
            } else {
                checkFunctionState(0);
            }
        } else if (v.getId() == R.id.tv_more) {
            if (bubbleDialog != null) {
                bubbleDialog.setClickedView(tv_more);
                bubbleDialog.show();
            }
        } else
        // 轮宝
        if (v.getId() == R.id.rl_wiper) {
            List<String> list = new ArrayList<>();
            for (KnowledgeDocDetail knowledgeDocDetail : relatedKnowledgeDocs) {
                list.add(knowledgeDocDetail.getDocId());
            }
            buryingPoint(true, "prompt_click", list, true, false);
            goToH5KnowledgeDocPage(list, "订单详情页横幅", "");
        } else if (v.getId() == R.id.round_btn_knowledge_base) {
            if (ObjectUtil.checkNotNull(knowledgeDocs)) {
                List<String> list = new ArrayList<>();
                for (KnowledgeDocDetail knowledgeDocDetail : knowledgeDocs) {
                    list.add(knowledgeDocDetail.getDocId());
                }
                goToH5KnowledgeDocPage(list, "订单详情页按钮", "");
            }

        } else if (v.getId() == R.id.ll_logistics) {
            SensorBuryData.trackClickElement("trace_click", "/order/detail", "订单详情 - 追踪物流", "clickElement");

            // 数据模仿当前订单，
            if (deliveryInfoList == null || deliveryInfoList.size() == 0) {
                // With no delivery records, one placeholder holding only this order's id is used,
                // so the tracking page still opens for the current order.
                deliveryInfoList = new ArrayList<>();
                final DeliveryInfoModel infoModel = new DeliveryInfoModel();
                infoModel.setOrderId(mTireOrderDetailModel.getOrderId());
                deliveryInfoList.add(infoModel);
            }
            // The switch is queried asynchronously; handleLogisticsState runs later in the
            // callback with its result.
            FunctionSwitchManager.getInstance().queryFunctionState(LOGISTICS_TRACKING_KEY,
                    open -> handleLogisticsState(open));
        } else if (v.getId() == R.id.tv_edit) {
            SensorBuryData.trackClickElement("product_edit_click", "/order/detail", "订单详情 - 商品编辑", "chickElement");
            // Edit and complete are shown one at a time; notifyDataSetChanged rebinds every row so
            // the edit mode reaches all items.
            tv_edit.setVisibility(View.GONE);
            tv_complete.setVisibility(View.VISIBLE);
            productListAdapter.setEdit(true);
            productListAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.tv_complete) {
            tv_edit.setVisibility(View.VISIBLE);
            tv_complete.setVisibility(View.GONE);
            productListAdapter.setEdit(false);
            productListAdapter.notifyDataSetChanged();
        } else
        //保险入口
        if (v.getId() == R.id.ll_order_insurance_entrance) {
            SensorBuryData.trackClickElement("photos_click", "/order/detail", "订单详情 - 保险拍照", "");
            Intent insuranceIntent = new Intent(this,
                    InsuranceOperatePhotoActivity.class);
            insuranceIntent.putExtra("orderId", mTireOrderDetailModel.getOrderId());
            insuranceIntent.putExtra("orderUserInfo", mTireOrderDetailModel.getOrderUserInfo());
            // The result comes back under 10205 in onActivityResult, which reloads the photo
            // status and the page.
            startActivityForResult(insuranceIntent, 10205);
            openTransparent();
        } else if (v.getId() == R.id.tv_feed_back_knowledge_base_article) {
            feedbackSuggest();
        } else if (v.getId() == R.id.qrb_add_gift) {//增送
            loadOrderGifts();
        } else if (v.getId() == R.id.qrb_add_free_project) {// 免费项目
            SensorBuryData.trackClickElement("button_click", "/order/detail", "订单详情 - 添加免费项目", "");
            loadFreeProjectGifts();

        } else if (v.getId() == R.id.ll_vet) { //展示电瓶质保信息
            showBatteryWarrantyInfo();
        } else if (v.getId() == R.id.btn_platformActivityId) {
            // The activity page opens only when the order carries a non-empty platform activity
            // id.
            if (mTireOrderDetailModel != null && !TextUtils.isEmpty(mTireOrderDetailModel.getPlatformActivityId())) {
                RouterHelper.goActivityByRouterAndH5Url(this, AppConfig.getH5Host() + "/h5/lanhu/#/marketing-activity/platformActivityDescription?activityId=" + mTireOrderDetailModel.getPlatformActivityId() + "&hideTitleBar=true");
            }
        }
        // Runs for every click, including ids not matched above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCancel() {
        // The tracking call is guarded so missing user info cannot stop finish() from running.
        try {
            SensorBuryData.trackClickElement("oil_special_params_notify_cancel_click", "/order/detail", mTireOrderDetailModel.getOrderUserInfo().getTid() + " - 关闭机油特殊参数提醒", "clickelement");
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public void onConfirm() {
        try {
            // Guarded so a failure while tracking still lets the confirmation request go out.
            SensorBuryData.trackClickElement("oil_special_params_notify_sure_click", "/order/detail", mTireOrderDetailModel.getOrderUserInfo().getTid() + " - 确认机油特殊参数提醒", "clickelement");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //确定
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.order_confirm_adapter_tipss);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);

        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(null, url)
                .params(params).response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorCode, String errorMessage, String traceId) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void success(String o) {

                    }
                }).build();
        request.postBody();
    }

    public void getInsurancePhotoStatus() {
        // Does nothing until the order detail is loaded.
        if (mTireOrderDetailModel == null) {
            return;
        }
        insurancePhotoLoading = false;
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", mTireOrderDetailModel.getOrderId());
        THHttpPlatFormRequest platFormRequest = THHttpPlatFormRequest
                .builder(this, AppConfig.getShopGateWayHost()
                        + getResources()
                        .getString(R.string.order_insurance_pictures_status))
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void failed(int errorCode, String errorMessage, String traceId) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void success(String data) {
                        try {
                            JSONObject resObject = new JSONObject(data);
                            TireOrderDetailActivityV2.setAllSelected(TireOrderDetailActivityV2.this, true);
                            // A missing needPhotoStatus reads as false, which hides the insurance
                            // entrance.
                            TireOrderDetailActivityV2.setFastEnabled(TireOrderDetailActivityV2.this, resObject.optBoolean("needPhotoStatus"));
                            String code = resObject.optString("photosStatusContent");
                            if (TireOrderDetailActivityV2.isFastEnabled(TireOrderDetailActivityV2.this)) {
                                TireOrderDetailActivityV2.this.ll_order_insurance_entrance.setVisibility(View.VISIBLE);
                            } else {
                                TireOrderDetailActivityV2.this.ll_order_insurance_entrance.setVisibility(View.GONE);
                            }
                            TireOrderDetailActivityV2.this.tv_insurance_status.setText(code);

                            // The colour comes from the first substring that matches, checked in
                            // this order. An unrecognised status shows gray, and a missing status
                            // text is shown as an empty gray label.
                            if (code.contains("待上传")) {
                                tv_insurance_status.setTextColor(ContextCompat.getColor(TireOrderDetailActivityV2.this, R.color.th_lanhu_head_colors));
                            } else if (code.contains("审核成功")) {
                                tv_insurance_status.setTextColor(ContextCompat.getColor(TireOrderDetailActivityV2.this, R.color.th_color_light_green));
                            } else if (code.contains("审核失败")) {
                                tv_insurance_status.setTextColor(ContextCompat.getColor(TireOrderDetailActivityV2.this, R.color.text_home_num_color));
                            } else if (code.contains("已上传")) {
                                tv_insurance_status.setTextColor(ContextCompat.getColor(TireOrderDetailActivityV2.this, R.color.th_color_gray));
                            } else if (code.contains("待审核")) {
                                tv_insurance_status.setTextColor(ContextCompat.getColor(TireOrderDetailActivityV2.this, R.color.th_color_light_orange));
                            } else {
                                tv_insurance_status.setTextColor(ContextCompat.getColor(TireOrderDetailActivityV2.this, R.color.th_color_gray));
                            }
                        } catch (JSONException e) {
                            // On malformed JSON the insurance entrance and status text keep
                            // whatever they showed before.
                            e.printStackTrace();
                        }
                    }
                })
                .build();
        platFormRequest.get();
    }

    public void createLogisticsModelAndGoPage(List<DeliveryInfoModel> deliveryList) {
        List<LogisticsInfoModel> list = new ArrayList<LogisticsInfoModel>();
        // A null or empty list still opens the page, with an empty logistics list.
        if (deliveryList != null && deliveryList.size() > 0) {
            LogisticsInfoModel logisticsInfoModel;
            for (DeliveryInfoModel deliveryInfoModel : deliveryList) {
                logisticsInfoModel = new LogisticsInfoModel();
                // Only the delivery code and company are carried over from each record.
                logisticsInfoModel.setDeliveryCode(deliveryInfoModel.getDeliveryCode());
                logisticsInfoModel.setDeliveryCompany(deliveryInfoModel.getDeliveryCompany());
                list.add(logisticsInfoModel);
            }

        }


        // The order number has every "TH" removed, the same form used in getOrderDetail.
        openFlutterPageWithData("/th_flutter_router/businessOrder/orderTrackPage?orderId=" + orderNo.replace("TH", "") + "&thFlutterOpaque=false", list);
    }

}
