/*
 * Shows a paged, pull-to-refresh list of abnormal-application records fetched from the shop order
 * API, and opens a picture preview when a photo inside a record is tapped. onCreate sets up the
 * title bar, then the list, then sends the first request. Each request posts the current pageIndex
 * and pageSize and appends the returned records to the adapter. Pull-to-refresh and retry reset to
 * page 1 and clear the list first, while reaching the list end increments pageIndex and requests
 * again; the paging fields and list widgets are inherited from BaseListActivity and shared by
 * these calls.
 */
package com.dortemex.android.business.welcome.verifycode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.verifycode.adapter.VerifyCodeOddRecordAdapter;
import com.dortemex.android.business.welcome.verifycode.model.VerifyCodeImg;
import com.dortemex.android.business.welcome.verifycode.model.VerifyCodeOddRecordModel;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.tool.PreviewPicActivity;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 核销码-异常申请记录
 */

public class VerifyCodeOddRecordListActivity extends BaseListActivity {
    private VerifyCodeOddRecordAdapter adapter;

    private TitleBarViews titleBar;
    /**
     * List handed to the adapter as its data; previewPhotos looks up tapped records in it by
     * index.
     */
    private List<VerifyCodeOddRecordModel> records;
    /**
     * Pixel width passed to the adapter, computed once from the screen width in initView.
     */
    private int itemWidth;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The title bar and list views are looked up from this layout, so it must be set before
        // initTitleBar and initView run.
        setContentView(R.layout.activity_common_title_and_list);
        initTitleBar();
        initView();
        initData();
    }

    private void initTitleBar() {
        View ref = findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarViews(ref);
        titleBar.titleView.setText("异常申请记录");
        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(this::onCloseClick);
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        initSwipeRefreshLayout(swipeRefreshLayout, this::onSwipeRefresh);
        // Screen width minus 60dp, split into four; for a 1080px screen at density 3, 60dp is
        // 180px, giving (1080 - 180) / 4 = 225px.
        itemWidth = (ScreenUtils2.getScreenWidth(this) - DensityUtils2.dp2px(this, 60.0F)) / 4;
        adapter = new VerifyCodeOddRecordAdapter(itemWidth);
        baseQuickAdapter = adapter;
        records = new ArrayList<>();
        baseQuickAdapter.setNewData(records);
        adapter.setInnerItemClickListener(this::previewPhotos);
        // Reaching the end of the list triggers loadNextPage.
        initRecycleView(recyclerView, new LinearLayoutManager(this), baseQuickAdapter, this::loadNextPage);
    }

    private void initData() {
        JSONObject params = new JSONObject();
        // Paging values are sent as strings, using whatever page the caller has already set.
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");

        THHttpPlatFormRequest.builder(this, getApi(UrlConfig.getShopOrderAPI(), R.string.welcome_service_code_get_one_cent_car_wash))
                .response(new THHttpPlatFormResponse<List<VerifyCodeOddRecordModel>>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        onRefreshFail();
                    }

                    @Override
                    public void success(List<VerifyCodeOddRecordModel> result) {
                        // A null result adds nothing but still ends the refresh state through
                        // onRefreshSuccess.
                        if (ObjectUtil.checkNotNull(result)) {
                            // Results are appended rather than replaced, so a fresh load depends
                            // on the caller clearing the data first.
                            baseQuickAdapter.addData(result);
                            baseQuickAdapter.notifyDataSetChanged();
                        }
                        onRefreshSuccess();
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(params, true));
    }

    @Override
    public void onRetryRequest() {
        pageIndex = 1;
        isRefresh = true;
        // Clearing is needed because initData only appends; without it, page 1 would be added
        // again below the old rows.
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        initData();
    }

    private void loadNextPage() {
        // The page number is advanced before the request, so initData asks for the next page.
        pageIndex += 1;
        initData();
    }

    private void onSwipeRefresh() {
        onRetryRequest();
    }

    private void previewPhotos(int recordIndex, int photoIndex, int position) {
        // Indices from the adapter callback are checked against the current list, so a tap on data
        // that has since been cleared or shortened returns without opening anything.
        if (records == null || records.size() <= recordIndex) {
            return;
        }
        List<VerifyCodeImg> photos = records.get(recordIndex).getPhotos();
        if (photos == null || photos.size() <= photoIndex) {
            return;
        }
        ArrayList<VerifyCodeImg> imgList = new ArrayList<>();
        // Only the URL is copied into new image objects for the preview.
        for (VerifyCodeImg one : photos) {
            VerifyCodeImg img = new VerifyCodeImg();
            img.setUrl(one.getUrl());
            imgList.add(img);
        }
        Intent intent = new Intent(this, PreviewPicActivity.class);
        // The preview opens at the tapped photo; for photos A, B and C with photoIndex 1, it
        // starts on B.
        intent.putExtra("defaultIndex", photoIndex);
        intent.putExtra("pics", imgList);
        startActivity(intent);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        // The view closes before the click is reported to the analytics helper.
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
