/*
 * Search screen for choosing a quotation product. The user types a query and presses the keyboard
 * search action; the query is posted to the shop gateway and the results fill the list. The chosen
 * product goes back to the caller through setResult under "categoryProduct". With the "fromQPL"
 * flag set, tapping a result, the add button or the empty view opens a quantity bottom sheet, and
 * only that sheet's confirm button returns the product; without the flag, tapping a result returns
 * it at once. searchValue is shared state: the editor action writes it, and loadProducts and
 * showAddNumDialog read it.
 */
package cn.dortemex.merchant.order.quotation;

import android.content.Context;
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

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order.quotation.adapter.QuotationSearchProductAdapter;
import com.dortemex.android.business.quotation.quotationv1.model.QuotationCategoryProductModel;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.midlib.lanhu.base.BaseListActivity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.platform.widget.group.AddOrCutNumView;
import com.dortemex.android.thbase.lanhu.AppConfig;

import java.util.List;

public class QuotationSearchProductActivity extends BaseListActivity {
    private ClearEditText searchEdit;
    private ClearEditText searchEditForQpl;
    private TextView tvSearch;
    private TextView tvCancel;
    /**
     * Starts from the "value" extra and is replaced by each non-empty search; loadProducts calls
     * replaceAll on it, so it must be non-null whenever a load runs.
     */
    private String searchValue;
    private LinearLayout emptyView;

    private InputMethodManager inputMethodManager;

    private QuotationSearchProductAdapter productAdapter;
    /**
     * Taken from the "fromQPL" extra; it routes item taps to the quantity sheet and turns on the
     * empty view.
     */
    private boolean fromQpl = false;
    private QMUIRoundButton addButton;
    private View statusBar;

    /**
     * Passes no extras, so the screen starts with a null searchValue and fromQpl false.
     */
    public static void startActivity(TuhuShopBaseActivity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, QuotationSearchProductActivity.class), requestCode);
        activity.openTransparent();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotation_search_product);
        searchValue = getIntent().getStringExtra("value");
        fromQpl = getIntent().getBooleanExtra("fromQPL", false);
        initViews();
        initSearchBar();
    }

    private void initViews() {
        recyclerView = findViewById(com.dortemex.android.platform.R.id.recyclerView);
        searchEdit = findViewById(R.id.search_edit);
        searchEditForQpl = findViewById(R.id.search_edit_for_qpl);

        emptyView = findViewById(R.id.empty);
        addButton = findViewById(R.id.qrb_add);
        addButton.setOnClickListener(this::onAddClick);
        // Only the QPL search field is used; the plain one stays hidden, and every search listener
        // below attaches to searchEditForQpl.
        searchEdit.setVisibility(View.GONE);
        searchEditForQpl.setVisibility(View.VISIBLE);
        searchEditForQpl.setHint("请输入搜索内容");

        productAdapter = new QuotationSearchProductAdapter();
        // baseQuickAdapter is the base class's adapter field; pointing it at productAdapter lets
        // onRetryRequest clear the same list that loadProducts fills.
        baseQuickAdapter = productAdapter;

        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, null);
        productAdapter.setOnItemClickListener(this::onItemClick);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null; then the keyboard is never shown and hideKeyboard does
        // nothing.
        if (inputMethodManager != null) {
            searchEditForQpl.requestFocus();
            inputMethodManager.showSoftInput(searchEditForQpl, InputMethodManager.SHOW_FORCED);
        }
    }

    private void onAddClick(View view) {
        showAddNumDialog(null);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (fromQpl) {
            // position indexes the adapter's current data, which is cleared before every new
            // search.
            showAddNumDialog(productAdapter.getData().get(position));
        } else {
            // Without the QPL flag, the tapped product is returned as it is, with its quantity
            // left unchanged.
            Intent data = new Intent();
            data.putExtra("categoryProduct", productAdapter.getData().get(position));
            setResult(RESULT_OK, data);
            finishTransparent();
        }
    }

    private void initSearchBar() {
        statusBar = findViewById(R.id.status_bar);
        searchEditForQpl.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditForQpl.requestFocus();
        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setVisibility(View.VISIBLE);
        tvSearch = findViewById(R.id.tv_search);
        tvSearch.setVisibility(View.GONE);

        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        searchEditForQpl.setOnEditorActionListener(this::onEditorAction);
        tvCancel.setOnClickListener(this::onCancelClick);
        setTitleBarColor(statusBar, R.color.th_color_white);
    }

    private void onBackClick(View v) {
        hideKeyboard();
        finishTransparent();
        overridePendingTransition(0, 0);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Always returns false, so the event is never marked as consumed.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String value = searchEditForQpl.getText().toString();
            // Empty text is ignored, so the previous query and its results stay.
            if (!TextUtils.isEmpty(value)) {
                searchValue = value;
                hideKeyboard();
                onRetryRequest();
            }
        }
        return false;
    }

    private void onCancelClick(View v) {
        hideKeyboard();
        finishTransparent();
        overridePendingTransition(0, 0);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void loadProducts() {

        JSONObject jsonObject = new JSONObject();
        // Every ">" is removed from the query before it is sent; for example "oil>filter" is sent
        // as "oilfilter", while setSearchValue below still gets the unstripped searchValue.
        jsonObject.put("name", searchValue.replaceAll(">", ""));

        doPostJsonRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_Quotation_Search_Product), "", jsonObject, true, false, new ResponseCallback() {
                    @Override public void success(NetResponse response) {
                        // The response string is parsed as a JSON array of products.
                        List<QuotationCategoryProductModel> models = JSONObject.parseArray(response.getStringValue(), QuotationCategoryProductModel.class);
                        if (fromQpl) {
                            // The empty view changes only in QPL mode; an empty result there lets
                            // the user add the typed text as a new product.
                            if (models.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.setOnClickListener(this::onEmptyClick);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                        }

                        productAdapter.setSearchValue(searchValue);
                        // addData appends rather than replaces; results from earlier searches do
                        // not pile up because onRetryRequest clears the list before each load.
                        productAdapter.addData(models);
                        onRefreshSuccess();
                    }

                    private void onEmptyClick(View v) {
                        showAddNumDialog(null);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }

                    @Override public void failed(int code, String msg) {
                        // After onRetryRequest has set pageIndex to 1, a failure leaves it at 0.
                        pageIndex--;
                        showToast(msg);
                        onRefreshFail();
                    }
                }
        );
    }

    /**
     * A null argument builds a new product named after searchValue. In either case the quantity is
     * reset to 1, and the number view writes each change straight into the model, so the model
     * keeps the edited count even if the sheet is dismissed.
     */
    private void showAddNumDialog(QuotationCategoryProductModel quotationCategoryProductModel) {
        QuotationCategoryProductModel model = quotationCategoryProductModel;
        if (model == null) {
            model = new QuotationCategoryProductModel();
            model.setProductName(searchValue);
        }
        model.setNum(1);

        QMUIBottomSheet qmuiBottomSheet = new QMUIBottomSheet(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_search_product_add_num, null);
        QMUIRoundButton qmuiRoundButton = view.findViewById(R.id.qrb_confirm);
        TextView textView = view.findViewById(R.id.tv_product);
        textView.setText(model.getProductName());

        AddOrCutNumView numView = view.findViewById(R.id.num_view);
        ImageView imageView = view.findViewById(R.id.iv_back);
        imageView.setOnClickListener((v)->{
            qmuiBottomSheet.dismiss();
        });
        numView.setOnNumChangeListener(model::setNum);

        // The lambda needs an effectively final variable, and model may be reassigned above.
        QuotationCategoryProductModel finalModel = model;
        qmuiRoundButton.setOnClickListener(v -> confirmProduct(finalModel, v));

        qmuiBottomSheet.setContentView(view);
        qmuiBottomSheet.show();
    }

    private void confirmProduct(QuotationCategoryProductModel quotationCategoryProductModel, View view) {
        Intent data = new Intent();
        data.putExtra("categoryProduct", quotationCategoryProductModel);
        setResult(RESULT_OK, data);
        finishTransparent();
    }

    private void hideKeyboard() {
        // Skips when no view has focus, because the window token comes from the focused view.
        if (inputMethodManager != null && inputMethodManager.isActive() && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override public void onRetryRequest() {
        // Resets paging and empties the list before the request, so each search shows only its own
        // results.
        isRefresh = false;
        pageIndex = 1;
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        loadProducts();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hides the keyboard on the back key press, then passes the event on to the superclass
        // unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            hideKeyboard();
        }
        return super.onKeyDown(keyCode, event);
    }

}
