/*
 * Dialog-style screen for adding products to a quotation, started for a result with the products
 * already on it. The user picks a product on the search screen, which comes back through
 * onActivityResult, fills in the inherited cost, price and quantity fields, then taps confirm
 * (close afterwards) or continue (stay and reset the form). When the inherited quotationIdMissing
 * flag is set, submitAdd keeps products in memory and returns them with createQuotation true.
 * Otherwise each product is posted to the server and the result carries createQuotation false.
 */
package cn.dortemex.merchant.order.quotation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.quotation.quotationv1.model.QuotationCategoryProductModel;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.thbase.lanhu.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 报价单添加产品浮层
 */
public class QuotationAddProductActivity extends QuotationBaseProductActivity implements View.OnClickListener {

    /**
     * Used only for the product search screen opened from the name row; onActivityResult matches
     * on it.
     */
    private final int requestCode = 10001;

    /**
     * Set in submitAdd before the request is sent, so the asynchronous success callback knows
     * whether to finish or reset the form.
     */
    private boolean closeOnAdd;
    private String trackPrefix;
    private QuotationCategoryProductModel selectedProduct;

    /**
     * addedProducts holds what is already on the quotation plus local additions and is used for
     * duplicate checks; newProducts holds only what this screen added, and only that list is
     * returned.
     */
    private ArrayList<QuotationCategoryProductModel> addedProducts = new ArrayList<>();
    private ArrayList<QuotationCategoryProductModel> newProducts = new ArrayList<>();

    public static void startActivity(TuhuShopBaseActivity activity, int requestCode, String quotationId, ArrayList<QuotationCategoryProductModel> addedProducts) {
        Intent intent = new Intent(activity, QuotationAddProductActivity.class);
        intent.putExtra("quotationId", quotationId);
        intent.putExtra("title", "添加产品");
        // An empty list is left out of the extra, so loadArguments reads null and starts with an
        // empty addedProducts.
        if (addedProducts != null && addedProducts.size() > 0) {
            intent.putParcelableArrayListExtra("productList", addedProducts);
        }
        activity.startActivityForResult(intent, requestCode);
        activity.openTransparent();
    }

    @Override
    protected void loadArguments() {
        super.loadArguments();
        List<QuotationCategoryProductModel> productList = getIntent().getParcelableArrayListExtra("productList");
        if (productList != null && productList.size() > 0) {
            addedProducts.addAll(productList);
        }
        trackPrefix = "添加浮层 - ";
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        costInput.setOnFocusChangeListener((v, hasFocus) -> onFocusChanged(v, hasFocus));

        leftButton.setText("确定");
        rightButton.setText("继续添加");
    }

    private void onFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            onClickTrack("add_alert_click", trackPrefix + "成本");
        }
    }

    protected final void submitAdd(boolean close) {
        // The form is checked and copied into selectedProduct first; when validateAndSetModel
        // returns true, nothing else runs.
        boolean validateModel = validateAndSetModel(selectedProduct);
        if (validateModel) {
            return;
        }
        this.closeOnAdd = close;
        if (quotationIdMissing) {
            // Duplicate detection uses ArrayList.contains, so it depends on the model's equals.
            // Example: adding the same product twice with continue shows the toast on the second
            // try and leaves both lists unchanged.
            if (addedProducts.contains(selectedProduct)) {
                showToast("不能重复添加产品哦");
            } else {
                addedProducts.add(selectedProduct);
                newProducts.add(selectedProduct);
                //选择关闭
                if (closeOnAdd) {
                    Intent intent = new Intent();
                    intent.putExtra("createQuotation", true);
                    intent.putParcelableArrayListExtra("productList", newProducts);
                    setResult(Activity.RESULT_OK, intent);
                    finishTransparent();
                } else {
                    // The result is set even when staying open, so a later back press still hands
                    // the products added so far to the caller. The form is then cleared and
                    // quantity reset to 1 for the next entry.
                    Intent intent = new Intent();
                    intent.putExtra("createQuotation", true);
                    intent.putParcelableArrayListExtra("productList", newProducts);
                    setResult(Activity.RESULT_OK, intent);
                    costInput.setText("");
                    priceInput.setText("");
                    nameText.setText("");
                    quantity = 1;
                    quantityText.setText(String.valueOf(quantity));
                }
            }
        } else {
            bindClickListeners();
        }
    }

    private void bindClickListeners() {
        // selectedProduct is set only from the search screen's result, so no request is sent until
        // a product has been picked.
        if (selectedProduct == null) {
            showToast("请选择需要添加的商品");
            return;
        }
        JSONObject obj = new JSONObject();
        obj.put("categoryId", selectedProduct.getCategoryId());
        obj.put("categoryName", selectedProduct.getCategoryName());
        obj.put("cost", selectedProduct.getCost());
        obj.put("num", selectedProduct.getNum());
        obj.put("price", selectedProduct.getPrice());
        obj.put("productName", selectedProduct.getProductName());
        // The product fields go out as one JSON body under the server's field names, with the
        // inherited quotationId sent as offerSheetId.
        obj.put("offerSheetId", quotationId);

        //新增产品
        doPostJsonRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Quotation_Add_Product), "",
                obj, true, false, new ResponseCallback() {
                    @Override
                    public void success(NetResponse response) {
                        // Only a true data field counts as success; false shows no message and
                        // leaves the form as it is.
                        if (response.json.optBoolean("data")) {
                            showToast("添加成功");
                            if (closeOnAdd) {
                                Intent intent = new Intent();
                                intent.putExtra("createQuotation", false);
                                setResult(Activity.RESULT_OK, intent);
                                finishTransparent();
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("createQuotation", false);
                                setResult(Activity.RESULT_OK, intent);
                                costInput.setText("");
                                priceInput.setText("");
                                nameText.setText("");
                                quantity = 1;
                                quantityText.setText(String.valueOf(quantity));
                            }
                        }
                    }

                    @Override
                    public void failed(int status, String msg) {
                        // Failures only show the returned message and leave the form and
                        // closeOnAdd untouched, so the user can retry.
                        showToast(msg);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //选择产品
            case R.id.ll_name_layout:
                QuotationSearchProductActivity.startActivity(this, requestCode);
                break;
            //关闭
            case R.id.iv_close:
                onClickTrack("add_alert_click", trackPrefix + "关闭");
                break;
            //继续添加
            case R.id.round_blue_bg_right_btn:
                onClickTrack("add_alert_click", trackPrefix + "继续添加");
                submitAdd(false);
                break;
            //确定
            case R.id.round_white_bg_left_btn:
                onClickTrack("add_alert_click", trackPrefix + "确定");
                submitAdd(true);
                break;
        }
        // The superclass still receives every click, including the ones handled above.
        super.onClick(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is sent after super.onBackPressed, under the same label as the close icon.
        onClickTrack("add_alert_click", trackPrefix + "关闭");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择结果
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode && data != null) {
            QuotationCategoryProductModel product = data.getParcelableExtra("categoryProduct");
            if (product != null) {
                selectedProduct = product;
                nameText.setText(product.getProductName());
            }
        }
    }
}
