/*
 * Lets the user search products by keyword and hands one back to the calling screen as a result
 * under the "categoryProduct" extra. The keyboard's search action starts a search: onRetryRequest
 * clears the list, and requestProducts posts the keyword to the product search API. The response
 * fills the adapter shared with the base list class. When the "fromQPL" extra is true, tapping a
 * row or the add button first opens a bottom sheet to set a quantity, and an empty result shows an
 * add-product entry. Otherwise a tapped row is returned straight away.
 */
package com.dortemex.android.business.quotation.quotationv1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.quotation.R;
import com.dortemex.android.business.quotation.quotationv1.adapter.QuotationSearchProductAdapter;
import com.dortemex.android.business.quotation.quotationv1.model.QuotationCategoryProductModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.midlib.lanhu.base.BaseListActivity;
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity;
import com.dortemex.android.midlib.lanhu.ExpandedParamsHelper;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.widget.group.AddOrCutNumView;

import java.util.List;

public class QuotationSearchProductActivity extends BaseListActivity {

    private ClearEditText qplSearchEdit;
    private TextView      tvCancel;
    private TextView      tvSearch;
    private InputMethodManager inputMethodManager;
    private ClearEditText searchEdit;
    private View          statusBar;

    /**
     * Holds the "value" extra until the user submits non-empty text from the search field. It is
     * both the keyword sent in the request and the name given to a product added by hand.
     */
    private String searchKeyword;
    /**
     * Read from the "fromQPL" extra. When true, a result is confirmed through the quantity sheet
     * instead of being returned on tap.
     */
    private boolean fromQpl = false;
    private LinearLayout addProductLayout;
    private QMUIRoundButton addButton;
    private QuotationSearchProductAdapter searchAdapter;

    /**
     * Opens this screen for a result, so the caller receives the chosen product in
     * onActivityResult under requestCode. openTransparent runs on the calling activity right after
     * the launch.
     */
    public static void startActivity(TuhuShopBaseActivity activity, int requestCode) {
        Intent intent = new Intent(activity, QuotationSearchProductActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.openTransparent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotation_search_product);

        searchKeyword = getIntent().getStringExtra("value");
        fromQpl = getIntent().getBooleanExtra("fromQPL",false);
        // Both setup methods must run after setContentView, and this one must run first because
        // requestHasGuide uses the qplSearchEdit it looks up.
        checkGuideIfNeeded();
        requestHasGuide();
    }

    private void checkGuideIfNeeded() {
        recyclerView = findViewById(R.id.recyclerView);
        searchEdit = findViewById(R.id.search_edit);
        qplSearchEdit = findViewById(R.id.search_edit_for_qpl);
        addProductLayout = findViewById(R.id.ll_add_product);
        addButton = findViewById(R.id.qrb_add);
        addButton.setOnClickListener(v -> onAddClick(v));
        // Only the alternate search field is used; the regular one is hidden, and every later read
        // of the typed text goes through qplSearchEdit.
        searchEdit.setVisibility(View.GONE);
        qplSearchEdit.setVisibility(View.VISIBLE);
        qplSearchEdit.setHint("请输入搜索内容");

        searchAdapter = new QuotationSearchProductAdapter();
        // The base list class works through baseQuickAdapter, so it must point at the same adapter
        // that receives the search results.
        baseQuickAdapter = searchAdapter;
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, null);
        searchAdapter.setOnItemClickListener((adapter, view, position) -> onProductItemClick(adapter, view, position));

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Without the input service the field is still shown but no keyboard is opened, and
        // hideKeyboard later does nothing.
        if (inputMethodManager != null) {
            qplSearchEdit.requestFocus();
            inputMethodManager.showSoftInput(qplSearchEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 添加产品监听
     */
    private void onAddClick(View v) {
        showAddNumDialog(null);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 选择产品
     */
    private void onProductItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (fromQpl) {
            // The row's own model is passed in, so the quantity chosen in the sheet is written
            // into the list item itself.
            showAddNumDialog(searchAdapter.getData().get(position));
        }else {
            Intent intent = new Intent();
            // This uses the same extra key as confirmProduct, so the caller reads one key
            // whichever path returns a product.
            intent.putExtra("categoryProduct", searchAdapter.getData().get(position));
            setResult(Activity.RESULT_OK, intent);
            finishTransparent();
        }
    }

    private void requestHasGuide() {
        statusBar = findViewById(R.id.status_bar);
        // Makes the keyboard show a search key, which onEditorAction waits for.
        qplSearchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        qplSearchEdit.requestFocus();
        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setVisibility(View.VISIBLE);
        tvSearch = findViewById(R.id.tv_search);
        tvSearch.setVisibility(View.GONE);
        findViewById(R.id.back).setOnClickListener(v -> onBackClick(v));
        qplSearchEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        // Cancel closes the screen without setting a result, the same way the back button does.
        tvCancel.setOnClickListener(v -> onRetryClick(v));
        setTitleBarColor(statusBar, R.color.th_color_white);
    }

    /**
     * 后退监听
     */
    private void onBackClick(View v) {
        hideKeyboard();
        finishTransparent();
        overridePendingTransition(0, 0);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 软键盘监听
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action starts a request. Blank text is ignored, so the previous keyword
        // and results stay. Returning false leaves the action unconsumed for default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String search = qplSearchEdit.getText().toString();
            if (!TextUtils.isEmpty(search)) {
                searchKeyword = search;
                hideKeyboard();
                onRetryRequest();
            }
        }
        return false;
    }

    /**
     * 取消
     */
    private void onRetryClick(View v) {
        hideKeyboard();
        finishTransparent();
        overridePendingTransition(0, 0);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 获取商品列表
     */
    private void requestProducts() {
        JSONObject object = new JSONObject();
        // Every '>' is removed from the keyword sent to the server, so "oil>5W" is posted as
        // "oil5W". The adapter still highlights with the unchanged searchKeyword.
        String keyword = searchKeyword.replaceAll(">","");
        object.put("name", keyword);

        ApiRequestBuilder.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Quotation_Search_Product))
                .response(new ResponseCallback<List<QuotationCategoryProductModel>>() {
                    @Override
                    public void success(List<QuotationCategoryProductModel> result) {
                        // The add-product entry follows the latest response: it is shown when the
                        // list is null or empty and hidden otherwise.
                        if (fromQpl){
                            if (result==null || result.size() == 0){
                                addProductLayout.setVisibility(View.VISIBLE);
                                addProductLayout.setOnClickListener(v -> onEmptyViewClick(v));
                            }else {
                                addProductLayout.setVisibility(View.GONE);
                            }
                        }
                        searchAdapter.setSearchValue(searchKeyword);
                        // Results are appended, not replaced. onRetryRequest clears the list
                        // beforehand so a new search does not mix with the previous one.
                        if (ObjectUtil.checkNotNull(result)) {
                            searchAdapter.addData(result);
                        }
                        onRefreshSuccess();
                    }

                    private void onEmptyViewClick(View v) {
                        showAddNumDialog(null);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }

                    @Override
                    public void failed(int code, String message, String requestID) {
                        // onRetryRequest sets the page counter to 1 before each search, so after
                        // this step back a failed search leaves it at 0.
                        pageIndex--;
                        showToast(message);
                        onRefreshFail();
                    }
                }).build().postBody(ExpandedParamsHelper.getExpandedParams(object, true));
    }

    private void showAddNumDialog(QuotationCategoryProductModel data) {
        // With no product, as from the add button or the empty-result entry, a new model is built
        // whose name is the current keyword, so the sheet offers what was typed.
        if (data == null){
            data = new QuotationCategoryProductModel();
            data.setProductName(searchKeyword);
        }
        // Each opening starts at a quantity of 1, even for a list item that was opened earlier
        // with another count.
        data.setNum(1);

        QMUIBottomSheet bottomSheet = new QMUIBottomSheet(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_search_product_add_num, null);
        QMUIRoundButton confirmBtn = view.findViewById(R.id.qrb_confirm);
        TextView tvProductName = view.findViewById(R.id.tv_product_name);
        tvProductName.setText(data.getProductName());
        AddOrCutNumView numView = view.findViewById(R.id.ac_num);
        ImageView ivBack = view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> dismissSheet(bottomSheet,v));
        // Every change from the stepper is written straight into data, so confirm returns the last
        // count shown.
        numView.setOnNumChangeListener(data::setNum);
        // data is reassigned above, so the lambda needs this effectively final copy.
        QuotationCategoryProductModel product = data;
        confirmBtn.setOnClickListener(v -> confirmProduct(product,v));
        bottomSheet.addContentView(view);
        bottomSheet.show();
    }

    /**
     * The view argument is unused; the back icon only closes the sheet and leaves the screen open.
     */
    private static void dismissSheet(QMUIBottomSheet bottomSheet,View v) {
        bottomSheet.dismiss();
    }

    /**
     * Returns the product with its chosen quantity under "categoryProduct" and closes the screen.
     */
    private void confirmProduct(QuotationCategoryProductModel data,View v) {
        Intent intent = new Intent();
        intent.putExtra("categoryProduct", data);
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    private void hideKeyboard() {
        // Hides the keyboard only when the input method is active and some view holds focus, since
        // the window token comes from the focused view. HIDE_NOT_ALWAYS leaves a keyboard that was
        // force-shown.
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            if (getCurrentFocus() != null){
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onRetryRequest() {
        isRefresh = false;
        pageIndex = 1;
        // The old rows are cleared and the view notified before the request, because the success
        // callback only appends.
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        requestProducts();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The keyboard is hidden on the back press and the key still goes to the superclass, so
        // normal back handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            hideKeyboard();
        }
        return super.onKeyDown(keyCode, event);
    }
}
