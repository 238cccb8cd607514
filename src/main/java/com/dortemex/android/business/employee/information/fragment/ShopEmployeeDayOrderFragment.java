/*
 * Displays one day's order and score totals for an employee, plus a list of that day's order
 * records, fetched from the server for the date shown in selectTimeView. onCreateView binds the
 * views, and initView sets today's date, the adapter, pull-to-refresh, load-more and the date tap;
 * the first request fires from onLazyLoad. requestDayData and initDayPerformanceOutUse both
 * assemble shop and employee identity plus the date and pass them to requestAchievement. Its
 * success handler updates the totals, clears the list on page 1 and then appends. Picking a date
 * in the lazily created SelectFastTimeDialog rewrites selectTimeView and requests again from page
 * 1.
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

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.view.fragment.BaseListFragment2;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.adapter.ShopEmployeeOrderOfDayAdapter;
import com.dortemex.android.business.employee.information.model.OrderRecordModel2;
import com.dortemex.android.business.employee.information.model.OrderSummaryResponseModel;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.SelectFastTimeDialog;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

@SuppressWarnings("unchecked")
public class ShopEmployeeDayOrderFragment extends BaseListFragment2 {
    private LinearLayout dayNumLayout;
    private TextView dayTotalOrderView;
    private LinearLayout monthNumLayout;
    private TextView dayTotalScoreView;
    private TextView selectTimeView;
    private SelectFastTimeDialog timeDialog;

    /**
     * Record list handed to the adapter in initView. refresh and the success handler in
     * requestAchievement clear and refill it before the adapter is told to update.
     */
    List<OrderRecordModel2> achievementList = new ArrayList<>();

    private void initView() {
        selectTimeView.setText(DateUtil.getTodayDateFormat());
        adapter = new ShopEmployeeOrderOfDayAdapter();
        adapter.setNewData(achievementList);
        adapter.setOnItemChildClickListener(this::onItemChildClick);

        initSwipeRefreshLayout(refreshLayout, this::refresh);
        initRecycleView(recyclerView, new LinearLayoutManager(getActivity()), adapter, this::loadMore);
        selectTimeView.setOnClickListener(v -> {
            showTimeDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /** 请求日数据 */
    private void requestDayData() {
        JSONObject params = new JSONObject();
        IBusinessEmployeeService businessEmployeeService = THServiceManager.get(IBusinessEmployeeService.class);
        // Identity comes from the employee service when an employee is logged in. Otherwise, or
        // when the service is absent, it falls back to the hosting Activity's intent extras.
        // shopId is only ever taken from the service.
        boolean isLogin = false;
        if (businessEmployeeService != null) {
            params.put("shopId", businessEmployeeService.getShopId());
            isLogin = businessEmployeeService.isEmployeeLogin();
            if (isLogin) {
                params.put("EmployeeId", String.valueOf(businessEmployeeService.getEmployeeId()));
                params.put("phoneNo", businessEmployeeService.getMobile());
                params.put("idNumber", businessEmployeeService.getTechIdNumber());
            }
        }
        if (!isLogin) {
            Activity activity = getActivity();
            if (activity != null) {
                Intent intent = activity.getIntent();
                if (intent != null) {
                    params.put("EmployeeId", intent.getStringExtra("employeeID"));
                    params.put("phoneNo", intent.getStringExtra("phoneNo"));
                    params.put("idNumber", intent.getStringExtra("idNumber"));
                }
            }
        }
        // The date is whatever selectTimeView shows, which onTimeDialogComplete writes as
        // year-MM-dd.
        params.put("date", selectTimeView.getText().toString().trim());
        requestAchievement(params);
    }

    /**
     * 初始化选择日期dialog
     */
    private void initTimeDialog() {
        // If the constructor throws, the error is printed and timeDialog stays null, so the branch
        // below logs the failure. If a later setup call throws, the dialog is kept and still gets
        // its listeners.
        try {
            timeDialog = new SelectFastTimeDialog(getActivity(), R.style.AlertDialogStyle);
            timeDialog.initDefaultListener();
            timeDialog.initDefaultValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (timeDialog != null) {
            timeDialog.setOncompleteListener(this::onTimeDialogComplete);
            // The cast fixes the method reference's target type to View.OnClickListener.
            timeDialog.setOnCancelListener((View.OnClickListener) this::onTimeDialogCancel);
        } else {
            Logger2.i("time", "创建失败");
        }
    }

    @SensorsDataInstrumented
    private void onTimeDialogComplete(View view) {
        if (timeDialog != null) {
            Logger2.i("time",timeDialog.getYear() + "-" + timeDialog.getMonth() + "-" + timeDialog.getDay());
            int month = timeDialog.getMonth();
            int day = timeDialog.getDay();
            // Month and day are zero-padded to two digits, so month 3 and day 7 become "-03-07"
            // after the year.
            selectTimeView.setText(timeDialog.getYear() + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day) );
            // Resetting to page 1 makes the success handler clear the old records before adding
            // the new date's list.
            isFirstPage = true;
            pageIndex = 1;
            requestDayData();
            timeDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onTimeDialogCancel(View view) {
        if (timeDialog != null) {
            timeDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 刷新数据
     */
    private void refresh() {
        isFirstPage = true;
        pageIndex = 1;
        achievementList.clear();
        adapter.notifyDataSetChanged();
        requestDayData();
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only taps on the order-number view act. They open the order detail for that row's order
        // number and pass the fixed code 5104.
        if (view.getId() == R.id.tv_orderNo) {
            IBusinessEmployeeService businessEmployeeService = THServiceManager.get(IBusinessEmployeeService.class);
            if (businessEmployeeService != null) {
                businessEmployeeService.goTireOrderDetailActivity(achievementList.get(position).getOrderNo(), 5104);
            }
        }
    }
    /**
     * 加载更多
     */
    private void loadMore() {
        // The page is advanced before the request, and the failure handler in requestAchievement
        // steps it back.
        pageIndex++;
        requestDayData();
    }
    /**
     * 根据日期参数进行请求数据
     *
     * @param date 日期
     */
    public void initDayPerformanceOutUse(String date) {
        // The view may not exist yet if this is called before onCreateView, so the text is set
        // only when it does. The request itself uses the date argument directly.
        if (selectTimeView != null) {
            selectTimeView.setText(date);
        }
        JSONObject params = new JSONObject();
        IBusinessEmployeeService businessEmployeeService = THServiceManager.get(IBusinessEmployeeService.class);
        // Unlike requestDayData, only shopId and EmployeeId are sent for identity, with no phone
        // number or ID number.
        boolean isLogin = false;
        if (businessEmployeeService != null) {
            params.put("shopId", businessEmployeeService.getShopId());
            isLogin = businessEmployeeService.isEmployeeLogin();
            if (isLogin) {
                params.put("EmployeeId", String.valueOf(businessEmployeeService.getEmployeeId()));
            }
        }
        if (!isLogin) {
            Activity activity = getActivity();
            if (activity != null) {
                Intent intent = activity.getIntent();
                if (intent != null) {
                    params.put("EmployeeId", intent.getStringExtra("employeeID"));
                }
            }
        }
        params.put("date", date);
        // Paging restarts at 1 so the response replaces any records already shown.
        isFirstPage = true;
        pageIndex = 1;
        requestAchievement(params);
    }
    /**
     * 日单绩
     *
     * @param jsonParam 请求参数
     */
    void requestAchievement(JSONObject jsonParam) {
        // Posts the parameters, expanded by THHttpRequestParamsExpansionHelper, to the achievement
        // statistics API on the new shop base URL, with a loading indicator the user can cancel.
        THHttpPlatFormRequest.builder(getActivity(), getApi(UrlConfig.getNewShopBaseUrl(), R.string.API_SelectAchievementstatistics))
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<OrderSummaryResponseModel>() {

                    @Override
                    public void failed(int resultCode, String message, String errorMessage) {
                        showToast(message);
                        // Undoes the increment made by loadMore. The decrement has no lower bound,
                        // so a failed first-page request leaves pageIndex at 0 until refresh or a
                        // date pick resets it.
                        pageIndex--;
                        onRefreshFail();
                    }

                    @Override
                    public void success(OrderSummaryResponseModel response) {
                        // Totals default to "0" and "0.0" when the response is null or
                        // ObjectUtil.checkNull flags the field.
                        String totalOrder = "0";
                        String totalAmount = "0.0";
                        // This local list shadows the field, which is why the field is reached
                        // through ShopEmployeeDayOrderFragment.this below.
                        List<OrderRecordModel2> achievementList = null;
                        if (response != null) {
                            totalOrder = response.getOrderCount();
                            totalOrder = ObjectUtil.checkNull(totalOrder) ? "0" : totalOrder;
                            totalAmount = response.getTotalScore();
                            totalAmount =  ObjectUtil.checkNull(totalAmount) ? "0.0" : totalAmount;
                            achievementList = response.getAchievementList();
                        }
                        dayTotalOrderView.setText(totalOrder);
                        dayTotalScoreView.setText(totalAmount);
                        // Page 1 replaces the displayed records; later pages append to them.
                        if(pageIndex==1){
                            ShopEmployeeDayOrderFragment.this.achievementList.clear();
                        }
                        if (ObjectUtil.checkNotNull(achievementList)) {
                            ShopEmployeeDayOrderFragment.this.achievementList.addAll(achievementList);
                        }
                        onRefreshSuccess();
                    }
                })
                .build()
                .postBody(THHttpRequestParamsExpansionHelper.
                        getExpandedParams(jsonParam, true));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, ignoring the supplied inflater and container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.shop_employee_order_smumary_of_day, null);
        dayNumLayout = view.findViewById(R.id.ll_day_num);
        dayTotalOrderView = view.findViewById(R.id.tv_day_total_order);
        monthNumLayout = view.findViewById(R.id.ll_month_num);
        dayTotalScoreView = view.findViewById(R.id.tv_day_total_score);
        selectTimeView = view.findViewById(R.id.tv_select_time);
        // refreshLayout and recyclerView must be bound before initView, which passes them to the
        // list setup helpers.
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        initView();
        return view;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // The first data load runs through the base class's lazy-load hook rather than at view
        // creation.
        requestDayData();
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
            // If initTimeDialog left timeDialog null, this dereference throws and is caught below.
            // Nothing is shown, and the next tap tries to create the dialog again.
            Window dialogWindow = timeDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            timeDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
