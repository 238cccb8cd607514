/*
 * Shows a group leader's performance for one month. The employee id comes from the launching
 * Intent, the month starts as the current one, and both are sent to the leader performance
 * endpoint. Member rows from the reply are parsed into memberList, which the adapter displays, a
 * "合计" row is appended, and the rate and award totals go into a footer view. Pull-to-refresh, the
 * retry button and choosing a different month all clear the list and call getData again, after
 * which showLoadComplete or showLoadFailure stops the spinner and picks the empty view. The month
 * dialog is built only the first time it is needed.
 */
package com.dortemex.android.business.employee.performance;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.dialog.SelectMonthDialog;
import com.dortemex.android.business.employee.performance.adapter.GroupMemberExtractAdapter;
import com.dortemex.android.business.employee.performance.model.EmployeeMarginItem;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;
import decoration.SpaceItemDecoration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName LeaderPerformanceActivity.java
 * @Description 组长绩效明细
 */

public class LeaderPerformanceActivity extends TuhuShopBaseActivity {

    /**
     * Read from the "employeeID" extra, defaulting to an empty string, and sent as the employeeId
     * query parameter.
     */
    private String employeeId;
    /**
     * Sent as the date parameter; onMonthConfirmClick replaces it with a year-dash-two-digit-month
     * string and reloads only when the new string differs.
     */
    private String selectedDate;

    private LinearLayout monthSelectLayout;
    private TextView monthText;
    private TextView marginRateText;
    private TextView sumAwardText;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    GroupMemberExtractAdapter memberAdapter;
    /**
     * The list handed to the adapter; the screen's rows change by mutating it and then notifying
     * the adapter.
     */
    List<EmployeeMarginItem> memberList;
    private SelectMonthDialog monthPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_performance_leader);
        try {
            // getExtras() is null when the Intent has no extras; the exception lands in the catch
            // below and the remaining setup steps are skipped.
            employeeId = getIntent().getExtras().getString("employeeID", "");
            selectedDate = DateUtil.getTodayDateFormatWithoutDay();
            initTitleBar();
            initView();
            // initView must run before getData, because the response callbacks use memberAdapter,
            // memberList and refreshLayout.
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        View titleBarRef = findViewById(R.id.view_title_bar_ref);
        TitleBarViews titleBarViews = new TitleBarViews(titleBarRef);
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.titleView.setText("组长绩效明细");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(this::onBackClick);
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    /**
     * Each click handler does its own work first and then reports the click with trackViewOnClick.
     */
    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 初始化列表与header
     */
    private void initView() {
        monthSelectLayout = findViewById(R.id.ll_select_month);
        monthText = findViewById(R.id.tv_month);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        memberList = new ArrayList<>();
        initSwipeRefreshLayout(refreshLayout, this::reloadData);
        memberAdapter = new GroupMemberExtractAdapter(memberList);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        // The layout manager reports that it cannot scroll vertically, so the RecyclerView does
        // not scroll its own rows.
        initRecycleView(recyclerView, new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        }, memberAdapter, null);

        // The header is added once here, while the footer is replaced on each successful load.
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_employee_performance_setting_header, null);
        memberAdapter.addHeaderView(headerView);
        // Shown until the first response arrives; showLoadFailure may later swap it for a retry
        // layout.
        memberAdapter.setEmptyView(R.layout.platform_widget_empty_view);
        monthText.setText(selectedDate);
        monthSelectLayout.setOnClickListener(this::onMonthSelectClick);
    }

    private void reloadData() {
        onRefresh();
    }

    /**
     * 选择月份
     */
    public void showTimeDialog() {
        try {
            if (monthPicker == null) {
                initDialog();
            }
            // Checked again because initDialog leaves monthPicker null when the dialog constructor
            // throws.
            if (monthPicker != null) {
                monthPicker.getWindow().setGravity(Gravity.BOTTOM);
                monthPicker.show();
                // The title is set after show() and always reflects the month currently in use.
                monthPicker.setTitle(selectedDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDialog() {
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);//获取年份
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12, matching the month picker's
        // range.
        int month = ca.get(Calendar.MONTH) + 1;
        try {
            monthPicker = new SelectMonthDialog(this, R.style.AlertDialogStyle, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The year picker spans two years either side of the current year, and both pickers open
        // on today's year and month, not on selectedDate.
        if (monthPicker != null) {
            // 最大展示年份
            monthPicker.getYearPicker().setMaxValue(year + 2);
            // 最小展示年份
            monthPicker.getYearPicker().setMinValue(year - 2);
            // 设置当前展示的年份
            monthPicker.getYearPicker().setValue(year);
            monthPicker.getMonthPicker().setMaxValue(12);
            monthPicker.getMonthPicker().setMinValue(1);
            monthPicker.getMonthPicker().setValue(month);
            // 选择月份监听
            monthPicker.setOncompleteListener(this::onMonthConfirmClick);
            // 月份选择-取消
            monthPicker.setOnCancelListener((View.OnClickListener) this::onMonthCancelClick);
        } else {
            // Reached only when construction failed; showTimeDialog then shows nothing.
            Logger2.i("time", "创建失败");
        }
    }

    @SensorsDataInstrumented
    private void onMonthCancelClick(View view) {
        if (monthPicker != null) {
            monthPicker.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onRefresh() {
        // Old rows are cleared before the request, so a failed reload finds the list empty and
        // shows the retry layout.
        memberList.clear();
        memberAdapter.notifyDataSetChanged();
        getData();
    }

    public void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("employeeId", employeeId);
        params.put("date", selectedDate);
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.employee_group_leader_performance))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int requestCode, String msg, String reason) {
                        showToast(msg);
                        showLoadFailure();
                    }

                    @Override
                    public void success(String result) {
                        try {
                            //解析组长绩效
                            JSONObject object = new JSONObject(result);
                            if (ObjectUtil.checkNotNull(object)) {
                                String marginTotal = object.optString("sumGrossMargin");
                                JSONArray marginArray = object.optJSONArray("groupMemberPerformance");
                                // When the array is missing or empty the list and footer are left
                                // as they were, and showLoadComplete then decides the empty view.
                                if (marginArray != null && marginArray.length() > 0) {
                                    //tablefooter
                                    View footer = LayoutInflater.from(LeaderPerformanceActivity.this).inflate(R.layout.layout_employee_performance_leader_footer, null);
                                    marginRateText = footer.findViewById(R.id.tv_marginRate);
                                    sumAwardText = footer.findViewById(R.id.tv_sumAward);
                                    marginRateText.setText("-");
                                    sumAwardText.setText("-");
                                    // optString returns an empty string when a key is absent, so
                                    // the footer then shows blank text.
                                    marginRateText.setText(object.optString("grossMarginRate"));
                                    sumAwardText.setText(object.optString("sumAward"));
                                    // setFooterView replaces the existing footer, so repeated
                                    // loads do not stack footers.
                                    memberAdapter.setFooterView(footer);
                                    //表单
                                    List<EmployeeMarginItem> marginList = JSON.parseArray(marginArray.toString(), EmployeeMarginItem.class);
                                    // An empty parse result leaves the list as it was, and only
                                    // the total row is added.
                                    if (marginList != null && marginList.size() > 0) {
                                        memberList.clear();
                                        memberList.addAll(marginList);
                                    }
                                    // Appended after the member rows so the total always renders
                                    // last, built from the sumGrossMargin text.
                                    EmployeeMarginItem total = new EmployeeMarginItem("合计", marginTotal, 1);
                                    memberList.add(total);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs whether parsing succeeds or throws, so the refresh spinner
                            // always stops after a reply.
                            showLoadComplete();
                        }
                    }
                })
                .build()
                .get(params);
    }

    /**
     * 加载失败的界面显示
     */
    private void showLoadFailure() {
        refreshLayout.setRefreshing(false);
        memberAdapter.loadMoreFail();
        // With no rows, the empty view becomes a failure layout whose retry button calls
        // onRefresh.
        if (memberAdapter.getData().size() == 0) {
            View footerView = LayoutInflater.from(this).inflate(R.layout.business_base_layout_load_fail, null);
            footerView.findViewById(R.id.bt_retry).setOnClickListener(v -> onRetryClick(v));
            memberAdapter.setEmptyView(footerView);
            memberAdapter.isUseEmpty(true);
        }
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * 加载完成的界面显示
     */
    private void showLoadComplete() {
        refreshLayout.setRefreshing(false);
        // Restores the plain empty view, replacing a failure layout left from an earlier attempt.
        if (memberAdapter.getData().size() == 0) {
            memberAdapter.setEmptyView(R.layout.platform_widget_empty_view);
            memberAdapter.isUseEmpty(true);
        }
        // All rows come in one response, so load-more stays off.
        memberAdapter.setEnableLoadMore(false);
        memberAdapter.notifyDataSetChanged();
    }

    @SensorsDataInstrumented
    private void onRetryClick(View view) {
        onRefresh();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onMonthSelectClick(View view) {
        showTimeDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 月份确定
     */
    @SensorsDataInstrumented
    private void onMonthConfirmClick(View view) {
        if (monthPicker != null) {
            Logger2.i("time", monthPicker.getYear() + "-" + monthPicker.getMonth());
            int month = monthPicker.getMonth();
            // Months below 10 are zero-padded: year Y with month 7 gives "Y-07", and month 11
            // gives "Y-11".
            String getDate = monthPicker.getYear() + "-" + (month < 10 ? "0" + month : month);
            if (!getDate.equals(selectedDate)) {
                selectedDate = getDate;
                monthText.setText(selectedDate);
                Logger2.i("月份改变了，需要刷新" + selectedDate);
                onRefresh();
            }
            // The dialog closes whether or not the month changed.
            monthPicker.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
