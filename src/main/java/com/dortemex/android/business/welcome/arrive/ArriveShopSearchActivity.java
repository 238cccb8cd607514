/*
 * Runs a keyword search over the arrive-shop list, using ArriveShopBaseListActivity with typed
 * text instead of a date as the query. Started with a searchContent extra, it fills the box and
 * presses the search button after 300 ms. Otherwise it shows the keyboard after the same delay. A
 * search from the button or from the keyboard's search action stores the non-empty text in
 * keyword, hides the keyboard and calls refreshCurrentFragment. getSearchValue and getSearchType
 * then hand the keyword and "Search" to the base class.
 */
package com.dortemex.android.business.welcome.arrive;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.lib.track.pageview.TrackPage;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.track.pageview.lifecycle.PageLifecycle;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/arrive/search")
public class ArriveShopSearchActivity extends ArriveShopBaseListActivity implements TrackablePage {

    private TrackPage trackPage;

    private ClearEditText searchEdit;

    private TextView searchButton;

    /**
     * Null until the first non-empty search. After that it holds the last text searched and is
     * returned as is by getSearchValue.
     */
    private String keyword;

    private InputMethodManager inputMethodManager;

    private JSONObject trackProperties = new JSONObject();

    /**
     * Empty text is ignored, so the previous keyword and the list shown stay unchanged. Only the
     * generic click tracking still runs.
     */
    @SensorsDataInstrumented
    private void onSearchClick(View v) {
        String searchKeyword = searchEdit.getText().toString();
        if(!TextUtils.isEmpty(searchKeyword)) {
            keyword = searchKeyword;
            hideSoftInput();
            refreshCurrentFragment();
            SensorBuryData.trackClickElement("search_click", "/welcome/arriveShopList",
                    "到店列表 - 搜索页 - 搜索", "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Applies the same search as the button, but only for the IME search action. It returns false
     * in every case, reporting the action as not handled to the TextView.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
            String searchKeyword = searchEdit.getText().toString();
            if(!TextUtils.isEmpty(searchKeyword)) {
                keyword = searchKeyword;
                hideSoftInput();
                refreshCurrentFragment();
                SensorBuryData.trackClickElement("search_click", "/welcome/arriveShopList",
                        "到店列表 - 搜索页 - 搜索", "");
            }
        }
        return false;
    }

    /**
     * performClick goes through the listener set in initTitleBar, so a prefilled search takes the
     * same path as a real tap, tracking included.
     */
    private void clickSearchButton() {
        searchButton.performClick();
    }

    private void showKeyboard() {
        searchEdit.requestFocus();
        inputMethodManager.showSoftInput(searchEdit, 0);
    }
    private void hideSoftInput() {
        // getCurrentFocus can be null when no view holds focus. The window token is only read when
        // it is not null.
        if(inputMethodManager.isActive() && getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected String getSearchValue() {
        return keyword;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_arrive_shop_search;
    }

    @Override
    public TrackPage getTrackPage() {
        return trackPage;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return trackProperties;
    }

    /**
     * Assigns searchEdit and searchButton, which initView reads afterwards. The edit box's IME
     * action is set to search so the keyboard shows a search key that onEditorAction handles.
     */
    @Override
    protected void initTitleBar() {
        View statusBar = findViewById(R.id.status_bar);
        searchEdit = (ClearEditText) findViewById(R.id.search_edit);
        searchEdit.setHint(R.string.business_welcome_input_search_condition);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        searchButton = (TextView) findViewById(R.id.tv_search);

        findViewById(R.id.back).setOnClickListener(v -> {
            hideSoftInput();
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        searchButton.setOnClickListener(v -> onSearchClick(v));

        searchEdit.setOnEditorActionListener((v,actionId,event) -> onEditorAction(v,actionId,event));

        setTitleBarColor(statusBar, R.color.th_color_white);
    }

    @Override
    protected void initView() {
        super.initView();

        // Both showKeyboard and hideSoftInput use this manager, so it must be set before their
        // delayed calls run.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        String searchContent = getIntent().getStringExtra("searchContent");
        if(!TextUtils.isEmpty(searchContent)){
            searchEdit.setText(searchContent);
            // The 300 ms delay lets the screen finish laying out before the search runs or before
            // focus and the keyboard are requested.
            searchButton.postDelayed(() -> clickSearchButton(),300);
        }else {
            searchEdit.postDelayed(() -> showKeyboard(),300);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a back key press, the keyboard is hidden and the page closes with the transparent
        // transition. The event is still passed on to the base handling afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            hideSoftInput();
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setTrackPage(TrackPage trackPage) {
        this.trackPage = trackPage;
    }

    @Override
    protected String getPageSource() {
        return "搜索";
    }

    @Override
    protected String getSearchType() {
        return "Search";
    }

    @Override
    public PageLifecycle getPageLifecycle() {
        return null;
    }

    @Override
    public String getScreenUrl() {
        return "/welcome/arriveShopSearchList";
    }

    @Override
    public Bundle getTrackBundle() {
        return null;
    }
}
