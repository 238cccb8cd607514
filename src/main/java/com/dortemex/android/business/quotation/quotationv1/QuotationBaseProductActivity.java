/*
 * Base screen for adding a product line to a quotation. It reads the quotation id and title from
 * the launching intent, binds the shared form views, and sends clicks on close, quantity and the
 * two bottom buttons to one listener. Quantity is held in productNumber, which starts at 1, and
 * the quantity controls keep it at 1 or above. Subclasses call fillProductModel to validate the
 * price and cost fields and to copy quantity, price and cost into a model. onCreate reads the
 * intent, binds the views and then sets the listeners, in that order, because each step uses what
 * the one before it set.
 */
package com.dortemex.android.business.quotation.quotationv1;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.quotation.R;
import com.dortemex.android.business.quotation.quotationv1.model.QuotationProductServiceBaseModel;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.inputfilter.DecimalInputFilter;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;

import java.math.BigDecimal;

/**
 * 添加报价单的产品类型
 */
public abstract class QuotationBaseProductActivity extends BaseV2Activity implements View.OnClickListener {

    protected LinearLayout nameOuterLayout;
    protected TextView displayName;
    protected View nameLayout;
    protected TextView nameText;
    protected TextView displayPrice;
    protected View priceLayout;
    protected EditText priceEdit;
    protected TextView costRequiredText;
    protected TextView displayCost;
    protected View costOuterLayout;
    protected View costLayout;
    protected EditText costEdit;
    protected TextView costHintText;
    protected TextView numberText;
    protected QMUIRoundButton leftButton;
    protected QMUIRoundButton rightButton;

    private TextView titleView;
    private View closeView;
    private View reduceView;
    private View addView;

    /**
     * Quantity shown in numberText; it starts at 1 and onClick never lowers it below 1.
     */
    protected int productNumber = 1;
    // 报价单id
    protected String quotationId;
    // 是否为空
    protected boolean quotationIdEmpty;

    // 标题
    private String title;

    /**
     * One decimal filter array, built in checkGuideIfNeeded and shared by the price and cost
     * fields; it must exist before requestHasGuide applies it.
     */
    private InputFilter[] inputFilters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotation_add_product);
        checkGuideIfNeeded();
        requestHasGuide();
        setListeners();
    }

    /**
     * Reads the intent extras; quotationIdEmpty records whether the id was missing or empty, and a
     * missing or empty title falls back to the default text.
     */
    protected void checkGuideIfNeeded() {
        this.quotationId = this.getIntent().getStringExtra("quotationId");
        this.quotationIdEmpty = TextUtils.isEmpty(this.quotationId);
        this.title = this.getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(this.title)) {
            this.title = "添加产品";
        }

        inputFilters = new InputFilter[]{new DecimalInputFilter()};
    }

    /**
     * Binds every view from the layout, applies the decimal filters to price and cost, and sets
     * the title and button labels; these fields stay null until this runs.
     */
    protected void requestHasGuide() {
        titleView = findViewById(R.id.tv_title);
        closeView = findViewById(R.id.fl_close);
        nameOuterLayout = findViewById(R.id.ll_name_outer_layout);
        displayName = findViewById(R.id.tv_display_name);
        nameLayout = findViewById(R.id.ll_name_layout);
        nameText = findViewById(R.id.tv_name);
        displayPrice = findViewById(R.id.tv_display_price);
        priceLayout = findViewById(R.id.ll_price_layout);
        priceEdit = findViewById(R.id.et_price);
        priceEdit.setFilters(inputFilters);
        costRequiredText = findViewById(R.id.tv_cost_required);
        displayCost = findViewById(R.id.tv_display_cost);
        costOuterLayout = findViewById(R.id.ll_cost_out_layer_layout);
        costLayout = findViewById(R.id.ll_cost_layout);
        costEdit = findViewById(R.id.et_cost);
        costEdit.setFilters(inputFilters);
        costHintText = findViewById(R.id.tv_cost_hint);
        reduceView = findViewById(R.id.iv_reduce);
        numberText = findViewById(R.id.tv_number);
        addView = findViewById(R.id.iv_add);
        leftButton = findViewById(R.id.round_white_bg_left_btn);
        rightButton = findViewById(R.id.round_blue_bg_right_btn);

        titleView.setText(this.title);
        leftButton.setText("确定");
        rightButton.setText("继续添加");
    }

    /**
     * Uses the bound views, so it must run after requestHasGuide.
     */
    private void setListeners() {
        closeView.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        reduceView.setOnClickListener(this);
        addView.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * Returns true when input is rejected (no model, empty price, or cost above price) after
     * showing a toast; returns false only once the model has been filled.
     */
    protected final boolean fillProductModel(QuotationProductServiceBaseModel productModel) {
        // 填充数据
        if (null == productModel) {
            showToast("请选择需要添加的商品");
            return true;
        }

        String priceStr = priceEdit.getText().toString();
        if (TextUtils.isEmpty(priceStr)) {
            showToast("请输入价格");
            return true;
        }

        String costStr = costEdit.getText().toString();
        // Both values go through keepTwoDecimals before the comparison, so the check and the
        // stored price use the same rounded strings.
        priceStr = CommonUtils2.keepTwoDecimals(priceStr);
        String costValueStr = CommonUtils2.keepTwoDecimals(costStr);

        // 如果成本量大了
        BigDecimal priceValue = new BigDecimal(priceStr);
        BigDecimal costValue = new BigDecimal(costValueStr);
        // Cost equal to price passes: price 10.00 and cost 10.00 compare as 0 and are accepted,
        // while cost 10.01 compares as 1 and is rejected.
        if (costValue.compareTo(priceValue) > 0) {
            showToast("成本不能高于价格哦");
            return true;
        }


        productModel.setNum(productNumber);
        productModel.setPrice(priceStr);
        // Cost is set only when the user typed one; otherwise the model's cost is left unchanged.
        if (!TextUtils.isEmpty(costStr)) {
            productModel.setCost(costValueStr);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_reduce) {
            // At 1 the minus press only shows a toast; the click is tracked before returning
            // because the early return skips the shared tracking call at the end.
            if (productNumber == 1) {
                showToast("产品不能再减少了哦");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            } else {
                --productNumber;
            }
            numberText.setText(String.valueOf(productNumber));
        } else if (i == R.id.iv_add) {
            // No upper bound is applied to the quantity here.
            ++productNumber;
            numberText.setText(String.valueOf(productNumber));
        } else if (i == R.id.fl_close) {
            finishTransparent();
        }
        // Any other view id, including the name row and both buttons, reaches only this tracking
        // call in this method.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Overrides the tracking name prefix and page path for this screen.
     */
    @Override
    public String getTrackPrefixName() {
        return "报价单详情 - ";
    }

    @Override
    public String getTrackUrl() {
        return "/quotedPrice/detail";
    }
}
