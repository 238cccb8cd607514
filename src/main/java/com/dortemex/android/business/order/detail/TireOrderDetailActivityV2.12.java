package com.dortemex.android.business.order.detail;
import android.text.TextUtils;
import android.view.View;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.TireOrderDetailModel;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import app.callback2.ConfirmCallback;

import detailcallback.OrderDetailCallback;

//轮胎订单详情
@Route(path = "/order/detail")
public class TireOrderDetailActivityV2 extends BaseOrderDetailActivity implements ConfirmCallback, OrderDetailCallback, TrackablePage {

    private static final String ACTION_GET_WRENCH = "get_wrench";
    private static final String ACTION_USE_COMPLETED = "use_completed";

    private static final int DEFAULT_STATE = 1;

    /**
     * Posts the order id to the given url and fills the detail page from the response. Every call
     * adds one observable to the load-time observer, and both the success and failure paths remove
     * it again.
     */
    public void refreshProductBFF(String url) {
        mLoadTimeObserver.addObservable();
        com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
        // The backend expects the bare number, so every "TH" is stripped: "TH12345" is sent as
        // "12345".
        param.put("orderId", orderNo.replace("TH", ""));

        THHttpPlatFormRequest.builder(this, url)
                .loading(mIsShowLoading)
                .response(new THHttpPlatFormResponse<String>() {

                    // Annotated so Sensors auto-tracking records the retry tap, which is also
                    // reported explicitly after the reload starts.
                    @SensorsDataInstrumented
                    private void retryOrderDetail(View view) {
                        getOrderDetail();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override
                    public void failed(int code, String msg, String rawData) {
                        resetFastSelection(TireOrderDetailActivityV2.this);
                        // Retry goes through getOrderDetail rather than calling this method
                        // directly, so the caller picks the url again.
                        failedLoadView("获取订单详情失败", msg, "点击重试", v -> retryOrderDetail(v));
                        mLoadTimeObserver.removeObservable();
                    }

                    @Override
                    public void success(String data) {
                        // An empty body is only reported as missing data; parsing and rendering
                        // still go ahead.
                        if (ObjectUtil.checkNull(data) && THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(url, "订单详情数据缺失");
                        }
                        // Shop operations are requested before the body is parsed, so they do not
                        // depend on the parse result.
                        getShopOrderOperation();
                        mTireOrderDetailModel = JSON.parseObject(data, TireOrderDetailModel.class);
                        if (ObjectUtil.checkNull(mTireOrderDetailModel) && THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(url, "订单详情数据缺失");
                        }
                        //查询是否有延保信息
                        getBatteryWarrantyStatus();
                        getInsurancePhotoStatus();
                        setTipKnowMore();
                        tv_order_no.setText(mTireOrderDetailModel.getOrderNo() + "");
                        // An order number that already has the "TH" prefix is kept. Any other
                        // value is replaced by the number the server returns.
                        if (!orderNo.startsWith("TH")) {
                            orderNo = mTireOrderDetailModel.getOrderNo();
                        }
                        orderId = mTireOrderDetailModel.getOrderId();
                        // The payment check needs an order id, so it is skipped when the response
                        // carries none.
                        if (orderId != null) {

                            runPaymentCheck(TireOrderDetailActivityV2.this);

                        }
                        tv_order_state.setText(mTireOrderDetailModel.getShowStatusValue());
                        String tipStr = mTireOrderDetailModel.getOrderBottomTipForApp();
                        if (!TextUtils.isEmpty(tipStr)) {
                            tip.setText(mTireOrderDetailModel.getOrderBottomTipForApp());
                            tip.setVisibility(View.VISIBLE);
                        } else {
                            tip.setVisibility(View.GONE);
                        }

                        // Cross-shop orders show the install shop and the creator, and hide the
                        // title-bar action.
                        if (mTireOrderDetailModel.getIsOperateOrderByCrossShop()) {
                            ll_install_shop.setVisibility(View.VISIBLE);
                            ll_order_install_shop.setVisibility(View.VISIBLE);
                            ll_order_creator.setVisibility(View.VISIBLE);
                            tvSelectShopName.setText(mTireOrderDetailModel.getInstallShop());
                            tv_order_install_shop.setText(mTireOrderDetailModel.getInstallShop());
                            tv_order_creator.setText(mTireOrderDetailModel.getCrossOrderCreateUser());
                            titleBarViewController.actionView.setVisibility(View.GONE);
                        } else {
                            ll_install_shop.setVisibility(View.GONE);
                            ll_order_install_shop.setVisibility(View.GONE);
                            ll_order_creator.setVisibility(View.GONE);
                            titleBarViewController.actionView.setVisibility(View.VISIBLE);
                        }

                        // With no tag, the visibility of the on-site label is left as it already
                        // was.
                        if (ObjectUtil.checkNotNull(mTireOrderDetailModel.getOrderTag())) {
                            tv_onsite_service.setVisibility(View.VISIBLE);
                            tv_onsite_service.setText(mTireOrderDetailModel.getOrderTag());
                        }

                        if (ObjectUtil.checkNotNull(mTireOrderDetailModel.getRemark())) {
                            tv_remark.setText(mTireOrderDetailModel.getRemark());
                        } else {
                            ll_remark.setVisibility(View.GONE);
                        }

                        bt_reserve.setVisibility(mTireOrderDetailModel.getIsAppointment() ? View.VISIBLE : View.GONE);
                        // Only this status keeps the item selection editable (the last argument is
                        // true) and uses the light orange header.
                        if (mTireOrderDetailModel.getShowStatus() == 10) {
                            //提交页
                            ll_call_and_logic.setVisibility(View.GONE);
                            ll_reserve.setVisibility(View.GONE);
                            updateSelectionState(TireOrderDetailActivityV2.this, mTireOrderDetailModel.getOrderListItems(), mTireOrderDetailModel.getIsOpenSmallWareHouse(), true);
                            rl_bg.setBackgroundResource(R.color.th_color_light_orange);
                            SensorBuryData.trackShowElement("loaded_show", "/order/detail", "订单详情 - 提交页", "showElement");

                        } else {
                            //正常订单详情逻辑-
                            ll_call_and_logic.setVisibility(View.VISIBLE);
                            runCouponCheck(TireOrderDetailActivityV2.this);
                            hideFastPanel(TireOrderDetailActivityV2.this);
                            ll_reserve.setVisibility(View.VISIBLE);
                            // This overrides the bottom tip set above, so the tip only ever
                            // appears on the submit page.
                            tip.setVisibility(View.GONE);
                            tv_edit.setVisibility(View.GONE);
                            tv_complete.setVisibility(View.GONE);
                            rl_spot_discount.setVisibility(View.GONE);

                            // Status 120 gets the grey header; every other non-submit status gets
                            // the default header color.
                            if (mTireOrderDetailModel.getShowStatus() == 120) {
                                rl_bg.setBackgroundResource(R.color.color_DADCE0);
                            } else {
                                rl_bg.setBackgroundResource(R.color.th_lanhu_head_colors);
                            }
                            showReserveInfo(mTireOrderDetailModel.getOrderShopReserve());//展示预约单逻辑-
                            applyDeleteItems(TireOrderDetailActivityV2.this, mTireOrderDetailModel.getOrderListItems());
                            showQplOrder(mTireOrderDetailModel.getQplProductOrder());
                            SensorBuryData.trackShowElement("loaded_show", "/order/detail", "订单详情 - 详情页", "showElement");
                        }
                        // The steps from here run for both page kinds, after the status-specific
                        // views are set.
                        runGiftCheck(TireOrderDetailActivityV2.this);
                        showRelationOrder(mTireOrderDetailModel.getOrderRefItems());
                        notifyDataChanged(TireOrderDetailActivityV2.this);
                        showProductInfo(mTireOrderDetailModel.getIsShopWareHouse(), mTireOrderDetailModel.getTotalProductItemCount(), mTireOrderDetailModel.getTotalSvcItemCount());
                        showPriceInfo(mTireOrderDetailModel);
                        showTemplateInfo(mTireOrderDetailModel.getTemplateDatas());
                        showReceiveInfo(mTireOrderDetailModel.getOrderShopReceive());
                        showUserInfo(mTireOrderDetailModel.getOrderUserInfo());
                        showMetalInsuranceInfo(mTireOrderDetailModel.getInsurance());

                        // Loading finishes before the fast selection is reset and the observable
                        // is removed, the same closing order the failure path uses.
                        finishLoadData();
                        resetFastSelection(TireOrderDetailActivityV2.this);
                        mLoadTimeObserver.removeObservable();

                    }
                }).build().postBody(param);


    }
}
