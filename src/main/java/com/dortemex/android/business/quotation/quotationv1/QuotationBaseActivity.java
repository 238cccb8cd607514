/*
 * Abstract base for quotation screens that show car info, product and service lists, prices and
 * review sections. onCreate sets the layout and keyboard helper and builds the title bar. It then
 * calls the hooks checkGuideIfNeeded, requestHasGuide and bindListeners in that order, and
 * bindListeners needs the views that requestHasGuide binds. requestHasGuide looks up every view
 * and ends by hiding the optional sections, leaving subclasses to show the ones they use. Both
 * bottom buttons go to the abstract onActionClick, and the comment box keeps commentText and a
 * character counter up to date while it has focus.
 */
package com.dortemex.android.business.quotation.quotationv1;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.quotation.R;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.SoftKeyboardAssist;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.model.UserCarSimpleInfo;

/**
 * 报价单基类
 * 展示车辆信息，产品、服务列表，价格
 */

public abstract class QuotationBaseActivity extends BaseV2Activity implements View.OnClickListener {
    // 标题栏
    private MessageInboxViewHolder titleBarHolder;

    /**
     * Bound in requestHasGuide; a pull to refresh calls onRefresh.
     */
    protected SwipeRefreshLayout swipeRefreshLayout;

    protected View llCardLayout;

    protected View flCarInfo;

    private ImageView ivCarBrandLogo;

    private TextView tvCarVehicle;

    private TextView tvCarSalesName;

    private TextView tvOtherInfo;

    private View llServiceHeader;

    /**
     * Its clicks reach onClick, which in this class only logs them.
     */
    protected View llAddProduct;

    protected View llTips;

    private TextView tvTips;

    protected RecyclerView rvProduct;

    protected RecyclerView rvService;

    /**
     * Starts hidden in requestHasGuide, apart from the sections that hideOptionalViews hides.
     */
    protected View llPriceLayout;

    protected TextView tvProductPrice, tvServicePrice, tvTotalPrice;

    protected View llTextArea;

    private TextView tvTitle;

    private EditText etComment;

    private TextView tvCount;
    /**
     * Created on the first focus change and reused, so adding and removing always refer to the
     * same listener.
     */
    private TextWatcher textWatcher;

    protected View llAuditOpinionArea;

    protected TextView tvAuditOpinionTime;

    protected TextView tvAuditOpinionContent;

    protected TextView tvAuditOpinionName;

    protected View llCustomerOpinionArea;

    protected TextView tvCustomerOpinionTime;

    protected TextView tvCustomerOpinionContent;

    protected View llCustomerSignArea;

    protected ImageView ivSign;

    protected View llCreateInfoArea;

    protected TextView tvCreateQuotationName;

    protected TextView tvCreateQuotationTime;

    protected View llEqualTwoButton;

    protected QMUIRoundButton leftButton;

    protected QMUIRoundButton rightButton;

    /**
     * Latest comment text; only the watcher updates it, and only while the comment box has focus.
     * It stays null until the first edit.
     */
    protected String commentText;

    /**
     * Request code that subclasses can use for screens they start for a result.
     */
    protected final int requestCode = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotation);
        SoftKeyboardAssist.assistActivity(this);
        initTitleBar();
        // Runs before any view is bound, so overrides must not touch view fields.
        checkGuideIfNeeded();
        // Must run before bindListeners: an override that skips super leaves llAddProduct, the
        // buttons and etComment null, and bindListeners would then throw.
        requestHasGuide();
        bindListeners();
    }

    private void initTitleBar() {
        View view = findViewById(R.id.view_title_bar_ref);
        // The holder is built first because setTitleBarColor2 and trackTab read it.
        titleBarHolder = new MessageInboxViewHolder(view);
        titleBarHolder.titleView.setText("报价单");
        titleBarHolder.rightLayout.setVisibility(View.GONE);
        titleBarHolder.titleView.setTextColor(ContextCompat.getColor(this, R.color.th_color_white));
        titleBarHolder.backIcon.setImageResource(R.mipmap.icon_unite_white_back);
        titleBarHolder.backLayout.setVisibility(View.VISIBLE);
        titleBarHolder.backLayout.setOnClickListener(v -> {
            onBackClick(v);
        });
        // Colors the bar and its content area, then passes the same color to the base
        // setTitleBarColor.
        setTitleBarColor2(R.color.dark_blue);
    }

    private void onBackClick(View v) {
        // Back closes with the transparent finish and then logs the click.
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public String getTrackPrefixName() {
        return "报价单详情 - ";
    }

    @Override
    public String getTrackUrl() {
        return "/quotedPrice/detail";
    }

    /**
     * Replaces the title text only when given a non-empty string; null or empty keeps the current
     * title.
     */
    protected final void trackTab(String trackName) {
        if (!TextUtils.isEmpty(trackName)) {
            titleBarHolder.titleView.setText(trackName);
        }
    }

    protected void setTitleBarColor2(int resId) {
        titleBarHolder.titleBarLayout.setBackgroundColor(ContextCompat.getColor(this, resId));
        titleBarHolder.titleContentLayout.setBackgroundColor(ContextCompat.getColor(this, resId));
        setTitleBarColor(titleBarHolder.titleBarLayout, resId);
    }

    /**
     * Hook called before any view is bound; empty here.
     */
    protected void checkGuideIfNeeded() {

    }

    /**
     * Looks up every view in activity_quotation and gives both lists a vertical one-column layout.
     * It ends with hideOptionalViews, so every optional section starts hidden.
     */
    protected void requestHasGuide() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        llCardLayout = findViewById(R.id.ll_card_layout);
        flCarInfo = findViewById(R.id.fl_car_info);
        initSwipeRefreshLayout(swipeRefreshLayout, () -> onRefresh());

        ivCarBrandLogo = (ImageView) findViewById(R.id.iv_car_brand_logo);
        tvCarVehicle = (TextView) findViewById(R.id.tv_car_vehicle);
        tvCarSalesName = (TextView) findViewById(R.id.tv_car_sales_name);
        tvOtherInfo = (TextView) findViewById(R.id.tv_other_info);

        llServiceHeader = findViewById(R.id.ll_service_header);
        llAddProduct = findViewById(R.id.ll_add_product);

        llTips = findViewById(R.id.ll_tips);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        Spanned result;
        // The flags overload of Html.fromHtml exists only from API 24 on; older devices use the
        // one-argument form.
        if (24 <= Build.VERSION.SDK_INT) {
            result = Html.fromHtml(getString(R.string.quotation_audit_tip_two),
                    Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(getString(R.string.quotation_audit_tip_two));
        }
        tvTips.setText(result);

        rvProduct = (RecyclerView) findViewById(R.id.rv_product);
        rvProduct.setLayoutManager(new LinearLayoutManager(this));

        rvService = (RecyclerView) findViewById(R.id.rv_service);
        rvService.setLayoutManager(new LinearLayoutManager(this));

        llPriceLayout = findViewById(R.id.ll_price_layout);
        llPriceLayout.setVisibility(View.GONE);

        tvProductPrice = (TextView) findViewById(R.id.tv_product_price);
        tvServicePrice = (TextView) findViewById(R.id.tv_service_price);
        tvTotalPrice = (TextView) findViewById(R.id.tv_total_price);

        llTextArea = findViewById(R.id.ll_text_area);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(Html.fromHtml(getString(R.string.audit_opinion_required)));
        etComment = (EditText) findViewById(R.id.et_comment);
        tvCount = (TextView) findViewById(R.id.tv_count);

        llAuditOpinionArea = findViewById(R.id.ll_audit_opinion_area);
        tvAuditOpinionTime = (TextView) findViewById(R.id.tv_audit_opinion_time);
        tvAuditOpinionContent = (TextView) findViewById(R.id.tv_audit_opinion_content);
        tvAuditOpinionName = (TextView) findViewById(R.id.tv_audit_opinion_name);

        llCustomerOpinionArea = findViewById(R.id.ll_customer_opinion_area);
        tvCustomerOpinionTime = (TextView) findViewById(R.id.tv_customer_opinion_time);
        tvCustomerOpinionContent = (TextView) findViewById(R.id.tv_customer_opinion_content);

        llCustomerSignArea = findViewById(R.id.ll_customer_sign_area);
        ivSign = (ImageView) findViewById(R.id.iv_sign);

        llCreateInfoArea = findViewById(R.id.ll_create_info_area);
        tvCreateQuotationName = (TextView) findViewById(R.id.tv_create_quotation_name);
        tvCreateQuotationTime = (TextView) findViewById(R.id.tv_create_quotation_time);

        llEqualTwoButton = findViewById(R.id.ll_equal_two_button);
        leftButton = (QMUIRoundButton) findViewById(R.id.round_white_bg_left_btn);
        rightButton = (QMUIRoundButton) findViewById(R.id.round_blue_bg_right_btn);

        hideOptionalViews();
    }


    /**
     * Hides every optional section; subclasses make visible the ones their screen needs.
     */
    protected void hideOptionalViews() {
        llTips.setVisibility(View.GONE);
        llTextArea.setVisibility(View.GONE);
        llAuditOpinionArea.setVisibility(View.GONE);
        llCustomerOpinionArea.setVisibility(View.GONE);
        llCustomerSignArea.setVisibility(View.GONE);
        llCreateInfoArea.setVisibility(View.GONE);
        llEqualTwoButton.setVisibility(View.GONE);
    }

    /**
     * Needs the views from requestHasGuide; this class's onClick receives the add-product row and
     * both buttons.
     */
    private void bindListeners() {
        llAddProduct.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        etComment.setOnFocusChangeListener((v, hasFocus) -> onCommentFocusChange(v, hasFocus));
    }

    /**
     * Focus attaches the counter watcher and logs the click, and losing focus detaches it. Text
     * changed while the box lacks focus therefore updates neither commentText nor the counter.
     */
    private void onCommentFocusChange(View v, boolean hasFocus) {
        // 显示已输入字数/300
        if (textWatcher == null) textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing abc sets commentText to abc and fills number_slash_number with 3
                // and 300; clearing the box shows 0/300.
                commentText = s.toString();
                if (!TextUtils.isEmpty(commentText) && commentText.length() > 0) {
                    Spanned result;
                    if (24 <= Build.VERSION.SDK_INT) {
                        result = Html.fromHtml(getString(R.string.number_slash_number, String.valueOf(commentText.length()), "300"),
                                Html.FROM_HTML_MODE_LEGACY);
                    } else {
                        result = Html.fromHtml(getString(R.string.number_slash_number, String.valueOf(commentText.length()), "300"));
                    }
                    tvCount.setText(result);
                } else {
                    tvCount.setText("0/300");
                }
            }
        };
        if (hasFocus) {
            trackAuditOpinionClick();
            etComment.addTextChangedListener(textWatcher);
        } else {
            etComment.removeTextChangedListener(textWatcher);
        }
    }

    /**
     * Pull-to-refresh hook; empty here.
     */
    protected void onRefresh() {

    }

    protected void trackAuditOpinionClick() {
        onClickTrack("btns_click", "审核意见");
    }

    /**
     * Shows the service header only when isShop is true.
     */
    protected final void setInvestor(boolean isShop) {
        llServiceHeader.setVisibility(isShop ? View.VISIBLE : View.GONE);
    }

    /**
     * Null car info leaves the card unchanged. An empty sales name hides that line, and the last
     * line joins phone, plate and mileage through the quotation_info_split format.
     */
    protected final void showCarInfo(UserCarSimpleInfo userCarInformation) {
        if (userCarInformation != null) {
            ImageLoaderUtils.INSTANCE.displayIcon(ivCarBrandLogo, userCarInformation.getCarBrandUrl());
            tvCarVehicle.setText(userCarInformation.getVehicle());
            String salesName = userCarInformation.getSalesName();
            if (TextUtils.isEmpty(salesName)) {
                tvCarSalesName.setVisibility(View.GONE);
            } else {
                tvCarSalesName.setText(salesName);
                tvCarSalesName.setVisibility(View.VISIBLE);
            }
            String userTel = userCarInformation.getUserTel();
            String license = userCarInformation.getCarPlate();
            String totalMileage = "行驶公里 " + userCarInformation.getTotalMileage();
            tvOtherInfo.setText(Html.fromHtml(getString(R.string.quotation_info_split, userTel, license, totalMileage)));
        }
    }

    @Override
    public void onClick(View v) {
        // Both bottom buttons go to onActionClick, which receives the view so a subclass can tell
        // them apart. Any other view, such as the add-product row, is only logged here.
        if (v.getId() == R.id.round_white_bg_left_btn) {
            onActionClick(v);
        } else if (v.getId() == R.id.round_blue_bg_right_btn) {
            onActionClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    protected abstract void onActionClick(View v);
}
