/*
 * Base screen for quotation pages: it builds the shared activity_quotation layout with a dark blue
 * title bar, a car and customer header, product and service lists, a price block, and optional
 * opinion, signature and button sections. onCreate runs initTitleBar, initData, initViews and
 * bindListeners in that order. initData therefore runs while the view fields are still unset, and
 * views can be used only from initViews onward. Every optional section starts hidden, and
 * subclasses show what their state needs. The two bottom buttons go to the abstract onOptionClick,
 * and the comment box shows a live character count while it has focus.
 */
package cn.dortemex.merchant.order.quotation;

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

import cn.dortemex.merchant.R;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.SoftKeyboardAssist;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.model.UserCarSimpleInfo;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

public abstract class QuotationBaseActivity extends BaseV2Activity
        implements View.OnClickListener {

    private TitleBarHolder titleBarHolder;

    protected SwipeRefreshLayout refreshLayout;

    protected View cardLayout;

    protected View cardContainer;

    private ImageView carBrandIcon;
    private TextView vehicleText;
    private TextView salesNameText;
    private TextView otherInfoText;

    private View serviceHeaderArea;

    protected View clickArea;
    //审核提示语
    protected View tipsArea;
    private TextView auditTipText;

    protected RecyclerView productRecycler;
    protected RecyclerView serviceRecycler;

    protected View priceLayout;
    protected TextView productPriceText;
    protected TextView servicePriceText;
    protected TextView totalPriceText;

    protected View textArea;
    private TextView opinionTitle;
    //审核意见
    private EditText commentEdit;
    //输入字数
    private TextView wordCountText;
    private TextWatcher watcher;
    protected String commentText;

    //终审意见
    protected View auditOpinionArea;
    protected TextView auditOpinionTime;
    protected TextView auditOpinionContent;
    protected TextView auditOpinionName;

    //客户意见
    protected View customerOpinionArea;
    protected TextView customerOpinionName;
    protected TextView customerOpinionContent;

    //客户签名
    protected View customerSignArea;
    protected ImageView customerSignImage;

    //创建信息
    protected View createInfoArea;
    protected TextView createQuotationName;
    protected TextView createTimeText;

    //按钮
    protected View twoButtonArea;
    protected QMUIRoundButton leftButton;
    protected QMUIRoundButton rightButton;

    protected final int requestCode = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any of the findViewById calls in the init methods.
        setContentView(R.layout.activity_quotation);

        //配合适配
        SoftKeyboardAssist.assistActivity(this);

        initTitleBar();
        initData();
        initViews();
        bindListeners();

    }

    private void initTitleBar() {
        // This id comes from the com.dortemex.mpos resource class, not this module's R.
        View view = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        titleBarHolder = new TitleBarHolder(view);
        titleBarHolder.titleText.setText("报价单");
        titleBarHolder.extraView.setVisibility(View.GONE);
        titleBarHolder.titleText.setTextColor(ContextCompat.getColor(this, R.color.th_color_white));
        titleBarHolder.backIcon.setImageResource(R.mipmap.icon_unite_white_back);
        titleBarHolder.backLayout.setVisibility(View.VISIBLE);
        // The title bar's back button finishes with finishTransparent and tracks the click,
        // without going through onBackPressed.
        titleBarHolder.backLayout.setOnClickListener(this::onBackClick);
        setTitleBarColorRes(R.color.dark_blue);
    }

    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    protected final void setTitleText(String title) {
        // An empty or null title keeps the current text, which starts as the default set in
        // initTitleBar.
        if (!TextUtils.isEmpty(title)) {
            titleBarHolder.titleText.setText(title);
        }
    }

    protected void setTitleBarColorRes(int colorRes) {
        titleBarHolder.titleBarLayout.setBackgroundColor(ContextCompat.getColor(this, colorRes));
        titleBarHolder.titleBarBackground.setBackgroundColor(ContextCompat.getColor(this, colorRes));
        // Both title bar views and the inherited setTitleBarColor get the same color resource, so
        // they match.
        setTitleBarColor(titleBarHolder.titleBarLayout, colorRes);
    }

    protected void initViews() {
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        cardLayout = findViewById(R.id.ll_card_layout);
        cardContainer = findViewById(R.id.ll_card_container);
        // Pull-to-refresh calls onRefresh, which does nothing here until a subclass overrides it.
        initSwipeRefreshLayout(refreshLayout, this::onRefresh);

        carBrandIcon = findViewById(R.id.iv_car_brand);
        vehicleText = findViewById(R.id.tv_vehicle);
        salesNameText = findViewById(R.id.tv_sales_name);
        otherInfoText = findViewById(R.id.tv_other_info);

        /*服务项目标题*/
        serviceHeaderArea = findViewById(R.id.ll_service_header);

        /*提示*/
        clickArea = findViewById(R.id.ll_click_area);
        tipsArea = findViewById(R.id.ll_tips);
        auditTipText = findViewById(R.id.tv_audit_tip_one);
        // From Android N on, the fromHtml overload that takes a flag is used; older versions use
        // the single-argument one.
        Spanned tipText = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(getString(R.string.quotation_audit_tip_two), Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(getString(R.string.quotation_audit_tip_two));
        auditTipText.setText(tipText);

        /*报价单*/
        //产品
        productRecycler = findViewById(R.id.rv_product);
        productRecycler.setLayoutManager(new LinearLayoutManager(this));
        //服务
        serviceRecycler = findViewById(R.id.rv_service);
        serviceRecycler.setLayoutManager(new LinearLayoutManager(this));

        //价格
        priceLayout = findViewById(R.id.ll_price_layout);
        // The price block starts hidden and is left for subclasses to show.
        priceLayout.setVisibility(View.GONE);
        productPriceText = findViewById(R.id.tv_product_price);
        servicePriceText = findViewById(R.id.tv_service_price);
        totalPriceText = findViewById(R.id.tv_total_price);

        /*文本输入区域*/
        textArea = findViewById(R.id.ll_text_area);
        opinionTitle = findViewById(R.id.tv_title);
        opinionTitle.setText(Html.fromHtml(getString(R.string.audit_opinion_required)));
        commentEdit = findViewById(R.id.et_comment);
        wordCountText = findViewById(R.id.tv_word_count);

        /*审核意见区域*/
        auditOpinionArea = findViewById(R.id.ll_audit_opinion_area);
        auditOpinionTime = findViewById(R.id.tv_audit_opinion_time);
        auditOpinionContent = findViewById(R.id.tv_audit_opinion_content);
        auditOpinionName = findViewById(R.id.tv_audit_opinion_name);

        /*客户意见区域*/
        customerOpinionArea = findViewById(R.id.ll_customer_opinion_area);
        customerOpinionName = findViewById(R.id.tv_customer_opinion_name);
        customerOpinionContent = findViewById(R.id.tv_customer_opinion_content);

        /*客户签字区域*/
        customerSignArea = findViewById(R.id.ll_customer_sign_area);
        customerSignImage = findViewById(R.id.iv_customer_sign);

        /*创建信息*/
        createInfoArea = findViewById(R.id.ll_create_info_area);
        createQuotationName = findViewById(R.id.tv_create_quotation_name);
        createTimeText = findViewById(R.id.tv_create_quotation_time);

        twoButtonArea = findViewById(R.id.ll_equal_two_button);
        leftButton = findViewById(R.id.round_white_bg_left_btn);
        rightButton = findViewById(R.id.round_blue_bg_right_btn);

        // Runs last, so every optional view field is already assigned. Subclasses that override
        // initViews must call super before using these fields.
        hideOptionalViews();

    }

    /**
     * 隐藏可选的view
     */
    protected void hideOptionalViews() {
        // The price block and service header are not in this set; they are controlled separately.
        tipsArea.setVisibility(View.GONE);
        textArea.setVisibility(View.GONE);
        auditOpinionArea.setVisibility(View.GONE);
        customerOpinionArea.setVisibility(View.GONE);
        customerSignArea.setVisibility(View.GONE);
        createInfoArea.setVisibility(View.GONE);
        twoButtonArea.setVisibility(View.GONE);
    }

    private void bindListeners() {
        clickArea.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        commentEdit.setOnFocusChangeListener((v, hasFocus) -> onCommentFocusChanged(v, hasFocus));
    }

    private void onCommentFocusChanged(View view, boolean hasFocus) {
        // The watcher is created on the first focus change and reused, so the add and remove calls
        // below always refer to the same instance.
        if (watcher == null) watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits made while the box has focus reach commentText, which gives
                // subclasses the current text without reading the EditText.
                commentText = s.toString();
                if (TextUtils.isEmpty(commentText) || commentText.length() <= 0) {
                    // Empty text shows the count as plain text instead of going through the
                    // formatted resource.
                    wordCountText.setText("0/300");
                } else {
                    // The count is the string length in chars against a fixed limit of 300, passed
                    // through an HTML string resource; for example, 12 typed chars give the
                    // arguments "12" and "300".
                    Spanned spanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(getString(R.string.number_slash_number, String.valueOf(commentText.length()), "300"), Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(getString(R.string.number_slash_number, String.valueOf(commentText.length()), "300"));
                    wordCountText.setText(spanned);
                }
            }
        };
        //处理字数输入提示
        if (hasFocus) {
            // A tracking event is sent on every focus gain, not only the first.
            trackAuditOpinion();
            commentEdit.addTextChangedListener(watcher);
        } else {
            // Losing focus detaches the watcher, so the count and commentText freeze until the box
            // is focused again.
            commentEdit.removeTextChangedListener(watcher);
        }
    }

    protected void trackAuditOpinion() {
        onClickTrack("btns_click", "审核意见");
    }

    protected final void bindCarInfo(UserCarSimpleInfo carInfo) {
        // A null carInfo leaves the header exactly as it was.
        if (carInfo != null) {
            //头部车信息
            ImageLoaderUtils.INSTANCE.displayIcon(carBrandIcon, carInfo.getCarBrandUrl());
            vehicleText.setText(carInfo.getVehicle());
            //用户信息
            String salesName = carInfo.getSalesName();
            // The sales name row is hidden when the name is empty and shown again otherwise, so
            // rebinding with different data sets it correctly either way.
            if (TextUtils.isEmpty(salesName)) {
                salesNameText.setVisibility(View.GONE);
            } else {
                salesNameText.setText(salesName);
                salesNameText.setVisibility(View.VISIBLE);
            }

            // Phone, plate and mileage are joined through a formatted HTML resource, with a text
            // prefix added to the mileage before formatting.
            otherInfoText.setText(Html.fromHtml(getString(R.string.quotation_info_split, carInfo.getUserTel(), carInfo.getCarPlate(), ("行驶公里 " + carInfo.getTotalMileage()))));
        }
    }

    protected final void setServiceHeaderVisible(boolean visible) {
        serviceHeaderArea.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Only the two bottom buttons are forwarded to subclasses; clickArea clicks reach this
        // method but are only tracked unless a subclass overrides onClick.
        switch (view.getId()) {
            case R.id.round_blue_bg_right_btn:
            case R.id.round_white_bg_left_btn:
                //由子类处理
                onOptionClick(view);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Hook that runs before initViews, so it cannot use the view fields.
     */
    protected void initData() {

    }

    /**
     * Receives clicks on either bottom button; the view's id tells which one.
     */
    protected abstract void onOptionClick(View view);

    protected void onRefresh() {

    }

    @Override
    public String getTrackPrefixName() {
        return "报价单详情 - ";
    }

    @Override
    public String getTrackUrl() {
        return "/quotedPrice/detail";
    }

}
