/*
 * Shows a cashier screen for one order, routed at /order/salesPay, that displays the order number
 * and the amount to collect. onCreate restores both values from saved state or intent extras. It
 * then fills the inherited payment fields with a one-element order list and the type "Batch"
 * before wiring the pay button, which calls the inherited queryBatchCanPay only for a positive
 * amount. A receiver for "orderFinishPaid" broadcasts is registered in onCreate and unregistered
 * in onDestroy, and onSaveInstanceState writes back the same two keys that onCreate reads.
 */
package com.dortemex.android.business.order.pay;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.order.R;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.tool.listener.NoDoubleClickListener;

import java.util.ArrayList;

/**
 * 批量收银页面
 */
@Route(path = "/order/salesPay")
public class OrderBatchPaymentsActivity extends BaseCommonPayActivity {
    /**
     * Amount to collect, read from the key "money". It stays 0 when neither saved state nor extras
     * supply it, and then the pay button does nothing.
     */
    private double money;

    /**
     * Must run after originOrderNo is set, because the title is "收银单" followed by that number; a
     * null number would show as "null".
     */
    private void initTitleBar() {
        View rootView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(rootView);
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.titleView.setText("收银单" + originOrderNo);
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this cashier window is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_order_batch_payment);
        Button btnPay = findViewById(R.id.btn_pay);
        TextView tvTotal = findViewById(R.id.tv_total);
        TextView tvPayMethod = findViewById(R.id.tv_paymethod);
        try {
            // Saved state wins over intent extras, so a recreated activity keeps the values it had
            // rather than re-reading the launch intent.
            if (savedInstanceState != null) {
                money = savedInstanceState.getDouble("money");
                originOrderNo = savedInstanceState.getString("orderNo");
            } else if (getIntent().getExtras() != null) {
                originOrderNo = getIntent().getExtras().getString("orderNo");
                money = getIntent().getDoubleExtra("money", 0.00);
            }

            initTitleBar();
            // orderNoList is the same list object as orderIdList, so both hold just originOrderNo.
            orderIdList = new ArrayList<>();
            orderIdList.add(originOrderNo);
            orderNoList = orderIdList;
            orderType = "Batch";
            tvPayMethod.setText(originOrderNo);
            tvTotal.setText(FormatUtils.formatPrice(money));

            btnPay.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (money > 0) {
                        queryBatchCanPay();
                    }
                }
            });

            // finishPay is an inherited receiver; onDestroy undoes this registration.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("orderFinishPaid");
            registerReceiver(finishPay, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putDouble("money", money);
        outState.putString("orderNo", originOrderNo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishPay);
    }
}
