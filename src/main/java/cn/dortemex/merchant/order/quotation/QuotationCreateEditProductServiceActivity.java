/*
 * Opens the shared quotation item form pre-filled to edit an existing product or service, chosen
 * by the isProduct extra, and reports the outcome back through setResult. A static starter puts
 * the title, the isProduct flag and the Parcelable model into the intent; loadArguments reads them
 * back. bindViews then fills the fields from whichever model was passed, swaps the name picker for
 * fixed text, and turns the buttons into delete and confirm. Delete returns the model unchanged
 * under isDelete. Confirm runs validateAndSetModel and returns the updated model under isUpdate;
 * both results go under the data extra with RESULT_OK.
 */
package cn.dortemex.merchant.order.quotation;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order.quotation.model.ProductServiceModel;
import com.dortemex.android.business.quotation.quotationv1.model.QuotationCategoryProductModel;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity;

public class QuotationCreateEditProductServiceActivity extends QuotationBaseProductActivity implements View.OnClickListener {

    /**
     * Decides whether productModel or serviceModel is read, filled, validated and returned; only
     * that one of the two is used.
     */
    private boolean isProduct;
    private QuotationCategoryProductModel productModel;
    private ProductServiceModel serviceModel;
    /**
     * When true, bindViews hides the price and cost inputs and shows read-only text instead;
     * loadArguments assigns false when quotationIdMissing is set.
     */
    private boolean editable;
    /**
     * Prefix for the tracking descriptions, so product and service events differ.
     */
    private String desPrefix;

    /**
     * The result arrives in the caller's onActivityResult under requestCode; openTransparent is
     * called on the caller after the launch.
     */
    public static void startProductEditActivity(TuhuShopBaseActivity activity, int requestCode, QuotationCategoryProductModel model) {
        Intent intent = new Intent(activity, QuotationCreateEditProductServiceActivity.class);
        intent.putExtra("title", "编辑产品");
        intent.putExtra("isProduct", true);
        intent.putExtra("productModel", model);
        activity.startActivityForResult(intent, requestCode);
        activity.openTransparent();
    }

    public static void startEditServiceActivity(TuhuShopBaseActivity activity, int requestCode, ProductServiceModel model) {
        Intent intent = new Intent(activity, QuotationCreateEditProductServiceActivity.class);
        intent.putExtra("title", "编辑服务");
        intent.putExtra("isProduct", false);
        intent.putExtra("serviceModel", model);
        activity.startActivityForResult(intent, requestCode);
        activity.openTransparent();
    }

    @Override
    protected void loadArguments() {
        // super runs first so quotationIdMissing is set before it is checked here.
        super.loadArguments();
        isProduct = getIntent().getBooleanExtra("isProduct", false);
        if (quotationIdMissing) {
            editable = false;
        }

        if (isProduct) {
            productModel = getIntent().getParcelableExtra("productModel");
            // finishTransparent does not stop onCreate, so bindViews still runs with a null model,
            // which is why the fill methods check for null.
            if (productModel == null) {
                showToast("请选择需要编辑的产品");
                finishTransparent();
            }
            desPrefix = "编辑商品浮层 - ";
        } else {
            serviceModel = getIntent().getParcelableExtra("serviceModel");
            if (serviceModel == null) {
                showToast("请选择需要编辑的服务");
                finishTransparent();
            }
            desPrefix = "编辑服务浮层 - ";
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // super.bindViews must come first because the fill methods write into views it looks up.
        if (isProduct) {
            fillProductData();
        } else {
            fillServiceData();
        }

        // The name appears as fixed text and the picker row is hidden, so the item itself cannot
        // be swapped while editing.
        nameOuterLayout.setGravity(Gravity.NO_GRAVITY);
        displayNameText.setVisibility(View.VISIBLE);
        nameLayout.setVisibility(View.GONE);

        // In this branch the price and cost read-only texts replace the inputs, the required mark
        // stays in place as INVISIBLE, and the show event is tracked as not editable.
        if (editable) {
            priceLayout.setVisibility(View.GONE);
            priceText.setVisibility(View.VISIBLE);

            costLayout.setVisibility(View.GONE);
            costHintText.setVisibility(View.VISIBLE);
            costRequiredText.setVisibility(View.INVISIBLE);

            tagText.setVisibility(View.GONE);

            onShowTrack("edit_alert_show", desPrefix + "不可编辑");
        } else {
            onShowTrack("edit_alert_show", desPrefix + "可编辑");
        }

        // These replace the base labels: left deletes, right confirms.
        leftButton.setText("删除");
        rightButton.setText("确定");
    }

    private void fillProductData() {
        if (productModel != null) {
            displayNameText.setText(productModel.getProductName());
            // The price is rounded once and used both in the formatted text and as the input's
            // starting value, so an untouched input passes the same value to validateAndSetModel.
            String priceStr = CommonUtils2.keepTwoDecimals(productModel.getPrice());
            priceText.setText(getString(R.string.price_format, priceStr));
            priceInput.setText(priceStr);
            costHintText.setText("-");
            String cost = productModel.getCost();
            // The cost input stays empty when the model has no cost, which leaves the model's cost
            // alone when confirming.
            if (!TextUtils.isEmpty(cost)) {
                costInput.setText(CommonUtils2.keepTwoDecimals(cost));
            }
            // The model's count replaces the default of 1, so the add and reduce clicks in the
            // base class continue from it.
            quantity = productModel.getNum();
            quantityText.setText(String.valueOf(quantity));
        }
    }

    private void fillServiceData() {
        if (serviceModel != null) {
            displayNameText.setText(serviceModel.getProductName());
            String priceStr = CommonUtils2.keepTwoDecimals(serviceModel.getPrice());
            priceText.setText(getString(R.string.price_format, priceStr));
            priceInput.setText(priceStr);
            costHintText.setText("-");

            String cost = serviceModel.getCost();
            if (!TextUtils.isEmpty(cost)) {
                costInput.setText(CommonUtils2.keepTwoDecimals(cost));
            }
            quantity = serviceModel.getNum();
            quantityText.setText(String.valueOf(quantity));
            // Services carry no tag, so both tag views are hidden.
            tagText.setVisibility(View.GONE);
            productTagLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each button logs its own event here first; super.onClick then closes on tv_close and
        // changes the quantity on add or reduce.
        int id = v.getId();
        if (id == R.id.tv_close) {
            onClickTrack("edit_alert_click", desPrefix + "关闭");
        } else if (id == R.id.round_white_bg_left_btn) {
            // 删除按钮
            onClickTrack("edit_alert_click", desPrefix + "删除");
            handleDelete();
        } else if (id == R.id.round_blue_bg_right_btn) {
            // 确定按钮
            onClickTrack("edit_alert_click", desPrefix + "确定");
            handleConfirm();
        } else if (id == R.id.iv_add) {
            onClickTrack("edit_alert_click", desPrefix + "+数量");
        } else if (id == R.id.iv_reduce) {
            onClickTrack("edit_alert_click", desPrefix + "-数量");
        }
        super.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void handleDelete() {
        if (isProduct) {
            deleteProduct();
        } else {
            deleteService();
        }
    }

    private void handleConfirm() {
        if (isProduct) {
            updateProduct();
        } else {
            updateService();
        }
    }

    private void deleteProduct() {
        Intent intent = new Intent();
        intent.putExtra("isDelete", true);
        intent.putExtra("isProduct", isProduct);
        // Delete returns the model as received, without reading any input.
        intent.putExtra("data", productModel);
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    private void deleteService() {
        Intent intent = new Intent();
        intent.putExtra("isDelete", true);
        intent.putExtra("isProduct", isProduct);
        intent.putExtra("data", serviceModel);
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    private void updateProduct() {
        // A true result means a toast was shown and the screen stays open for correction.
        boolean isReturn = validateAndSetModel(productModel);
        if (isReturn) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("isUpdate", true);
        intent.putExtra("isProduct", isProduct);
        intent.putExtra("data", productModel);
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    private void updateService() {
        boolean isReturn = validateAndSetModel(serviceModel);
        if (isReturn) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("isUpdate", true);
        intent.putExtra("isProduct", isProduct);
        intent.putExtra("data", serviceModel);
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    @Override
    public void onBackPressed() {
        // The close event is still logged after super.onBackPressed closes the screen.
        super.onBackPressed();
        onClickTrack("edit_alert_click", desPrefix + "关闭");
    }
}
