/*
 * Runs a keyword search over product categories and lets the user pick one result, which is handed
 * back to the calling screen. Submitting a non-empty term with the keyboard's search key starts a
 * fresh search through onRetryRequest, which empties the list and resets paging. Scrolling to the
 * end calls loadNextPage, which appends the next page of results. Each request captures
 * searchGeneration, so responses from an earlier search are dropped. Tapping a row sets a result
 * Intent with its code, name and ids and closes the screen, while the back button and the cancel
 * text only hide the keyboard and close.
 */
package cn.dortemex.merchant.external_mining;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.external_mining.adapter.ExternalMiningProductAdapter;
import cn.dortemex.merchant.external_mining.model.ExternalMiningProductModel;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.midlib.lanhu.base.BaseListActivity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;
import com.dortemex.android.platform.sensor.bury.SensorTracker;

import java.util.List;

public class ExternalMiningSearchActivity extends BaseListActivity {
    private ClearEditText searchEdit;

    private ClearEditText qplSearchEdit;

    private TextView cancelView;
    private TextView searchView;
    private TextView titleView;

    /**
     * Seeded from the "value" extra, which getStringExtra returns as null when absent, and
     * replaced by each non-empty term the user submits.
     */
    private String keyword;
    /**
     * Raised on each fresh search; every request keeps its own copy, so late responses from a
     * replaced search can be recognised and ignored.
     */
    private int searchGeneration;

    private View statusBar;

    private InputMethodManager inputMethodManager;
    private ExternalMiningProductAdapter productAdapter;

    /**
     * Page identifier passed to every tracking call made from this screen.
     */
    private String pagePath = "/quotedPrice/search";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_external_mining_search);
        keyword = getIntent().getStringExtra("value");

        // Each request asks for 20 rows; pageSize and pageIndex are fields of the base list
        // screen.
        pageSize = 20;

        // Must run before requestHasGuide, which configures the qplSearchEdit view looked up here.
        checkGuideIfNeeded();

        requestHasGuide();
        SensorTracker.trackClickElement("search_click", pagePath, "品类搜索 - 搜索", "clickElement");
    }

    private void checkGuideIfNeeded() {
        recyclerView = findViewById(com.dortemex.android.midlib.lanhu.R.id.recyclerView);
        titleView = findViewById(R.id.tv_title);
        searchEdit = findViewById(R.id.search_edit);
        qplSearchEdit = findViewById(R.id.search_edit_for_qpl);

        // Of the two search boxes in the layout only qplSearchEdit is used; the other is hidden.
        searchEdit.setVisibility(View.GONE);
        qplSearchEdit.setVisibility(View.VISIBLE);

        qplSearchEdit.setHint("请输入搜索内容");

        productAdapter = new ExternalMiningProductAdapter();
        // The base list screen works through baseQuickAdapter, so it must be the same instance
        // that receives data here.
        baseQuickAdapter = productAdapter;
        // The callback runs when the list asks for more rows and moves on to the next page.
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, ()-> this.loadNextPage());
        productAdapter.setOnItemClickListener((adapter, view, position) -> onProductItemClick(adapter, view, position));
        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(qplSearchEdit, InputMethodManager.SHOW_FORCED);
    }

    private void loadNextPage() {
        // The page advances before the request and a failure steps it back: a failure while
        // loading page 3 leaves pageIndex at 2, so the next attempt asks for page 3 again.
        pageIndex++;
        requestSearch();
    }

    private void onProductItemClick(BaseQuickAdapter adapter, View view, int position) {
        SensorTracker.trackClickElement("select_click", pagePath, "品类搜索 - 点击", "clickElement");
        Intent intent = new Intent();
        // position indexes the adapter's data list, which holds every page loaded so far, in
        // order.
        intent.putExtra("code", productAdapter.getData().get(position).getCategoryCode());
        intent.putExtra("name", productAdapter.getData().get(position).getDisplayName());
        intent.putExtra("ids", productAdapter.getData().get(position).getCategoryIds());
        // The caller receives RESULT_OK with the extras code, name and ids.
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    private void requestHasGuide() {
        statusBar = findViewById(R.id.status_bar);
        // Gives the keyboard a search key, whose action is handled in onEditorAction.
        qplSearchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        qplSearchEdit.requestFocus();
        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setVisibility(View.VISIBLE);
        searchView = findViewById(R.id.tv_search);
        searchView.setVisibility(View.GONE);

        findViewById(R.id.back).setOnClickListener(view -> onBackClick(view));
        qplSearchEdit.setOnEditorActionListener((view, actionId, event) -> onEditorAction(view, actionId, event));
        // The cancel text runs onRetryClick, which closes the screen exactly as onBackClick does.
        cancelView.setOnClickListener(view -> onRetryClick(view));
        setTitleBarColor(statusBar, R.color.th_color_white);
    }

    private void onBackClick(View view) {
        hideKeyboard();
        finishTransparent();
        // Passing 0 for both animations closes the screen with no transition.
        overridePendingTransition(0, 0);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Other editor actions are ignored, and an empty term starts nothing, so the current list
        // stays as it is.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String edtValue = qplSearchEdit.getText().toString();
            if (!TextUtils.isEmpty(edtValue)) {
                keyword = edtValue;
                hideKeyboard();
                onRetryRequest();
            }
        }
        // Returning false reports the action to the TextView as not handled by this listener.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hides the keyboard first, then lets the base class handle the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            hideKeyboard();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onRetryClick(View view) {
        hideKeyboard();
        finishTransparent();
        overridePendingTransition(0, 0);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void requestSearch() {
        // Kept and compared in both callbacks. For example, if a search is still pending when a
        // new term is submitted, onRetryRequest raises the counter from 1 to 2, and the first
        // response, which still carries 1, is discarded.
        final int generation = searchGeneration;
        JSONObject params = new JSONObject();
        // keyword must be non-null here. Every '>' is removed before sending, so "A>B" is sent as
        // "AB", while the adapter still highlights the keyword as typed.
        params.put("keywords", keyword.replaceAll(">", ""));
        params.put("pageSize", pageSize);
        // pageNum starts at 1, as set by onRetryRequest, and loadNextPage raises it.
        params.put("pageNum", pageIndex);

        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_GetCategory), params, true, false, new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                if (generation != searchGeneration) {
                    return;
                }
                // optInt yields 0 when the key is missing.
                totalCount = response.body.optJSONObject("data").optInt("totalCount");

                // The result array is parsed with fastjson and appended after the rows already
                // shown, so pages accumulate.
                List<ExternalMiningProductModel> orderCategories = JSONObject.parseArray(response.body.optJSONObject("data").optString("result"), ExternalMiningProductModel.class);
                // The term is set before addData so the newly bound rows highlight the current
                // keyword.
                productAdapter.setSearchValue(keyword);
                productAdapter.addData(orderCategories);
                onRefreshSuccess();
            }

            @Override
            public void failed(int errorCode, String errorReason) {
                if (generation != searchGeneration) {
                    return;
                }
                //页码改回去
                pageIndex--;
                // The failure text is shown as a toast before the base screen is told the load
                // failed.
                showToast(errorReason);
                onRefreshFail();
            }
        });
    }

    private void hideKeyboard() {
        // Hides only while the input method is active and some view holds focus, since the window
        // token comes from the focused view.
        if (inputMethodManager.isActive()) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onRetryRequest() {
        isRefresh = false;
        // The generation is raised before the request so any response still pending from the
        // previous search is ignored. The list is emptied and paging reset to page 1 so new
        // results don't append to old ones.
        searchGeneration++;
        pageIndex = 1;
        // The backing list is cleared directly, so the full notify call below is what redraws the
        // empty list.
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();

        requestSearch();
    }
}
