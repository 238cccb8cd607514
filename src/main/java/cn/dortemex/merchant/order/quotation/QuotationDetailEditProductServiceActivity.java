/*
 * Edits one product or service line of a quotation in an overlay. It reads the item passed by the
 * detail screen and shows its name, price, cost and quantity. Confirm or delete posts to the
 * gateway and returns RESULT_OK, which makes the caller refetch. initData must run before
 * initView, because initView reads isProduct, productModel and onlyModifyNum. When the item only
 * allows quantity changes, the price and cost inputs are swapped for read-only text.
 */
package cn.dortemex.merchant.order.quotation;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order.quotation.model.QuotationProductServiceModel;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.thbase.lanhu.AppConfig;

public class QuotationDetailEditProductServiceActivity extends QuotationBaseProductActivity implements View.OnClickListener {

    private boolean isProduct;
    private boolean onlyModifyNum;
    /**
     * Prefix for every tracking label, chosen from the product or service flag.
     */
    private String titlePrefix;

    private QuotationProductServiceModel productModel;

    /**
     * The item travels as a Parcelable extra and is read back with getParcelableExtra. The result
     * returns to the caller under requestCode.
     */
    public static void startEditProductServiceActivity(TuhuShopBaseActivity activity,
                                                       int requestCode, boolean isProduct, String quotationId,
                                                       QuotationProductServiceModel data) {

        Intent intent = new Intent(activity, QuotationDetailEditProductServiceActivity.class);
        intent.putExtra("title", isProduct ? "编辑产品" : "编辑服务");
        intent.putExtra("isProduct", isProduct);
        intent.putExtra("quotationId", quotationId);
        intent.putExtra("data", data);
        activity.startActivityForResult(intent, requestCode);
        activity.openTransparent();
    }

    @Override
    protected void initData() {
        super.initData();

        isProduct = getIntent().getBooleanExtra("isProduct", false);
        if (isProduct) {
            titlePrefix = "编辑商品浮层 - ";
        } else {
            titlePrefix = "编辑服务浮层 - ";
        }

        // When no item is passed, onlyModifyNum stays false and initView skips filling the fields.
        productModel = getIntent().getParcelableExtra("data");
        if (productModel != null) {
            onlyModifyNum = productModel.getOnlyModifyNum();
        }
    }

    @Override
    protected void initView() {
        super.initView();

        if (productModel != null) {
            displayNameText.setText(productModel.getProductName());

            // The price is formatted once and used both for the display text and as the editable
            // input's initial value.
            String price = CommonUtils2.keepTwoDecimals(productModel.getPrice());
            priceText.setText(getString(R.string.price_format, price));
            priceInput.setText(price);

            // costHintText gets "-" first and shows the cost when the item has one. An empty cost
            // leaves the cost input blank.
            costHintText.setText("-");
            String cost = productModel.getCost();
            if (!TextUtils.isEmpty(cost)) {
                costInput.setText(CommonUtils2.keepTwoDecimals(cost));
                costHintText.setText(CommonUtils2.keepTwoDecimals(cost));
            }

            // quantity is seeded from the item; updateProduct later sends this field's current
            // value, not the item's.
            quantity = productModel.getNum();
            quantityText.setText(String.valueOf(quantity));
        }

        // Services hide the tag layout.
        if (!isProduct) {
            productTagLayout.setVisibility(View.GONE);
        }

        // The name always appears as plain text, and the name input layout is hidden.
        nameOuterLayout.setGravity(Gravity.NO_GRAVITY);
        displayNameText.setVisibility(View.VISIBLE);
        nameLayout.setVisibility(View.GONE);

        // In quantity-only mode, price and cost are shown as text instead of inputs. The required
        // marker turns INVISIBLE, keeping its space, and the tag text is hidden. The show event
        // records which mode opened.
        if (onlyModifyNum) {
            priceLayout.setVisibility(View.GONE);
            priceText.setVisibility(View.VISIBLE);
            costLayout.setVisibility(View.GONE);
            costHintText.setVisibility(View.VISIBLE);
            costRequiredText.setVisibility(View.INVISIBLE);
            tagText.setVisibility(View.GONE);
            onShowTrack("edit_alert_show", titlePrefix + "不可编辑");
        } else {
            onShowTrack("edit_alert_show", titlePrefix + "可编辑");
        }

        leftButton.setText("删除");
        rightButton.setText("确定");
    }

    /**
     * Only the delete and confirm buttons send requests here. Every id still reaches super.onClick
     * and auto-tracking.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onClickTrack("edit_alert_click", titlePrefix + "关闭");
                break;
            case R.id.iv_reduce:
                onClickTrack("edit_alert_click", titlePrefix + "-数量");
                break;
            case R.id.iv_add:
                onClickTrack("edit_alert_click", titlePrefix + "+数量");
                break;
            case R.id.round_white_bg_left_btn:
                onClickTrack("edit_alert_click", titlePrefix + "删除");
                onDeleteClicked();
                break;
            case R.id.round_blue_bg_right_btn:
                onClickTrack("edit_alert_click", titlePrefix + "确定");
                onConfirmClicked();
                break;
            default:
                break;
        }
        super.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onDeleteClicked() {
        deleteProduct();
    }

    /**
     * updateProduct runs only when validateAndSetModel returns false. It sends the price, cost and
     * name held by productModel at that point.
     */
    private void onConfirmClicked() {
        if (!validateAndSetModel(productModel)) {
            updateProduct();
        }
    }

    /**
     * Any success response shows the toast, sets RESULT_OK and closes, whatever the payload holds.
     */
    private void deleteProduct() {
        JSONObject param = new JSONObject();
        param.put("id", productModel.getId());
        param.put("offerSheetId", quotationId);

        String url = getResources().getString(R.string.API_Quotation_Delete_Product);
        doPostJsonRequest(AppConfig.getShopGateWayHost() + url, "", param, true, false,
                new ResponseCallback() {
                    @Override
                    public void success(NetResponse response) {
                        showToast("删除成功");
                        setResult(RESULT_OK);
                        finishTransparent();
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage) {
                        showToast(errorMessage);
                    }
                });
    }

    /**
     * The price, cost and name come from productModel. The quantity comes from the quantity field.
     */
    private void updateProduct() {
        JSONObject param = new JSONObject();
        param.put("cost", productModel.getCost());
        param.put("num", quantity);
        param.put("price", productModel.getPrice());
        param.put("productName", productModel.getProductName());
        param.put("id", productModel.getId());
        param.put("offerSheetId", quotationId);

        String url = getResources().getString(R.string.API_Quotation_Update_Product);

        doPostJsonRequest(AppConfig.getShopGateWayHost() + url,
                "", param, true, false, new ResponseCallback() {
                    @Override
                    public void success(NetResponse response) {
                        setResult(RESULT_OK);
                        finishTransparent();
                    }

                    @Override
                    public void failed(int errorCode, String errorMessage) {
                        showToast(errorMessage);
                    }
                });
    }

    /**
     * The close event is tracked after super.onBackPressed has run.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onClickTrack("edit_alert_click", titlePrefix + "关闭");
    }
}
