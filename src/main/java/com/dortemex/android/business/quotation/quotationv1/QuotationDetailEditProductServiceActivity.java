/*
 * Edits one product or service line of a quotation in an overlay. The launch extras say which kind
 * of line it is and carry the line model, which requestHasGuide writes into the name, price, cost
 * and quantity views. Confirm runs fillProductModel and, unless it reports a failure, posts the
 * edited line; delete posts the line id. Either request, on success, sets RESULT_OK and finishes,
 * and the detail screen then reloads. Button taps and closing are tracked with a prefix that names
 * the product or service overlay.
 */
package com.dortemex.android.business.quotation.quotationv1;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.quotation.R;
import com.dortemex.android.business.quotation.quotationv1.model.QuotationProductServiceModel;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.midlib.lanhu.ExpandedParamsHelper;
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;

/**
 * 报价单编辑产品页
 */
public class QuotationDetailEditProductServiceActivity extends QuotationBaseProductActivity implements View.OnClickListener {
    /**
     * Chosen by the caller. False also hides the cost block and switches the tracking prefix to
     * the service overlay.
     */
    private boolean isProduct;
    private QuotationProductServiceModel productModel;
    /**
     * Taken from the model. When true, only the quantity can be changed, and price and cost are
     * shown as read-only text.
     */
    private boolean onlyModifyNum;
    private String alertTitlePrefix;

    /**
     * The model travels as a parcelable extra and is read back in checkGuideIfNeeded. The request
     * code is the one the caller matches in onActivityResult.
     */
    public static void startEditProductServiceActivity(TuhuShopBaseActivity activity, int requestCode, boolean isProduct, String quotationId, QuotationProductServiceModel model) {
        Intent intent = new Intent(activity, QuotationDetailEditProductServiceActivity.class);
        intent.putExtra("title", isProduct ? "编辑产品" : "编辑服务");
        intent.putExtra("isProduct", isProduct);
        intent.putExtra("quotationId", quotationId);
        intent.putExtra("data", model);
        activity.startActivityForResult(intent, requestCode);
        activity.openTransparent();
    }

    @Override
    protected void checkGuideIfNeeded() {
        super.checkGuideIfNeeded();
        isProduct = getIntent().getBooleanExtra("isProduct", false);
        if (isProduct) {
            alertTitlePrefix = "编辑商品浮层 - ";
        } else {
            alertTitlePrefix = "编辑服务浮层 - ";
        }
        // A missing model leaves productModel null and onlyModifyNum false.
        productModel = getIntent().getParcelableExtra("data");
        if (productModel != null) {
            onlyModifyNum = productModel.getOnlyModifyNum();
        }
    }

    @Override
    protected void requestHasGuide() {
        super.requestHasGuide();
        // Without a model the inputs stay empty. The price goes into its editor already reduced to
        // two decimals. The cost editor and the read-only cost display are filled only when a cost
        // exists; otherwise the display shows "-". productNumber is seeded from the model and is
        // what updateProductRequest sends as num.
        if (productModel != null) {
            // 名称
            displayName.setText(productModel.getProductName());
            // 价格
            String productPrice = CommonUtils2.keepTwoDecimals(productModel.getPrice());
            displayPrice.setText(getString(R.string.price_format, productPrice));
            priceEdit.setText(productPrice);
            // 成本价格
            displayCost.setText("-");
            String cost = productModel.getCost();
            if (!TextUtils.isEmpty(cost)) {
                costEdit.setText(CommonUtils2.keepTwoDecimals(cost));
                displayCost.setText(CommonUtils2.keepTwoDecimals(cost));
            }
            // 数量
            productNumber = productModel.getNum();
            numberText.setText(String.valueOf(productNumber));
        }

        if (!isProduct) {
            // 需要隐藏成本
            costOuterLayout.setVisibility(View.GONE);
        }

        // The name is always shown as read-only text; only the rows below it can be edited.
        nameOuterLayout.setGravity(Gravity.NO_GRAVITY);
        displayName.setVisibility(View.VISIBLE);
        nameLayout.setVisibility(View.GONE);

        if (onlyModifyNum) {
            priceLayout.setVisibility(View.GONE);
            displayPrice.setVisibility(View.VISIBLE);
            costLayout.setVisibility(View.GONE);
            displayCost.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the required marker's space, so the row layout does
            // not shift.
            costRequiredText.setVisibility(View.INVISIBLE);
            costHintText.setVisibility(View.GONE);

            onShowTrack("edit_alert_show", alertTitlePrefix + "不可编辑");
        } else {
            onShowTrack("edit_alert_show", alertTitlePrefix + "可编辑");
        }

        leftButton.setText("删除");
        rightButton.setText("确定");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.round_white_bg_left_btn) {
            onClickTrack("edit_alert_click", alertTitlePrefix + "删除");
            deleteProductRequest();
        } else if (v.getId() == R.id.round_blue_bg_right_btn) {
            onClickTrack("edit_alert_click", alertTitlePrefix + "确定");
            confirmEdit();
        } else if (v.getId() == R.id.iv_reduce) {
            onClickTrack("edit_alert_click", alertTitlePrefix + "-数量");
        } else if (v.getId() == R.id.iv_add) {
            onClickTrack("edit_alert_click", alertTitlePrefix + "+数量");
        } else if (v.getId() == R.id.fl_close) {
            onClickTrack("edit_alert_click", alertTitlePrefix + "关闭");
        }
        super.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 删除商品或者服务
     */
    private void deleteProductRequest() {
        JSONObject body = new JSONObject();
        // Sends the line id with the quotation id. Any success response counts, whatever its body,
        // and closes the overlay with RESULT_OK.
        body.put("id", productModel.getId());
        body.put("offerSheetId", quotationId);
        ApiRequestBuilder.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Quotation_Delete_Product))
                .response(new ResponseCallback<String>() {
                    @Override
                    public void success(String data) {
                        showToast("删除成功");
                        setResult(Activity.RESULT_OK);
                        finishTransparent();
                    }

                    @Override
                    public void failed(int code, String message, String description) {
                        showToast(message);
                    }
                }).build().postBody(ExpandedParamsHelper.getExpandedParams(body, true));
    }

    /**
     * 编辑确认提交
     */
    private void confirmEdit() {
        // A true result from fillProductModel stops here with no request; only false goes on to
        // the update.
        boolean checkResult = fillProductModel(productModel);
        if (checkResult) {
            return;
        }
        updateProductRequest();
    }

    private void updateProductRequest() {
        JSONObject body = new JSONObject();
        // Cost, price and name are read from productModel after fillProductModel has run. The
        // quantity comes from productNumber, not from the model.
        body.put("cost", productModel.getCost());
        body.put("num", productNumber);
        body.put("price", productModel.getPrice());
        body.put("productName", productModel.getProductName());
        body.put("id", productModel.getId());
        body.put("offerSheetId", quotationId);
        ApiRequestBuilder.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Quotation_Update_Product))
                .response(new ResponseCallback<String>() {
                    @Override
                    public void success(String data) {
                        setResult(Activity.RESULT_OK);
                        finishTransparent();
                    }

                    @Override
                    public void failed(int code, String message, String description) {
                        showToast(message);
                    }
                }).build().postBody(ExpandedParamsHelper.getExpandedParams(body, true));
    }

    @Override
    public void onBackPressed() {
        // Tracked as a close, the same event the close button sends.
        super.onBackPressed();
        onClickTrack("edit_alert_click", alertTitlePrefix + "关闭");
    }
}
