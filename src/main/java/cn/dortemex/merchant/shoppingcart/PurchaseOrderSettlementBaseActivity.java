/*
 * Provides the base checkout screen for a purchase order. It shows the receiver and address, the
 * pay method, the price summary and the product list, then starts payment. Subclasses implement
 * initData, refreshData and submitOrder and set settlementModel. startNormalPay then fetches pay
 * methods for the model's warehouses, and only a non-empty result calls showSettlement and reports
 * refresh success. Pay-method choice goes through SelectDeliveryOrPayMethodActivity with request
 * code 10001. A result with code 10000 goes to the overridable onDeliverySelected hook. The screen
 * registers with EventBus and closes itself on a QPLEventData refresh event.
 */
package cn.dortemex.merchant.shoppingcart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.auto_parts_one_stop.activity.PurchaseSubmitResultActivity;
import cn.dortemex.merchant.common.model.IntKeyStringValueModel;
import com.dortemex.android.business.purchase.eventdata.QPLEventData;
import cn.dortemex.merchant.qipeilongv3.BaseQPLPayActivity;
import com.dortemex.android.business.purchase.purchase.PurchaseOrderListActivity;
import cn.dortemex.merchant.shoppingcart.adapter.PurchaseOrderSettlementListAdapter;
import cn.dortemex.merchant.shoppingcart.model.DeliverySubmitModel;
import cn.dortemex.merchant.shoppingcart.model.PurchaseOrderSettlementModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.thbase.lanhu.HostConfig;
import com.dortemex.android.thbase.lanhu.user.UserManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Function: 进货单订单结算基类
 *
 */
public abstract class PurchaseOrderSettlementBaseActivity extends BaseQPLPayActivity {

    private View deliveryInfoLayout;// 收货人信息布局
    private TextView deliveryInfoText;// 收货人信息
    private TextView deliveryAddressText;// 详细地址

    private View payMethodLayout;// 支付方式布局
    private TextView payMethodText;// 支付方式文字
    private ImageView payMethodArrow;// 支付方式箭头

    /**
     * This is one of four sections that showSettlement hides together when it receives a null
     * model.
     */
    private View summaryLayout;
    private TextView productsNumText;// 共xx件
    private TextView purchaseTotalPriceText;// 采购合计金额
    private TextView deliveryFreightText;// 配送费
    private TextView totalPriceText;// 合计金额

    private View fixedBottomLayout;// 浮动布局
    private TextView tipText;// 提示内容
    private TextView paymentPriceText;// 支付金额
    private ButtonBgUi goToPayButton;// 去支付按钮

    /**
     * Subclasses set this field; startNormalPay does nothing while it is null.
     */
    protected PurchaseOrderSettlementModel settlementModel;
    /**
     * This is preset to the first pay method on the first showSettlement and replaced by the
     * selection screen's result. startPay reads it.
     */
    protected IntKeyStringValueModel selectedPayMethod;

    /**
     * This stays null until the pay-type request succeeds, and each successful startNormalPay
     * replaces it.
     */
    List<IntKeyStringValueModel> payMethods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_purchase_order_settlement);

        initTitleBar();

        initViews();

        // initData is the subclass hook, called once the views and adapter exist.
        initData();

        // Registration happens last and is undone in onDestroy after super.onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        deliveryInfoLayout = findViewById(R.id.rl_delivery_info);
        deliveryInfoText = findViewById(R.id.tv_delivery_info);
        deliveryAddressText = findViewById(R.id.tv_delivery_address);

        payMethodLayout = findViewById(R.id.ll_pay_method);
        payMethodText = findViewById(R.id.tv_pay_method);
        payMethodArrow = findViewById(R.id.iv_pay_method_arrow);

        summaryLayout = findViewById(R.id.rl_summary_layout);
        productsNumText = findViewById(R.id.tv_products_num);
        purchaseTotalPriceText = findViewById(R.id.tv_products_purchase_total_price);
        deliveryFreightText = findViewById(R.id.tv_products_delivery_freight);
        totalPriceText = findViewById(R.id.tv_products_total_price);

        fixedBottomLayout = findViewById(R.id.ll_fixed_bottom);
        tipText = findViewById(R.id.tv_tip);
        paymentPriceText = findViewById(R.id.tv_payment_price);
        goToPayButton = findViewById(R.id.btn_go_to_pay);

        // swipeRefreshLayout, recyclerView and baseQuickAdapter are not declared here and come
        // from the superclass. Pull-to-refresh stays disabled, and handleRefreshResult disables it
        // again after every result.
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setEnabled(false);// 不可下拉刷新
        recyclerView = findViewById(R.id.recyclerView);

        baseQuickAdapter = new PurchaseOrderSettlementListAdapter();// 进货单结算列表 adapter

        baseQuickAdapter.setOnItemChildClickListener((adapter, view, position) -> onChildClick(adapter, view, position));
        recyclerView.setAdapter(baseQuickAdapter);

        initSwipeRefreshLayout(swipeRefreshLayout, () -> refreshData());

        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, null);

        // 去支付点击事件
        goToPayButton.setOnClickListener(view -> onPayClick(view));
        // 支付方式点击
        payMethodLayout.setOnClickListener(view -> onPayMethodClick(view));
    }

    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the delivery-method child reacts, and only for a position inside the adapter's
        // data; clicks on any other child are ignored.
        if (view.getId() == R.id.ll_delivery_method && position >= 0 && adapter.getData().size() > position) {
            selectDeliveryMethod();
        }
    }

    private void onPayClick(View view){
        submitOrder();

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onPayMethodClick(View view){
        // The selection screen opens only when there are at least two methods, which matches the
        // arrow that showSettlement shows only in that case. The choice comes back in
        // onActivityResult with code 10001.
        if (payMethods != null && payMethods.size() > 1) {
            SelectDeliveryOrPayMethodActivity.startActivityForResult(
                    PurchaseOrderSettlementBaseActivity.this, "PAY",
                    payMethods, null, selectedPayMethod, 10001);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        View viewTitleBar = findViewById(R.id.view_title_bar_ref);

        TitleBarHolder titleBarHolder = new TitleBarHolder(viewTitleBar);

        titleBarHolder.titleText.setText("采购单结算");// 标题

        titleBarHolder.titleText.setVisibility(View.VISIBLE);//标题显示

        titleBarHolder.backButton.setVisibility(View.VISIBLE);//返回按钮设置显示
        titleBarHolder.backButton.setOnClickListener(view -> onTitleBackClick(view));//返回点击事件

        setTitleBarColor(titleBarHolder.titleBarLayout, R.color.th_color_white);// 设置背景
    }

    private void onTitleBackClick(View view){
        finishWithAlphaTransparent();

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 展示结算内容
     */
    protected void showSettlement(PurchaseOrderSettlementModel settlementModel) {
        // A null model hides the delivery, pay-method, summary and bottom sections.
        if (settlementModel != null) {
            StringBuilder stringBuilder = new StringBuilder();

            // The name is followed by a space only when it is non-empty. For example, name "A" and
            // phone "123" give "A 123", and a phone alone gives "123".
            String receiveUserName = settlementModel.getReceiveUserName();
            if (!TextUtils.isEmpty(receiveUserName)) {
                stringBuilder.append(receiveUserName).append(" ");
            }

            String receiveUserPhone = settlementModel.getReceiveUserPhone();
            if (!TextUtils.isEmpty(receiveUserPhone)) {
                stringBuilder.append(receiveUserPhone);
            }

            deliveryInfoText.setText(stringBuilder.toString());

            StringBuilder addressStringBuilder = new StringBuilder();

            // Parts are appended as province, district, city, then address, and each non-empty
            // part except the address is followed by a space. For example, province "P", city "C"
            // and address "X" give "P C X".
            String receiveProvince = settlementModel.getReceiveProvince();
            if (!TextUtils.isEmpty(receiveProvince)) {
                addressStringBuilder.append(receiveProvince).append(" ");
            }

            String receiveDistrict = settlementModel.getReceiveDistrict();
            if (!TextUtils.isEmpty(receiveDistrict)) {
                addressStringBuilder.append(receiveDistrict).append(" ");
            }

            String receiveCity = settlementModel.getReceiveCity();
            if (!TextUtils.isEmpty(receiveCity)) {
                addressStringBuilder.append(receiveCity).append(" ");
            }

            String receiveAddress = settlementModel.getReceiveAddress();
            if (!TextUtils.isEmpty(receiveAddress)) {
                addressStringBuilder.append(receiveAddress);
            }

            deliveryAddressText.setText(addressStringBuilder.toString());

            productsNumText.setText(settlementModel.getBuyCount());
            purchaseTotalPriceText.setText(CommonUtils2.formatPrice(settlementModel.getProductTotalPrice()));
            // The freight gets a leading "+". The total and the payment amount below both format
            // the same pay total without a mark.
            deliveryFreightText.setText("+" + CommonUtils2.formatPrice(settlementModel.getTransportExpenses()));
            totalPriceText.setText(CommonUtils2.formatPriceWithoutMark(settlementModel.getPayTotalPrice()));

            String notifyText = settlementModel.getNotifyText();
            tipText.setText(notifyText);
            tipText.setVisibility(TextUtils.isEmpty(notifyText) ? View.GONE : View.VISIBLE);

            paymentPriceText.setText(CommonUtils2.formatPriceWithoutMark(settlementModel.getPayTotalPrice()));

            baseQuickAdapter.setNewData(settlementModel.getProducts());

            // The first method is preselected only when none is chosen yet, so a user's choice
            // survives later refreshes. The arrow appears only with two or more choices.
            int payMethodSize = payMethods != null ? payMethods.size() : 0;
            if (payMethodSize > 0) {
                if (selectedPayMethod == null) {
                    selectedPayMethod = payMethods.get(0);
                }
                if (selectedPayMethod != null) {
                    payMethodText.setText(selectedPayMethod.getValue());
                }
                payMethodArrow.setVisibility(payMethodSize > 1 ? View.VISIBLE : View.GONE);
                payMethodLayout.setVisibility(View.VISIBLE);
            } else {
                payMethodLayout.setVisibility(View.GONE);
            }

            deliveryInfoLayout.setVisibility(View.VISIBLE);
            summaryLayout.setVisibility(View.VISIBLE);
            fixedBottomLayout.setVisibility(View.VISIBLE);
        } else {
            deliveryInfoLayout.setVisibility(View.GONE);
            payMethodLayout.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.GONE);
            fixedBottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取支付方式并展示结算内容
     */
    protected void startNormalPay() {
        JSONObject requestPayTypeJsonObject = new JSONObject();

        // With no settlement model there is no request and no handleRefreshResult call, so the
        // refresh state is left as it was.
        if (settlementModel != null) {
            requestPayTypeJsonObject.put("shopId", UserManager.getInstance().getShopId());
            requestPayTypeJsonObject.put("smallWareHouseIds", settlementModel.getSmallHouseIds());

            doPostJsonRequest(HostConfig.getShopGateWayHost()
                    + getResources().getString(R.string.API_ShoppingCart_Pay_Type), "", requestPayTypeJsonObject, true, false, false, new DownloadCallback() {
                @Override
                public void success(NetResponse response) {
                    // A null or empty list counts as failure, and showSettlement is not called.
                    payMethods = JSON.parseArray(response.getStringValue(), IntKeyStringValueModel.class);
                    if (payMethods != null && payMethods.size() > 0) {

                        showSettlement(settlementModel);

                        handleRefreshResult(true);
                    } else {
                        handleRefreshResult(false);
                    }
                }

                @Override
                public void failed(int errorCode, String errorContent) {
                    showToast(errorContent);

                    handleRefreshResult(false);
                }
            });
        }


    }

    /**
     * This maps the outcome onto the superclass success or fail hook, then disables
     * pull-to-refresh again whatever the result.
     */
    protected void handleRefreshResult(boolean isSuccess) {
        if (isSuccess) {
            onRefreshSuccess();
        } else {
            onRefreshFail();
        }

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void onRetryRequest() {
        // A retry reruns the subclass's refreshData.
        refreshData();
    }

    @Override
    public String getTrackPrefixName() {
        return "采购单 - ";
    }

    @Override
    public String getTrackUrl() {
        return "/purchase/pay";
    }

    /**
     * 选择配送方式
     */
    protected void selectDeliveryMethod() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with data is handled. Both extras are read before the code is checked:
        // 10000 passes the delivery model and 10001 passes the key-value model, and other codes
        // are ignored here.
        if (resultCode == RESULT_OK && data != null) {
            IntKeyStringValueModel selectedDelegateResultModel = (IntKeyStringValueModel) data.getSerializableExtra("keyValue");
            DeliverySubmitModel deliverySubmitModel = (DeliverySubmitModel) data.getSerializableExtra("deliveryModel");

            switch (requestCode) {
                case 10000:// 配送方式
                    this.onDeliverySelected(deliverySubmitModel);
                    break;
                case 10001:// 支付方式
                    onPayMethodSelected(selectedDelegateResultModel);
                    break;
            }
        }

        // super receives every result, including cancelled ones and other request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 配送方式选择结果
     */
    protected void onDeliverySelected(DeliverySubmitModel selectedDelegateResultModel) {
    }

    /**
     * 确定支付方式
     */
    private void onPayMethodSelected(IntKeyStringValueModel selectedDelegateResultModel) {
        // A null result keeps the current pay method.
        if (selectedDelegateResultModel != null) {

            selectedPayMethod = selectedDelegateResultModel;

            payMethodText.setText(selectedPayMethod.getValue());
        }
    }

    @Subscribe
    public void onRefreshEvent(QPLEventData event) {
        // Only a refresh event closes the screen; other events are ignored.
        if (event.isRefresh()) {
            finishTransparent();
        }
    }

    /**
     * 启动支付
     */
    protected void startPay(ArrayList<String> deliveryPartNos) {
        // Tracking fires only when a method is selected. Key 1 pays through QPLPay with the
        // delivery part numbers, and key 2 opens the submit-result screen and closes this one. Any
        // other key does nothing.
        if (selectedPayMethod != null) {
            onClickTrack("pay_click", "付款");

            int payMethod = selectedPayMethod.getKey();
            switch (payMethod) {
                case 1: // 提交订单并支付
                    QPLPay(deliveryPartNos);
                    break;
                case 2: // 提交订单

                    Intent intent = new Intent(this, PurchaseSubmitResultActivity.class);
                    startActivity(intent);
                    finishTransparent();
                    break;
            }
        }
    }

    /**
     * 跳转到采购订单列表
     */
    private void navigateToPurchaseList(int pageIndex) {
        // The list screen receives the tab position as the "index" extra, then this screen closes.
        Intent purchaseIntent = new Intent(this, PurchaseOrderListActivity.class);
        purchaseIntent.putExtra("index", pageIndex);
        startActivity(purchaseIntent);
        finishTransparent();
    }

    /**
     * Subclasses implement these three hooks: refreshData runs on retry, initData runs once in
     * onCreate, and submitOrder runs when the pay button is tapped.
     */
    protected abstract void refreshData();

    protected abstract void initData();

    protected abstract void submitOrder();
}
