package com.dortemex.android.business.order.detail;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import app.callback2.ConfirmCallback;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.OrderShopReceiveModel;
import com.dortemex.android.business.order.detail.model.OrderUserInfoModel;
import com.dortemex.android.business.order.detail.model.TireOrderDetailModel;
import com.dortemex.android.business.order.detail.modelNew.TireOrderDetailModelNew;
import com.dortemex.android.business.order.model.OrderItemModel;
import com.dortemex.android.business.order.model.PopupTipModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.lib.track.pageview.TrackPage;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.jetbrains.annotations.NotNull;

import orderdetail.OrderDetailCallback;

/**
 * The route path "/order/detail" is also the page name used in this activity's tracking events.
 */
@Route(path = "/order/detail")
public class TireOrderDetailActivityV2 extends BaseOrderDetailActivity implements ConfirmCallback, OrderDetailCallback, TrackablePage {
    private TrackPage trackPage;
    private static final String ACTION_USE_COMPLETED = "use_completed";
    private static String LOGISTICS_TRACKING_KEY = "order-logistics-tracking-flutter-key";
    private static final int DEFAULT_ITEM_INDEX = 0;
    private static final int SECOND_ITEM_INDEX = 1;
    private static final String ACTION_GET_WRENCH = "get_wrench";
    private boolean pendingFlag;
    private IBusinessOrderService businessOrderService;
    private List<String> pidList;
    private List<OrderItemModel> orderItems;
    private int selectedIndex = -1;

    public void refreshProductJava() {
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.order_get_order_detail_new);
        mLoadTimeObserver.addObservable();

        // 获取订单详情接口
        Map<String, String> param = new HashMap<>(1);
        // The server takes the order number without its "TH" marks, so "TH12345" is sent as
        // "12345". replace strips every "TH" in the string, not just a leading one.
        param.put("orderId", orderNo.replace("TH", ""));
        THHttpPlatFormRequest.builder(this, url)
                .loading(mIsShowLoading)
                .params(param)
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void success(String response) {

                        // The missing-data report is telemetry only. Parsing and every step below
                        // still run when the response is empty.
                        if (ObjectUtil.checkNull(response)) {
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(url, "订单详情数据缺失");
                            }
                        }
                        mTireOrderDetailModelNew = JSON.parseObject(response, TireOrderDetailModelNew.class);
                        if (ObjectUtil.checkNull(mTireOrderDetailModelNew)) {
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(url, "订单详情数据缺失");
                            }
                        }

                        syncFastAdapter(TireOrderDetailActivityV2.this);
                        //获取工单状态
                        getShopOrderOperation();
                        //获取电池保卡券状态
                        getBatteryWarrantyStatus();
                        //获取保险照片状态
                        getInsurancePhotoStatus();
                        // 设置提示了解更多
                        setTipKnowMore();
                        tv_order_no.setText(String.valueOf(mTireOrderDetailModel.getOrderNo()));
                        // Only an order number without the "TH" prefix is swapped for the number
                        // the server returns. A TH-prefixed number is kept as it was passed in.
                        if (!orderNo.startsWith("TH")) {
                            orderNo = mTireOrderDetailModel.getOrderNo();
                        }
                        orderId = mTireOrderDetailModel.getOrderId();
                        // The payment check needs the server's order id, so it is skipped when the
                        // response carries none.
                        if (orderId != null) {
                            runPaymentCheck(TireOrderDetailActivityV2.this);
                        }
                        tv_order_state.setText(mTireOrderDetailModel.getShowStatusValue());
                        if (!TextUtils.isEmpty(mTireOrderDetailModel.getOrderBottomTipForApp())) {
                            tip.setText(mTireOrderDetailModel.getOrderBottomTipForApp());
                            tip.setVisibility(View.VISIBLE);
                        } else {
                            tip.setVisibility(View.GONE);
                        }

                        // For cross-shop orders, the install shop and creator rows are shown and
                        // the title bar's right button is hidden. That button's label and click
                        // handler are set in showReceiveInfo.
                        if (mTireOrderDetailModel.getIsOperateOrderByCrossShop()) {
                            llInstallShop.setVisibility(View.VISIBLE);
                            llOrderInstallShop.setVisibility(View.VISIBLE);
                            llOrderCreator.setVisibility(View.VISIBLE);
                            tvSelectShopName.setText(mTireOrderDetailModel.getInstallShop());
                            tvOrderInstallShop.setText(mTireOrderDetailModel.getInstallShop());
                            tvOrderCreator.setText(mTireOrderDetailModel.getCrossOrderCreateUser());
                            titleBarViewController.tvRight.setVisibility(View.GONE);
                        } else {
                            llInstallShop.setVisibility(View.GONE);
                            llOrderInstallShop.setVisibility(View.GONE);
                            llOrderCreator.setVisibility(View.GONE);
                            titleBarViewController.tvRight.setVisibility(View.VISIBLE);
                        }
                        if (ObjectUtil.checkNotNull(mTireOrderDetailModel.getOrderTag())) {
                            tvOnSiteService.setVisibility(View.VISIBLE);
                            tvOnSiteService.setText(mTireOrderDetailModel.getOrderTag());
                        }
                        if (ObjectUtil.checkNotNull(mTireOrderDetailModel.getRemark())) {
                            tvRemark.setText(mTireOrderDetailModel.getRemark());
                        } else {
                            llRemark.setVisibility(View.GONE);
                        }
                        bt_reserve.setVisibility(mTireOrderDetailModel.getIsAppointment() ? View.VISIBLE : View.GONE);

                        // Status 10 is tracked as the submit page and keeps the editable selection
                        // state. Every other status is tracked as the detail page, with the edit
                        // controls hidden.
                        if (mTireOrderDetailModel.getShowStatus() == 10) {
                            ll_call_and_logic.setVisibility(View.GONE);
                            ll_reserve.setVisibility(View.GONE);
                            updateSelectionState(TireOrderDetailActivityV2.this, mTireOrderDetailModel.getOrderListItems(), mTireOrderDetailModel.getIsOpenSmallWareHouse(), true);
                            rl_bg.setBackgroundResource(R.color.th_color_light_orange);
                            SensorBuryData.trackShowElement("loaded_show", "/order/detail",
                                    "订单详情 - 提交页", "showElement");
                        } else {
                            ll_call_and_logic.setVisibility(View.VISIBLE);
                            runCouponCheck(TireOrderDetailActivityV2.this);
                            hideFastPanel(TireOrderDetailActivityV2.this);
                            ll_reserve.setVisibility(View.VISIBLE);
                            // This overrides the bottom tip shown earlier in this callback, so
                            // outside status 10 the tip is always hidden, whatever the server
                            // sent.
                            tip.setVisibility(View.GONE);
                            tv_edit.setVisibility(View.GONE);
                            tv_complete.setVisibility(View.GONE);
                            rl_spot_discount.setVisibility(View.GONE);
                            // Status 120 gets the grey header. All other non-10 statuses share the
                            // default header colour.
                            if (mTireOrderDetailModel.getShowStatus() == 120) {
                                rl_bg.setBackgroundResource(R.color.color_DADCE0);
                            } else {
                                rl_bg.setBackgroundResource(R.color.th_lanhu_head_colors);
                            }
                            showReserveInfo(mTireOrderDetailModel.getOrderShopReserve());
                            applyDeleteItems(TireOrderDetailActivityV2.this, mTireOrderDetailModel.getOrderListItems());
                            showQplOrder(mTireOrderDetailModel.getQplProductOrder());
                            SensorBuryData.trackShowElement("loaded_show", "/order/detail",
                                    "订单详情 - 详情页", "showElement");
                        }

                        // This runs for both the submit and the detail branch.
                        runGiftCheck(TireOrderDetailActivityV2.this);

                        showRelationOrder(mTireOrderDetailModel.getOrderRefItems());
                        notifyDataChanged(TireOrderDetailActivityV2.this);
                        showProductInfo(mTireOrderDetailModel.getIsShopWareHouse(), mTireOrderDetailModel.getTotalProductItemCount(), mTireOrderDetailModel.getTotalSvcItemCount());
                        showPriceInfo(mTireOrderDetailModel);
                        showTemplateInfo(mTireOrderDetailModel.getTemplateDatas());
                        showCancelReasonImages(mTireOrderDetailModel.getImages());
                        showReceiveInfo(mTireOrderDetailModel.getOrderShopReceive());
                        showUserInfo(mTireOrderDetailModel.getOrderUserInfo());
                        showMetalInsuranceInfo(mTireOrderDetailModel.getInsurance());

                        finishLoadData();
                        resetFastSelection(TireOrderDetailActivityV2.this);

                        // This balances addObservable at the start of the request. The failure
                        // path removes it too, so each request adds and removes exactly once.
                        mLoadTimeObserver.removeObservable();
                    }

                    @Override
                    public void failed(int code, String msg, String failureInfo) {
                        // The fast selection is reset on failure as well as on success. Retrying
                        // goes back through getOrderDetail, not this method.
                        resetFastSelection(TireOrderDetailActivityV2.this);
                        failedLoadView("获取订单详情失败", msg, "点击重试", view -> {
                            getOrderDetail();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        });
                        mLoadTimeObserver.removeObservable();
                    }
                })
                .build()
                .get();
    }

    /**
     * 显示提示标题，并在其后追加可点击的"了解更多"
     */
    public void setTipKnowMore() {
        // Only the first tip is shown. With no tips, a null first tip, or a null title, the whole
        // tips row is hidden.
        if (mTireOrderDetailModel.getTips() == null || mTireOrderDetailModel.getTips().size() == 0) {
            findViewById(R.id.rl_tips).setVisibility(View.GONE);
            return;
        }

        final PopupTipModel tipModel = (PopupTipModel) mTireOrderDetailModel.getTips().get(0);
        if (!ObjectUtil.checkNotNull(tipModel) || tipModel.getTipTitle() == null) {
            findViewById(R.id.rl_tips).setVisibility(View.GONE);
            return;
        }
        int tipLength = tipModel.getTipTitle().length();
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // The suffix " 了解更多" is five characters: a space plus four. Both spans below cover exactly
        // that suffix. For a title "abc", tipLength is 3, the text is 8 long, and the spans run
        // from 3 to 8.
        spannable.append(tipModel.getTipTitle() + " 了解更多");
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull @NotNull View widget) {
                THDialogHelper.showOneButtonDialog(TireOrderDetailActivityV2.this, "提示", String.format(tipModel.getPopupTipValue()), "知道了", false, dialog -> {
                    dialog.dismiss();
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        };
        // 对文字进行部分点击
        spannable.setSpan(clickableSpan, tipLength, tipLength + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 将文本颜色更改为红色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#F95355"));
        // Unlike the clickable span, this colour span is inclusive at its start, so text inserted
        // at index tipLength would also take the red colour.
        spannable.setSpan(foregroundColorSpan, tipLength, tipLength + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 使可点击部分响应点击
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        // 设置文本
        tvTips.setText(spannable);
    }

    @Override
    public void setTrackPage(TrackPage trackPage) {
        this.trackPage = trackPage;
    }

    public void showPriceInfo(TireOrderDetailModel mTireOrderDetailModel) {
        // This parameter shadows the field of the same name. With null, the price views keep
        // whatever they showed before.
        if (mTireOrderDetailModel == null) {
            return;
        }

        //商品小计
        tv_product_fee.setText(mTireOrderDetailModel.getProductOnlyChildSumMoney());
        //服务小计
        tv_service_fee.setText(mTireOrderDetailModel.getServiceOnlyChildSumMoney());
        //运费
        tv_fast_fee.setText(mTireOrderDetailModel.getShippingMoney());
        //优惠
        tv_cost_fee.setText(mTireOrderDetailModel.getPromotionMoney());
        //实付金额
        tv_total_price.setText(mTireOrderDetailModel.getSumMoney());
        // The platform activity button is shown only when the order has a non-empty platform
        // activity id.
        if (!TextUtils.isEmpty(mTireOrderDetailModel.getPlatformActivityId())) {
            btn_platformActivityId.setVisibility(View.VISIBLE);
        } else {
            btn_platformActivityId.setVisibility(View.GONE);
        }
    }

    public void showReceiveInfo(OrderShopReceiveModel model) {

        if (model != null) {
            if (!TextUtils.isEmpty(model.getWorkplace())) {
                // Only workplace "home_battery" is labelled as a service record. Any other value,
                // or an empty one, gets the to-shop record label.
                if (model.getWorkplace().equals("home_battery")) {
                    titleBarViewController.tvRight.setText("服务记录");
                } else {
                    titleBarViewController.tvRight.setText("到店记录");
                }

            } else {
                titleBarViewController.tvRight.setText("到店记录");
            }

        }
        // The listener is replaced on every call, even when model is null. In that case the label
        // stays unchanged and the click handler receives null.
        titleBarViewController.tvRight.setOnClickListener(v -> onArriveShopClick(model, v));
    }

    protected boolean isPickupDeliveryOrderBlocked() {
        // The order types are matched by exact text. On a match, the dialog is shown here and true
        // tells the caller to stop linking a to-shop record.
        if (mTireOrderDetailModel != null && (TextUtils.equals(mTireOrderDetailModel.getOrderProductType(), "上门取车订单")
                || TextUtils.equals(mTireOrderDetailModel.getOrderProductType(), "上门送车订单"))) {
            showMsgDialog("提示", "订单为取送车订单，无需关联到店记录");
            return true;
        }
        return false;
    }

    /**
     * mTireOrderDetailModel must be loaded before this is called. The built JSON is sent both to
     * tracking and, unchanged, as the "value" parameter of the feedback page.
     */
    public void feedbackSuggest(String title, String pid) {
        JSONObject value = new JSONObject();
        value.put("orderId", orderId);
        OrderUserInfoModel orderUserInfo = mTireOrderDetailModel.getOrderUserInfo();
        if (orderUserInfo != null) {
            value.put("vehicle", orderUserInfo.getVehicle());
            value.put("brand", orderUserInfo.getBrand());
            value.put("brandIconUrl", orderUserInfo.getBrandIconUrl());
            value.put("paiLiang", orderUserInfo.getPaiLiang());
            value.put("nian", orderUserInfo.getNian());
            value.put("salesName", orderUserInfo.getSalesName());
            value.put("vehicleId", orderUserInfo.getVehicleId());
            value.put("tid", orderUserInfo.getTid());
        }
        // A single given pid takes precedence over the order's items. Items with an empty pid are
        // skipped. With neither a pid nor items, no "pids" key is written.
        if (!TextUtils.isEmpty(pid)) {
            com.alibaba.fastjson.JSONArray pids = new com.alibaba.fastjson.JSONArray();
            pids.add(pid);
            value.put("pids", pids);
        } else if (orderItems != null) {
            com.alibaba.fastjson.JSONArray pids = new com.alibaba.fastjson.JSONArray();
            for (OrderItemModel orderItemModel : orderItems) {
                if (!TextUtils.isEmpty(orderItemModel.getPid())) {
                    pids.add(orderItemModel.getPid());
                }
            }
            value.put("pids", pids);
        }

        if (!TextUtils.isEmpty(title)) {
            value.put("productName", title);
        }
        SensorBuryData.trackClickElement("add_suggest_click", "/order/detail", value.toJSONString(), "");
        RouterNavigation routerNavigation = new RouterNavigation("/h5/knowledgeSuggest");
        routerNavigation.addStringParams("value", value.toJSONString());
        routerNavigation.addStringParams("sourceFromCode", "LANHU_ORDER_DETAIL_FEEDBACK");
        routerNavigation.openRouter();
    }


    public void buryingPoint(boolean clickType, String pageEvent, List<String> docId, boolean isDoc, boolean isConstructionStandard) {
        JSONObject value = new JSONObject();
        value.put("pids", pidList);
        value.put("docId", docId);
        value.put("orderId", mTireOrderDetailModel.getOrderId());
        // tecId is added only when the business order service is available.
        if (businessOrderService != null) {
            value.put("tecId", businessOrderService.getTechId());
        }
        value.put("channel", "order");
        String attr = "";
        // attr is "both", "isDoc", "isConstructionStandard", or the empty string when neither flag
        // is set.
        if (isDoc && isConstructionStandard) {
            attr = "both";
        } else if (isDoc) {
            attr = "isDoc";
        } else if (isConstructionStandard) {
            attr = "isConstructionStandard";
        }
        // clickType picks a click event over a show event. Both are reported under the
        // "/order/lunbao/detail" page, not this activity's route.
        if (clickType) {
            SensorBuryData.trackClickElement(pageEvent, "/order/lunbao/detail", value.toJSONString(), attr);
        } else {
            SensorBuryData.trackShowElement(pageEvent, "/order/lunbao/detail", value.toJSONString(), attr);
        }
    }

    /**
     * These static helpers reach private members of this activity from other classes in the
     * package.
     */
    static void accessSetPendingFlag(TireOrderDetailActivityV2 activity, boolean flag) {
        activity.pendingFlag = flag;
    }

    static void accessSetSelectedIndex(TireOrderDetailActivityV2 activity, int index) {
        activity.selectedIndex = index;
    }

    static void accessUpdateOrderViews(TireOrderDetailActivityV2 activity) {
        activity.updateOrderViews();
    }

    static void accessResetOrderViews(TireOrderDetailActivityV2 activity) {
        activity.resetOrderViews();
    }

    static void accessHandleOrderText(TireOrderDetailActivityV2 activity, String text) {
        activity.handleOrderText(text);
    }

    static void accessShowOrderText(TireOrderDetailActivityV2 activity, String text) {
        activity.showOrderText(text);
    }

    static void accessHandleOrderJson(TireOrderDetailActivityV2 activity, JSONObject object) {
        activity.handleOrderJson(object);
    }

    static void accessProcessOrderText(TireOrderDetailActivityV2 activity, String text) {
        activity.processOrderText(text);
    }

    static String accessBuildOrderText(TireOrderDetailActivityV2 activity, int value, boolean flag) {
        return activity.buildOrderText(value, flag);
    }
}
