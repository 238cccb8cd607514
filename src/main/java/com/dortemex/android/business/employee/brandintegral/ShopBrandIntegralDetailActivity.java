/*
 * Shows one brand's point records for a single month, starting with the current month, and lets
 * the user pick another month from a bottom picker opened from the title bar. onCreate reads the
 * brand and builds the title bar and list, and then initView requests the current month. A
 * confirmed new month clears the shared items list, requests that month and rewrites the title.
 * Each request is numbered in pointDetailsRequestSeq, and a successful response appends to items
 * and then calls refreshAdapter, which rebinds the adapter and toggles the empty view.
 */
package com.dortemex.android.business.employee.brandintegral;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.exchange_gifts.adapter.ShopBrandIntegralDetailAdapter;
import com.dortemex.android.business.employee.exchange_gifts.model.IntegralBrand;
import com.dortemex.android.business.employee.exchange_gifts.model.PointRecord;
import com.dortemex.android.business.employee.information.dialog.SelectMonthDialog;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import decoration.SpaceItemDecoration;
import logging.Logger2;

public class ShopBrandIntegralDetailActivity extends TuhuShopBaseActivity {

    /**
     * Brand taken from the "brand" extra. It stays null when the extra is missing or of another
     * type; the title then has no brand name and requests carry no brandId.
     */
    private IntegralBrand brand;
    /**
     * Last confirmed month, written as the year, a dash and a two-digit month. It is null until
     * the first confirm, so the first confirm always reloads, even if it picks the month already
     * shown.
     */
    private String selectedMonth;
    /**
     * Created lazily on the first tap of the month button and reused afterwards, so it keeps the
     * last picker values.
     */
    private SelectMonthDialog timeDialog;
    private TitleBarViews titleBar;
    /**
     * Rows shown by the adapter. A successful response appends to it and a month change clears it.
     */
    private ArrayList<PointRecord> items;
    private ShopBrandIntegralDetailAdapter adapter;
    /**
     * Counter for loadPointDetails. Only the response to the value taken by the latest call is
     * applied on success.
     */
    private int pointDetailsRequestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_brand_integral_detail);
        Serializable serializable = getIntent().getSerializableExtra("brand");
        if(serializable instanceof IntegralBrand) {
            brand = (IntegralBrand) serializable;
        }

        initTitleBar();
        initView();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {// 按下返回键
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebinds items and sets the shared empty layout only while there are no rows. It then turns
     * the empty view on or off to match and redraws the whole list.
     */
    private void refreshAdapter(){
        adapter.setNewData(items);
        if (adapter.getData().isEmpty()) {
            adapter.setEmptyView(R.layout.platform_widget_empty_view);
        }
        adapter.isUseEmpty(adapter.getData().isEmpty());
        adapter.notifyDataSetChanged();
    }

    private void initTitleBar() {
        View rootView = findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarViews(rootView);
        // Title is the brand's short name, the points label and the current month from DateUtil;
        // with no brand the name part is empty.
        titleBar.titleView.setText((brand != null ? brand.getBrandSimpleName() : "") + "积分" + "(" + DateUtil.getTodayDateFormatWithoutDay() + ")");
        titleBar.backContainer.setVisibility(View.VISIBLE);
        titleBar.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        titleBar.tvText.setVisibility(View.VISIBLE);
        titleBar.tvText.setText("月份");
        // The right-hand text acts as the month button and opens the picker.
        titleBar.tvText.setOnClickListener(v -> showTimeDialogClick(v));
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        items = new ArrayList<>();
        adapter = new ShopBrandIntegralDetailAdapter(items);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        // Runs before any data arrives, so the empty view shows while the first request is in
        // flight.
        refreshAdapter();
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from 0, so one is added to give 1 to 12, the same range the picker
        // passes on confirm.
        loadPointDetails(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * Builds the month picker with years limited to last, current and next year and months 1 to
     * 12, both starting at today. If the dialog constructor throws, timeDialog stays null and only
     * a log line is written.
     */
    private void initDialog() {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR); // 获取当前年份
        int month = c.get(Calendar.MONTH) + 1;// 获取当前月份
        try {
            timeDialog = new SelectMonthDialog(this, R.style.AlertDialogStyle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (timeDialog != null) {
            timeDialog.getYearPicker().setMaxValue(year + 1);
            timeDialog.getYearPicker().setMinValue(year - 1);
            timeDialog.getYearPicker().setValue(year);
            timeDialog.getMonthPicker().setMaxValue(12);
            timeDialog.getMonthPicker().setMinValue(1);
            timeDialog.getMonthPicker().setValue(month);

            timeDialog.setOncompleteListener(v -> onMonthConfirm(v));
            timeDialog.setOnCancelListener((View.OnClickListener) v -> onMonthCancel(v));
        } else {
            Logger2.i("time", "创建失败");
        }
    }

    /**
     * Creates the dialog on first use and shows it at the bottom of the screen. If creation
     * failed, the exception from using the null dialog is caught and printed here, so nothing
     * appears.
     */
    public void showTimeDialog() {
        try {
            if (timeDialog == null) {
                initDialog();
            }
            timeDialog.getWindow().setGravity(Gravity.BOTTOM);
            timeDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SensorsDataInstrumented
    private void onMonthConfirm(View view) {
        if (timeDialog != null) {
            int month = timeDialog.getMonth();
            String monthStr = timeDialog.getYear() + "-" + (month < 10 ? "0" + month : month);
            Logger2.i("time", monthStr);
            if (!monthStr.equals(selectedMonth)) {
                selectedMonth = monthStr;
                // Results are appended to items on success, so the old month's rows are cleared
                // first, and the empty view shows until rows arrive.
                items.clear();
                refreshAdapter();
                // The picker's year and month go straight into the request, so the data and the
                // new title describe the same month.
                loadPointDetails(timeDialog.getYear(), timeDialog.getMonth());
                titleBar.titleView.setText((brand != null ? brand.getBrandSimpleName() : "") + "积分" + "(" + selectedMonth + ")");
            }
            timeDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onMonthCancel(View view) {

        if (timeDialog != null) {
            timeDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void showTimeDialogClick(View view) {
        showTimeDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Posts the record query for one calendar month. The owner is the technician when an employee
     * is logged in and the shop otherwise; when the employee service is unavailable, the shop and
     * owner fields are left out.
     */
    protected void loadPointDetails(int year, int month) {
        JSONObject body = new JSONObject();
        IBusinessEmployeeService employeeService = THServiceManager.get(IBusinessEmployeeService.class);
        if (employeeService != null) {
            body.put("shopId", employeeService.getShopId());
            if (employeeService.isEmployeeLogin()) {
                body.put("ownType", "Tech");
                // The technician id is turned into a string by concatenation.
                body.put("ownerId", employeeService.getTechId() + "");
            } else {
                body.put("ownType", "Shop");
                body.put("ownerId", employeeService.getShopId());
            }
        }

        if (brand != null) {
            body.put("brandId", brand.getBrandID());
        }
        // Month bounds come from DateUtil for the given 1-based month.
        body.put("startDate", DateUtil.getFirstDayOfMonth(year, month));
        body.put("endDate", DateUtil.getLastDayOfMonth(year, month));
        final int requestSeq = ++pointDetailsRequestSeq;

        THHttpPlatFormRequest.builder(this,
                getApi(AppConfig.getShopGateWayHost(), R.string.get_point_detail_list))
                .response(new THHttpPlatFormResponse<List<PointRecord>>() {
                    @Override
                    public void failed(int errorCode, String msg, String detail) {
                        // Failures only show the message. They are not checked against the request
                        // number and leave items unchanged.
                        showToast(msg);
                    }

                    @Override
                    public void success(List<PointRecord> response) {
                        // A response to an earlier month's request is dropped.
                        if (requestSeq != pointDetailsRequestSeq) {
                            return;
                        }
                        // A null or empty list leaves the cleared list and its empty view as they
                        // are.
                        if (response != null && response.size() > 0) {
                            items.addAll(response);
                            refreshAdapter();
                        }

                    }
                }).build().postBody(body);
    }
}
