/*
 * Displays an employee's monthly order and score totals with a list of per-day rows for the
 * year-month shown in selectTimeView. initView sets the current year-month, the adapter, refresh,
 * load-more and the month tap, and the first request runs from onLazyLoad. requestData builds
 * identity and date parameters and posts them. On success it updates the totals and replaces or
 * extends achievementMonthList depending on pageIndex. Choosing a month in the lazily built
 * SelectMonthDialog rewrites selectTimeView and refreshes. Tapping a row's order count asks the
 * hosting ShopEmployeeOrderSummaryActivity to switch to page 0 with that day's date.
 */
package com.dortemex.android.business.employee.information.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.ShopEmployeeOrderSummaryActivity;
import com.dortemex.android.business.employee.information.adapter.ShopEmployeeOrderOfMonthAdapter;
import com.dortemex.android.business.employee.information.dialog.SelectMonthDialog;
import com.dortemex.android.business.employee.information.model.OrderRecordModel2;
import com.dortemex.android.business.employee.information.model.OrderSummaryResponseModel;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;

public class ShopEmployeeMonthOrderFragment extends BaseListFragment2 {

    private LinearLayout monthNumLayout;
    private TextView monthTotalOrderView;
    private LinearLayout dayNumLayout;
    private TextView monthTotalScoreView;
    private TextView selectTimeView;
    /**
     * Record list handed to the adapter. refresh clears it, and the success handler in requestData
     * clears or extends it.
     */
    List<OrderRecordModel2> achievementMonthList = new ArrayList<>();
    private SelectMonthDialog timeDialog;
    /**
     * Set when the dialog is first built and only used there to read the current year and month.
     */
    private Calendar calendar;

    private void initView() {
        selectTimeView.setText(DateUtil.getTodayDateFormatWithoutDay());
        adapter = new ShopEmployeeOrderOfMonthAdapter();
        adapter.setNewData(achievementMonthList);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Builds the date from the year part before the first dash of selectTimeView,
                // joined to the row's getMonthday value. The cast requires the fragment to be
                // hosted by ShopEmployeeOrderSummaryActivity.
                if (view.getId() == R.id.tv_order_count) {
                    ((ShopEmployeeOrderSummaryActivity) getActivity()).setPager(0, selectTimeView.getText().toString().split("-")[0] + "-" + achievementMonthList.get(position).getMonthday());
                }
            }
        });
        initSwipeRefreshLayout(refreshLayout, this::refresh);
        initRecycleView(recyclerView, new LinearLayoutManager(getActivity()), adapter, this::loadMore);
        selectTimeView.setOnClickListener(v -> {
            showTimeDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 初始化选择日期dialog
     */
    private void initTimeDialog() {
        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get the 1-12 value the month picker uses.
        int month = calendar.get(Calendar.MONTH) + 1;
        try {
            timeDialog = new SelectMonthDialog(getActivity(), R.style.AlertDialogStyle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (timeDialog != null) {

            // The year picker offers only the previous, current and next year, starting on the
            // current one.
            timeDialog.getYearPicker().setMaxValue(year + 1);
            timeDialog.getYearPicker().setMinValue(year - 1);
            timeDialog.getYearPicker().setValue(year);

            timeDialog.getMonthPicker().setMaxValue(12);
            timeDialog.getMonthPicker().setMinValue(1);
            timeDialog.getMonthPicker().setValue(month);

            timeDialog.setOncompleteListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (timeDialog != null) {
                        Logger2.i("time", timeDialog.getYear() + "-" + timeDialog.getMonth());
                        int month = timeDialog.getMonth();
                        // The month is zero-padded, so year Y and month 4 display as "Y-04", the
                        // form requestData extends with "-01".
                        selectTimeView.setText(timeDialog.getYear() + "-" + (month < 10 ? "0" + month : month));
                        // refresh resets to page 1 and clears the list, so the new month's records
                        // replace the old ones.
                        refresh();
                        timeDialog.dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            timeDialog.setOnCancelListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (timeDialog != null) {
                        timeDialog.dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            Logger2.i("time", "创建失败");
        }
    }

    /**
     * 请求月单绩
     */
    private void requestData() {
        // Intent extras are put first and service values after. For a logged-in employee the
        // service's phone number and ID number overwrite the extras, while EmployeeId only ever
        // comes from the intent.
        Map<String, String> params = new HashMap<>();
        IBusinessEmployeeService businessEmployeeService = THServiceManager.get(IBusinessEmployeeService.class);
        Activity activity = getActivity();
        if(activity != null) {
            Intent intent = activity.getIntent();
            if(intent != null) {
                params.put("EmployeeId", intent.getStringExtra("employeeID"));
                params.put("phoneNo", intent.getStringExtra("phoneNo"));
                params.put("idNumber", intent.getStringExtra("idNumber"));
            }
        }
        if (businessEmployeeService != null) {
            // shopId is sent only when the employee service is available.
            params.put("shopId", businessEmployeeService.getShopId());
            if (businessEmployeeService.isEmployeeLogin()) {
                params.put("phoneNo", businessEmployeeService.getMobile());
                params.put("idNumber", businessEmployeeService.getTechIdNumber());
            }
        }
        // Appending "-01" turns the selected year-month into the first day of that month; for
        // example, "Y-04" becomes "Y-04-01".
        params.put("date", selectTimeView.getText().toString().trim()+"-01");
        // The same endpoint URL is passed to expandedVerificationParams together with the
        // parameters.
        String url = getApi(UrlConfig.getShopBaseUrl(), R.string.API_SelectMonthAchievementstatistics);
        // Unlike the day fragment, this posts to the shop base URL rather than the new shop base
        // URL.
        THHttpPlatFormRequest.builder(getActivity(), getApi(UrlConfig.getShopBaseUrl(), R.string.API_SelectMonthAchievementstatistics))
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<OrderSummaryResponseModel>() {

                    @Override
                    public void failed(int resultCode, String message, String errorMessage) {
                        showToast(message);
                        // Steps back the increment from loadMore but never drops below 1, so a
                        // failed first page keeps pageIndex at 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        onRefreshFail();
                    }

                    @Override
                    public void success(OrderSummaryResponseModel response) {
                        // Totals fall back to "0" and "0.0" when the response is null or
                        // ObjectUtil.checkNull flags the field.
                        String totalOrderCount = "0";
                        String totalScore = "0.0";
                        // This local shadows the field, hence the qualified
                        // ShopEmployeeMonthOrderFragment.this below.
                        List<OrderRecordModel2> achievementMonthList = null;
                        if (response != null) {
                            totalOrderCount = response.getOrderCount();
                            totalOrderCount =  ObjectUtil.checkNull(totalOrderCount) ? "0" : totalOrderCount;
                            totalScore = response.getTotalScore();
                            totalScore = ObjectUtil.checkNull(totalScore) ? "0.0" : totalScore;
                            achievementMonthList = response.getAchievementMonthList();
                        }
                        monthTotalOrderView.setText(totalOrderCount);
                        monthTotalScoreView.setText(totalScore);
                        // Page 1 replaces the records; later pages append.
                        if (pageIndex == 1) {
                            ShopEmployeeMonthOrderFragment.this.achievementMonthList.clear();
                        }
                        if (ObjectUtil.checkNotNull(achievementMonthList)) {
                            ShopEmployeeMonthOrderFragment.this.achievementMonthList.addAll(achievementMonthList);
                        }
                        onRefreshSuccess();
                    }
                })
                .build()
                .postBody(THHttpRequestParamsExpansionHelper.
                        expandedVerificationParams(url,
                                params));
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // The page is advanced before the request, and the failure handler steps it back.
        pageIndex++;
        requestData();
    }

    /**
     * 刷新数据
     */
    private void refresh() {
        isFirstPage = true;
        pageIndex = 1;
        achievementMonthList.clear();
        adapter.notifyDataSetChanged();
        requestData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, ignoring the supplied inflater and container. refreshLayout
        // and recyclerView must be bound before initView uses them.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.shop_employee_order_smumary_of_month, null);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        monthNumLayout = view.findViewById(R.id.ll_day_num);
        monthTotalOrderView = view.findViewById(R.id.tv_month_total_order);
        dayNumLayout = view.findViewById(R.id.ll_month_num);
        monthTotalScoreView = view.findViewById(R.id.tv_month_total_score);
        selectTimeView = view.findViewById(R.id.tv_select_time);
        initView();
        return view;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // The first load runs through the base class's lazy-load hook.
        requestData();
    }

    @Override
    public void onRetryRequest() {
        refresh();
    }

    public void showTimeDialog() {
        try {
            if (timeDialog == null) {
                initTimeDialog();
            }
            // If initTimeDialog left timeDialog null, this throws and is caught below. Nothing is
            // shown, and the next tap retries creation.
            Window dialogWindow = timeDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            timeDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
