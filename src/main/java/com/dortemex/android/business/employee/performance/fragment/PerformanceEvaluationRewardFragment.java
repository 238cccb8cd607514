/*
 * Shows one employee's monthly praise-review figures and comment list, each fetched by its own
 * request keyed by employeeId and selectedMonth. The user picks a month in a bottom dialog; a
 * confirmed new month goes through onMonthChanged, which either refreshes or, when the
 * grey-rollout rule matches, offers a jump to the income web page instead. onRefresh resets the
 * figures to "-", clears the list and sends both requests again. Only getData's callbacks stop the
 * refresh spinner and switch between the empty and load-failure views. initView must parse
 * greyStartMonth before adjustMonthForGrey runs and before selectedMonth is shown.
 */
package com.dortemex.android.business.employee.performance.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.utils.TextUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.HostConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.dialog.SelectMonthDialog;
import com.dortemex.android.business.employee.information.model.EmployeePerformanceGeryInfoModel;
import com.dortemex.android.business.employee.performance.adapter.EvaluateCommentAdapter;
import com.dortemex.android.business.employee.performance.model.EvaluationInfo;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.DateUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

import decoration.CommentDividerDecoration;

import employee.util.EmployeeValidator;

public class PerformanceEvaluationRewardFragment extends BaseFragment2 {

    private LinearLayout llSelectMonth;
    /**
     * Shows selectedMonth; it is set in initView and again whenever onMonthChanged accepts a new
     * month.
     */
    private TextView tvMonth;   // 顶部月份UI
    /**
     * Summary values filled by getComment; onRefresh resets the value fields to "-" but leaves the
     * labels as they are.
     */
    private TextView tvPraiseRate, tvPraise, tvInstallNum, tvPunishment, tvPraiseNum, tvPraiseAndReward,
            tvPraiseTitle, tvRateOfAcclaim, tvCanPraiseOrderLabel;
    private ImageView ivMonthSelect;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView; // 评论列表
    private SelectMonthDialog monthYearDialog;
    private String employeeId;
    private int techId;
    /**
     * Both hold year-month strings such as "2024-03". greyStartMonth stays null when there is no
     * grey model or its start date is 0, which turns off every grey check below.
     */
    private String selectedMonth, greyStartMonth;
    private View rootView;
    EvaluateCommentAdapter commentAdapter;
    /**
     * The list that onRefresh and getData clear and refill before they notify commentAdapter.
     */
    List<EvaluationInfo> commentList;

    private EmployeePerformanceGeryInfoModel greyInfoModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced without a check, so the fragment must be created with an
        // arguments bundle.
        employeeId = getArguments().getString("employeeID", "");
        techId = getArguments().getInt("techId", 0);
        // Default month; a picked month only counts as a change when its "year-MM" string differs
        // from this value.
        selectedMonth = DateUtil.getTodayDateFormatWithoutDay();
        greyInfoModel = (EmployeePerformanceGeryInfoModel) getArguments().getSerializable("geryInfoModel");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so views and listeners are bound only once even if
        // onCreateView runs again.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.employee_fragment_perfomance_evaluation_reward, container, false);
            try {
                initView();
            } catch (Exception e) {
                // An initView failure is only printed, and the partly bound view is still
                // returned.
                e.printStackTrace();
            }
        }
        return rootView;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // The two requests run independently; only getData's callbacks end the refresh state.
        getComment();
        getData();
    }


    private void initView() {
        llSelectMonth = rootView.findViewById(R.id.ll_select_month);
        tvMonth = rootView.findViewById(R.id.tv_month);
        tvPraiseRate = rootView.findViewById(R.id.tv_praise_rate);
        tvPraise = rootView.findViewById(R.id.tv_praise);
        tvInstallNum = rootView.findViewById(R.id.tv_install_num);
        tvPunishment = rootView.findViewById(R.id.tv_punishment);
        tvPraiseNum = rootView.findViewById(R.id.tv_praise_num);
        tvPraiseAndReward = rootView.findViewById(R.id.tv_praise_and_reward);
        tvPraiseTitle = rootView.findViewById(R.id.tv_praise_title);
        tvRateOfAcclaim = rootView.findViewById(R.id.tv_rate_of_acclaim);
        tvCanPraiseOrderLabel = rootView.findViewById(R.id.tv21);
        ivMonthSelect = rootView.findViewById(R.id.iv_month_select);
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        commentList = new ArrayList<>();
        commentAdapter = new EvaluateCommentAdapter();
        // A start date such as 202403 becomes "2024-03" from its first four and next two digits,
        // so the number needs at least six digits.
        if (greyInfoModel != null && greyInfoModel.getGreyStartDate() != 0) {
            int date = greyInfoModel.getGreyStartDate();
            greyStartMonth = String.valueOf(date).substring(0, 4) + "-" + String.valueOf(date).substring(4, 6);

        }

        // This must run after greyStartMonth is parsed and before tvMonth is set, so the first
        // display and the first requests use the adjusted month.
        adjustMonthForGrey();

        initSwipeRefreshLayout(refreshLayout, this::onRefresh);
        recyclerView.addItemDecoration(new CommentDividerDecoration());
        // With vertical scrolling turned off, the comment list never scrolls by itself.
        initRecycleView(recyclerView, new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        }, commentAdapter, null);
        commentAdapter.setEmptyView(R.layout.platform_widget_empty_view);
        commentAdapter.setEnableLoadMore(false);
        commentAdapter.setNewData(commentList);
        tvMonth.setText(selectedMonth);

        llSelectMonth.setOnClickListener(v -> onSelectMonthClick(v));
    }

    @SensorsDataInstrumented
    private void onSelectMonthClick(View v) {
        showTimeDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void showTimeDialog() {
        try {
            // The dialog is built lazily, and the null check covers a failed construction in
            // createMonthDialog.
            if (monthYearDialog == null) {
                createMonthDialog();
            }
            if (monthYearDialog != null) {
                monthYearDialog.getWindow().setGravity(Gravity.BOTTOM);
                monthYearDialog.show();
                // The title is set after show(), so the dialog opens with the current month string
                // as its title.
                monthYearDialog.setTitle(selectedMonth);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onRefresh() {
        // Placeholders stay visible until getComment succeeds; a failed request leaves them as
        // "-".
        tvPraiseNum.setText("-");
        tvPraise.setText("-");
        tvInstallNum.setText("-");
        tvPunishment.setText("-");
        tvPraiseRate.setText("-");
        tvPraiseAndReward.setText("-");
        commentList.clear();
        // This restores the normal empty view in case showLoadFailure had replaced it with the
        // retry layout.
        commentAdapter.setEmptyView(R.layout.platform_widget_empty_view);
        commentAdapter.notifyDataSetChanged();
        getComment();
        getData();
    }

    private void onMonthChanged(String newMonth) {
        // When grey is on for this employee and the validator's comparison of the new month with
        // greyStartMonth returns true, selectedMonth stays unchanged and a dialog offers the
        // income page instead of a refresh.
        if (!TextUtils.isEmpty(greyStartMonth) && greyInfoModel != null && greyInfoModel.isTechOpenGery()
                && EmployeeValidator.instance().whichDateIsBigger(newMonth, greyStartMonth)) {
            if (getActivity() != null) {
                THDialogHelper.showDialog(getActivity(), "", "该技师开启新版薪资计算逻辑，请查看新版绩效。", "前往", (dialog) -> goToIncomePage(dialog), "返回", (dialog) -> dismissDialog(dialog));
            }
        } else {
            selectedMonth = newMonth;
            tvMonth.setText(newMonth);
            Logger2.i("月份改变了，需要刷新" + selectedMonth);
            onRefresh();
        }
    }

    private void goToIncomePage(final BaseDialog dialog) {
        // The prompt is dismissed before navigating, whether or not the route call succeeds.
        dialog.dismiss();
        try {
            String dest = "/incomeNew?techId=" + techId + "&isEntrance=true";
            // dest is URL-encoded because its own ? and & would otherwise split the outer query;
            // for techId 7 the path becomes %2FincomeNew%3FtechId%3D7%26isEntrance%3Dtrue. UTF-8
            // is always supported, so the catch is not expected to run.
            String url = "tuhushop:///common/enhancedWebView?id=tech-income&path=" + URLEncoder.encode(dest, "UTF-8");
            RouterHelper.goActivityByRouter(url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    private static void dismissDialog(final BaseDialog dialog) {
        dialog.dismiss();
    }

    private void createMonthDialog() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January becomes 1 to match the 1–12 month picker.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        try {
            monthYearDialog = new SelectMonthDialog(getActivity(), R.style.AlertDialogStyle, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (monthYearDialog != null) {
            // The year picker covers only two years either side of the current year, and it starts
            // at today's date rather than at selectedMonth.
            monthYearDialog.getYearPicker().setMaxValue(currentYear + 2);
            monthYearDialog.getYearPicker().setMinValue(currentYear - 2);
            monthYearDialog.getYearPicker().setValue(currentYear);
            monthYearDialog.getMonthPicker().setMaxValue(12);
            monthYearDialog.getMonthPicker().setMinValue(1);
            monthYearDialog.getMonthPicker().setValue(currentMonth);
            monthYearDialog.setOncompleteListener(this::onMonthConfirmed);
            // The cast fixes which listener type the method reference is turned into.
            monthYearDialog.setOnCancelListener((View.OnClickListener) this::onMonthCancelled);
        } else {
            Logger2.i("time", "创建失败");
        }
    }

    /**
     * On the same grey condition as onMonthChanged, this moves selectedMonth to the month before
     * grey starts. A start of 202401 gives "2023-12" through the January branch; 202405 becomes
     * 202404 and gives "2024-04".
     */
    private void adjustMonthForGrey() {
        if (!TextUtils.isEmpty(greyStartMonth) && greyInfoModel != null && greyInfoModel.isTechOpenGery()
                && EmployeeValidator.instance().whichDateIsBigger(selectedMonth, greyStartMonth)) {
            int date = greyInfoModel.getGreyStartDate();
            String year = String.valueOf(date).substring(0, 4);
            if (Integer.parseInt(String.valueOf(date).substring(4, 6)) == 1) {
                selectedMonth = Integer.parseInt(year) - 1 + "-12";
            } else {
                date = date - 1;
                selectedMonth = String.valueOf(date).substring(0, 4) + "-" + String.valueOf(date).substring(4, 6);
            }
        }
    }

    @SensorsDataInstrumented
    private void onMonthConfirmed(android.view.View v) {
        if (monthYearDialog != null) {
            Logger2.i("time", monthYearDialog.getYear() + "-" + +monthYearDialog.getMonth());
            int m = monthYearDialog.getMonth();
            // The month is zero-padded to match the year-MM form: year 2024 with month 3 gives
            // "2024-03", and month 11 gives "2024-11".
            String newMonth = monthYearDialog.getYear() + "-" + (m < 10 ? "0" + m : m);
            // Picking the month already shown does nothing, but the dialog is still dismissed.
            if (!newMonth.equals(selectedMonth)) {
                onMonthChanged(newMonth);
            }
            monthYearDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onMonthCancelled(android.view.View v) {
        if (monthYearDialog != null) {
            monthYearDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showLoadFailure() {
        refreshLayout.setRefreshing(false);
        commentAdapter.loadMoreFail();
        // The retry layout replaces the empty view only when no comments are shown; existing items
        // stay and only the spinner stops.
        if (commentAdapter.getData().size() == 0) {
            if (getActivity() == null) {
                // If the fragment has no activity, it returns before notifying the adapter, since
                // no view can be inflated.
                return;
            }
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.business_base_layout_load_fail, null);
            emptyView.findViewById(R.id.bt_retry).setOnClickListener(v -> onRetryClick(v));
            commentAdapter.setEmptyView(emptyView);
            commentAdapter.isUseEmpty(true);
        }
        commentAdapter.notifyDataSetChanged();
    }

    private void onDataLoaded() {
        refreshLayout.setRefreshing(false);
        // An empty success result brings back the plain empty view, replacing a retry view left by
        // an earlier failure.
        if (commentAdapter.getData().size() == 0) {
            commentAdapter.setEmptyView(R.layout.platform_widget_empty_view);
            commentAdapter.isUseEmpty(true);
        }
        commentAdapter.setEnableLoadMore(false);
        commentAdapter.notifyDataSetChanged();
    }

    @SensorsDataInstrumented
    private void onRetryClick(android.view.View v) {
        onRefresh();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 获取好评统计
     */
    public void getComment() {
        Map<String, String> map = new HashMap<>();

        map.put("employeeId", employeeId);
        map.put("date", selectedMonth);
        // Both fields become query parameters of a GET to the shop gateway, so the figures always
        // match the month in tvMonth at send time.
        THHttpPlatFormRequest.builder(getActivity(), getApi(HostConfig.getShopGateWayHost(),
                R.string.employee_comment_rate))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorCode, String errorDesc, String errorStackTrace) {
                        // A failure only shows a toast; the refresh spinner and list state are
                        // handled by getData.
                        showToast(errorDesc);
                    }

                    @Override
                    public void success(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // optBoolean gives false for a missing key, so a response without this
                            // flag uses the else branch's labels and installOrderCount.
                            boolean userNewOrderCount = object.optBoolean("userNewOrderCount");
                            String reward = object.optString("favorableAward");
                            String deduction = object.optString("noFavorableDeduction");
                            String praiseAndReward = object.optString("favorableSum");
                            // The flag picks both the label texts and the count shown in
                            // tvInstallNum: commentableOrderCount when true, installOrderCount
                            // when false.
                            if (userNewOrderCount) {
                                tvPraiseTitle.setText("好评评论率：");
                                tvRateOfAcclaim.setText(getResources().getString(R.string.performance_evaluate_praise_rate_body2));
                                tvCanPraiseOrderLabel.setText(getResources().getString(R.string.performance_evaluate_can_praise_order_num));
                                tvInstallNum.setText(object.optString("commentableOrderCount"));
                            } else {
                                tvPraiseTitle.setText(getResources().getString(R.string.performance_evaluate_praise_rate_calculate));
                                tvRateOfAcclaim.setText(getResources().getString(R.string.performance_evaluate_praise_rate_body));
                                tvCanPraiseOrderLabel.setText(getResources().getString(R.string.performance_evaluate_current_month_install_num));
                                tvInstallNum.setText(object.optString("installOrderCount"));
                            }
                            // optString gives "" for missing keys, so an absent figure blanks its
                            // field instead of keeping "-".
                            tvPraiseNum.setText(object.optString("favorableCount"));
                            tvPraise.setText(reward);
                            tvPunishment.setText(deduction);
                            tvPraiseRate.setText(object.optString("favorableRate"));
                            tvPraiseAndReward.setText(praiseAndReward);
                        } catch (JSONException e) {
                            // A malformed body is only printed, and the fields keep whatever they
                            // showed before.
                            e.printStackTrace();
                        }
                    }
                }).build().get(map);
    }

    public void getData() {
        Map<String, String> map = new HashMap<>();

        map.put("employeeId", employeeId);
        map.put("date", selectedMonth);
        THHttpPlatFormRequest.builder(getActivity(), getApi(HostConfig.getShopGateWayHost(),
                R.string.employee_comment))
                .response(new THHttpPlatFormResponse<List<EvaluationInfo>>() {
                    @Override
                    public void failed(int errorCode, String errorDesc, String errorStackTrace) {
                        showToast(errorDesc);
                        // After the toast, the failure view with a retry button is shown if the
                        // list is empty.
                        showLoadFailure();
                    }

                    @Override
                    public void success(List<EvaluationInfo> response) {
                        // The list is cleared before the null check, so a null response leaves it
                        // empty and onDataLoaded shows the empty view.
                        commentList.clear();
                        if (ObjectUtil.checkNotNull(response)) {
                            commentList.addAll(response);
                        }
                        onDataLoaded();
                    }
                }).build().get(map);
    }
}
