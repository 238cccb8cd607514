/*
 * Shows one quotation. It reads the quotation id and view type from the launching intent, requests
 * the detail from the shop gateway, and binds the car info, status colors, product and service
 * lists, prices, bottom action buttons and optional areas from the response. Tapping a product or
 * service line opens an edit screen unless the sheet is read-only, and the add row opens the add
 * screen; returning from either with RESULT_OK reloads the detail. Each bottom button carries an
 * action tag, which onActionClick maps to a submit, review, delete or customer confirmation step.
 * Submit and review reopen this screen with the same ids and finish the current one, so the new
 * state is loaded fresh; delete and customer confirmation just close it.
 */
package com.dortemex.android.business.quotation.quotationv1;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.quotation.R;
import com.dortemex.android.business.quotation.quotationv1.adapter.QuotationDetailProductServiceAdapter;
import com.dortemex.android.business.quotation.quotationv1.model.OpinionOperateModel;
import com.dortemex.android.business.quotation.quotationv1.model.QuotationDetailModel;
import com.dortemex.android.business.quotation.quotationv1.model.QuotationProductServiceModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.midlib.lanhu.ExpandedParamsHelper;
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报价单详情页
 */
public class QuotationDetailActivity extends QuotationBaseActivity implements View.OnClickListener {
    /**
     * Falls back to "1" when the intent has none. It is sent with the detail request and passed on
     * to the customer confirmation screen and to the reopened detail screen.
     */
    private String viewType;
    private String offerSheetId;
    /**
     * Set from each detail response before bindStatus reads it to pick colors. It is also sent
     * with the submit and review requests.
     */
    private int offerSheetStatus;
    private QuotationDetailProductServiceAdapter productAdapter;
    private QuotationDetailProductServiceAdapter serviceAdapter;
    /**
     * productNumber and serviceNumber hold the line counts of the last loaded detail, zero when a
     * list is empty or missing. Both are handed to the customer confirmation screen.
     */
    private int productNumber;
    private int serviceNumber;
    /**
     * Raw total from the response, kept unformatted so openCustomerConfirm can pass it on as the
     * server sent it.
     */
    private String totalAmount;
    /**
     * Comes from the detail response. While true, list taps are ignored and the add-product row is
     * hidden.
     */
    private boolean readOnly;

    /**
     * Request codes matched in onActivityResult. The add-product screen uses the literal 10001
     * instead of a field.
     */
    protected final int requestEditProduct = 10002;
    protected final int requestCustomerConfirm = 10003;

    /**
     * These exact list instances are given to the adapters in requestHasGuide, so bindDetail
     * refills them in place rather than replacing them. Assigning a new list object would leave
     * the adapters showing the old data.
     */
    private List<QuotationProductServiceModel> productList = new ArrayList<>();
    private List<QuotationProductServiceModel> serviceList = new ArrayList<>();

    /**
     * A null activity makes this a silent no-op. The id and view type are the only state passed
     * in; everything else is loaded from the server.
     */
    public static void starActivity(TuhuShopBaseActivity activity, String viewType, String offerSheetId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, QuotationDetailActivity.class);
        intent.putExtra("viewType", viewType);
        intent.putExtra("offerSheetId", offerSheetId);
        activity.startActivity(intent);
        activity.openTransparent();
    }

    @Override
    protected void checkGuideIfNeeded() {
        super.checkGuideIfNeeded();
        // Reads the launch extras that the detail request and the later action requests send.
        offerSheetId = getIntent().getStringExtra("offerSheetId");
        viewType = getIntent().getStringExtra("viewType");

        // An empty or missing view type becomes "1".
        if (TextUtils.isEmpty(viewType)) {
            viewType = "1";
        }
    }

    @Override
    protected void requestHasGuide() {
        super.requestHasGuide();
        productAdapter = new QuotationDetailProductServiceAdapter();
        // Item taps go through onProductItemClick and onServiceItemClick, which check readOnly and
        // the position when the tap happens.
        productAdapter.setOnItemClickListener((adapter, view, position) -> {
            onProductItemClick(adapter, view, position);
        });
        productAdapter.setNewData(productList);
        rvProduct.setAdapter(productAdapter);

        serviceAdapter = new QuotationDetailProductServiceAdapter();
        serviceAdapter.setOnItemClickListener((adapter, view, position) -> {
            onServiceItemClick(adapter, view, position);
        });
        serviceAdapter.setNewData(serviceList);
        rvService.setAdapter(serviceAdapter);

        // Sends the first detail request. The lists stay empty until its success callback runs
        // bindDetail.
        initTitleBar();
    }

    private void onProductItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (readOnly) {
            // 只读模式
            return;
        }
        // The size check drops a tap for a position the refilled list no longer holds; for
        // example, position 3 is ignored after a reload that leaves three items.
        if (productList != null && productList.size() > position) {
            onClickTrack("btns_click", "编辑商品");
            QuotationProductServiceModel product = productList.get(position);
            // The edit screen returns RESULT_OK after an update or delete, and onActivityResult
            // then reloads the detail.
            QuotationDetailEditProductServiceActivity.startEditProductServiceActivity(this, requestEditProduct, true, offerSheetId, product);
        }
    }

    private void onServiceItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (readOnly) {
            // 只读模式
            return;
        }
        if (serviceList != null && serviceList.size() > position) {
            QuotationProductServiceModel service = serviceList.get(position);
            // Services reuse requestEditProduct with isProduct false, so the same reload branch
            // handles both kinds.
            QuotationDetailEditProductServiceActivity.startEditProductServiceActivity(this, requestEditProduct, false, offerSheetId, service);
        }
    }

    /**
     * Applies a whole detail response to the screen, and the order matters. hideOptionalViews runs
     * first so that bindAreas at the end shows only the areas the server lists this time.
     * offerSheetStatus must be stored before bindStatus picks its colors.
     */
    private void bindDetail(QuotationDetailModel quotationDetailModel) {
        if (quotationDetailModel == null) {
            return;
        }
        // 隐藏不展示的信息
        hideOptionalViews();

        // 车辆信息
        showCarInfo(quotationDetailModel.getCarInfo());

        // 状态
        offerSheetStatus = quotationDetailModel.getOfferSheetStatus();
        bindStatus(quotationDetailModel.getStatusName());
        // 加载底部
        bindButtons(quotationDetailModel);

        // 设置属性
        readOnly = quotationDetailModel.isReadOnly();
        productAdapter.setReadOnly(readOnly);
        serviceAdapter.setReadOnly(readOnly);
        llAddProduct.setVisibility(readOnly ? View.GONE : View.VISIBLE);

        // 设置商品
        productList.clear();
        // This local shadows the field. The field (this.productList) is the list the adapter
        // holds, so the response data is copied into it. A null or empty response list leaves it
        // empty with a count of zero.
        List<QuotationProductServiceModel> productList = quotationDetailModel.getProductList();
        productNumber = 0;
        if (productList != null && productList.size() > 0) {
            this.productList.addAll(productList);
            productNumber = productList.size();
        }
        productAdapter.notifyDataSetChanged();

        // 设置服务
        serviceList.clear();
        serviceNumber = 0;
        List<QuotationProductServiceModel> serviceList = quotationDetailModel.getServiceList();
        if (serviceList != null && serviceList.size() > 0) {
            this.serviceList.addAll(serviceList);
            serviceNumber = serviceList.size();
        }
        serviceAdapter.notifyDataSetChanged();
        // setInvestor receives whether at least one service line exists.
        setInvestor(serviceNumber > 0);

        // 展示价格
        String productPrice = CommonUtils2.keepTwoDecimals(quotationDetailModel.getProductAmount());
        tvProductPrice.setText(getString(R.string.price_format, productPrice));

        String servicePrice = CommonUtils2.keepTwoDecimals(quotationDetailModel.getServiceAmount());
        tvServicePrice.setText(getString(R.string.price_format, servicePrice));

        // The raw total is stored before formatting because openCustomerConfirm forwards it
        // unchanged.
        totalAmount = quotationDetailModel.getTotalAmount();
        String totalPrice = CommonUtils2.keepTwoDecimals(totalAmount);
        tvTotalPrice.setText(getString(R.string.price_format, totalPrice));
        llPriceLayout.setVisibility(View.VISIBLE);

        // 加载需要显示的控件
        bindAreas(quotationDetailModel);
    }

    /**
     * Only the first two entries of the button list are used. With one entry it goes on the right
     * button and the left button is hidden; with two or more, entry 0 goes left and entry 1 goes
     * right. Each button's tag keeps the raw action string that onActionClick later switches on,
     * and its label comes from getButtonText. An empty or missing list hides the whole button row.
     */
    private void bindButtons(QuotationDetailModel model) {
        final List<String> buttonList = model.getButtonList();
        if (buttonList == null || buttonList.size() == 0) {
            llEqualTwoButton.setVisibility(View.GONE);
            return;
        }
        if (buttonList.size() == 1) {
            String right = buttonList.get(0);
            rightButton.setTag(right);
            rightButton.setText(getButtonText(right));
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            llEqualTwoButton.setVisibility(View.VISIBLE);
        } else {
            String left = buttonList.get(0);
            leftButton.setTag(left);
            leftButton.setText(getButtonText(left));

            String right = buttonList.get(1);
            rightButton.setTag(right);
            rightButton.setText(getButtonText(right));

            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            llEqualTwoButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Each area name in the list reveals one optional block. Unknown names are ignored, and an
     * empty or missing list leaves every block as hideOptionalViews set it.
     */
    private void bindAreas(QuotationDetailModel model) {
        if (model == null) {
            return;
        }
        List<String> areaList = model.getAreaList();
        if (areaList == null || areaList.size() <= 0) {
            return;
        }

        for (String area : areaList) {
            switch (area) {
                case "createInfo":
                    bindCreateInfo(model.getCreatedUser(), model.getCreatedTime());
                    break;
                case "auditTips":
                    llTips.setVisibility(View.VISIBLE);
                    break;
                case "auditArea":
                    llTextArea.setVisibility(View.VISIBLE);
                    break;
                case "auditOpinion":
                    bindAuditOpinion(model.getAuditOpinion());
                    break;
                case "customerOpinion":
                    bindCustomerOpinion(model.getCustomerOpinion());
                    break;
                case "signArea":
                    bindSignUrl(model.getSignUrl());
                    break;
                default:
                    break;
            }
        }
    }

    private void bindAuditOpinion(OpinionOperateModel auditOpinion) {
        if (auditOpinion != null) {
            tvAuditOpinionTime.setText(auditOpinion.getOperatingTime());
            String content = auditOpinion.getOperationalAdvice();
            // An empty opinion text is shown as "无" instead of a blank line.
            if (TextUtils.isEmpty(content)) {
                content = "无";
            }
            tvAuditOpinionContent.setText(content);
            tvAuditOpinionName.setText("审核人：" + auditOpinion.getOperator());
            llAuditOpinionArea.setVisibility(View.VISIBLE);
        }
    }

    private void bindCustomerOpinion(OpinionOperateModel customerOpinion) {
        if (customerOpinion != null) {
            tvCustomerOpinionTime.setText(customerOpinion.getOperatingTime());
            String content = customerOpinion.getOperationalAdvice();
            if (TextUtils.isEmpty(content)) {
                content = "无";
            }
            tvCustomerOpinionContent.setText(content);
            llCustomerOpinionArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The sign area is made visible even when signUrl is empty; loading the image is left to
     * ImageLoaderUtils.
     */
    private void bindSignUrl(String signUrl) {
        ImageLoaderUtils.INSTANCE.displayBanner(ivSign, signUrl);
        llCustomerSignArea.setVisibility(View.VISIBLE);
    }

    private void bindCreateInfo(String createdUser, String createdTime) {
        tvCreateQuotationName.setText("创建人：" + createdUser);
        tvCreateQuotationTime.setText(createdTime);
        llCreateInfoArea.setVisibility(View.VISIBLE);
    }

    /**
     * Kept so that the delete click tracking can prefix the current status name.
     */
    private String statusName = "";

    /**
     * Besides tracking the tab view, this picks colors from offerSheetStatus, not from statusName.
     * Status 6 uses green, 4 and 7 use red resources, and every other value keeps dark blue. The
     * same color resource tints both the title bar and the car info block, and the matching card
     * shadow is set on the card layout.
     */
    private void bindStatus(String statusName) {
        this.statusName = statusName;
        trackTab("报价单（" + statusName + "）");
        int titleBarColor = R.color.dark_blue;
        int backgroundRes = R.drawable.shadow_dark_blue_card;
        switch (offerSheetStatus) {
            case 6:
                titleBarColor = R.color.text_green_ok;
                backgroundRes = R.drawable.shadow_green_card;
                break;
            case 4:
            case 7:
                titleBarColor = R.color.text_home_num_color;
                backgroundRes = R.drawable.shadow_red_card;
                break;
            default:
                break;
        }
        setTitleBarColor2(titleBarColor);
        llCardLayout.setBackgroundResource(backgroundRes);
        flCarInfo.setBackgroundColor(ContextCompat.getColor(this, titleBarColor));
    }

    /**
     * Maps an action tag to its button label. An unknown tag still gets a button, labelled "确定".
     */
    private String getButtonText(String tag) {
        switch (tag) {
            case "delete":
                // 删除
                return "删除";
            case "submit":
                // 提交
                return "提交";
            case "reSubmit":
                // 重新提交
                return "重新提交";
            case "toSign":
                // 客户确认签字
                return "客户确认签字";
            case "audit_failed":
                // 不通过
                return "不通过";
            case "audit_pass":
                // 审核通过
                return "审核通过";
            default:
                return "确定";
        }
    }

    /**
     * 查询报价单详情
     */
    private void initTitleBar() {
        Map<String, String> map = new HashMap<>();
        map.put("offerSheetId", offerSheetId);
        map.put("viewType", viewType);
        ApiRequestBuilder.builder(QuotationDetailActivity.this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Quotation_Detail))
                .response(new ResponseCallback<QuotationDetailModel>() {
                    @Override
                    public void success(QuotationDetailModel data) {
                        // A null body changes nothing on screen. The refresh spinner is stopped in
                        // both callbacks, so it does not keep spinning after any response.
                        if (data != null) {
                            bindDetail(data);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void failed(int code, String message, String description) {
                        swipeRefreshLayout.setRefreshing(false);
                        showToast(message);
                    }
                }).build().get(map);
    }

    @Override
    public void onClick(View v) {
        // The add screen is started with request code 10001, which onActivityResult handles
        // separately. The click is still passed on to super.onClick.
        if (v.getId() == R.id.ll_add_product) {
            onClickTrack("btns_click", "添加商品");
            QuotationAddProductActivity.startActivity(this, 10001, offerSheetId, null);
        }
        super.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActionClick(View view) {
        // The tag is the action string that bindButtons stored on the tapped bottom button.
        String tag = (String) view.getTag();
        switch (tag) {
            case "submit":
                onClickTrack("bottoms_click", "提交");
                submitQuotation();
                break;
            case "toSign":
                // 客户确认签字
                onClickTrack("bottoms_click", "客户确认签字");
                openCustomerConfirm();
                break;
            case "audit_failed":
                // 不通过
                onClickTrack("bottoms_click", "不通过");
                // A failed review needs an opinion. With an empty commentText, a non-cancelable
                // dialog asks for one and no request is sent.
                if (TextUtils.isEmpty(commentText)) {
                    // 不通过时需要写审核意见
                    QMUIDialog.MessageDialogBuilder dialogBuilder = new QMUIDialog.MessageDialogBuilder(this);
                    dialogBuilder.setTitle("提示");
                    dialogBuilder.setMessage("审核不通过，必须填写审核意见");
                    dialogBuilder.addAction("我知道了", (dialog, index) -> dismissDialog(dialog, index));
                    QMUIDialog dialog = dialogBuilder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    // Review results are sent as "4" here and "5" for a pass; only the pass shows
                    // a success toast.
                    submitReview("4");
                }
                break;
            case "audit_pass":
                // 审核通过
                onClickTrack("bottoms_click", "审核通过");
                submitReview("5");
                break;
            case "reSubmit":
                // 重新提交
                onClickTrack("bottoms_click", "重新提交");
                submitQuotation();
                break;
            case "delete":
                // 删除
                onClickTrack("bottoms_click", statusName + "删除");
                deleteQuotation();
                break;
            default:
                break;
        }
    }

    /**
     * Static, so the dialog action holds no reference to the activity; it only dismisses the
     * dialog.
     */
    private static void dismissDialog(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }

    /**
     * Passes the counts and raw total from the last loaded detail. When the confirmation screen
     * returns RESULT_OK, this screen closes as well.
     */
    private void openCustomerConfirm() {
        Intent intent = new Intent(this, QuotationCustomerConfirmActivity.class);
        intent.putExtra("viewType", viewType);
        intent.putExtra("offerSheetId", offerSheetId);
        intent.putExtra("offerSheetStatus", offerSheetStatus);
        intent.putExtra("productNumber", productNumber);
        intent.putExtra("serviceNumber", serviceNumber);
        intent.putExtra("totalAmount", totalAmount);
        startActivityForResult(intent, requestCustomerConfirm);
        openTransparent();
    }

    /**
     * Posts the review with the current status and commentText. On a true response the detail is
     * reopened with the same ids and this instance finishes, so the new state is loaded fresh. A
     * false or null response changes nothing visible.
     */
    private void submitReview(String auditResult) {
        JSONObject body = new JSONObject();
        body.put("offerSheetId", offerSheetId);
        body.put("offerSheetStatus", offerSheetStatus);
        body.put("opinion", commentText);
        body.put("auditResult", auditResult);
        ApiRequestBuilder.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Quotation_Review))
                .response(new ResponseCallback<Boolean>() {
                    @Override
                    public void success(Boolean data) {
                        if (Boolean.TRUE.equals(data)) {
                            if ("5".equals(auditResult)) {
                                showToast("审核通过");
                            }
                            QuotationDetailActivity.starActivity(QuotationDetailActivity.this, viewType, offerSheetId);
                            finishTransparent();
                        }
                    }

                    @Override
                    public void failed(int code, String message, String description) {
                        showToast(message);
                    }
                })
                .build()
                .postBody(ExpandedParamsHelper.getExpandedParams(body, true));
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        initTitleBar();
    }

    /**
     * Used by both submit and reSubmit. The body is the same for both, and on success the detail
     * is reopened in the same way as in submitReview.
     */
    private void submitQuotation() {
        JSONObject body = new JSONObject();
        body.put("offerSheetId", offerSheetId);
        body.put("offerSheetStatus", offerSheetStatus);
        ApiRequestBuilder.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Quotation_Submit))
                .response(new ResponseCallback<Boolean>() {
                    @Override
                    public void success(Boolean data) {
                        if (Boolean.TRUE.equals(data)) {
                            QuotationDetailActivity.starActivity(QuotationDetailActivity.this, viewType, offerSheetId);
                            finishTransparent();
                        }
                    }

                    @Override
                    public void failed(int code, String message, String description) {
                        showToast(message);
                    }
                })
                .build()
                .postBody(ExpandedParamsHelper.getExpandedParams(body, true));
    }

    /**
     * On a true response the screen closes without reopening the detail. A failure only shows the
     * server message.
     */
    private void deleteQuotation() {
        JSONObject body = new JSONObject();
        body.put("offerSheetId", offerSheetId);
        ApiRequestBuilder.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Quotation_Delete))
                .response(new ResponseCallback<Boolean>() {
                    @Override
                    public void success(Boolean data) {
                        if (Boolean.TRUE.equals(data)) {
                            showToast("删除成功");
                            finishTransparent();
                        }
                    }

                    @Override
                    public void failed(int code, String message, String description) {
                        showToast(message);
                    }
                })
                .build()
                .postBody(ExpandedParamsHelper.getExpandedParams(body, true));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result is ignored for all three request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A result from the add screen reloads the detail unless it carries createQuotation true.
        // A result without data is ignored.
        if (requestCode == 10001 && data != null) {
            boolean createQuotation = data.getBooleanExtra("createQuotation", false);
            if (!createQuotation) {
                initTitleBar();
            }
        } else if (requestCode == requestEditProduct) {
            initTitleBar();
        } else if (requestCode == requestCustomerConfirm) {
            finishTransparent();
        }
    }


}
