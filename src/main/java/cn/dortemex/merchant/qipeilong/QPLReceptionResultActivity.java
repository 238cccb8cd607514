/*
 * Shows the outcome of a receipt from the serialized "model" extra and, when "receiptedFinish" is
 * true, shows a section with evaluation and complaint entries. onCreate reads the flag and the
 * extras before initViews, and initViews dereferences resultModel to fill order numbers, count,
 * amount and time, so the model extra is expected. Both buttons forward the result's order number
 * and the supplier extra to their follow-up screens.
 */
package cn.dortemex.merchant.qipeilong;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilong.model.QPLReceiveResultModel;
import cn.dortemex.merchant.qipeilongv3.QPLComplaintActivity;
import cn.dortemex.merchant.qipeilongv3.QPLEvaluationActivity;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;

/**
 * 收货结果页
 */
public class QPLReceptionResultActivity extends BaseV2Activity {

    /* 接口返回的数据 */
    private QPLReceiveResultModel resultModel;

    private TextView orderNosText;
    private TextView countText;
    private TextView sumText;
    private TextView signTimeText;
    private QMUIRoundButton complaintButton;
    private QMUIRoundButton evaluationButton;
    private LinearLayout complaintLayout;

    private String supplier;
    /**
     * Defaults to 0 when absent; only the evaluation screen receives it.
     */
    private int purchaseId;

    /**
     * Decides both the page code and whether the complaint section is visible.
     */
    private boolean receiptedFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read and applied before super.onCreate, so pageCode is already set when the base
        // onCreate runs. When the flag is false, pageCode keeps its inherited value.
        receiptedFinish = getIntent().getBooleanExtra("receiptedFinish", false);
        if (receiptedFinish) {
            pageCode = "/qpl/receipt/complete";
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_reception_result);

        initTitleBar();

        resultModel = (QPLReceiveResultModel) getIntent().getSerializableExtra("model");
        supplier = getIntent().getStringExtra("supplier");
        purchaseId = getIntent().getIntExtra("purchaseId", 0);

        initViews();
    }

    private void initViews() {
        orderNosText = findViewById(R.id.tv_order_nos);
        // A single order number is preferred; when it is empty, the list field is shown with one
        // number per line.
        orderNosText.setText(TextUtils.isEmpty(resultModel.getOrderNo()) ? joinOrderNos(resultModel.getOrderNos()) : resultModel.getOrderNo());

        countText = findViewById(R.id.tv_product_count);
        // Units are appended by plain concatenation; the count and price get no formatting here.
        countText.setText(resultModel.getGoodsReceivedNum() + "件");

        sumText = findViewById(R.id.tv_product_sum);
        sumText.setText(resultModel.getPrice() + "元");

        signTimeText = findViewById(R.id.tv_sign_time);
        signTimeText.setText(resultModel.getReceiveTime());

        complaintLayout = findViewById(R.id.ll_complaint);
        evaluationButton = findViewById(R.id.qrb_evaluation);
        evaluationButton.setOnClickListener(this::onEvaluationClick);
        complaintButton = findViewById(R.id.qrb_complaint);
        complaintButton.setOnClickListener(this::onComplaintClick);
        // The ll_complaint layout is shown only for a finished receipt.
        if (!receiptedFinish) {
            complaintLayout.setVisibility(View.GONE);
        } else {
            complaintLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onEvaluationClick(View v) {

        onClickTrack("handle_click", "收货完成 - 评价");

        Intent intent = new Intent(QPLReceptionResultActivity.this, QPLEvaluationActivity.class);
        intent.putExtra("orderNo", resultModel.getOrderNo());
        intent.putExtra("purchaseId", purchaseId);
        intent.putExtra("supplier", supplier);
        startActivity(intent);


        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onComplaintClick(View v) {

        onClickTrack("handle_click", "收货完成 - " + "投诉");

        Intent intent = new Intent(QPLReceptionResultActivity.this, QPLComplaintActivity.class);
        intent.putExtra("orderNo", resultModel.getOrderNo());
        // traderId is taken from this screen's own intent at click time; it is not stored in a
        // field.
        intent.putExtra("traderId", getIntent().getStringExtra("traderId"));
        intent.putExtra("supplier", supplier);
        startActivity(intent);


        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initTitleBar() {
        TitleBarHolder titleBarHolder = new TitleBarHolder(findViewById(com.example.lib_dialog.R.id.view_title_bar_ref));
        titleBarHolder.titleText.setText("结果详情");
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        titleBarHolder.backView.setOnClickListener(v -> {
            finishTransparent();


            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarHolder.titleBar, R.color.th_color_white);
    }

    /**
     * Splits on "、" and rejoins with line breaks. For example, "A、B、C" becomes "A\nB\nC" and "A"
     * stays "A", while a null or empty input returns "".
     */
    private String joinOrderNos(String orderNos) {
        String nos = "";
        if (!TextUtils.isEmpty(orderNos)) {
            String[] splitList = orderNos.split("、");
            if (splitList.length == 1) {
                nos = splitList[0];
            } else {
                for (int i = 0; i < splitList.length; i++) {
                    if (i == splitList.length - 1) {
                        nos = nos + splitList[i];
                    } else {
                        nos = nos + splitList[i] + "\n";
                    }
                }
            }
        }
        return nos;
    }

    /**
     * Returns the same path whatever receiptedFinish is, unlike pageCode, which is set only for a
     * finished receipt.
     */
    @Override
    public String getTrackUrl() {
        return "/qpl/receipt/complete";
    }
}
