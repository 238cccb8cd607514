/*
 * Shows the FAQ home screen: a greeting, a tag bar of FAQ categories, up to ten numbered questions
 * for the selected category, and optional log, network and customer-service entries. loadFAQData
 * runs on every onResume, on pull-to-refresh, on search and on clearing the search. Its response
 * fills typeList, the tag bar and the question rows, and switches the function entries on or off.
 * Tapping a tag reuses the stored typeList without a new request, and tapping a question opens
 * FAQDetailActivity. FAQManager must be initialised before this screen opens, because onCreate and
 * the click handlers call its HTTP object directly.
 */
package com.dortemex.android.lib.faq.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.dortemex.android.lib.faq.FAQManager;
import com.dortemex.android.lib.faq.R;
import com.dortemex.android.lib.uikit.search.THSearchView;
import com.dortemex.android.lib.uikit.tabselect.THTagBar;
import com.dortemex.android.lib.uikit.tabselect.model.THTagBarModel;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.Toaster;

import java.util.ArrayList;
import java.util.List;

import faqsupport.ThLibFAQCallback;
import logging.Logger2;

public class FAQActivity extends Activity {
    private THSearchView searchView;
    private THTagBar tagBar;
    private THTextView helloText;
    /**
     * Ten question rows, paired by index with the ten divider lines in views. showQuestions
     * assumes both lists hold exactly ten.
     */
    private List<THTextView> textViews;
    private SwipeRefreshLayout refreshLayout;
    private List<View> views;
    private String systemKey;
    private String userName;
    /**
     * Category names in response order, so tag bar position i matches typeList entry i.
     */
    private List<String> typeNames = new ArrayList<>();
    /**
     * The last typeListData from a successful load, which onTagSelected reads to switch categories
     * without reloading.
     */
    private JSONArray typeList;
    private RelativeLayout titleLayout, userLayout;
    private LinearLayout logLayout, networkLayout;
    private THTextView toolsText;
    private CardView toolsCard;
    private RelativeLayout kefuLayout;
    private JSONArray detailList;

    /**
     * Sends whatever the search box holds at call time, so every reload, including
     * pull-to-refresh, uses the current search text.
     */
    private void loadFAQData() {
        FAQManager.getInstance().getFAQData(systemKey, searchView.getSearchText(), new ThLibFAQCallback() {
            @Override
            public void onSuccess(String event) {
                try {
                    Logger2.e("faq数据获取" + event);
                    // The body is parsed once for each array. Function toggles are applied before
                    // the type list is checked, so they update even when no types come back.
                    JSONArray typeListData = JSON.parseObject(event).getJSONArray("typeListData");
                    JSONArray appFQAFunctionResponseList = JSON.parseObject(event).getJSONArray("appFQAFunctionResponseList");
                    updateFunctionVisibility(appFQAFunctionResponseList);
                    // An empty array only shows this toast and then continues. A missing array
                    // also shows it, after which typeListData.size() below throws and the catch
                    // stops the spinner and shows the exception toast.
                    if (typeListData == null || typeListData.size() == 0) {
                        Toaster.builder(FAQActivity.this, "数据获取失败").build().show();
                    }
                    typeList = typeListData;
                    // This local shadows the field. It holds the first category's questions, which
                    // are the ones shown because the tag bar is reset to position 0.
                    JSONArray detailList = null;
                    typeNames.clear();
                    for (int i = 0; i < typeListData.size(); i++) {
                        JSONObject typeData = typeListData.getJSONObject(i);
                        typeNames.add(typeData.getString("typeName"));
                        if (i == 0) {
                            detailList = typeData.getJSONArray("detailList");
                        }
                    }
                    // With no types, the tag bar and rows keep their previous contents and the
                    // refresh spinner is stopped.
                    if (typeNames.isEmpty()) {
                        refreshLayout.setRefreshing(false);
                        return;
                    }
                    tagBar.setList(typeNames);
                    tagBar.setSelect(0);
                    showQuestions(detailList);
                    refreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    refreshLayout.setRefreshing(false);
                    Toaster.builder(FAQActivity.this, "数据获取异常,请重新进入页面").build().show();
                }
            }

            @Override
            public void fail(int code, String message) {
                // The refresh indicator is cleared on failure.
                refreshLayout.setRefreshing(false);
                Toaster.builder(FAQActivity.this, "数据获取失败,请重新进入页面").build().show();
            }
        });
    }

    private void initViews() {
        searchView = (THSearchView) findViewById(R.id.THSearchView_faq);
        // Submitting a search and clearing it both trigger a full reload.
        searchView.setOnSearchActionListener((value) -> onSearch(value));
        searchView.setClearClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                loadFAQData();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tagBar = (THTagBar) findViewById(R.id.THTagBar_faq);
        helloText = (THTextView) findViewById(R.id.THTextView_faq_hello);
        // Tag clicks are served from typeList, not from the network.
        tagBar.setOnTagItemClickListener((position, view, model) -> onTagSelected(position, view, model));
        // The ten rows and lines are fixed in the layout, so a category with more than ten
        // questions shows only its first ten.
        textViews = new ArrayList<>();
        textViews.add((THTextView) findViewById(R.id.THTextView_faq_1));
        textViews.add((THTextView) findViewById(R.id.THTextView_faq_2));
        textViews.add((THTextView) findViewById(R.id.THTextView_faq_3));
        textViews.add((THTextView) findViewById(R.id.THTextView_faq_4));
        textViews.add((THTextView) findViewById(R.id.THTextView_faq_5));
        textViews.add((THTextView) findViewById(R.id.THTextView_faq_6));
        textViews.add((THTextView) findViewById(R.id.THTextView_faq_7));
        textViews.add((THTextView) findViewById(R.id.THTextView_faq_8));
        textViews.add((THTextView) findViewById(R.id.THTextView_faq_9));
        textViews.add((THTextView) findViewById(R.id.THTextView_faq_10));

        views = new ArrayList<>();
        views.add(findViewById(R.id.View_line_1));
        views.add(findViewById(R.id.View_line_2));
        views.add(findViewById(R.id.View_line_3));
        views.add(findViewById(R.id.View_line_4));
        views.add(findViewById(R.id.View_line_5));
        views.add(findViewById(R.id.View_line_6));
        views.add(findViewById(R.id.View_line_7));
        views.add(findViewById(R.id.View_line_8));
        views.add(findViewById(R.id.View_line_9));
        views.add(findViewById(R.id.View_line_10));

        findViewById(R.id.ImageView_back).setOnClickListener((view -> onBackClick(view)));

        logLayout = (LinearLayout) findViewById(R.id.LinearLayout_log);
        networkLayout = (LinearLayout) findViewById(R.id.LinearLayout_network);
        kefuLayout = (RelativeLayout) findViewById(R.id.LinearLayout_kefu);
        toolsText = (THTextView) findViewById(R.id.THTextView_tools);
        toolsCard = (CardView) findViewById(R.id.CardView_tools);
        titleLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_title);
        userLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_user);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFAQData();
            }
        });
        // getAppColor gives a resource id, which is resolved here to a colour for both header
        // areas.
        titleLayout.setBackgroundColor(getResources().getColor(FAQManager.getInstance().getAppColor()));
        userLayout.setBackgroundColor(getResources().getColor(FAQManager.getInstance().getAppColor()));
        // userName already holds the full greeting built by FAQManager.startFAQActivity, so it is
        // shown as it is.
        helloText.setText(userName);
    }

    private void onSearch(String value) {
        loadFAQData();
    }

    private void onTagSelected(int position, View view, THTagBarModel model) {
        // typeList is set only by a successful load.
        if (typeList == null || position >= typeList.size()) {
            return;
        }
        JSONObject typeListDataItem = typeList.getJSONObject(position);
        JSONArray detailList = typeListDataItem.getJSONArray("detailList");
        showQuestions(detailList);
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void openDetail(String questionDesc, String answer, Long pkid, int likeNum, View v) {
        FAQManager.getInstance().getThLibFAQHttp().track("click_faq_home_question", "/businessFAQ/home", questionDesc, "clickElement");
        Intent intent = new Intent(this, FAQDetailActivity.class);
        intent.putExtra("questionDesc", questionDesc);
        intent.putExtra("answer", answer);
        intent.putExtra("pkid", pkid);
        intent.putExtra("likeNum", likeNum);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SuppressLint("SetTextI18n")
    private void showQuestions(JSONArray detailList) {
        this.detailList = detailList;
        for (int i = 0; i < 10; i++) {
            THTextView textView = textViews.get(i);
            View view = views.get(i);
            if (detailList.size() > i) {
                textView.setVisibility(View.VISIBLE);
                if (i == detailList.size() - 1) {
                    view.setVisibility(View.INVISIBLE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
                textView.setText((i + 1) + "." + detailList.getJSONObject(i).getString("questionDesc"));
                String questionDesc = detailList.getJSONObject(i).getString("questionDesc");
                String answer = detailList.getJSONObject(i).getString("answer");
                Long pkid = detailList.getJSONObject(i).getLong("pkid");
                int likeNum = detailList.getJSONObject(i).getInteger("likeNum");

                // Each call replaces the row's listener, so a row always opens the question it
                // currently displays.
                textView.setOnClickListener(v -> openDetail(questionDesc, answer, pkid, likeNum, v));
            } else {
                textView.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新功能项可见性
     */
    private void updateFunctionVisibility(JSONArray functionList) {
        // Entries are matched by functionName, and names other than log, network and kefu are
        // ignored. toolsCard and toolsText are only ever made visible here, never hidden, so once
        // any tool entry is shown they stay shown for the life of the activity.
        for (int i = 0; i < functionList.size(); i++) {
            JSONObject function = functionList.getJSONObject(i);
            String functionName = function.getString("functionName");

            // The log entry needs both the server's "on" flag and the host's isUpLoadLogOn, and it
            // is hidden when either is false.
            if ("log".equals(functionName)) {
                if (function.getBoolean("on") && FAQManager.getInstance().getThLibFAQHttp().isUpLoadLogOn()) {
                    toolsCard.setVisibility(View.VISIBLE);
                    toolsText.setVisibility(View.VISIBLE);
                    logLayout.setVisibility(View.VISIBLE);
                    logLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            FAQManager.getInstance().getThLibFAQHttp().uploadLog();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);

                        }
                    });
                } else {
                    logLayout.setVisibility(View.GONE);
                }
            } else if ("network".equals(functionName) && FAQManager.getInstance().getThLibFAQHttp().isNetWorkOn()) {
                if (function.getBoolean("on")) {
                    toolsCard.setVisibility(View.VISIBLE);
                    toolsText.setVisibility(View.VISIBLE);
                    networkLayout.setVisibility(View.VISIBLE);
                    networkLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            FAQManager.getInstance().getThLibFAQHttp().network();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);

                        }
                    });
                } else {
                    networkLayout.setVisibility(View.GONE);
                }
            } else if ("kefu".equals(functionName) && FAQManager.getInstance().getThLibFAQHttp().isKefu()) {
                if (function.getBoolean("on")) {
                    kefuLayout.setVisibility(View.VISIBLE);
                    kefuLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            FAQManager.getInstance().getThLibFAQHttp().openKefu(FAQActivity.this);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);

                        }
                    });
                } else {
                    kefuLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq_layout);
        systemKey = getIntent().getStringExtra("systemKey");
        userName = getIntent().getStringExtra("userName");
        initViews();
        // The show event is sent once per creation, while loading the data is left to onResume.
        FAQManager.getInstance().getThLibFAQHttp().track("faq_home_show", "/businessFAQ/home", "FAQ首页", "showElement");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes to the front, including the first start and the
        // return from a detail page, so lists and like counts are fetched again.
        loadFAQData();
    }

    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent to the Sensors Data push tracker only; systemKey and userName are
        // not read from it again.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
