/*
 * Shows one employee's daily performance rewards for a single month: a summary of order count and
 * reward amount, plus one row per day. Loading starts with onRefresh, which resets the summary and
 * list and calls getPerformanceBDay. That request's success or failure callback then fills
 * dailyList and picks an empty, error or content state. The month comes from a bottom picker
 * dialog. When the grey model marks the technician as switched to the new pay logic,
 * adjustMonthForGrey and onMonthChanged hold the shown month before the grey start. Choosing a
 * later month instead opens a prompt that leads to the new income page.
 */
package com.dortemex.android.business.employee.performance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.fragment.BaseLazyFragment;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.dialog.SelectMonthDialog;
import com.dortemex.android.business.employee.information.model.EmployeePerformanceGeryInfoModel;
import com.dortemex.android.business.employee.performance.PerformanceOrderListActivity;
import com.dortemex.android.business.employee.performance.adapter.PerformanceDailyAdapter;
import com.dortemex.android.business.employee.performance.model.AwardSummary;
import com.dortemex.android.business.employee.performance.model.DailyAwardItem;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dortemex.android.lib.util.service.LogUtil;

import employee.util.EmployeeValidator;

import decoration.SpaceItemDecoration;

/**
 * 绩效-绩效奖励-日收获 D:daily
 */
public class PerformanceDailyFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener {

    String employeeId;
    private int techId;
    /**
     * The month sent as the date parameter. onMonthConfirm compares it by equality with a year,
     * dash and two-digit month string, so it needs to be kept in that same form.
     */
    private String month;

    /**
     * 控件相关
     */
    private TextView monthText;
    private TextView orderCountText;
    private TextView percentageText;
    private LinearLayout bottomLayout;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private SelectMonthDialog monthDialog;

    private View rootView;

    private boolean loading;

    /**
     * Incremented once per request. Each callback compares the value it captured with this field,
     * so only the newest request's reply updates the views.
     */
    private int requestSeq;

    private PerformanceDailyAdapter adapter;

    /**
     * This is the same list instance given to the adapter by setNewData. Adding to it here and
     * clearing adapter.getData() in onRefresh therefore change the same rows.
     */
    private List<DailyAwardItem> dailyList;

    private EmployeePerformanceGeryInfoModel greyInfoModel;

    /**
     * Year-dash-month form of the grey start date, set in initView. It stays null when there is no
     * model or the start date is 0, and a null value turns off both grey checks.
     */
    private String greyStartMonth;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null here. Missing keys fall back to an empty employee id and
        // techId 0.
        employeeId = getArguments().getString("employeeID", "");
        techId = getArguments().getInt("techId", 0);
        month = DateUtil.getTodayDateFormatWithoutDay();
        // The model may be absent, and a null model skips all grey handling.
        greyInfoModel = (EmployeePerformanceGeryInfoModel) getArguments().getSerializable("geryInfoModel");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root view is inflated once and cached, so initView and its listeners run only once
        // per fragment instance even when the view is requested again.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_employee_performance_daily_harvest, container, false);
            initView();
        }
        return rootView;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Even the first load goes through onRefresh, so the placeholders and empty view are reset
        // before the request goes out.
        onRefresh();
    }

    private void initView() {
        try {
            monthText = rootView.findViewById(R.id.tv_month);
            orderCountText = rootView.findViewById(R.id.tv_order_count);
            percentageText = rootView.findViewById(R.id.tv_percentage);
            refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
            recyclerView = rootView.findViewById(R.id.recycler_order);
            bottomLayout = rootView.findViewById(R.id.ll_bottom);
            if (greyInfoModel != null && greyInfoModel.getGreyStartDate() != 0) {
                int greyStartDate = greyInfoModel.getGreyStartDate();
                // Takes the first four digits as the year and the next two as the month; for
                // example, 202403 becomes "2024-03".
                greyStartMonth = String.valueOf(greyStartDate).substring(0, 4) + "-" + String.valueOf(greyStartDate).substring(4, 6);
            }
            addOnClickListener(rootView, R.id.ll_month, v -> {
                showTimeDialog();
            });

            // This must run after greyStartMonth is computed above and before the month label is
            // filled.
            adjustMonthForGrey();
            monthText.setText(month);


            initSwipeRefreshLayout(refreshLayout, this::onRefresh);

            adapter = new PerformanceDailyAdapter();
            dailyList = new ArrayList<>();
            adapter.setNewData(dailyList);
            adapter.setOnItemClickListener((adapter, view, position) -> onDailyItemClick(adapter, view, position));
            recyclerView.addItemDecoration(new SpaceItemDecoration());
            initRecycleView(recyclerView, new LinearLayoutManager(getActivity()), adapter, null);

        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
        }
    }

    private void initMonthDialog() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int currentMonth = c.get(Calendar.MONTH) + 1;

        try {
            // If the constructor throws, monthDialog stays null and the else branch below logs the
            // failure. showTimeDialog then tries again on the next tap.
            monthDialog = new SelectMonthDialog(getActivity(), R.style.AlertDialogStyle, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (monthDialog != null) {
            // The year picker spans two years either side of the current calendar year; for 2024
            // that is 2022 to 2026, with the current year and month preselected.
            monthDialog.getYearPicker().setMaxValue(year + 2);
            monthDialog.getYearPicker().setMinValue(year - 2);
            monthDialog.getYearPicker().setValue(year);
            monthDialog.getMonthPicker().setMaxValue(12);
            monthDialog.getMonthPicker().setMinValue(1);
            monthDialog.getMonthPicker().setValue(currentMonth);
            monthDialog.setOncompleteListener(v -> {
                onMonthConfirm(v);
            });
            monthDialog.setOnCancelListener((View.OnClickListener) v -> {
                onMonthCancel(v);
            });
        } else {
            LogUtil.i("time", "创建失败");
        }
    }

    /**
     * 新版薪资项目逻辑需求:
     * 若选择的月份早于灰度开始日期，那么月份不变
     * 若选择的月份晚于或等于灰度开始日期
     * （1）若灰度开始月份为1月，那么月份变成去年12月
     * （2）若灰度开始月份为其余月，那么月份变成上个月。
     */
    private void adjustMonthForGrey() {
        // Only changes month when a grey start month exists, the technician has grey enabled, and
        // the validator's comparison of month against greyStartMonth returns true. Otherwise the
        // default month is kept.
        if (!TextUtils.isEmpty(greyStartMonth) && greyInfoModel != null && greyInfoModel.isTechOpenGery() && EmployeeValidator.instance().whichDateIsBigger(month, greyStartMonth)) {
            int greyStartDate = greyInfoModel.getGreyStartDate();
            String greyStartYear = String.valueOf(greyStartDate).substring(0, 4);
            // This local variable hides the field of the same name and holds only the two month
            // digits.
            String greyStartMonth = String.valueOf(greyStartDate).substring(4, 6);
            if (Integer.parseInt(greyStartMonth) == 1) {
                // January start, for example 202401, becomes "2023-12".
                month = (Integer.parseInt(greyStartYear) - 1) + "-12";
            } else {
                // For other months the whole number is decremented and its first six digits are
                // reformatted; for example, 202403 becomes 202402, which becomes "2024-02".
                greyStartDate -= 1;
                String lastMonth = String.valueOf(greyStartDate);
                month = lastMonth.substring(0, 4) + "-" + lastMonth.substring(4, 6);
            }
        }
    }

    private void onMonthConfirm(View v) {
        if (monthDialog != null) {
            LogUtil.i("time", monthDialog.getYear() + "-" + monthDialog.getMonth());
            int selectMonth = monthDialog.getMonth();
            // Pads single-digit months so the string matches month's form; for example, year 2024
            // with month 3 gives "2024-03".
            String selectedTime = monthDialog.getYear() + "-" + (selectMonth < 10 ? "0" + selectMonth : selectMonth);
            // Picking the month already shown only dismisses the dialog, with no reload.
            if (!selectedTime.equals(month)) {
                onMonthChanged(selectedTime);
            }
            monthDialog.dismiss();
        }
    }

    private void onMonthCancel(View v) {
        if (monthDialog != null) {
            monthDialog.dismiss();
        }
    }

    private void onMonthChanged(String selectedMonth) {

        /**
         * 新版薪资项目逻辑需求:
         * 若选择的月份晚于灰度开始日期,则提示“该技师开启新版薪资计算逻辑，请查看新版绩效。”
         */
        if (!TextUtils.isEmpty(greyStartMonth) && greyInfoModel != null && greyInfoModel.isTechOpenGery() && EmployeeValidator.instance().whichDateIsBigger(selectedMonth, greyStartMonth)) {
            // On this branch month and its label stay unchanged and nothing is reloaded. The
            // dialog's confirm button routes to the new income page, and its other button just
            // closes the dialog.
            if (getActivity() != null) {
                THDialogHelper.showDialog(getActivity(), "",
                        "该技师开启新版薪资计算逻辑，请查看新版绩效。", "前往", this::onTechIncomeClick,
                        "返回", PerformanceDailyFragment::dismissDialog);
            }
        } else {
            // Only here is the selected month adopted, and the refresh then requests the new
            // month.
            month = selectedMonth;
            monthText.setText(selectedMonth);
            LogUtil.i("月份改变了，需要刷新" + month);
            onRefresh();
        }
    }

    public void showTimeDialog() {

        try {
            if (monthDialog == null) {
                initMonthDialog();
            }
            if (monthDialog != null) {
                // The dialog is anchored to the bottom of the window before it is shown.
                monthDialog.getWindow().setGravity(Gravity.BOTTOM);
                monthDialog.show();
                // The title is set after show() to the month currently displayed, not the picker's
                // value.
                monthDialog.setTitle(month);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onDailyItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores positions outside dailyList, such as header or footer rows the adapter may add.
        if (position < dailyList.size()) {
            Intent intent = new Intent(getActivity(), PerformanceOrderListActivity.class);
            intent.putExtra("employeeID", employeeId);
            // The tapped day's install date is passed as currentDate to the order list screen,
            // together with the employee id.
            intent.putExtra("currentDate", dailyList.get(position).getOrderInstallDateTime());
            startActivity(intent);
            openTransparent();
        }
    }

    private void onRetryClick(View v) {
        onRefresh();
    }

    private void onTechIncomeClick(BaseDialog dialog) {
        dialog.dismiss();
        try {
            // The inner path with its query is URL-encoded so its ? and & stay inside the path
            // parameter of the router URI.
            RouterHelper.goActivityByRouter("tuhushop:///common/enhancedWebView?id=tech-income&path=" + URLEncoder.encode("/incomeNew?techId=" + techId + "&isEntrance=true", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * This is static because it only needs the dialog it is given.
     */
    private static void dismissDialog(BaseDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onRefresh() {
        // Resets the summary to zero placeholders and hides the bottom bar until a reply arrives.
        loading = true;
        bottomLayout.setVisibility(View.GONE);
        orderCountText.setText("0单");
        percentageText.setText("0.00元");
        adapter.getData().clear();
        // Restores the normal empty view, because a previous failure may have replaced it with the
        // retry layout.
        adapter.setEmptyView(R.layout.platform_widget_empty_view);
        adapter.notifyDataSetChanged();
        getPerformanceBDay();
    }

    /**
     * 查询当日汇总/日收益列表
     */
    public void getPerformanceBDay() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("employeeId", employeeId);
        paramsMap.put("date", month);
        // Captured per request so that the callbacks below can detect a newer request.
        final int seq = ++requestSeq;
        THHttpPlatFormRequest.builder(getActivity(),
                getApi(AppConfig.getShopGateWayHost(), R.string.employee_commission_total))
                .response(new THHttpPlatFormResponse<AwardSummary>() {
                    @Override
                    public void failed(int code, String reasonCode, String reasonMsg) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // The toast shows the reason code, not reasonMsg.
                        showToast(reasonCode);
                        onDailyLoadFailed();
                    }

                    @Override
                    public void success(AwardSummary response) {
                        if (seq != requestSeq) {
                            return;
                        }
                        loading = false;
                        refreshLayout.setRefreshing(false);
                        // A null response leaves the zero placeholders, and onDailyLoaded then
                        // shows the empty state.
                        if (ObjectUtil.checkNotNull(response)) {
                            orderCountText.setText(response.getSumOrderCount() + "单");
                            percentageText.setText(response.getSumAward() + "元");
                            List<DailyAwardItem> loadList = response.getList();
                            if (ObjectUtil.checkNotNull(loadList)) {
                                // Appends to the list cleared by onRefresh, so the rows hold only
                                // this reply's days.
                                dailyList.addAll(loadList);
                            }
                        }
                        onDailyLoaded();
                    }
                }).build().get(paramsMap);
    }

    private void onDailyLoadFailed() {
        try {
            loading = false;
            refreshLayout.setRefreshing(false);
            // This runs before the state check; the retry button on the error view calls
            // onRefresh, which clears and reloads.
            adapter.loadMoreFail();
            // With no rows the error view replaces the empty view and the bottom bar hides;
            // existing rows keep the bar visible.
            if (adapter.getData().size() == 0) {
                if (getActivity() != null) {
                    View errorView = LayoutInflater.from(getActivity()).inflate(R.layout.business_base_layout_load_fail, null);
                    errorView.findViewById(R.id.bt_retry).setOnClickListener(v -> onRetryClick(v));
                    adapter.setEmptyView(errorView);
                    adapter.isUseEmpty(true);
                }
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void onDailyLoaded() {
        loading = false;
        refreshLayout.setRefreshing(false);
        // An empty result shows the standard empty view; otherwise loading more is marked finished
        // because the whole month arrives in one reply.
        if (adapter.getData().size() == 0) {
            adapter.setEmptyView(R.layout.platform_widget_empty_view);
            adapter.isUseEmpty(true);
            bottomLayout.setVisibility(View.GONE);
        } else {
            adapter.loadMoreEnd();
            bottomLayout.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }
}
