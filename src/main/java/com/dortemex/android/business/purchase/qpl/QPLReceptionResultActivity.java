/*
 * Shows the details of a goods receipt and, when the receipt is finished, offers a complaint entry
 * that opens a web page. onCreate reads the result model, supplier and purchase id from the
 * intent, falls back to saved state when the model is missing, then fills the views in initView.
 * onSaveInstanceState stores the same three values for that fallback.
 */
package com.dortemex.android.business.purchase.qpl;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.qpl.model.QPLReceiveResultModel;
import com.dortemex.android.business.purchase.service.IBusinessPurchaseService;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;

import java.io.Serializable;

public class QPLReceptionResultActivity extends TuhuShopBaseActivity {
    private TextView orderNosView, productCountView, productSumView, signTimeView;// 结果信息
    private QMUIRoundButton complaintButton;
    private LinearLayout complaintLayout;
    private boolean receiptedFinish;
    private QPLReceiveResultModel receiveResult;
    private String supplier;
    private int purchaseId;

    //格式化订单号
    private String formatOrderNos(String orderNos) {
        // Puts each order number on its own line: A1、B2、C3 becomes A1, B2 and C3 on three lines. A
        // single number is returned as is, and null or empty input gives an empty string.
        if (TextUtils.isEmpty(orderNos)) return "";

        String[] orderNosStr = orderNos.split("、");
        String tempOrderNo = "";

        if (orderNosStr.length == 1) {
            tempOrderNo = orderNosStr[0];
        } else {
            for (int i = 0; i < orderNosStr.length; i++) {
                // The last part gets no trailing newline.
                tempOrderNo = (i == orderNosStr.length - 1) ? tempOrderNo + orderNosStr[i] : tempOrderNo + orderNosStr[i] + "\n";
            }
        }

        return tempOrderNo;
    }

    private void initTitleBar() {
        View view = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(view);

        titleBarViews.titleView.setText("结果详情");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        // Back closes the page with a transparent finish instead of doQuit-style checks.
        titleBarViews.backContainer.setOnClickListener(view1 -> {
            finishTransparent();
            // 注入统计代码(灯塔)
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });

        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        // Without a model the page only shows a toast, and every result view, including the
        // complaint section, stays unbound and unfilled.
        if (receiveResult == null) {
            ToastUtil2.getInstance().showLong(this, "数据异常，请重新进入页面");
            return;
        }

        orderNosView = findViewById(R.id.tv_order_nos);
        // A single order number takes precedence. The joined list is formatted only when it is
        // empty.
        orderNosView.setText(TextUtils.isEmpty(receiveResult.getOrderNo()) ?
                formatOrderNos(receiveResult.getOrderNos()) : receiveResult.getOrderNo());
        productCountView = findViewById(R.id.tv_product_count);
        // Count and price are shown as the raw values with unit suffixes appended.
        productCountView.setText(receiveResult.getGoodsReceivedNum() + "件");
        productSumView = findViewById(R.id.tv_product_sum);
        productSumView.setText(receiveResult.getPrice() + "元");
        signTimeView = findViewById(R.id.tv_sign_time);
        signTimeView.setText(receiveResult.getReceiveTime());
        complaintLayout = findViewById(R.id.ll_complaint);
        complaintButton = findViewById(R.id.qrb_complaint);
        complaintButton.setOnClickListener(v -> {
            onClickTrack("handle_click", "收货完成 - 投诉");
            // 跳转至投诉页面
            IBusinessPurchaseService service = THServiceManager.get(IBusinessPurchaseService.class);
            if (service != null) {
                // The URL uses the same order value the page shows. Both values are URL-encoded.
                String orderNo = TextUtils.isEmpty(receiveResult.getOrderNo()) ? receiveResult.getOrderNos() : receiveResult.getOrderNo();
                String url = AppConfig.getQplComplaintCreate() + "?orderNo=" + Uri.encode(orderNo) + "&traderName=" + Uri.encode(supplier);
                service.goWebActivity(this, url, "", true);
            }
            // 注入统计代码(灯塔)
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // 仅收货完成时显示投诉按钮
        if (!receiptedFinish) {
            complaintLayout.setVisibility(View.GONE);
        } else {
            complaintLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getTrackUrl() {
        // Returns the same path that onCreate assigns to pageCode for finished receipts.
        return "/qpl/receipt/complete";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is read and pageCode is set before super.onCreate, so both are already in place
        // when the base class's onCreate runs.
        receiptedFinish = getIntent().getBooleanExtra("receiptedFinish", false);
        if (receiptedFinish) {
            pageCode = "/qpl/receipt/complete";
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_reception_result);

        initTitleBar();

        // Intent extras come first. Saved state is consulted only when the intent carries no
        // model.
        receiveResult = (QPLReceiveResultModel) getIntent().getSerializableExtra("model");
        supplier = getIntent().getStringExtra("supplier");
        purchaseId = getIntent().getIntExtra("purchaseId", 0);

        // 数据对象为空且有缓存数据
        if (receiveResult == null && savedInstanceState != null) {
            Serializable serializable = savedInstanceState.getSerializable("mQPLReceiveResultModel");
            if (serializable != null) {
                receiveResult = (QPLReceiveResultModel) serializable;
            }

            // On that path the supplier and purchase id also come from saved state, replacing the
            // intent values.
            supplier = savedInstanceState.getString("mSupplier");
            purchaseId = savedInstanceState.getInt("mPurchaseId");
        }

        // initView runs after both sources have been tried, because it needs the model.
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 保存数据以便页面重建时恢复
        outState.putSerializable("mQPLReceiveResultModel", receiveResult);
        outState.putString("mSupplier", supplier);
        outState.putInt("mPurchaseId", purchaseId);
    }

}
