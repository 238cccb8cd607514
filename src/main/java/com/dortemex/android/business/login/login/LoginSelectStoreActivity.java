/*
 * Shows a paged, searchable list of stores fetched from the shop gateway and lets the user pick
 * one to finish login or switch store. onCreate reads the intent extras, then builds the title
 * bar, views and mode before the first page loads. A search or a pull-to-refresh resets to page 1
 * and clears the list, while scrolling appends further pages. Tapping a store sends the selection,
 * then stores the returned org info, marks the session as logged in, fetches post flags and opens
 * the main screen.
 */
package com.dortemex.android.business.login.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.business.login.R;
import com.dortemex.android.business.login.login.adapter.LoginStoreListAdapter;
import com.dortemex.android.business.login.login.helper.LoginHelper;
import com.dortemex.android.business.login.login.model.LoginListPagedInfo;
import com.dortemex.android.business.login.login.model.LoginOrgGroupInfo;
import com.dortemex.android.business.login.login.model.LoginPostInfo;
import com.dortemex.android.business.login.service.IBusinessLoginService;
import com.dortemex.android.business.login.userinfo.UserSession;
import com.dortemex.android.lib.push.core.TuhuPushManager;
import com.dortemex.android.lib.util.FastDoubleClickUtils;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;
import decoration.SpaceItemDecoration;

/**
 * 门店列表，可搜索
 */
@Route(path = "/login/selectStore")
public class LoginSelectStoreActivity extends BaseListActivity {

    /**
     * Accumulates every loaded page of stores in order, so positions from item clicks index
     * straight into it.
     */
    private List<LoginOrgGroupInfo> orgList = new ArrayList<>();
    private LoginStoreListAdapter storeListAdapter;
    /**
     * Filter sent as orgNameOrId; it is prefilled from the shopId extra and set to empty when the
     * box is cleared, so later loads are unfiltered.
     */
    private String searchKeyword;
    private LinearLayout orgInfoLayout;
    private TextView simpleNameView;
    private ButtonBgUi selectStoreButton;
    /**
     * True when the page was opened with isChangeShop, meaning a user who is already logged in is
     * switching store rather than finishing login.
     */
    private boolean changeShopMode;
    private ClearEditText searchEdit;
    private InputMethodManager inputMethodManager;
    /**
     * Route handed on to the main screen; when it is non-empty the search box is disabled.
     */
    private String pageRouter;

    /**
     * Whether the request succeeds or fails, the main screen is opened, so a failed post lookup
     * only leaves the employee, investor and post-code values in the session unchanged.
     */
    private void fetchPostInfo() {
        String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.login_shop_app_get_post_info);
        THHttpPlatFormRequest
                .builder(LoginSelectStoreActivity.this, url)
                .loading(true)
                .addHeader(AppConfig.b0, AppConfig.c0)
                .response(new THHttpPlatFormResponse<LoginPostInfo>() {
                    @Override
                    public void success(LoginPostInfo model) {
                        UserSession session = UserSession.getInstance();
                        session.setCompanyEmployeeFlag(model.isCompanyEmployeeFlag());
                        session.setCompanyInvestorFlag(model.isCompanyInvestorFlag());
                        session.setPostCode(model.getPostCode());
                        goToMainActivity();
                    }

                    @Override
                    public void failed(int code, String message, String detail) {
                        goToMainActivity();
                    }
                })
                .build().get();
    }

    /**
     * 跳转MainActivity
     */
    private void goToMainActivity() {
        // Does nothing if no IBusinessLoginService is registered, so the user stays on this page.
        IBusinessLoginService serive = (IBusinessLoginService) THServiceManager.get(IBusinessLoginService.class);
        if (serive != null) {
            serive.goToMainActivity(this, pageRouter, true, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of Back runs finishPage, so the session is cleared in login mode
        // before the default key handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishPage();
        }

        return super.onKeyDown(keyCode, event);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        // Closes the page without touching the session, because in change-shop mode the current
        // store stays selected.
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void initData() {
        // The mode flag is only read when extras exist; without them it keeps its default of false
        // and the page acts as login.
        if (getIntent().getExtras() != null) {
            changeShopMode = getIntent().getBooleanExtra("isChangeShop", false);
        }

        if (changeShopMode) {
            // 修改门店模式
            orgInfoLayout.setVisibility(View.VISIBLE);
            simpleNameView.setText(getString(R.string.business_login_current_login_shop, UserSession.getInstance().getShopName()));
            // The button only gets a listener in change-shop mode; in login mode the whole info
            // row is hidden.
            selectStoreButton.setOnClickListener(view -> onCloseClick(view));
        } else {
            orgInfoLayout.setVisibility(View.GONE);
        }
        // Needs pageIndex already at the value the base list expects for the first page; later
        // reloads set it to 1 explicitly in onRetryRequest.
        loadOrgList();
    }

    public void initViews() {
        orgInfoLayout = findViewById(R.id.ll_orginfo);
        simpleNameView = findViewById(R.id.tv_simpleName);
        selectStoreButton = findViewById(R.id.bt_select_store);

        ImageView searchIconImageView = (ImageView) findViewById(R.id.iv_search_icon);

        searchEdit = findViewById(R.id.search_edit);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.requestFocus();

        inputMethodManager =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The text is set before the TextWatcher is added, so a prefilled keyword does not trigger
        // the empty-text reload.
        searchEdit.setText(searchKeyword);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
        searchEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // 清空搜索框重新加载门店
                if (s.length() == 0) {
                    // Clearing the box, either by hand or with the clear button, drops the filter
                    // and reloads page 1 of all stores.
                    searchKeyword = "";
                    hideSoftInput();
                    onRetryRequest();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        searchIconImageView.setOnClickListener(view -> onSearchClick(view));

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        // Pull-to-refresh and the empty-text path share onRetryRequest, so both reset the page and
        // the list in the same way.
        this.initSwipeRefreshLayout(swipeRefreshLayout, this::onRetryRequest);

        storeListAdapter = new LoginStoreListAdapter();
        storeListAdapter.setNewData(orgList);
        recyclerView.setAdapter(storeListAdapter);
        storeListAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> onOrgItemClick(adapter, view, position));
        this.baseQuickAdapter = storeListAdapter;
        // The load-more callback goes through loadNextPage, which moves the page index forward
        // before requesting.
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, () -> loadNextPage());
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils2.dp2px(LoginSelectStoreActivity.this, 16)));

        if (!TextUtils.isEmpty(pageRouter)) {
            searchEdit.setEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_select_store);
        if (getIntent().getExtras() != null) {
            // Extras must be read before initViews, which puts searchKeyword in the box and checks
            // pageRouter.
            searchKeyword = getIntent().getExtras().getString("shopId", "");
            pageRouter = getIntent().getExtras().getString("pageRouter", "");
        }

        // initViews has to run before initData, because initData uses the org info views it looks
        // up.
        initTitleBar();
        initViews();
        initData();
    }

    private void loadNextPage() {
        // Example: after the first load pageIndex is 1, so a scroll to the end requests page 2 and
        // adds its rows to orgList.
        pageIndex = pageIndex + 1;
        loadOrgList();
    }

    /**
     * 关闭页面
     */
    private void finishPage() {
        // In change-shop mode the existing login is kept.
        if (!changeShopMode) {
            // 非切换门店模式（登录流程）关闭时清空用户信息
            UserSession.getInstance().clearAll(false);
        }
        finishTransparent();
    }

    /**
     * 选择门店
     */
    private void onOrgItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Uses the row at the clicked position in orgList, which relies on orgList matching the
        // adapter's rows.
        LoginHelper.getInstance().doSelectOrgRequest(LoginSelectStoreActivity.this, orgList.get(position), new THHttpPlatFormResponse<JSONObject>() {
            @Override
            public void success(JSONObject model) {
                // A null body leaves the session untouched, and the user stays on the list.
                if (model == null) return;
                //已经登录成功，更改登录标志
                UserSession session = UserSession.getInstance();
                session.setIsLogin(true);

                // Re-serialises the nested userOrgInfo object and parses it back as a
                // LoginOrgGroupInfo so it can be saved and its name tracked.
                LoginOrgGroupInfo userOrgInfo = JSON.parseObject(JSON.toJSONString(model.getJSONObject("userOrgInfo")), LoginOrgGroupInfo.class);
                LoginHelper.getInstance().saveSelectShopInfo(userOrgInfo);
                onClickTrack("choose_organization", userOrgInfo.getOrgName());
                // 重新注册推送
                TuhuPushManager.register();
                // 获取岗位信息
                fetchPostInfo();
            }

            @Override
            public void failed(int code, String message, String detail) {
                showToast(message);
            }
        });
    }

    @SensorsDataInstrumented
    private void onSearchClick(View view) {
        String searchStr = searchEdit.getText().toString();
        // Empty text is ignored here; clearing is handled by the TextWatcher instead. The
        // double-click guard uses the same search_edit key as the keyboard action.
        if (!TextUtils.isEmpty(searchStr) && !FastDoubleClickUtils.isFastDoubleClick(R.id.search_edit)) {
            searchKeyword = searchStr;
            hideSoftInput();
            onRetryRequest();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 搜索
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled, and it is throttled with the same key as
        // the search icon.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && !FastDoubleClickUtils.isFastDoubleClick(R.id.search_edit)) {
            String searchStr = searchEdit.getText().toString();
            if (!TextUtils.isEmpty(searchStr)) {
                searchKeyword = searchStr;
                hideSoftInput();
                onRetryRequest();
            }
        }
        // Returning false leaves the editor action unconsumed, so the default IME handling still
        // runs.
        return false;
    }

    private void hideSoftInput() {
        // The guard skips hiding when the method manager is inactive or nothing has focus, since a
        // focused view is needed to get the window token.
        if (inputMethodManager.isActive() && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initTitleBar() {
        View titleBarView = this.findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleBarView);
        titleBarViews.titleView.setText("选择店铺");

        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(view -> {
            finishPage();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    @Override
    public String getTrackPrefixName() {
        // Prefix the base class puts in front of tracked event names for this page.
        return "选择门店 - ";
    }

    @Override
    public String getTrackUrl() {
        // Page path reported to tracking.
        return "/login/chooseOrg";
    }

    protected void loadOrgList() {
        Map<String, String> params = new HashMap<>();
        // With no keyword, the filter parameter is left out so that every store is listed.
        if (!TextUtils.isEmpty(searchKeyword)) {
            params.put("orgNameOrId", searchKeyword);
        }
        // Example: the third load after a refresh sends pageIndex=3 and pageSize=20.
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "20");
        String url = AppConfig.getShopGateWayHost() + getResources().getString(R.string.login_shop_app_query_org);
        THHttpPlatFormRequest
                .builder(this, url)
                .loading(true)
                .addHeader(AppConfig.b0, AppConfig.c0)
                .params(params)
                .response(new THHttpPlatFormResponse<LoginListPagedInfo>() {
                    @Override
                    public void success(LoginListPagedInfo model) {
                        // Rows are only appended here; a fresh search relies on onRetryRequest
                        // having cleared the list first.
                        if (model != null) {
                            List<LoginOrgGroupInfo> list = model.getList();
                            totalCount = model.getTotal();
                            // An empty or missing page adds nothing, but still stores the total
                            // and ends the refresh.
                            if (list != null && list.size() > 0) {
                                // 门店列表
                                orgList.addAll(list);
                                storeListAdapter.notifyDataSetChanged();
                            }
                        }

                        onRefreshSuccess();
                    }

                    @Override
                    public void failed(int code, String message, String detail) {
                        Logger2.e("LoadiCallBack e = " + message);
                        showToast(message);
                        // Shows the server message and lets the base list end its refresh or
                        // load-more state as failed.
                        onRefreshFail();
                    }
                })
                .build().get();
    }

    @Override
    public void onRetryRequest() {
        // Marks the next load as a refresh and restarts at page 1, so loadOrgList starts over
        // instead of adding a later page.
        isRefresh = true;
        pageIndex = 1;// 重置页码
        // Removes the old rows and sets the empty view before the request, so an empty result
        // shows the placeholder.
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.setEmptyView(R.layout.platform_widget_empty_view);
        baseQuickAdapter.notifyDataSetChanged();

        loadOrgList();
    }
}
