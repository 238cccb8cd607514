/*
 * Shows a paged, searchable list of install shops for a beauty order and hands the chosen shop
 * back to the calling screen. onCreate builds the title bar and search box, connects the list to
 * the base list activity's pull-to-refresh and load-more hooks, and then fetches the first page.
 * Searching, clearing the search box and pulling to refresh all go through onRetryRequest, which
 * resets to page 1 and empties the list before requesting; loadNextPage only advances the page.
 * keyWord is shared state that every request reads. Tapping a row's select button requests a key
 * for that shop, and on success the screen returns RESULT_OK with the key, shop id and name, then
 * finishes.
 */
package com.dortemex.android.business.welcome.beauty_group_buy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.beauty_group_buy.adapter.InstallStoreListAdapter;
import com.dortemex.android.business.welcome.beauty_group_buy.model.BeautyBuyInstallShopModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 选择创建美容订单 门店列表
 */
public class SelectInstallStoreActivity extends BaseListActivity {

    private ClearEditText searchEditText;
    private InputMethodManager inputMethodManager;
    private InstallStoreListAdapter installStoreAdapter;
    /**
     * Handed to the adapter with setNewData. The success handler appends each page here and
     * onRetryRequest clears it through baseQuickAdapter.getData(), so both paths need this to
     * remain the adapter's own data list.
     */
    private List<BeautyBuyInstallShopModel> shopList = new ArrayList<>();

    /**
     * Current search term. It is set only by a non-empty search and reset to "" when the box is
     * emptied; while it is null or empty, requests send no keyWord field.
     */
    private String keyWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_install_store);

        initTitleBar();
        initViews();
        // keyWord is still null at this point, so the first load is unfiltered.
        requestInstallShops();
    }

    private void initTitleBar() {
        View titleBarRef = findViewById(R.id.view_title_bar_ref);
        TitleBarViews viewModel = new TitleBarViews(titleBarRef);

        viewModel.titleView.setText("请选择安装门店");
        viewModel.backContainer.setVisibility(View.VISIBLE);
        // The back arrow closes with finishTransparent, the same exit that onKeyDown and a
        // successful selection use, and then reports the click to Sensors tracking.
        viewModel.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        this.setTitleBarColor(viewModel.statusBarView, R.color.th_color_white);
    }

    private void initViews() {
        ImageView searchIcon = findViewById(R.id.iv_search_icon);
        searchEditText = findViewById(R.id.search_edit);
        searchEditText.setHint("请输入门店名称查询");
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.requestFocus();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard's search key is routed to onSearchAction.
        searchEditText.setOnEditorActionListener(SelectInstallStoreActivity.this::onSearchAction);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied box does any work here. Clearing the text drops the keyword and
                // reloads the unfiltered list from page 1, while typing by itself never starts a
                // search.
                if (s.length() == 0) {
                    keyWord = "";
                    hideSoftInput();
                    onRetryRequest();
                }
            }
        });

        searchIcon.setOnClickListener(SelectInstallStoreActivity.this::onSearchClick);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        // Pull-to-refresh uses the same reset path as a new search.
        initSwipeRefreshLayout(swipeRefreshLayout, this::onRetryRequest);

        installStoreAdapter = new InstallStoreListAdapter();
        installStoreAdapter.setNewData(shopList);
        recyclerView.setAdapter(installStoreAdapter);
        installStoreAdapter.setOnItemChildClickListener(SelectInstallStoreActivity.this::onStoreChildClick);
        // baseQuickAdapter is the base class field that onRetryRequest and initRecycleView use, so
        // it must be assigned before the next call.
        baseQuickAdapter = installStoreAdapter;

        // loadNextPage is registered as the load-more callback, so scrolling to the end appends
        // the next page with the same keyword.
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter,
            SelectInstallStoreActivity.this::loadNextPage);
        recyclerView.addItemDecoration(new com.dortemex.android.lib.widget.group.recyelerview.decoration.ListItemDecoration());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back key down the screen closes itself. The event is still passed to super
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                finishTransparent();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getTrackPrefixName() {
        return "门店列表 - ";
    }

    /**
     * Returns false in every case, so the editor's default handling still runs. A search key press
     * with an empty box does nothing.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key = searchEditText.getText().toString();
            if (!TextUtils.isEmpty(key)) {

                keyWord = key;
                hideSoftInput();
                onRetryRequest();

                onClickTrack("search_click","搜索");
            }
        }
        return false;
    }

    /**
     * Does the same as onSearchAction for the search icon. The click is reported to Sensors
     * whether or not a search started.
     */
    @SensorsDataInstrumented
    private void onSearchClick(View v) {
        String key = searchEditText.getText().toString();
        if (!TextUtils.isEmpty(key)) {

            keyWord = key;
            hideSoftInput();
            onRetryRequest();

            onClickTrack("search_click","搜索");

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onStoreChildClick(BaseQuickAdapter adapter, View v, int i) {
        // Only taps on a row's select button count.
        if (v.getId() == R.id.btSelectStore) {

            // Bounds check so that a position outside the current data is ignored rather than
            // indexed.
            if (ObjectUtil.checkNotNull(installStoreAdapter.getData()) ? i < installStoreAdapter.getData().size()
                : false) {
                String shopId = installStoreAdapter.getData().get(i).getShopId();
                requestSecretKey(shopId, installStoreAdapter.getData().get(i).getSimpleName());
                onClickTrack("choose_store_click","选择门店 - " + shopId);

            }
        }

    }

    @Override
    public String getTrackUrl() {
        return "/beautyOrder/selectInstallStore";
    }

    /**
     * Marks a refresh, returns to page 1, empties the rows and shows the empty view before
     * requesting, so old results vanish at once and the new page 1 is appended to an empty list.
     */
    @Override
    public void onRetryRequest() {
        isRefresh = true;
        pageIndex = 1;
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.setEmptyView(R.layout.platform_widget_empty_view);
        baseQuickAdapter.notifyDataSetChanged();
        requestInstallShops();
    }

    /**
     * Example: after page 1 has loaded, this requests pageIndex 2 with the current keyWord, and
     * its rows are appended below the existing ones.
     */
    private void loadNextPage() {
        pageIndex++;
        requestInstallShops();
    }

    private void hideSoftInput() {
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus or the input method is inactive.
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void requestInstallShops() {
        JSONObject body = new JSONObject();
        // The keyword is left out of the body entirely when it is empty.
        if (!TextUtils.isEmpty(keyWord)) {
            body.put("keyWord", keyWord);
        }
        // Page index and page size are both sent as strings, with the page size fixed at 20.
        body.put("pageIndex", "" + pageIndex);
        body.put("pageSize", "20");
        THHttpPlatFormRequest.builder(this,
            getApi(AppConfig.getShopGateWayHost(), R.string.welcome_adapt_shop_beauty_install_shop))
            .response(new THHttpPlatFormResponse<String>() {
                @Override
                public void failed(int code, String message, String undefine) {
                    // Shows the server message and lets the base class end its refresh state.
                    showToast(message);
                    onRefreshFail();
                }

                @Override
                public void success(String response) {
                    try {
                        // The response is parsed as an object whose "list" array holds the shops
                        // and whose "total" holds the overall count.
                        org.json.JSONObject successBody = new org.json.JSONObject(response);
                        List<BeautyBuyInstallShopModel> list = JSON.parseArray(successBody.optString("list"),
                            BeautyBuyInstallShopModel.class);
                        totalCount = successBody.optInt("total");
                        // A missing or empty list appends nothing, but onRefreshSuccess still
                        // runs.
                        if (list != null && list.size() > 0) {
                            SelectInstallStoreActivity.this.shopList.addAll(list);
                            installStoreAdapter.notifyDataSetChanged();
                        }
                        onRefreshSuccess();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                            THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                        }

                    }
                }
            }).build().postBody(body);
    }

    /**
     * Asks the gateway, via GET with needSecretShopId, for a key for the chosen shop. The response
     * string itself is used as the key.
     */
    private void requestSecretKey(String shopId, String shopName) {
        Map<String, String> params = new HashMap<>(1);
        params.put("needSecretShopId", shopId);
        THHttpPlatFormRequest
            .builder(this,
                getApi(AppConfig.getShopGateWayHost(), R.string.welcome_adapt_shop_beauty_generate_key))
            .params(params).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int code, String msg, String baseResponse) {
                // On failure only a toast appears and the screen stays open, so another shop can
                // be picked.
                showToast(msg);
            }

            @Override
            public void success(String kId) {
                // The result carries the key, the shop id and the display name under the extras
                // "key", "selectShopId" and "shopName".
                Intent intent = new Intent();
                intent.putExtra("key", kId);
                intent.putExtra("selectShopId", shopId);
                intent.putExtra("shopName", shopName);
                setResult(RESULT_OK, intent);
                finishTransparent();
            }
        }).build().get();
    }
}
