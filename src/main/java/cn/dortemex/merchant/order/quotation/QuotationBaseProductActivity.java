/*
 * Builds the shared form screen for putting a product or service on a quotation. onCreate reads
 * the intent extras, then binds views, then wires clicks, and that order matters because bindViews
 * uses the title and decimal filter that loadArguments prepares. Subclasses override loadArguments
 * and bindViews to add their own state and layout changes. They reuse validateAndSetModel to check
 * the price and cost inputs and copy them, with the current quantity, into a model. The quantity
 * counter lives here and changes only through the reduce and add clicks handled in onClick.
 */
package cn.dortemex.merchant.order.quotation;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.quotation.quotationv1.model.QuotationProductServiceBaseModel;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.inputfilter.DecimalInputFilter;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;

import java.math.BigDecimal;

/**
 * 报价单创建产品基类
 */
public abstract class QuotationBaseProductActivity extends BaseV2Activity implements View.OnClickListener {

    /**
     * Header text, taken from the "title" extra and falling back to 添加产品 when that extra is absent
     * or empty.
     */
    private String title;
    protected String quotationId;
    /**
     * True when the "quotationId" extra is absent or empty; subclasses can read it once
     * super.loadArguments has returned.
     */
    protected boolean quotationIdMissing;

    /**
     * Item count, starting at 1; the reduce button never takes it below 1 and the add button has
     * no upper bound.
     */
    protected int quantity = 1;


    protected TextView titleText;
    protected View closeView;

    protected LinearLayout nameOuterLayout;
    protected TextView displayNameText;
    protected View nameLayout;

    protected TextView nameText;
    protected TextView priceText;
    protected View priceLayout;
    protected TextView costRequiredText;
    protected TextView costHintText;
    protected EditText priceInput;
    protected View productTagLayout;
    protected View costLayout;
    protected EditText costInput;

    protected TextView tagText;

    protected TextView quantityText;
    protected View reduceView;
    protected View addView;

    protected QMUIRoundButton leftButton;
    protected QMUIRoundButton rightButton;

    /**
     * One DecimalInputFilter array is shared by both the price and cost inputs; it is built in
     * loadArguments, so bindViews must not run before it.
     */
    private InputFilter[] priceFilters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotation_add_product);
        loadArguments();
        bindViews();
        bindClickListeners();
    }

    protected void loadArguments() {
        quotationId = getIntent().getStringExtra("quotationId");
        quotationIdMissing = TextUtils.isEmpty(quotationId);

        title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = "添加产品";
        }

        priceFilters = new InputFilter[]{new DecimalInputFilter()};
    }

    protected void bindViews() {
        titleText = findViewById(com.example.lib_dialog.R.id.tv_title);
        closeView = findViewById(R.id.tv_close);

        nameOuterLayout = findViewById(R.id.ll_name_outer_layout);
        displayNameText = findViewById(R.id.tv_display_name);
        nameLayout = findViewById(R.id.ll_name_layout);
        nameText = findViewById(com.example.lib_dialog.R.id.tv_name);
        priceText = findViewById(R.id.tv_price);
        priceLayout = findViewById(R.id.ll_price_layout);
        priceInput = findViewById(R.id.et_price);
        priceInput.setFilters(priceFilters);
        costRequiredText = findViewById(R.id.tv_cost_required);
        costHintText = findViewById(R.id.tv_cost_hint);
        productTagLayout = findViewById(R.id.fl_product_tag);
        costLayout = findViewById(R.id.ll_cost_layout);
        costInput = findViewById(R.id.et_cost);
        costInput.setFilters(priceFilters);
        tagText = findViewById(R.id.tv_tag);
        quantityText = findViewById(R.id.tv_number);
        reduceView = findViewById(R.id.iv_reduce);
        addView = findViewById(R.id.iv_add);
        leftButton = findViewById(R.id.round_white_bg_left_btn);
        rightButton = findViewById(R.id.round_blue_bg_right_btn);

        // Default labels; subclasses can replace them after calling super.bindViews.
        titleText.setText(title);
        leftButton.setText("确定");
        rightButton.setText("继续添加");
    }

    /**
     * Every click goes to onClick, so an override in a subclass sees these clicks first.
     */
    private void bindClickListeners() {
        closeView.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        reduceView.setOnClickListener(this);
        addView.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * Returns true after showing a toast when the input is rejected, telling the caller to stop;
     * returns false once the model has been updated in place.
     */
    protected final boolean validateAndSetModel(QuotationProductServiceBaseModel model) {
        if (model == null) {
            showToast("请选择需要添加的商品");
            return true;
        }

        String priceStr = priceInput.getText().toString();
        if (TextUtils.isEmpty(priceStr)) {
            showToast("请输入价格");
            return true;
        }

        String costStr = costInput.getText().toString();
        // Both values are rounded to two decimals before they are compared and stored; for
        // example, price 100 with cost 120.5 is rejected, while an equal cost and price pass.
        String notPriceStr = CommonUtils2.keepTwoDecimals(priceStr);
        String notCostStr = CommonUtils2.keepTwoDecimals(costStr);
        BigDecimal priceBigDecimal = new BigDecimal(notPriceStr);
        BigDecimal costBigDecimal = new BigDecimal(notCostStr);
        if (costBigDecimal.compareTo(priceBigDecimal) > 0) {
            showToast("成本不能高于价格哦");
            return true;
        }

        model.setNum(quantity);
        model.setPrice(notPriceStr);
        // Cost is written only when the field has text, so a blank cost input leaves the model's
        // existing cost as it was.
        if (!TextUtils.isEmpty(costStr)) {
            model.setCost(notCostStr);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_close) {
            finishTransparent();
        } else if (id == R.id.iv_reduce) {
            // At the floor of 1 the click is tracked here, because the early return skips the
            // tracking call at the end; from 3, a reduce click gives 2.
            if (quantity == 1) {
                showToast("产品不能再减少了哦");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            quantity = quantity - 1;
            quantityText.setText(String.valueOf(quantity));
        } else if (id == R.id.iv_add) {
            quantity = quantity + 1;
            quantityText.setText(String.valueOf(quantity));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Prefix and page path used by the tracking calls this activity makes.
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
