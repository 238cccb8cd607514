/*
 * Runs a keyword search over the arrive-shop list shown by the base activity, loading nothing
 * until a keyword is submitted because shouldAutoLoad returns false. A keyword comes from the
 * "searchContent" extra, which triggers a search 300 ms after setup, or from the search button or
 * the keyboard's search action. Each non-empty submission stores the text in searchKeyword, hides
 * the keyboard and refreshes the current fragment. "Search" and the keyword are supplied as the
 * search condition type and value.
 */
package com.dortemex.android.business.welcome.arrive;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.platform.sensor.bury.SensorTracker;

public class ArriveShopSearchV3Activity extends ArriveShopBaseListV3Activity {

    private ClearEditText searchEdit;

    private TextView searchButton;

    private InputMethodManager inputMethodManager;

    /**
     * Last submitted non-empty text; null until the first search, and returned by
     * getSearchConditionValue.
     */
    private String searchKeyword;

    @Override
    protected void initViews() {
        AppMethodBeat.i(90343);
        super.initViews();
        // Relies on initData having already assigned searchEdit and searchButton. The delayed
        // calls run 300 ms after this method returns.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        String searchContent = getIntent().getStringExtra("searchContent");
        if (!TextUtils.isEmpty(searchContent)) {
            searchEdit.setText(searchContent);
            searchButton.postDelayed(() -> clickSearchButton(), 300);
        } else {
            searchEdit.postDelayed(() -> showKeyboard(), 300);
        }
        AppMethodBeat.o(90343);
    }

    private void clickSearchButton() {
        AppMethodBeat.i(90351);
        // performClick runs the search button's listener, so a prefilled keyword takes the same
        // path as a tap, including the empty-text check.
        searchButton.performClick();
        AppMethodBeat.o(90351);
    }

    private void showKeyboard() {
        AppMethodBeat.i(90350);
        searchEdit.requestFocus();
        inputMethodManager.showSoftInput(searchEdit, 0);
        AppMethodBeat.o(90350);
    }

    @Override
    protected void initData() {
        AppMethodBeat.i(90344);
        View statubar = findViewById(R.id.status_bar);
        searchEdit = (ClearEditText) findViewById(R.id.search_edit);
        searchEdit.setHint(R.string.business_welcome_input_search_condition);
        // Makes the keyboard's action key report IME_ACTION_SEARCH, which the editor listener
        // below checks for.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchButton = (TextView) findViewById(R.id.tv_search);
        findViewById(R.id.back).setOnClickListener(v -> {
            AppMethodBeat.i(90349);
            hideKeyboard();
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            AppMethodBeat.o(90349);
        });
        searchButton.setOnClickListener(v -> {
            AppMethodBeat.i(90348);
            String searchStr = searchEdit.getText().toString();
            // Empty text is ignored, but the text is not trimmed, so whitespace-only input still
            // searches.
            if (!TextUtils.isEmpty(searchStr)) {
                searchKeyword = searchStr;
                hideKeyboard();
                refreshCurrentFragment();
                // button 收起键盘
                SensorTracker.trackClickElement("search_click", "/welcome/arriveShopList", "到店列表 - 搜索页 - 搜索", "");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            AppMethodBeat.o(90348);
        });
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            AppMethodBeat.i(90347);
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 点击搜索的时候隐藏软键盘
                String searchStr = searchEdit.getText().toString();
                if (!TextUtils.isEmpty(searchStr)) {
                    searchKeyword = searchStr;
                    hideKeyboard();
                    refreshCurrentFragment();
                    // 点击回车收起键盘
                    SensorTracker.trackClickElement("search_click", "/welcome/arriveShopList", "到店列表 - 搜索页 - 搜索", "");
                }
            }
            AppMethodBeat.o(90347);
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs after the search.
            return false;
        });
        setTitleBarColor(statubar, R.color.th_color_white);
        AppMethodBeat.o(90344);
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        AppMethodBeat.i(90345);
        // Hides the keyboard only when the input method is active and some view holds focus, using
        // that view's window token.
        if (inputMethodManager.isActive()) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        AppMethodBeat.o(90345);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(90346);
        // A back press hides the keyboard and finishes with the transparent transition, and the
        // event is then still passed to super.onKeyDown.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            hideKeyboard();
            finishTransparent();
        }
        boolean res = super.onKeyDown(keyCode, event);
        AppMethodBeat.o(90346);
        return res;
    }

    @Override
    protected String getPageTitle() {
        return "搜索";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_arrive_shop_search_v3;
    }

    @Override
    protected String getSearchConditionType() {
        return "Search";
    }

    @Override
    protected String getSearchConditionValue() {
        return searchKeyword;
    }

    @Override
    protected boolean shouldAutoLoad() {
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean isFocused) {
        super.onWindowFocusChanged(isFocused);
        AppMethodBeat.at(this, isFocused);
    }
}
