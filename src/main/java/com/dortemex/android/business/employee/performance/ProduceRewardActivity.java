/*
 * Lists product rewards for one employee in a chosen month, with a total shown in the footer.
 * onCreate reads the employee id, defaults the month through DateUtil, builds the views and
 * fetches once. getData sends the employee id and month. On success it fills rewardItems, which is
 * the list the adapter displays, and then showEmptyState; on failure it goes to showLoadFailure.
 * Pull-to-refresh, the retry button and a confirmed month change all reload through onRefresh,
 * which clears the rows and the total first. The month dialog is built on first use.
 */
package com.dortemex.android.business.employee.performance;

import android.app.Dialog;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.dialog.SelectMonthDialog;
import com.dortemex.android.business.employee.performance.adapter.ProduceRewardAdapter;
import com.dortemex.android.business.employee.performance.model.ProductAwardItem;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

/**
 * 产品奖励
 */
public class ProduceRewardActivity extends TuhuShopBaseActivity {

    private               LinearLayout         monthSelector; // 筛选时间

    private               TextView             monthText;               // 日期
    private               SwipeRefreshLayout   refreshLayout;           // 下拉刷新控件
    private               RecyclerView         recyclerView;            // 列表视图
    private               LinearLayout         footer;                  // 列表尾部
    private               TextView             amountText;              // 奖励总金额

    private String                     employeeId;

    ProduceRewardAdapter adapter;          // 奖励绩效适配器
    List<ProductAwardItem> rewardItems;            // 产品数据

    private String month; // 日期字符串
    private SelectMonthDialog timeDialog; // 时间选择对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_employee_performance_produce_reward);

        try {
            // getExtras() returns null when no extras were passed; the resulting exception is
            // caught below and skips all remaining setup. A missing key gives an empty id.
            employeeId = getIntent().getExtras().getString("employeeID", "");
            // onTimeConfirm compares its year-month string with this value, so a reload happens
            // only when the two formats match.
            month = DateUtil.getTodayDateFormatWithoutDay();

            initTitleBar();
            initView();
            getData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        View titleBarView = findViewById(R.id.view_title_bar_ref);
        final TitleBarViews titleBarViews = new TitleBarViews(titleBarView);
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.titleView.setText("产品奖励明细");

        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    /**
     * 初始化视图
     */
    private void initView() {

        monthSelector = findViewById(R.id.ll_select_month);
        monthText = findViewById(R.id.tv_month);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        footer = findViewById(R.id.ll_footer);
        amountText = findViewById(R.id.tv_Amt);

        rewardItems = new ArrayList<>();

        adapter = new ProduceRewardAdapter();
        // Only clicks on child views inside rows reach onOrderClick, and it acts only on the
        // order-number view.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            onOrderClick(adapter, view, position);
        });

        initSwipeRefreshLayout(refreshLayout, this::onRefresh);
        initRecycleView(recyclerView, new LinearLayoutManager(this),adapter,null);

        adapter.setEmptyView(R.layout.platform_widget_empty_view);

        // The adapter displays rewardItems directly, so clear and addAll on that list change what
        // is shown once the adapter is notified.
        adapter.setNewData(rewardItems);

        monthText.setText(month);
        monthSelector.setOnClickListener(v -> {
            onMonthClick(v);
        });
    }

    /**
     * 刷新触发函数
     */
    private void onRefresh() {
        // The footer is hidden and the total set to "-" before reloading, so a total for the old
        // month is never shown beside new rows.
        footer.setVisibility(View.GONE);
        rewardItems.clear();
        adapter.notifyDataSetChanged();
        amountText.setText("-");
        getData();
    }

    public void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("employeeId", employeeId);
        params.put("date", month);

        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.employee_product_award))
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void failed(int code, String errDesc, String message) {
                        showToast(errDesc);

                        showLoadFailure();
                    }

                    @Override
                    public void success(String str) {

                        try {
                            JSONObject response = new JSONObject(str);
                            JSONArray list = response.optJSONArray("performanceProductAwardList");
                            String sumAward = response.optString("sumAward");
                            // An empty result hides the footer but does not clear rewardItems.
                            // Refresh paths have already cleared the list, and the first load
                            // starts empty.
                            if (list == null || list.length() <= 0) {
                                footer.setVisibility(View.GONE);
                            } else {
                                // fastjson maps each array element to a ProductAwardItem. If that
                                // yields nothing, the old rows stay, but the footer still shows
                                // the new sumAward.
                                List<ProductAwardItem> itemList = JSON.parseArray(list.toString(), ProductAwardItem.class);
                                if (itemList != null && itemList.size() > 0) {
                                    rewardItems.clear();
                                    rewardItems.addAll(itemList);
                                }
                                footer.setVisibility(View.VISIBLE);
                                amountText.setText(sumAward);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {

                            // This runs in finally, so the refresh spinner stops even when the
                            // body is not valid JSON.
                            showEmptyState();
                        }
                    }

                }).build().get(params);
    }


    /**
     * Stops the spinner and marks load-more as failed. When no rows are present, the empty view is
     * replaced with a failure layout whose retry button calls onRefresh.
     */
    private void showLoadFailure() {
            this.footer.setVisibility(View.GONE);
            this.refreshLayout.setRefreshing(false);
            adapter.loadMoreFail();

            if (adapter.getData().size() == 0) {
                View view = LayoutInflater.from(this).inflate(R.layout.business_base_layout_load_fail, null);
                View retryButton = view.findViewById(R.id.bt_retry);
                retryButton.setOnClickListener(v -> {
                    onRetryClick(v);
                });
                this.adapter.setEmptyView(view);
                adapter.isUseEmpty(true);
            }
            adapter.notifyDataSetChanged();
    }


    /**
     * Stops the spinner. When there are no rows, it puts back the plain empty view, which replaces
     * any retry layout left by an earlier failure. Load-more is turned off because each request
     * returns the whole month at once.
     */
    private void showEmptyState() {

            this.refreshLayout.setRefreshing(false);
            if (adapter.getData().size()==0) {
                this.adapter.setEmptyView(R.layout.platform_widget_empty_view);
                adapter.isUseEmpty(true);
            }

            adapter.setEnableLoadMore(false);
            adapter.notifyDataSetChanged();
    }

    /**
     * 加载失败时再次刷新
     *
     * @param view 视图
     */
    private void onRetryClick(View view) {
        onRefresh();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 跳转到工单订单
     *
     * @param adapter 行适配器
     * @param view 触发跳转的按钮
     * @param position 数据位置索引
     */
    private void onOrderClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes rewardItems, the same list the adapter displays, so the row and the
        // data stay aligned.
        if (view.getId() == R.id.tv_orderNo) {
            IBusinessEmployeeService service = THServiceManager.get(IBusinessEmployeeService.class);
            // When no employee service is registered, the click does nothing.
            if (service != null) {
                service.goTireOrderDetailActivity(rewardItems.get(position).getOrderNo(), -1);
            }
        }
    }


    private void onMonthClick(View view) {
        showTimeDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    public void showTimeDialog() {
        try {
            // Built lazily. If the constructor fails, timeDialog stays null, nothing is shown, and
            // the next click tries again.
            if (timeDialog == null) {
                initDialog();
            }
            Dialog dialog = timeDialog;
            if (dialog != null) {
                // getWindow() can return null; the resulting exception is caught below and the
                // dialog is not shown.
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                timeDialog.show();
                // The dialog title is set to the month currently in use.
                timeDialog.setTitle(month);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化弹框
     */
    private void initDialog() {
        final Calendar date = Calendar.getInstance();
        int year = date.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, hence the +1. This local variable hides the month field
        // only inside this method.
        int month = date.get(Calendar.MONTH) + 1;
        try {
            timeDialog = new SelectMonthDialog(this, R.style.AlertDialogStyle, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (timeDialog != null) {
            // 月份的范围
            timeDialog.getYearPicker().setMaxValue(year + 2);
            timeDialog.getYearPicker().setMinValue(year - 2);
            timeDialog.getYearPicker().setValue(year);

            timeDialog.getMonthPicker().setMaxValue(12);
            timeDialog.getMonthPicker().setMinValue(1);
            timeDialog.getMonthPicker().setValue(month);

            timeDialog.setOncompleteListener(v -> onTimeConfirm(v));
            // The cast picks the View.OnClickListener overload; without it the one-argument lambda
            // could also match the dialog's DialogInterface cancel listener, and the call would be
            // ambiguous.
            timeDialog.setOnCancelListener((View.OnClickListener) v -> onTimeCancel(v));
        } else {
            Logger2.i("time", "创建失败");
        }

    }


    private void onTimeConfirm(View view) {
        if (timeDialog != null) {
            Logger2.i("time", timeDialog.getYear() + "-" + timeDialog.getMonth());
            int selectedMonth = timeDialog.getMonth();
            // Months below 10 get a leading zero: year Y and month 3 give Y-03, and month 11 gives
            // Y-11.
            String newDate = timeDialog.getYear() + "-"
                    + (selectedMonth < 10 ? ("0" + selectedMonth) : selectedMonth);
            // Confirming the month already shown only closes the dialog, without reloading.
            if (!newDate.equals(month)) {
                month = newDate;
                monthText.setText(month);
                Logger2.i("月份改变了，需要刷新" + month);
                ProduceRewardActivity.this.onRefresh();
            }
            timeDialog.dismiss();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Cancel only closes the dialog; the month and the list stay as they were.
     */
    private void onTimeCancel(View view) {
        if (timeDialog != null) {
            timeDialog.dismiss();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
