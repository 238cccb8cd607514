/*
 * Shows the details of one withdrawal order, using the order id, order number and optional
 * after-sale id passed in the launching Intent. onCreate looks up every view first and then sends
 * two independent GET requests. One fills the order fields and the technician line, and the other
 * fills two commission rows that are shown only when the reply carries both values. The two
 * replies write to separate views, so the order in which they arrive does not matter. Both the
 * title-bar back button and the hardware back key close the screen with the transparent exit
 * transition.
 */
package cn.dortemex.merchant.main.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.WithdrawOrderModel;
import cn.dortemex.merchant.main.setting.model.CommissionInfoModel;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

public class WIthdrawOrderDetailActivity extends BaseV2Activity {

    private View titleBar;
    private TextView orderNoText;
    /**
     * Shows the technician who took the order; it is made visible only when the reply carries a
     * non-empty technician name.
     */
    private TextView textView;
    private TextView serviceStateText;
    private TextView customerPhoneText;
    private TextView projectNameText;
    private TextView totalPriceText;
    private TextView projectNumText;
    private TextView orderDetailsTypeText;
    private TextView orderCommissionNumText;
    /**
     * These two rows hold the commission type and amount, and only the commission reply makes them
     * visible.
     */
    private LinearLayout orderDetailTypeLayout;
    private LinearLayout orderDetailNumLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view lookup must come before the title bar setup and both requests, because the
        // title bar reads titleBar and the response callbacks write straight into the view fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_order_detail);
        initViews();
        initTitleBar();
        requestHasGuide();
        checkGuideIfNeeded();
    }

    private void checkGuideIfNeeded() {
        Map<String, String> params = new HashMap<>();
        // Without an Intent no request is sent, and every view keeps what the layout gave it.
        if (getIntent() != null) {
            // A missing extra makes getStringExtra return null, and HashMap stores that null as
            // the value for "orderNo".
            params.put("orderNo", getIntent().getStringExtra("orderNo"));
            ApiRequestBuilder.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_OrderCommissionInfo))
                    .loading(true)
                    .response(new ResponseCallback<CommissionInfoModel>() {
                        @Override
                        public void success(CommissionInfoModel response) {
                            // Both the type and the money must be non-empty; if either is missing
                            // the rows stay as the layout set them, so a half-filled commission
                            // block is never shown.
                            if (!TextUtils.isEmpty(response.getReconciliationType()) && !TextUtils.isEmpty(response.getCommissionMoney())){
                                orderDetailsTypeText.setText(response.getReconciliationType());
                                // The raw money value is formatted by CommonUtils2.formatPrice
                                // before display, the same way as the total price in the order
                                // reply.
                                orderCommissionNumText.setText(CommonUtils2.formatPrice(response.getCommissionMoney()));
                                orderDetailTypeLayout.setVisibility(View.VISIBLE);
                                orderDetailNumLayout.setVisibility(View.VISIBLE);
                            }

                        }

                        @Override
                        public void failed(int errCode, String errMsg, String extMsg) {
                            showToast(errMsg);
                        }
                    })
                    .build()
                    .get(params);
        }
    }

    /**
     * Fetches the order block by "orderId". Like the commission request, a failure here shows the
     * server message as a toast and leaves the views as they are.
     */
    private void requestHasGuide() {
        // The order request is keyed by "orderId", while the commission request is keyed by
        // "orderNo", so the launching screen has to pass both extras.
        Map<String, String> params = new HashMap<>();
        if (getIntent() != null) {
            params.put("orderId", getIntent().getStringExtra("orderId"));
            String afterSaleId = getIntent().getStringExtra("afterSaleId");
            // The after-sale id is optional, and an empty or missing value leaves the key out of
            // the query entirely rather than sending it blank.
            if (!TextUtils.isEmpty(afterSaleId)) {
                params.put("afterSaleId", afterSaleId);
            }
            ApiRequestBuilder.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.API_WithdrawalsOrderDetailsForShop))
                    .loading(true)
                    .response(new ResponseCallback<WithdrawOrderModel>() {
                        @Override
                        public void success(WithdrawOrderModel response) {
                            orderNoText.setText(response.getOrderNo());
                            serviceStateText.setText(response.getStatus());
                            customerPhoneText.setText(response.getMobile());
                            projectNameText.setText(response.getProductName());
                            projectNumText.setText(response.getNum());
                            totalPriceText.setText(CommonUtils2.formatPrice(response.getCost()));
                            // With no technician name the text view is left in its layout state,
                            // so no empty sentence is shown.
                            if (!TextUtils.isEmpty(response.getTechName())) {
                                textView.setText("该订单已由 " + response.getTechName() + " 接单。");
                                textView.setVisibility(View.VISIBLE);
                            }

                        }

                        @Override
                        public void failed(int errCode, String errMsg, String extMsg) {
                            showToast(errMsg);
                        }
                    })
                    .build()
                    .get(params);
        }
    }

    private void initViews() {
        // The title bar view id comes from the shared base library's R class, not this module's R.
        titleBar = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        orderNoText = findViewById(R.id.tv_orderNo);
        textView = findViewById(R.id.tv_text);
        serviceStateText = findViewById(R.id.tv_service_state);
        customerPhoneText = findViewById(R.id.tv_customer_phone);
        projectNameText = findViewById(R.id.tv_project_name);
        totalPriceText = findViewById(R.id.tv_total_price);
        projectNumText = findViewById(R.id.tv_project_num);
        orderDetailsTypeText = findViewById(R.id.tv_order_details_type);
        orderCommissionNumText = findViewById(R.id.tv_order_commission_num);
        orderDetailTypeLayout = findViewById(R.id.ll_order_detail_type);
        orderDetailNumLayout = findViewById(R.id.ll_order_detail_num);
    }

    private void initTitleBar() {
        // The holder wraps the included title bar and exposes its title text, back button and
        // layout, which are configured below.
        MessageInboxViewHolder messageInboxViewHolder = new MessageInboxViewHolder(titleBar);
        messageInboxViewHolder.titleText.setVisibility(View.VISIBLE);
        messageInboxViewHolder.titleText.setText("订单详情");
        messageInboxViewHolder.backButton.setVisibility(View.VISIBLE);
        messageInboxViewHolder.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is finished first, and then the transparent exit animation is applied
                // and the click is reported to analytics.
                finish();
                UiHelper.finishTransparent(WIthdrawOrderDetailActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setTitleBarColor(messageInboxViewHolder.titleBarLayout,R.color.th_color_white);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of the back key is handled here, and the event is still passed to
        // super, so the default back handling also runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            UiHelper.finishTransparent(WIthdrawOrderDetailActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }

}
