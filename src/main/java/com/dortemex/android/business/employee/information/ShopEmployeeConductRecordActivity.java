/*
 * Lists an employee's conduct records ten per request and opens
 * ShopEmployeeConductRecordDetailActivity to add or view one. onCreate reads identity extras, lets
 * router-injected values override them, builds the title bar and list, and loads page one.
 * getConductRecord posts the query and appends results to conductRecords, the list the adapter
 * displays. onRetryRequest resets to page one and clears that list, and it runs on swipe refresh
 * and when an add returns with request code 3008.
 */
package com.dortemex.android.business.employee.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.adapter.EmployeeConductRecordAdapter;
import com.dortemex.android.business.employee.information.model.ConductRecord;
import com.dortemex.android.business.employee.information.model.ConductRecordListModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

@Route(path = "/tech/new_employeePunishHistoryVC")
public class ShopEmployeeConductRecordActivity extends BaseListActivity {
    /**
     * When onCreate finds these non-null, or non-zero for techId, they replace name, mobile and
     * techID.
     */
    @Autowired(name = "employeeName")
    String employeeName;
    @Autowired(name = "phoneNo")
    String phoneNo;
    @Autowired(name = "techId")
    int techId;

    EmployeeConductRecordAdapter conductRecordAdapter;
    List<ConductRecord> conductRecords;
    private Intent intent;
    /**
     * Default to -1 when the extras are missing; techID, mobile, idNumber and name form the
     * request body.
     */
    private int techID, shopID;
    private String mobile, idNumber, name;

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Passes techID and shopID to the detail screen; request code 3008 is the one onActivityResult
     * checks before reloading.
     */
    @SensorsDataInstrumented
    private void onAddClick(View v) {
        intent = new Intent(getBaseContext(),
                ShopEmployeeConductRecordDetailActivity.class);
        intent.putExtra("techID", techID);
        intent.putExtra("shopID", shopID);
        startActivityForResult(intent, 3008);
        openTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void refreshList() {
        onRetryRequest();
    }

    /**
     * Advances the page before fetching; the failed callback steps it back, so a failed page 3
     * leaves pageIndex at 2 and the next scroll retries page 3.
     */
    private void loadNextPage() {
        pageIndex += 1;
        getConductRecord();
    }

    private void initTitleBar() {
        View view = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(view);
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.titleView.setText("操行记录");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(this::onBackClick);
        titleBarViews.tvText.setVisibility(View.VISIBLE);
        titleBarViews.tvText.setText("添加");
        titleBarViews.tvText.setOnClickListener(this::onAddClick);
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    /**
     * A swipe calls refreshList, which calls onRetryRequest, and reaching the list end calls
     * loadNextPage.
     */
    private void initView() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        // swipe
        initSwipeRefreshLayout(swipeRefreshLayout, this::refreshList);
        // recyclerView
        noDataMsg = "暂无操行记录";
        conductRecords = new ArrayList<>();
        conductRecordAdapter = new EmployeeConductRecordAdapter();
        // success appends to conductRecords, and onRetryRequest clears baseQuickAdapter.getData().
        // Both assume the adapter keeps this same list as its data.
        conductRecordAdapter.setNewData(conductRecords);
        baseQuickAdapter = conductRecordAdapter;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        initRecycleView(recyclerView, linearLayoutManager, baseQuickAdapter, this::loadNextPage);
        baseQuickAdapter.disableLoadMoreIfNotFullPage();
        // 返回的item点击事件
        baseQuickAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                Intent detailIntent = new Intent(this.getApplicationContext(),
                        ShopEmployeeConductRecordDetailActivity.class);
                detailIntent.putExtra("recordPkid",
                        conductRecordAdapter.getData().get(position).getPkid());
                startActivity(detailIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Sends the identity fields with the current pageIndex and a fixed page size of 10 to the shop
     * gateway host, after the params pass through the expansion helper.
     */
    public void getConductRecord() {
        com.alibaba.fastjson.JSONObject jsonObject = new JSONObject();
        jsonObject.put("idNumber", idNumber);
        jsonObject.put("mobile", mobile);
        jsonObject.put("name", name);
        jsonObject.put("pageIndex", pageIndex);
        jsonObject.put("pageSize", 10);
        jsonObject.put("techID", techID);
        String api = getApi(AppConfig.getShopGateWayHost(), R.string.API_getTechWorkBehaviorList);
        THHttpPlatFormRequest.builder(this, api)
                .response(new THHttpPlatFormResponse<ConductRecordListModel>() {
                    @Override
                    public void failed(int code, String message, String traceId) {
                        showToast(message);
                        // Only steps back above page one, so a failed first page stays at 1.
                        if (pageIndex > 1) {
                            pageIndex -= 1;
                        }
                        onRefreshFail();
                    }

                    @Override
                    public void success(ConductRecordListModel model) {
                        if (model != null) {
                            // Keeps the server's total in the base-class field used by the list
                            // handling.
                            totalCount = model.getTotalCount();
                            List<ConductRecord> conductRecords = model.getList();
                            // Rows are appended only when the returned list passes checkNotNull.
                            // onRefreshSuccess still runs for a null model, so the refresh state
                            // is always closed.
                            if (ObjectUtil.checkNotNull(conductRecords)) {
                                ShopEmployeeConductRecordActivity.this.conductRecords.addAll(conductRecords);
                            }
                        }
                        onRefreshSuccess();
                    }
                })
                .build()
                .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(jsonObject, true));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 判断是比庆对应的requestCode and resultCode 是否一致
        if (resultCode == RESULT_OK && requestCode == 3008) {
            Logger2.i("需要重新加载");
            onRetryRequest();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the override checks below, since it fills employeeName, phoneNo and
        // techId.
        RouterHelper.inject(this);
        setContentView(R.layout.activity_shop_employee_conduct_record);
        techID = getIntent().getIntExtra("techID", -1);
        shopID = getIntent().getIntExtra("shopID", -1);
        mobile = getIntent().getStringExtra("mobile");
        idNumber = getIntent().getStringExtra("idNumber");
        name = getIntent().getStringExtra("name");
        if (ObjectUtil.checkNotNull(employeeName)) {
            name = employeeName;
        }
        if (ObjectUtil.checkNotNull(phoneNo)) {
            mobile = phoneNo;
        }
        // A techId of 0 counts as not supplied, because injection leaves the field at its default
        // 0 when the extra is absent.
        if (techId != 0) {
            techID = techId;
        }
        initTitleBar();
        initView();
        // Runs after initView so the adapter and list exist before results arrive.
        getConductRecord();
    }

    // 返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finishTransparent runs on the press, and the event still reaches super for default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRetryRequest() {
        isRefresh = true;
        pageIndex = 1;
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        getConductRecord();
    }
}
