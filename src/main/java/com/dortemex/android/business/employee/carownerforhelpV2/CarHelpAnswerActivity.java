/*
 * Shows a paged list of car-help answers, either the best replies or the user's own replies. The
 * integer extra "showType" picks which: 1 chooses the best-replies title and endpoint, and any
 * other value chooses the user's own replies. Paging state and views come from BaseListActivity:
 * pageIndex, pageSize, totalCount, isRefresh, swipeRefreshLayout, recyclerView and
 * baseQuickAdapter. getAnswerList appends each fetched page to the adapter. Load-more moves
 * pageIndex forward, a failed request moves it back, and swipe-refresh clears the list and
 * restarts at page 1. Tapping a row opens the post detail for that row's topicId.
 */
package com.dortemex.android.business.employee.carownerforhelpV2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.carownerforhelpV2.adapter.CarHelpAnswerAdapter;
import com.dortemex.android.business.employee.carownerforhelpV2.model.CarHelpAnswerModel;
import com.dortemex.android.business.employee.carownerforhelpV2.model.base.CarHelpBasePaginationList;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarHelpAnswerActivity extends BaseListActivity {

    /**
     * Defaults to 0 when the extra is missing, which selects the user's own replies.
     */
    private int showType;
    /**
     * Set in onCreate before the first getAnswerList, so every request goes to the endpoint chosen
     * by showType.
     */
    private String apiUrl;
    /**
     * Holds only the most recently fetched page, while the adapter holds them all.
     */
    private List<CarHelpAnswerModel> answers;
    private TitleBarViews titleBar;

    private void initTitleBar() {
        View titleBarView = findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarViews(titleBarView);
        if (showType == 1) {
            titleBar.titleView.setText(getString(R.string.car_owner_best_answer));
        } else {
            titleBar.titleView.setText(getString(R.string.car_owner_my_answer));
        }
        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(view -> onBackClick(view));
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        this.finish();
        // Runs after finish() so the transparent exit applies to this closing activity.
        UiHelper.finishTransparent(this);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initView() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        // A pull on the refresh layout goes through onRetryRequest, which resets paging.
        initSwipeRefreshLayout(swipeRefreshLayout, this::onSwipeRefresh);

        baseQuickAdapter = new CarHelpAnswerAdapter();
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, this::onLoadMore);

        baseQuickAdapter.setOnItemClickListener((adapter, view, position) -> {
            // the adapter holds every loaded page, not only the latest one
            List<CarHelpAnswerModel> loaded = baseQuickAdapter.getData();
            // Ignores clicks whose position falls outside the loaded rows.
            if (loaded == null || position < 0 || position >= loaded.size()) {
                return;
            }
            CarHelpAnswerModel model = loaded.get(position);
            if (model == null) {
                return;
            }
            Intent intent = new Intent(this, CarHelpPostDetailActivity.class);
            // The detail screen gets only the topic id of the tapped answer.
            intent.putExtra("topicId", model.getTopicId());
            startActivity(intent);
        });
    }

    private void onSwipeRefresh() {
        onRetryRequest();
    }

    private void onLoadMore() {
        // The page number is raised before the request. If the request fails it is lowered again,
        // so a failed page 2 leaves pageIndex at 1 and the next load-more asks for page 2 again.
        pageIndex++;
        getAnswerList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_title_and_list);
        Intent intent = getIntent();
        showType = intent.getIntExtra("showType", 0);
        initTitleBar();
        initView();
        // Chosen after initView, before the first fetch.
        if (showType == 1) {
            apiUrl = getApi(UrlConfig.getNewCarHelpHost(), R.string.API_Tech_Best_Replies);
        } else {
            apiUrl = getApi(UrlConfig.getNewCarHelpHost(), R.string.API_Tech_Replies);
        }
        getAnswerList();
    }

    @Override
    public void onRetryRequest() {
        // Clears the loaded rows in place and redraws before fetching page 1, so the new first
        // page is not appended after old rows.
        isRefresh = true;
        pageIndex = 1;
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        getAnswerList();
    }

    public void getAnswerList() {
        // Sent as query parameters of a GET, with page and pageSize as decimal strings.
        Map<String, String> postParam = new HashMap<>();
        postParam.put("page", pageIndex + "");
        postParam.put("pageSize", pageSize + "");
        THHttpPlatFormRequest.builder(this, apiUrl).response(new THHttpPlatFormResponse<String>() {

            @Override
            public void failed(int errorCode, String message, String rawResponse) {
                pageIndex -= 1;
                onRefreshFail();
            }

            @Override
            public void success(String rawResponse) {
                // fastjson maps the whole response into a pagination wrapper typed by
                // CarHelpAnswerModel.
                CarHelpBasePaginationList<CarHelpAnswerModel> basePrList = JSON.parseObject(rawResponse, new TypeReference<CarHelpBasePaginationList<CarHelpAnswerModel>>() {
                }.getType());
                if (basePrList != null) {
                    answers = basePrList.getData();
                    if (answers != null) {
                        // addData appends, so pages build up in the order they arrive.
                        baseQuickAdapter.addData(answers);
                    }
                }
                if (pageIndex == 1 && basePrList != null) {
                    // totalCount is taken only from page 1, and later pages leave it unchanged.
                    totalCount = basePrList.getTotalCount();
                }
                onRefreshSuccess();
            }
        }).build().get(postParam);
    }
}
