/*
 * Shows one employee's group-leader performance for a chosen month: a member list, a totals row,
 * and a footer with margin rate and total award. onCreate takes "employeeID" from the extras, sets
 * the month to today's year-month, and builds the title bar and list before the first getData
 * call. A successful response replaces the member rows, appends a totals row and attaches a new
 * footer. Pull-to-refresh, the retry button and a changed month all go through reloadData, which
 * clears the shared members list and calls getData again. The month picker is created on first use
 * and reused.
 */
package cn.dortemex.merchant.employee.performance;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.dialog.YearMonthPickerDialog;
import cn.dortemex.merchant.employee.performance.adapter.GroupMemberExtractAdapter;
import cn.dortemex.merchant.employee.performance.model.GroupMemberExtractItem;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.LogUtils2;
import com.dortemex.android.lib.widget.group.recyelerview.decoration.DividerDecoration;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaderPerformanceActivity extends BaseV2Activity {
    private LinearLayout ll_select_month;
    private TextView tv_month;
    private TextView tv_marginRate;
    private TextView tv_sumAward;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    List<GroupMemberExtractItem> members;
    GroupMemberExtractAdapter adapter;

    private YearMonthPickerDialog monthDialog;


    private String currentMonth;
    private String employeeId;

    @Override protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_employee_performance_leader);

        // Any exception during setup is printed and swallowed; in that case the screen stays as
        // far as setup had got.
        try {
            Bundle bundle = getIntent().getExtras();
            employeeId = bundle.getString("employeeID", "");
            // onMonthConfirm builds a year-month string and compares it with this value, so this
            // starting value decides whether the first confirmed pick counts as a change.
            currentMonth = DateUtil.getTodayDateFormatWithoutDay();

            // Title bar first, then views and adapter, then the request, because getData's
            // callbacks use adapter, members and refreshLayout.
            checkGuideIfNeeded();
            requestHasGuide();
            getData();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void checkGuideIfNeeded() {
        View setView = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder setHolder = new MessageInboxViewHolder(setView);
        setHolder.titleText.setVisibility(View.VISIBLE);
        setHolder.titleText.setText("组长绩效明细");
        setHolder.backButton.setVisibility(View.VISIBLE);
        setHolder.backButton.setOnClickListener(v -> onTitleBackClick(v));

        setTitleBarColor(setHolder.titleBar, R.color.th_color_white);
    }
    //点击关闭按钮事件
    private void onTitleBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void requestHasGuide() {

        ll_select_month = (LinearLayout) findViewById(R.id.ll_select_month);
        tv_month = (TextView) findViewById(R.id.tv_month);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(com.dortemex.android.midlib.lanhu.R.id.recyclerView);
        // This list is handed to the adapter and later changed in place, so every change must be
        // followed by notifyDataSetChanged.
        members = new ArrayList<>();
        initSwipeRefreshLayout(refreshLayout, this::onRefresh);
        adapter = new GroupMemberExtractAdapter(members);

       recyclerView.addItemDecoration(new DividerDecoration());
        // Vertical scrolling is turned off inside the list, and no load-more callback is passed,
        // so all rows come from one request.
        initRecycleView(recyclerView, new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        } , adapter, null);

        // The header is inflated without a parent and added once, so it stays across reloads.
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_employee_performance_setting_header, null);
        adapter.addHeaderView(headerView);
        adapter.setEmptyView(R.layout.platform_widget_empty_view);

        tv_month.setText(currentMonth);
        ll_select_month.setOnClickListener(this::onMonthClick);
    }

    //刷新
    private void onRefresh() {
        reloadData();
    }
    //选择月份事件
    private void onMonthClick(View v) {
        showTimeDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void getData() {

        Map<String, String> params = new HashMap<>();
        params.put("employeeId", employeeId);
        params.put("date", currentMonth);
        doGetFormRequest(getApi(AppConfig.getShopGateWayHost(), R.string.employee_group_leader_performance), params, true,false, new ResponseCallback() {
            @Override public void success(ApiResponse o) {
                JSONObject performance = o.getJsonObject();
                // With no response object, or a missing or empty "groupMemberPerformance" array,
                // no footer is set and members are left as they are, but onDataLoaded still runs.
                if (ObjectUtil.checkNotNull(performance)) {
                    String sumGrossMargin = performance.optString("sumGrossMargin");
                    JSONArray array = performance.optJSONArray("groupMemberPerformance");
                    if (array != null && array.length() > 0) {

                        View footerView = LayoutInflater.from(LeaderPerformanceActivity.this).inflate(R.layout.layout_employee_performance_leader_footer, null);

                        tv_marginRate = (TextView)footerView.findViewById(R.id.tv_marginRate);
                        tv_sumAward = (TextView) footerView.findViewById(R.id.tv_sumAward);
                        tv_marginRate.setText("-");
                        tv_sumAward.setText("-");


                        // org.json's optString returns an empty string for a missing key, so an
                        // absent rate or award shows as empty text.
                        tv_marginRate.setText(performance.optString("grossMarginRate"));
                        tv_sumAward.setText(performance.optString("sumAward"));

                        adapter.setFooterView(footerView);



                        // The org.json array is turned back into text and parsed with fastjson
                        // into GroupMemberExtractItem objects.
                        List<GroupMemberExtractItem> memberItems = com.alibaba.fastjson.JSONArray.parseArray(array.toString(), GroupMemberExtractItem.class);

                        // Members are replaced only when parsing gives at least one item;
                        // reloadData has usually emptied the list beforehand.
                        if (memberItems != null && memberItems.size()>0) {
                            members.clear();
                            members.addAll(memberItems);
                        }

                        // The totals row carries sumGrossMargin and is added after the member
                        // rows, so it is always last.
                        GroupMemberExtractItem m = new GroupMemberExtractItem("合计", sumGrossMargin, 1);
                        members.add(m);


                    }
                }
                onDataLoaded();
            }

            @Override public void failed(int requestCode, String errorMsg) {
                showToast(errorMsg);
                onLoadFailed();
            }
        });
    }

    /**
     * Stops the refresh spinner, shows the empty view when nothing loaded, and disables load-more
     * because the page is fetched in one request.
     */
    private void onDataLoaded() {
        refreshLayout.setRefreshing(false);
        if (adapter.getData().size() == 0) {
            adapter.setEmptyView(R.layout.platform_widget_empty_view);
            adapter.isUseEmpty(true);
        }
        adapter.setEnableLoadMore(false);
        adapter.notifyDataSetChanged();
    }

    private void onLoadFailed() {
        refreshLayout.setRefreshing(false);
        adapter.loadMoreFail();
        // With no rows to show, the empty view becomes a failure layout whose retry button calls
        // reloadData; if rows already exist they stay, and only the toast reports the failure.
        if (adapter.getData().size() == 0) {
            View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
            emptyView.findViewById(R.id.bt_retry).setOnClickListener(this::onRetryClick);
            adapter.setEmptyView(emptyView);
            adapter.isUseEmpty(true);
        }
        adapter.notifyDataSetChanged();
    }

    private void onRetryClick (View v) {
        reloadData();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void reloadData() {
        // Clearing and notifying before the request makes the old rows disappear while the new
        // data loads.
        members.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    public void showTimeDialog() {
        try {
            // The dialog is built on first use; if construction failed it stays null and nothing
            // is shown.
            if (monthDialog == null) {
                createMonthDialog();
            }
            if (monthDialog != null) {
                monthDialog.getWindow().setGravity(Gravity.BOTTOM);
                monthDialog.show();
                // The title is set after show() to the currently selected month string.
                monthDialog.setTitle(currentMonth);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createMonthDialog() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January comes back as 0 and becomes 1 here, matching
        // the 1 to 12 picker range.
        int month = cal.get(Calendar.MONTH) + 1;

        try {
            monthDialog = new YearMonthPickerDialog(this, R.style.AlertDialogStyle, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (monthDialog != null) {
            // For a current year Y the year picker offers Y-2 through Y+2, five values, starting
            // on Y.
            monthDialog.getYearPicker().setMaxValue(year+2);
            monthDialog.getYearPicker().setMinValue(year - 2);
            monthDialog.getYearPicker().setValue(year);
            monthDialog.getMonthPicker().setMaxValue(12);
            monthDialog.getMonthPicker().setMinValue(1);
            monthDialog.getMonthPicker().setValue(month);

            monthDialog.setOncompleteListener(this::onMonthConfirm);
            // The cast selects the View.OnClickListener form of setOnCancelListener, since a bare
            // lambda would not say which listener type is meant.
            monthDialog.setOnCancelListener((View.OnClickListener) v -> onMonthCancel(v));
        } else {
            LogUtils2.AppLog.i("time","创建失败");
        }
    }

    private void onMonthConfirm(View v) {
        if (monthDialog != null) {
            LogUtils2.AppLog.i("time", monthDialog.getYear() + "-" + monthDialog.getMonth());
            int monthMonth = monthDialog.getMonth();
            // Months under 10 get a leading zero, so month 3 becomes "03" and month 11 stays "11",
            // giving a year-dash-two-digit-month string.
            String s = monthDialog.getYear() + "-" + (monthMonth < 10 ? "0"+monthMonth : monthMonth);
            // Picking the month already shown only closes the dialog; a different month updates
            // the label and reloads.
            if (!s.equals(currentMonth)) {
                currentMonth = s;
                tv_month.setText(currentMonth);
                LogUtils2.AppLog.i("月份改变了，需要刷新" + currentMonth);
                reloadData();
//               刷新数据
            }
            monthDialog.dismiss();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onMonthCancel(View v) {
        if (monthDialog != null) {
            // Cancelling only closes the dialog; currentMonth and the data stay unchanged.
            monthDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }



}
