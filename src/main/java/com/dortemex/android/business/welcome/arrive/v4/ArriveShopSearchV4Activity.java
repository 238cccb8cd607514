/*
 * Runs a keyword search over the arrive-shop tab lists that the base list activity builds. The
 * text is taken from the button or from the keyboard's search action and stored in searchContent.
 * getExtraParam returns it, and refreshDataViews pushes it into every ReserveListView in
 * mArriveDataView. A launch intent carrying a non-empty "searchContent" extra fills the box and
 * starts the same search itself. Otherwise the box is focused with the keyboard shown. The class
 * also hands page-tracking data to the tracking library through TrackablePage.
 */
package com.dortemex.android.business.welcome.arrive.v4;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import reservation.view.ReserveListView;

import com.dortemex.android.business.welcome.R;
import com.dortemex.android.lib.track.pageview.TrackPage;
import com.dortemex.android.lib.track.pageview.TrackablePage;
import com.dortemex.android.lib.track.pageview.lifecycle.PageLifecycle;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import org.json.JSONException;
import org.json.JSONObject;

public class ArriveShopSearchV4Activity extends ArriveShopBaseListV4Activity
    implements TrackablePage {

  /**
   * Starts hidden in initView and is made visible by the first successful search only; it stays
   * null-safe if the layout lacks the view.
   */
  View recordTypeLayout;
  private InputMethodManager inputMethodManager;
  private TextView searchButton;
  private ClearEditText searchEdit;
  /**
   * Guards showSearchResults so the record type layout is switched to VISIBLE only once, on the
   * first search.
   */
  private boolean recordTypeShown = false;
  /**
   * Last non-empty text submitted, either by button or by the keyboard's search action; null until
   * the first search, and it is what getExtraParam hands to the list views.
   */
  private String searchContent;

  private void showSearchResults() {
    if (!recordTypeShown && recordTypeLayout != null) {
      recordTypeLayout.setVisibility(View.VISIBLE);
    }
    // Passing true makes the current tab reload at once instead of only being flagged for a later
    // forced refresh.
    refreshDataViews(true);
    recordTypeShown = true;
  }

  @Override
  protected boolean isQueryEnabled() {
    return false;
  }

  @Override
  protected String getExtraParam() {
    return searchContent;
  }

  @Override
  protected void onTabSelected() {
    super.onTabSelected();
    refreshDataViews(false);
  }

  /**
   * Pushes the current search text into every tab's list view, so all tabs share one query but
   * only the visible one loads. With three tabs, currentTab 1 and a user search: view 1 gets
   * setCanLoadData(true) and refresh(). Views 0 and 2 get setCanLoadData(false) and
   * setForceRefresh(true). When isUserClickSearch is false, as on tab selection, even the current
   * view is only flagged with setForceRefresh(true). Null views are skipped, and a null list does
   * nothing.
   */
  protected void refreshDataViews(boolean isUserClickSearch) {
    if (mArriveDataView == null) return;
    for (int i = 0; i < mArriveDataView.size(); i++) {
      ReserveListView dataView = mArriveDataView.get(i);
      if (dataView == null) continue;

      dataView.setCanLoadData(currentTab == i);
      dataView.updateSearchConditionValue(getExtraParam(), currentTab == i);
      if (i == currentTab && isUserClickSearch) {
        dataView.refresh();
      } else {
        dataView.setForceRefresh(true);
      }
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_arrive_shop_search_v4;
  }

  @Override
  protected void initTitleBar() {
    View statusBar = findViewById(R.id.status_bar);
    // searchEdit and searchButton are assigned here and used by initView, so this method must run
    // before initView.
    searchEdit = findViewById(R.id.search_edit);
    searchEdit.setHint(R.string.business_welcome_input_search_condition);
    searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    searchButton = findViewById(R.id.tv_search);

    findViewById(R.id.back).setOnClickListener(v -> {
      hideSoftInput();
      finishTransparent();
    });
    searchButton.setOnClickListener(this::onSearchClick);
    searchEdit.setOnEditorActionListener(this::onSearchAction);
    setTitleBarColor(statusBar, R.color.th_color_white);
  }

  @Override
  protected void initView() {
    super.initView();
    recordTypeLayout = findViewById(R.id.fl_welcome_record_type_layout);
    if (recordTypeLayout != null) {
      recordTypeLayout.setVisibility(View.GONE);
    }
    inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    // A non-empty extra fills the box and clicks the search button after a 300 ms delay, which
    // runs onSearchClick. An empty or missing extra instead focuses the box and opens the keyboard
    // after the same delay.
    String content = getIntent().getStringExtra("searchContent");
    if (!TextUtils.isEmpty(content)) {
      searchEdit.setText(content);
      searchButton.postDelayed(() -> clickSearchButton(), 300);
    } else {
      searchEdit.postDelayed(() -> focusSearchEdit(), 300);
    }
  }

  /**
   * Empty text is ignored entirely, leaving searchContent, the keyboard and the lists unchanged.
   * Otherwise it stores the text, hides the keyboard, refreshes the lists and sends one
   * click-tracking event.
   */
  private void onSearchClick(View v) {
    String s_content = searchEdit.getText().toString();
    if (!TextUtils.isEmpty(s_content)) {
      searchContent = s_content;
      hideSoftInput();
      showSearchResults();
      SensorBuryData.trackClickElement(
          "search_click",
          getTrackUrl(),
          "到店列表 - 搜索页 - 搜索",
          "");
    }
  }

  /**
   * Runs the same steps as onSearchClick, but only for the IME search action. Returning false
   * leaves the event unconsumed, so the editor's default handling still runs.
   */
  private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      String s_content = searchEdit.getText().toString();
      if (!TextUtils.isEmpty(s_content)) {
        searchContent = s_content;
        hideSoftInput();
        showSearchResults();
        SensorBuryData.trackClickElement(
            "search_click",
            getTrackUrl(),
            "到店列表 - 搜索页 - 搜索",
            "");
      }
    }
    return false;
  }

  private void clickSearchButton() {
    searchButton.performClick();
  }

  private void focusSearchEdit() {
    searchEdit.requestFocus();
    inputMethodManager.showSoftInput(searchEdit, 0);
  }

  private void hideSoftInput() {
    // A window token is needed to hide the keyboard, so nothing happens when no view in the window
    // holds focus.
    if (inputMethodManager.isActive() && getCurrentFocus() != null)
      inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
          InputMethodManager.HIDE_NOT_ALWAYS);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the back key's down event hides the keyboard and finishes the screen; the event is
    // still passed on to super afterwards.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      hideSoftInput();
      finishTransparent();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected String getDateField() {
    return "Search";
  }

  @Override
  protected boolean shouldLoadData() {
    return false;
  }

  @Override
  protected String getQueryType() {
    return "搜索";
  }



  /**
   * Set by the tracking library through setTrackPage and read back through getTrackPage; this
   * class never creates it.
   */
  private TrackPage trackPage;

  /**
   * Always an empty object, so no extra page properties are reported.
   */
  private JSONObject trackProperties = new JSONObject();

  @Override
  public PageLifecycle getPageLifecycle() {
    return null;
  }

  @Override
  public String getScreenUrl() {
    return "/welcome/arriveShopSearchListV3";
  }

  @Override
  public Bundle getTrackBundle() {
    return null;
  }

  @Override
  public void setTrackPage(TrackPage trackPage) {
    this.trackPage = trackPage;
  }

  @Override
  public TrackPage getTrackPage() {
    return this.trackPage;
  }

  @Override
  public JSONObject getTrackProperties() throws JSONException {
    return trackProperties;
  }
}
