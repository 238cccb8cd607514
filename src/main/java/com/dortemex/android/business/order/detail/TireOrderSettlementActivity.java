/*
 * Shows the settlement details of one order, identified by the "orderNo" intent extra and an
 * optional "afterSaleId". onCreate binds the static views, builds the title bar and calls
 * getOrderDetails. The result of that GET is passed to applyOrderDetail, which fills the fixed
 * fields, inflates either the online or the offline fee block through applyDynamicContent, and
 * then fires loadCommissionInfo to set the reconciliation-type label and the commission tip.
 * Fields such as batchId, batchNo and shopSalesSlipUrl are filled from the detail response and
 * read later by onClick. onClick opens the order detail, retries the load, shows the slip image,
 * or loads the merged-payment batch list into a MergePayDialog.
 */
package com.dortemex.android.business.order.detail;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.CombinedBatchDetailModel;
import com.dortemex.android.business.order.detail.model.CommissionInfoModel;
import com.dortemex.android.business.order.dialog.MergePayDialog;
import com.dortemex.android.business.order.model.OrderUnCheckedDetailModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/order/orderSettlement")
public class TireOrderSettlementActivity extends TuhuShopBaseActivity implements View.OnClickListener {
    /**
     * Read from the intent in onCreate and used as the request key, the title suffix and the
     * router query; getOrderDetails closes the screen when it is empty.
     */
    private String orderNo;
    private LinearLayout retryLayout;
    private Button retryButton;
    /**
     * commissionTipsView is not bound in initView: applyDynamicContent assigns it from whichever
     * fee block it inflates, so it is only usable after that call.
     */
    private TextView orderNumView, installDateView, orderTypeView, payTypeView, advancePaymentView,
            commissionTipsView, referenceNumView, checkedResultView, checkedTimeView, tuhuCommentView, shopCommentView;
    private LinearLayout hbPayLayout;
    private TextView hbOrderNoView;
    /**
     * batchNo and batchId come from the last detail response and are sent by loadPaymentBatchList
     * when the merge-pay row is tapped; batchId stays 0 until a response supplies one.
     */
    private String batchNo;
    private int batchId;
    private LinearLayout referenceNumLayout,shopSalesSlipLayout;
    /**
     * Set from the detail response; onClick opens the slip viewer only when it is non-null and
     * non-empty.
     */
    private String shopSalesSlipUrl;
    private View checkLayout;
    private ScrollView scrollView;
    /**
     * May be null when the extra is absent; it is put into the detail request map as it is.
     */
    private String afterSaleId;
    private LinearLayout shopCommentLayout;
    private LinearLayout tuhuCommentLayout;
    private TextView orderNumTypeView;

    /**
     * Posts a form body built from the shop id (added only when the order service is registered),
     * the merged-payment id and the batch number. The params first pass through
     * THHttpRequestParamsExpansionHelper. On success the returned model is shown in a new
     * MergePayDialog; on failure only a toast with the server message appears.
     */
    private void loadPaymentBatchList(int batchId, String batchNo) {
        Map<String,String> params = new HashMap<>();
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            String shopId = THServiceManager.get(IBusinessOrderService.class).getShopId();
            params.put("shopId",shopId);
        }
        // With the default batchId this sends "0".
        params.put("mergedPaymentId",String.valueOf(batchId));
        params.put("BatchNo",batchNo);
        String api = getApi(UrlConfig.getShopBaseUrl(), R.string.Order_API_GetShopPaymentBatchList);
        THHttpPlatFormRequest.builder(this, api)
                .response(new THHttpPlatFormResponse<CombinedBatchDetailModel>() {
                    @Override
                    public void failed(int errorCode, String errorMessage, String requestKeyString) {
                        showToast(errorMessage);
                    }

                    @Override
                    public void success(CombinedBatchDetailModel combinedBatchDetailModel) {
                        MergePayDialog mergePayDialog = new MergePayDialog(TireOrderSettlementActivity.this, combinedBatchDetailModel);
                        mergePayDialog.show();
                    }
                }).build().postFormBody(THHttpRequestParamsExpansionHelper.expandedVerificationParams(api, params));
    }

    /**
     * GETs commission info for orderNo with a loading indicator. A null model on success leaves
     * both views as they were, and a failure only shows a toast.
     */
    private void loadCommissionInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.business_order_api_order_commission_info))
                .loading(true)
                .response(new THHttpPlatFormResponse<CommissionInfoModel>() {
                    @Override
                    public void failed(int errorCode, String errorMessage, String requestKeyString) {
                            showToast(errorMessage);
                    }

                    @Override
                    public void success(CommissionInfoModel commissionInfoModel) {
                        // Relies on applyDynamicContent having already bound commissionTipsView;
                        // applyOrderDetail calls it first, before this request is sent.
                        if (commissionInfoModel!=null){
                            if (!TextUtils.isEmpty(commissionInfoModel.getReconciliationType())) {
                                orderNumTypeView.setVisibility(View.VISIBLE);
                                orderNumTypeView.setText(commissionInfoModel.getReconciliationType());
                            }else {
                                orderNumTypeView.setVisibility(View.GONE);
                            }
                            // Only the presence of a commission amount is checked; the amount
                            // itself is not written to any view here.
                            if (!TextUtils.isEmpty(commissionInfoModel.getCommissionMoney())) {
                                commissionTipsView.setVisibility(View.VISIBLE);
                            }else {
                                commissionTipsView.setVisibility(View.GONE);
                            }
                        }
                    }
                }).build().get(map);
    }

    // QPL

    private void openQplCostDetail() {
        // Hands orderNo to the order service, which opens the cost list; nothing happens when that
        // service is not registered.
        Bundle b = new Bundle();
        b.putString("orderNo", orderNo);
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            THServiceManager.get(IBusinessOrderService.class).goQplCostDetailListActivity(b);
        }
    }

    /**
     * Picks one of two ViewStubs from getOnLineOrderValue. A ViewStub is replaced by its layout
     * when inflated, so this is meant to run once per screen: on a second call the stub id would
     * no longer be found.
     */
    private void applyDynamicContent(OrderUnCheckedDetailModel model) {
        if (model.getOnLineOrderValue()) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.view_stub_online);
            viewStub.inflate();
            // These ids live inside the stub's layout, so they can only be looked up after
            // inflate.
            TextView tvAr = (TextView) findViewById(R.id.tv_AR);
            TextView tvInstallFee = (TextView) findViewById(R.id.tv_install_fee);
            TextView tvServiceFee = (TextView) findViewById(R.id.tv_service_fee);
            TextView tvShopShouldBack = (TextView) findViewById(R.id.tv_shop_should_back);
            TextView tvOtherPay = (TextView) findViewById(R.id.tv_OtherPay);
            // Both fee layouts define the same commission-tips and other-pay ids, so the same
            // field is bound in either branch.
            commissionTipsView = (TextView) findViewById(R.id.order_detail_commission_tips);

            View clQplCost = findViewById(R.id.cl_qpl_cost);
            clQplCost.setOnClickListener(this::onOnlineQplCostClick);
            // The cost row's text is set even when the row is hidden.
            clQplCost.setVisibility(model.getCanShowQplCostValue() ? View.VISIBLE : View.GONE);
            TextView tvQplCost = (TextView) findViewById(R.id.tv_qpl_cost);
            tvQplCost.setText(model.qplCostFormatPrice());

            // Each amount goes through FormatUtils.formatPrice; the shop settlement total comes
            // from getSettlementSummoney in both branches.
            tvAr.setText(FormatUtils.formatPrice(model.getCashAmtForOnLineOrder()));
            tvInstallFee.setText(FormatUtils.formatPrice(model.getInstallFeeAmtOnLineOrder()));
            tvServiceFee.setText(FormatUtils.formatPrice(model.getServiceFeeAmtOnLineOrder()));
            tvShopShouldBack.setText(FormatUtils.formatPrice(model.getSettlementSummoney()));
            tvOtherPay.setText(FormatUtils.formatPrice(model.getDeductionOtherAmtOnLineOrder()));
        } else {
            ViewStub viewStub = (ViewStub) findViewById(R.id.view_stub_offline);
            viewStub.inflate();

            TextView tvOrderCostValue = (TextView) findViewById(R.id.tv_OrderCostValue);
            TextView tvDmEarnings = (TextView) findViewById(R.id.tv_DmEarnings);
            TextView tvFuCost = (TextView) findViewById(R.id.tv_FU_Cost);
            TextView tvDmTemp = (TextView) findViewById(R.id.tv_DmTemp);
            TextView tvDmTemEarnings = (TextView) findViewById(R.id.tv_DmTEMPEarnings);
            TextView tvQtfwCost = (TextView) findViewById(R.id.tv_QTFW_Cost);
            TextView tvOtherPay = (TextView) findViewById(R.id.tv_OtherPay);
            commissionTipsView = (TextView) findViewById(R.id.order_detail_commission_tips);
            TextView tvDmEarningsDiff = (TextView) findViewById(R.id.tv_DmEarningsDifMoney);
            TextView tvHandlingFee = (TextView) findViewById(R.id.tv_HandlingFee);
            TextView tvShopSumMoney = (TextView) findViewById(R.id.tv_ShopSumMoney);

            // The offline block shows distribution cost and profit, outside-purchase cost, profit
            // and service fee, other deductions and compensation, each formatted as a price.
            tvOrderCostValue.setText(FormatUtils.formatPrice(model.getDistributionCost()));
            tvDmEarnings.setText(FormatUtils.formatPrice(model.getDistributionGrossProfit()));
            tvFuCost.setText(FormatUtils.formatPrice(model.getServiceFeeAmt()));
            tvDmTemp.setText(FormatUtils.formatPrice(model.getOutPurchaseCost()));
            tvDmTemEarnings.setText(FormatUtils.formatPrice(model.getOutPurchaseGrossProfit()));
            tvQtfwCost.setText(FormatUtils.formatPrice(model.getOutPurchaseServiceFee()));
            tvOtherPay.setText(FormatUtils.formatPrice(model.getDeductionOtherAmt()));
            tvDmEarningsDiff.setText(FormatUtils.formatPrice(model.getCompensationAmt()));

            View clQplCost = findViewById(R.id.cl_qpl_cost);
            // Same behaviour as the online handler; only the method reference differs.
            clQplCost.setOnClickListener(this::onOfflineQplCostClick);
            clQplCost.setVisibility(model.getCanShowQplCostValue() ? View.VISIBLE : View.GONE);

            TextView tvQplCost = (TextView) findViewById(R.id.tv_qpl_cost);
            tvQplCost.setText(model.qplCostFormatPrice());

            tvHandlingFee.setText(FormatUtils.formatPrice(model.getDeductionServiceAmt()));
            tvShopSumMoney.setText(FormatUtils.formatPrice(model.getSettlementSummoney()));
        }
    }

    /**
     * Does nothing when the model is null. Otherwise it swaps the retry layout for the content and
     * fills every section from the model.
     */
    private void applyOrderDetail(OrderUnCheckedDetailModel mOrderSettlementModel) {

        if (mOrderSettlementModel != null) {
            scrollView.setVisibility(View.VISIBLE);
            retryLayout.setVisibility(View.GONE);
            orderNumView.setText(orderNo);
            // Underlines the order number, which initView registers as clickable to open the order
            // detail.
            orderNumView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//设置一道横线
            installDateView.setText(mOrderSettlementModel.getInstallDatetime());
            orderTypeView.setText(mOrderSettlementModel.getOrderType());
            payTypeView.setText(mOrderSettlementModel.getPayMethod());

            // batchId keeps its previous value, 0 on first load, unless the check passes.
            if (ObjectUtil.checkNotNull(mOrderSettlementModel.getBatchId())) {
                batchId = mOrderSettlementModel.getBatchId();
            }
            batchNo = mOrderSettlementModel.getBatchNo();
            // The merged-payment row is only made visible here, for batch numbers starting with
            // "HB" (e.g. "HB001"); for any other value, or null, it keeps its layout visibility.
            if (batchNo != null && batchNo.startsWith("HB")) {
                hbPayLayout.setVisibility(View.VISIBLE);
                hbOrderNoView.setText(batchNo);
            }
            String transfNum = mOrderSettlementModel.getTranRefNum();
            // An empty value and the literal string "null" are both treated as no reference
            // number.
            if (TextUtils.isEmpty(transfNum) || "null".equals(transfNum)) {
                referenceNumLayout.setVisibility(View.GONE);
            } else {
                referenceNumLayout.setVisibility(View.VISIBLE);
                referenceNumView.setText(transfNum);
            }
            shopSalesSlipUrl=mOrderSettlementModel.getTranPicUrlBig();
            // The same empty or "null" rule decides whether the sales-slip row is shown; the URL
            // is kept either way.
            if (TextUtils.isEmpty(shopSalesSlipUrl) || "null".equals(shopSalesSlipUrl)) {
                shopSalesSlipLayout.setVisibility(View.GONE);
            } else {
                shopSalesSlipLayout.setVisibility(View.VISIBLE);
            }
            advancePaymentView.setText(FormatUtils.formatPrice(mOrderSettlementModel.getSumMoney()));

            // Order matters: applyDynamicContent binds commissionTipsView, which the asynchronous
            // commission callback later writes to.
            applyDynamicContent(mOrderSettlementModel);
            loadCommissionInfo();

            // Status 1 shows the shop's check mark and status 2 the platform's, each with a fixed
            // fallback text when empty. Any other status leaves the check section at its layout
            // visibility. The check time string is converted by DateUtil.getMillisToStringTime,
            // and an empty or "null" value shows a fixed error text instead.
            if (mOrderSettlementModel.getCheckStatusValue() == 1) {
                checkedResultView.setText(TextUtils.isEmpty(mOrderSettlementModel.getCheckMark()) ? "门店已经核对" : mOrderSettlementModel.getCheckMark());
                String checkDateTime = mOrderSettlementModel.getCheckDateTime();
                if (TextUtils.isEmpty(checkDateTime) || "null".equals(checkDateTime)) {
                    checkedTimeView.setText("时间格式错误");
                } else {
                    checkedTimeView.setText(DateUtil.getMillisToStringTime(checkDateTime));
                }
                checkLayout.setVisibility(View.VISIBLE);
            } else if (mOrderSettlementModel.getCheckStatusValue() == 2) {
                String checkDateTime = mOrderSettlementModel.getCheckDateTime();
                if (TextUtils.isEmpty(checkDateTime) || "null".equals(checkDateTime)) {
                    checkedTimeView.setText("时间格式错误");
                } else {
                    checkedTimeView.setText(DateUtil.getMillisToStringTime(checkDateTime));
                }
                checkedResultView.setText(TextUtils.isEmpty(mOrderSettlementModel.getTuHuCheckMark()) ? "平台已经核对" : mOrderSettlementModel.getTuHuCheckMark());
                checkLayout.setVisibility(View.VISIBLE);
            }
            //门店、平台评价设置。
            String shopComment = mOrderSettlementModel.getCheckComment();
            String tuHuComment = mOrderSettlementModel.getTuHuComment();

            // Both comment rows are always shown, and an empty comment is replaced by a fixed
            // placeholder.
            shopCommentLayout.setVisibility(View.VISIBLE);
            tuhuCommentLayout.setVisibility(View.VISIBLE);
            shopCommentView.setText(TextUtils.isEmpty(shopComment) ? "暂无" : shopComment);
            tuhuCommentView.setText(TextUtils.isEmpty(tuHuComment) ? "暂无" : tuHuComment);
        }
    }
    
    /**
     * Online and offline cost-row handlers; the Sensors Data click is tracked after the navigation
     * call.
     */
    @SensorsDataInstrumented
    private void onOnlineQplCostClick(View view) {
        openQplCostDetail();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onOfflineQplCostClick(View view) {
        openQplCostDetail();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Builds the title as a fixed prefix plus orderNo, so onCreate reads the intent before calling
     * this. Back closes the screen with the alpha transition.
     */
    private void initTitleBar() {
        View viewTitleRef = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(viewTitleRef);
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.titleView.setText("结算单" + orderNo);
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishWithAlphaTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    /**
     * Binds the views that exist in the base layout, so it must run after setContentView; the
     * fee-block views are bound later by applyDynamicContent.
     */
    private void initView() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        referenceNumLayout = (LinearLayout) findViewById(R.id.ll_reference_num);
        shopSalesSlipLayout=(LinearLayout)findViewById(R.id.ll_shopsalesslip);
        retryLayout = (LinearLayout) findViewById(R.id.ll_retry);
        retryButton = (Button) findViewById(R.id.btn_retry);
        orderNumView = (TextView) findViewById(R.id.tv_order_num);
        installDateView = (TextView) findViewById(R.id.tv_install_date);
        orderTypeView = (TextView) findViewById(R.id.tv_order_type);
        payTypeView = (TextView) findViewById(R.id.tv_pay_type);
        referenceNumView = (TextView) findViewById(R.id.tv_reference_num);
        advancePaymentView = (TextView) findViewById(R.id.tv_advance_payment);
        checkLayout = findViewById(R.id.ll_check_layout);
        checkedTimeView = (TextView) findViewById(R.id.tv_checked_time);
        checkedResultView = (TextView) findViewById(R.id.tv_checked_result);
        shopCommentLayout = (LinearLayout) findViewById(R.id.ll_shop_comment);
        tuhuCommentLayout = (LinearLayout) findViewById(R.id.ll_tuhu_comment);
        shopCommentView = (TextView) findViewById(R.id.tv_shop_comment);
        tuhuCommentView = (TextView) findViewById(R.id.tv_tuhu_comment);
        hbPayLayout = (LinearLayout) findViewById(R.id.ll_hb_pay);
        hbOrderNoView = (TextView) findViewById(R.id.tv_hb_orderNo);
        orderNumTypeView = (TextView) findViewById(R.id.tv_order_num_type);
        orderNumView.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        shopSalesSlipLayout.setOnClickListener(this);
        hbPayLayout.setOnClickListener(this);

    }

    /**
     * Public so the retry button can call it again. With an empty orderNo it toasts and finishes
     * the screen. Otherwise it sends channel, orderNo and afterSaleId.
     */
    public void getOrderDetails() {
        if (!TextUtils.isEmpty(orderNo)) {
            Map<String, String> map = new HashMap<>();
            map.put("channel", AppConfig.cachedChannelId);
            map.put("orderNo", orderNo);
            map.put("afterSaleId", afterSaleId);
            THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.order_get_order_check_info))
                    .response(
                    new THHttpPlatFormResponse<OrderUnCheckedDetailModel>() {
                        @Override
                        public void failed(int errorCode, String errorMessage, String requestKeyString) {
                            // A failed request only toasts; the retry layout is shown only for a
                            // successful response with a null body.
                            showToast(errorMessage);
                        }

                        @Override
                        public void success(OrderUnCheckedDetailModel mOrderSettlementModel) {
                            if (mOrderSettlementModel != null) {
                                applyOrderDetail(mOrderSettlementModel);
                            } else {
                                scrollView.setVisibility(View.GONE);
                                retryLayout.setVisibility(View.VISIBLE);
                                retryButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
            ).build().get(map);
        } else {
            showToast("订单号错误");
            finish();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dispatches on the clicked view id, and the tracking call at the end runs for every
        // click.
        if (v.getId() == R.id.tv_order_num) {
            //跳转订单详情
            RouterHelper.goActivityByRouter("/order/detail" + "?orderNo=" + orderNo + "&from=5104");
            UiHelper.openTransparent(this);
        } else if (v.getId() == R.id.btn_retry) { //重新请求
            getOrderDetails();
        }else if (v.getId() == R.id.ll_shopsalesslip) { // 打单小票
            if (shopSalesSlipUrl!=null&&shopSalesSlipUrl.length()>0){
                // Passes the slip URL under "shopsalesslip", the extra
                // TireOrderShopSalesSlipActivity reads.
                Intent i=new Intent(this,TireOrderShopSalesSlipActivity.class);
                i.putExtra("shopsalesslip",shopSalesSlipUrl);
                startActivity(i);
                UiHelper.openTransparent(this);
            }
        }else if (v.getId() == R.id.ll_hb_pay) {
            // Uses the batch values stored by the last applyOrderDetail call.
            loadPaymentBatchList(batchId, batchNo);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView. The intent is read before initTitleBar and
        // getOrderDetails, which both use orderNo.
        setContentView(R.layout.tire_order_unsettlement);
        initView();
        if (getIntent() != null) {
            orderNo = this.getIntent().getStringExtra("orderNo");
            afterSaleId = this.getIntent().getStringExtra("afterSaleId");
        }
        initTitleBar();
        getOrderDetails();

        // Records a Sensors Data element-show event for loading the settlement page.
        SensorBuryData.trackShowElement("load_show", "/statement/final", "结算页 - 加载", "");
    }
}
