/*
 * Screen for adding products one at a time to a quotation; it is opened for a result through
 * startActivity. The user picks a product with QuotationSearchProductActivity, whose reply in
 * onActivityResult sets selectedProduct. Pressing confirm or continue then runs addProduct.
 * Without a quotation id, products stay local, are checked against existingProducts for
 * duplicates, and go back in the result intent; with an id, setListeners posts the product to the
 * server. Confirm finishes after a successful add, while continue clears the inputs and stays open
 * for the next product.
 */
package com.dortemex.android.business.quotation.quotationv1;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.quotation.R;
import com.dortemex.android.business.quotation.quotationv1.model.QuotationCategoryProductModel;
import com.dortemex.android.midlib.lanhu.ExpandedParamsHelper;
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;

import java.util.ArrayList;

public class QuotationAddProductActivity extends QuotationBaseProductActivity implements View.OnClickListener {

    /**
     * Request code for the product search; onActivityResult ignores replies that carry any other
     * code.
     */
    private final int requestCode = 10001;

    private QuotationCategoryProductModel selectedProduct;

    /**
     * Products already on the quotation plus those added here; it serves only the duplicate check.
     */
    private ArrayList<QuotationCategoryProductModel> existingProducts = new ArrayList<>();

    /**
     * Only the products added in this session; this is the list the local path returns.
     */
    private ArrayList<QuotationCategoryProductModel> addedProducts = new ArrayList<>();

    /**
     * Remembers which button started the add, because the server callback reads it later.
     */
    private boolean createQuotation;

    /**
     * Label prefix for analytics events, set in checkGuideIfNeeded.
     */
    private String trackPrefix;

    /**
     * Passes the quotation id, the title and any existing products, then opens the screen for a
     * result from the caller and calls its openTransparent. A null or empty product list adds no
     * extra, so nothing starts out counted as a duplicate.
     */
    public static void startActivity(TuhuShopBaseActivity context, int requestCode, String quotationId, ArrayList<QuotationCategoryProductModel> productArrayList) {
        Intent intent = new Intent(context, QuotationAddProductActivity.class);
        intent.putExtra("quotationId", quotationId);
        intent.putExtra("title", "添加产品");
        if (productArrayList != null && productArrayList.size() > 0) {
            intent.putParcelableArrayListExtra("productList", productArrayList);
        }
        context.startActivityForResult(intent, requestCode);
        context.openTransparent();
    }

    /**
     * Reads only intent data and touches no views; the passed products seed existingProducts for
     * the duplicate check.
     */
    @Override
    protected void checkGuideIfNeeded() {
        super.checkGuideIfNeeded();
        // 记录已有产品，用于重复添加校验
        ArrayList<QuotationCategoryProductModel> selectedProductList = getIntent().getParcelableArrayListExtra("productList");
        if (selectedProductList != null && selectedProductList.size() > 0) {
            existingProducts.addAll(selectedProductList);
        }
        trackPrefix = "添加浮层 - ";
    }

    @Override
    protected void requestHasGuide() {
        // super runs first so that costEdit and the two buttons are bound before they are used
        // below.
        super.requestHasGuide();
        costEdit.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v, hasFocus));
        leftButton.setText("确定");
        rightButton.setText("继续添加");
    }

    /**
     * Logs an event only when the cost field gains focus; losing focus logs nothing.
     */
    private void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            onClickTrack("add_alert_click", trackPrefix + "成本");
        }
    }

    /**
     * Nothing is added when fillProductModel returns true. Example on the local path: after
     * continue adds product A, pressing confirm without picking another product finds that same A
     * in existingProducts and only shows the duplicate toast.
     */
    protected final void addProduct(boolean isCreateQuotation) {
        if (fillProductModel(selectedProduct)) {
            return;
        }
        this.createQuotation = isCreateQuotation;
        // Local path with no server call: the result carries createQuotation true and productList
        // with every product added in this session.
        if (quotationIdEmpty) {
            if (existingProducts.contains(selectedProduct)) {
                showToast("不能重复添加产品哦");
            } else {
                existingProducts.add(selectedProduct);
                addedProducts.add(selectedProduct);
                if (createQuotation) {
                    Intent intent = new Intent();
                    intent.putExtra("createQuotation", true);
                    intent.putParcelableArrayListExtra("productList", addedProducts);
                    setResult(RESULT_OK, intent);
                    finishTransparent();
                } else {
                    // Continue still sets the result now, so leaving the screen later returns the
                    // products added so far. The inputs are cleared and the count goes back to 1,
                    // but selectedProduct is kept.
                    Intent intent = new Intent();
                    intent.putExtra("createQuotation", true);
                    intent.putParcelableArrayListExtra("productList", addedProducts);
                    setResult(RESULT_OK, intent);
                    costEdit.setText("");
                    priceEdit.setText("");
                    nameText.setText("");
                    productNumber = 1;
                    numberText.setText(String.valueOf(productNumber));
                }
            }
        } else {
            // A quotation id exists, so the product is posted to the server instead.
            setListeners();
        }
    }

    /**
     * Sends the selected product's fields with the quotation id as offerSheetId. With no selection
     * it shows a toast and sends nothing.
     */
    private void setListeners() {
        if (selectedProduct == null) {
            showToast("请选择需要添加的商品");
            return;
        }
        JSONObject requestBody = new JSONObject();
        requestBody.put("categoryId", selectedProduct.getCategoryId());
        requestBody.put("categoryName", selectedProduct.getCategoryName());
        requestBody.put("cost", selectedProduct.getCost());
        requestBody.put("num", selectedProduct.getNum());
        requestBody.put("price", selectedProduct.getPrice());
        requestBody.put("productName", selectedProduct.getProductName());
        requestBody.put("offerSheetId", quotationId);
        ApiRequestBuilder.builder(QuotationAddProductActivity.this, AppConfig.getShopGateWayHost()
                + getResources().getString(R.string.API_Quotation_Add_Product))
                .response(new ResponseCallback<Boolean>() {
                    @Override
                    public void success(Boolean added) {
                        // Only an explicit true counts as success; false or null leaves the screen
                        // as it is and shows no message.
                        if (Boolean.TRUE.equals(added)) {
                            showToast("添加成功");
                            if (createQuotation) {
                                Intent intent = new Intent();
                                // createQuotation false and no product list tell the caller that
                                // the product went through the server instead of coming back in
                                // the result.
                                intent.putExtra("createQuotation", false);
                                setResult(RESULT_OK, intent);
                                finishTransparent();
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("createQuotation", false);
                                setResult(RESULT_OK, intent);
                                costEdit.setText("");
                                priceEdit.setText("");
                                nameText.setText("");
                                productNumber = 1;
                                numberText.setText(String.valueOf(productNumber));
                            }
                        }
                    }

                    @Override
                    public void failed(int exception, String msg, String requestId) {
                        // The server's message is shown as it comes, and the inputs are kept so
                        // the user can try again.
                        showToast(msg);
                    }
                }).build().postBody(ExpandedParamsHelper.getExpandedParams(requestBody, true));
    }

    @Override
    public void onClick(View view) {
        // Each button logs its event before it acts, and super.onClick then runs for every view,
        // whatever its id.
        int id = view.getId();
        if (id == R.id.ll_name_layout) {
            QuotationSearchProductActivity.startActivity(this, requestCode);
        } else if (id == R.id.round_white_bg_left_btn) {
            onClickTrack("add_alert_click", trackPrefix + "确定");
            addProduct(true);
        } else if (id == R.id.round_blue_bg_right_btn) {
            onClickTrack("add_alert_click", trackPrefix + "继续添加");
            addProduct(false);
        } else if (id == R.id.fl_close) {
            // Close only logs here; the same view goes on to super.onClick.
            onClickTrack("add_alert_click", trackPrefix + "关闭");
        }
        super.onClick(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The close event is logged after super.onBackPressed returns.
        onClickTrack("add_alert_click", trackPrefix + "关闭");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only a successful reply to the product search that carries a categoryProduct;
        // otherwise the earlier selection stays.
        if (resultCode == RESULT_OK && requestCode == this.requestCode && data != null) {
            QuotationCategoryProductModel selectedProp = data.getParcelableExtra("categoryProduct");
            if (selectedProp != null) {
                this.selectedProduct = selectedProp;
                nameText.setText(selectedProp.getProductName());
            }
        }
    }
}
