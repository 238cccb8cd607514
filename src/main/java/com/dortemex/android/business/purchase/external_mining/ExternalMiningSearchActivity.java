/*
 * Runs a paged keyword search for categories and hands the chosen one back to the caller. The
 * keyword comes first from the launching intent and later from the search field's keyboard search
 * action, which resets paging through onRetryRequest; scrolling to the end calls loadNextPage.
 * getData posts the keyword and page to the category endpoint and appends each page of results to
 * the shared adapter, which also gets the keyword for highlighting. A generation counter ties each
 * reply to the search that sent it, so replies to an older search are dropped. Tapping a row
 * returns its code, name and ids with RESULT_OK and closes the screen.
 */
package com.dortemex.android.business.purchase.external_mining;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.external_mining.adapter.ExternalMiningProductAdapter;
import com.dortemex.android.business.purchase.external_mining.model.ExternalMiningProductModel;
import com.dortemex.android.business.purchase.external_mining.model.ExternalMiningProductResponseModel;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.List;

public class ExternalMiningSearchActivity extends BaseListActivity {

    private ExternalMiningProductAdapter productAdapter;
    private InputMethodManager inputMethodManager;
    private TextView cancelView;
    private TextView searchView;
    private View statusBar;
    private TextView titleView;
    private ClearEditText searchEdit;
    private ClearEditText searchEditForQpl;

    private String keyword;
    /**
     * Bumped on every new search and captured by getData, so a reply can be matched to its search:
     * a request sent at generation 3 whose reply arrives after the user searched again (now 4) is
     * ignored.
     */
    private int searchGeneration;
    /**
     * 神策数据页面url
     */
    private String searchPath = "/quotedPrice/search";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external_mining_search);
        keyword = getIntent().getStringExtra("value");
        // Sent as pageSize in every request.
        pageSize = 20;
        initView();
        initTitleBar();
        SensorBuryData.trackClickElement("search_click", searchPath, "品类搜索 - 搜索", "clickElement");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hides the keyboard on a back press, then defers to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            hideSoftInput();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRetryRequest() {
        isRefresh = false;
        searchGeneration++;
        pageIndex = 1;
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        getData();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        titleView = findViewById(R.id.tv_title);
        searchEdit = findViewById(R.id.search_edit);
        searchEditForQpl = findViewById(R.id.search_edit_for_qpl);
        searchEdit.setVisibility(View.GONE);
        searchEditForQpl.setVisibility(View.VISIBLE);
        searchEditForQpl.setHint("请输入搜索内容");
        productAdapter = new ExternalMiningProductAdapter();
        // Base-class paging works through baseQuickAdapter, so it must point at this adapter
        // before initRecycleView receives it.
        baseQuickAdapter = productAdapter;
        initRecycleView(recyclerView, new LinearLayoutManager(ExternalMiningSearchActivity.this), baseQuickAdapter, () -> {
            loadNextPage();
        });
        productAdapter.setOnItemClickListener((adapter, view, position) -> onProductItemClick(adapter, view, position));
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(searchEditForQpl, InputMethodManager.SHOW_FORCED);
    }

    private void initTitleBar() {
        statusBar = findViewById(R.id.status_bar);
        searchEditForQpl.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditForQpl.requestFocus();
        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setVisibility(View.VISIBLE);
        searchView = findViewById(R.id.tv_search);
        // The separate search button is hidden, so a search starts only from the keyboard's search
        // action.
        searchView.setVisibility(View.GONE);
        findViewById(R.id.back).setOnClickListener(v -> {
            hideSoftInput();
            finishTransparent();
            // Zero resources turn off the exit animation.
            overridePendingTransition(0, 0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        searchEditForQpl.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = searchEditForQpl.getText().toString();
                // An empty field is ignored, and the previous keyword and results stay.
                if (!TextUtils.isEmpty(keyword)) {
                    this.keyword = keyword;
                    hideSoftInput();
                    onRetryRequest();
                }
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            return false;
        });
        cancelView.setOnClickListener(v -> {
            hideSoftInput();
            finishTransparent();
            overridePendingTransition(0, 0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(statusBar, R.color.th_color_white);
    }

    private void loadNextPage() {
        // Advanced before the request; failed() steps it back, so a failed page 3 leaves pageIndex
        // at 2 and the next load asks for page 3 again.
        pageIndex++;
        getData();
    }

    private void onProductItemClick(BaseQuickAdapter adapter, View view, int position) {
        SensorBuryData.trackClickElement("select_click", searchPath, "品类搜索 - 点击", "clickElement");
        Intent intent = new Intent();
        // position indexes the adapter's current data, so the extras come from the row that was
        // tapped.
        intent.putExtra("code", productAdapter.getData().get(position).getCategoryCode());
        intent.putExtra("name", productAdapter.getData().get(position).getDisplayName());
        intent.putExtra("ids", productAdapter.getData().get(position).getCategoryIds());
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    private void getData() {
        final int generation = searchGeneration;
        JSONObject jsonObject = new JSONObject();
        // replaceAll takes a regex, but '>' has no special meaning there, so every '>' is dropped:
        // "a>b" is sent as "ab".
        jsonObject.put("keywords", keyword.replaceAll(">", ""));
        jsonObject.put("pageSize", pageSize);
        jsonObject.put("pageNum", pageIndex);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_GetCategory))
                .response(new THHttpPlatFormResponse<ExternalMiningProductResponseModel>() {
                    @Override
                    public void success(ExternalMiningProductResponseModel responseModel) {
                        // A reply from a search that has since been replaced is dropped without
                        // touching the list or paging.
                        if (generation != searchGeneration) {
                            return;
                        }
                        // A null body adds nothing but still ends the load as a success.
                        if (responseModel != null) {
                            totalCount = responseModel.getTotalCount();
                            List<ExternalMiningProductModel> data = responseModel.getResult();
                            // The keyword here is the one this reply belongs to, since stale
                            // replies were filtered out above.
                            productAdapter.setSearchValue(keyword);
                            productAdapter.addData(data);
                        }
                        onRefreshSuccess();
                    }

                    @Override
                    public void failed(int failCode, String failMsg, String alertMode) {
                        if (generation != searchGeneration) {
                            return;
                        }
                        // Undoes the increment so the same page is requested next time.
                        pageIndex--;
                        showToast(failMsg);
                        onRefreshFail();
                    }
                }).build().postBody(jsonObject);
    }

    private void hideSoftInput() {
        // A focused view is needed for its window token; with no focus there is nothing to hide.
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
