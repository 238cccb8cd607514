/*
 * Shows a paged points ranking for one brand over a month, quarter or year, chosen by the "type"
 * extra as 1, 3 or 12. onCreate fixes the range from today in initTitleBar, wires pull-to-refresh
 * and load-more from the base list class, adds a header row and reads the shop and login mode. It
 * then starts the first page through onRetryRequest. loadRankings builds the body from year,
 * month, quarter, pageIndex and pageSize and appends each page to items. Tapping the right-hand
 * label opens the picker for the range type, and a new pick resets to page one and reloads.
 * Failures step pageIndex back and show a retry view when the list is empty.
 */
package com.dortemex.android.business.employee.brandintegral;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.UrlConfig;
import com.dortemex.android.business.base.view.activity.BaseListActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.exchange_gifts.adapter.BrandIntegralRandkingOfMonthAdapter;
import com.dortemex.android.business.employee.exchange_gifts.model.IntegralBrand;
import com.dortemex.android.business.employee.exchange_gifts.model.OwnerBalance;
import com.dortemex.android.business.employee.information.dialog.SelectMonthDialog;
import com.dortemex.android.business.employee.performance.dialog.YearSelectDialog;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.group.recyelerview.layoutmanager.FixedLinearLayoutManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import app.ui2.QuarterSelectDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import decoration.SpaceItemDecoration;
import logging.Logger2;

import org.json.JSONException;

public class ShopBrandIntegralRankingActivity extends BaseListActivity {
    private RelativeLayout backLayout;
    private TextView titleView;
    private TextView rightView;
    private View statusBar;
    /**
     * Read once in onCreate from the employee service. It stays null if the service is unavailable
     * and is sent as is in every request.
     */
    private String shopId;
    /**
     * Decides both the ownType sent and whether the header's employee name view is shown.
     */
    private boolean isEmployeeLogin;
    private IntegralBrand brand; //品牌
    /**
     * Only 1, 3 and 12 are handled. Any other value, including the default 0, leaves the title and
     * date range unset and makes the date button do nothing.
     */
    private int rangeType; //范围类型，月度、季度、年度
    private BrandIntegralRandkingOfMonthAdapter adapter;
    /**
     * Reassigned to a fresh Calendar by each dialog initializer and used only there.
     */
    private Calendar calendar;
    /**
     * Year, month (1 to 12) and quarter of the range being requested. initTitleBar sets them to
     * today and the pickers overwrite them.
     */
    private int year;
    private int month;
    private int quarter;
    private SelectMonthDialog monthDialog;
    private YearSelectDialog yearDialog;
    private QuarterSelectDialog quarterDialog;
    /**
     * Label of the last confirmed month or year, used to skip a reload when the same value is
     * picked again; the quarter picker does not use it.
     */
    private String selectedMonth;
    /**
     * Backing list handed to the adapter; each successful page is appended here.
     */
    private ArrayList<OwnerBalance> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_brand_integral_ranking);
        // The extra is cast directly, and the title and every request read from it, so callers
        // must pass a brand.
        brand = (IntegralBrand) getIntent().getExtras().get("brand");
        rangeType = getIntent().getIntExtra("type", 0);
        // Each page asks for 20 rows.
        pageSize = 20;
        // Must run before the first load, because it sets the year, month and quarter that
        // loadRankings reads.
        initTitleBar();
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        items = new ArrayList<>();
        adapter = new BrandIntegralRandkingOfMonthAdapter();
        baseQuickAdapter = adapter;
        adapter.setNewData(items);
        initSwipeRefreshLayout(swipeRefreshLayout, () -> retryFromList());
        // Load-more asks for the next page. If that request fails or the device is offline,
        // loadRankings steps pageIndex back so the same page is asked for again.
        initRecycleView(recyclerView, new FixedLinearLayoutManager(this), baseQuickAdapter, () -> {
            pageIndex++;
            loadRankings();
        });
        // The header is inflated with no parent and added to the adapter. Its employee name view
        // is shown only for employee logins, matching the Tech owner type sent.
        View headView = LayoutInflater.from(this).inflate(R.layout.item_shop_brand_integral_ranking, null);
        adapter.addHeaderView(headView);
        IBusinessEmployeeService employeeService = THServiceManager.get(IBusinessEmployeeService.class);
        if (employeeService != null) {
            shopId = employeeService.getShopId();
            isEmployeeLogin = employeeService.isEmployeeLogin();
            if (isEmployeeLogin) {
                headView.findViewById(R.id.tv_employee_name).setVisibility(View.VISIBLE);
            } else {
                headView.findViewById(R.id.tv_employee_name).setVisibility(View.GONE);
            }
        }

        recyclerView.addItemDecoration(new SpaceItemDecoration());
        // Starts the first page.
        onRetryRequest();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {// 按下返回键
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initTitleBar() {
        backLayout = findViewById(R.id.ll_back);
        titleView = findViewById(R.id.tv_title);
        rightView = findViewById(R.id.tv_right);
        statusBar = findViewById(R.id.status_bar);
        backLayout.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
        // Today's quarter from DateUtil, used as the starting range for quarterly rankings.
        quarter = DateUtil.getCurrentQuarter(year, month);
        if (rangeType == 1) {
            titleView.setText(brand.getBrandSimpleName() + "月度积分排行榜");
            rightView.setText(DateUtil.getTodayDateFormatWithoutDay());
        } else if (rangeType == 3) {
            titleView.setText(brand.getBrandSimpleName() + "季度积分排行榜");
            rightView.setText("第" + quarter + "季度");
        } else if (rangeType == 12) {
            titleView.setText(brand.getBrandSimpleName() + "年度积分排行榜");
            rightView.setText(Calendar.getInstance().get(Calendar.YEAR) + "");
        }
        titleView.setMaxLines(1);
        // Kept to one line and cut at the start, so a long brand name is trimmed while the range
        // words at the end stay visible.
        titleView.setEllipsize(TextUtils.TruncateAt.START);
        rightView.setOnClickListener(v -> onDateClick(v));
        setTitleBarColor(statusBar, R.color.th_color_white);
    }

    @Override
    public void onRefreshFail() {
        if (!isRefresh) {
            baseQuickAdapter.loadMoreFail();
        }
        if (baseQuickAdapter.getData().size() == 0) {
            View emptyView = LayoutInflater.from(this).inflate(R.layout.business_base_layout_load_fail, null);
            emptyView.findViewById(R.id.bt_retry).setOnClickListener(v -> onRetryClick2(v));
            baseQuickAdapter.setEmptyView(emptyView);
            baseQuickAdapter.isUseEmpty(true);
        }
        baseQuickAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void onRetryRequest() {
        isRefresh = true;
        pageIndex = 1;
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        loadRankings();
    }

    /**
     * Requests page pageIndex for the current range. The body key here is brandID, and the body
     * goes through the platform's parameter expansion helper before it is posted.
     */
    protected void loadRankings() {
        // When offline, no request is sent: a toast is shown and the page steps back as failed()
        // does.
        if (!NetworkUtils.checkNet(this)) {
            if (pageIndex > 1) {
                pageIndex--;
            }
            showToast("您的网络已断开");
            onRefreshFail();
            return;
        }
        JSONObject body = new JSONObject();
        body.put("shopId", shopId);
        body.put("brandID", brand.getBrandID());
        body.put("ownType", isEmployeeLogin ? "Tech" : "Shop");
        // Month ranges use the first and last day of year and month, quarters use DateUtil's start
        // and end for year and quarter, and years use the first and last day of the year.
        if (rangeType == 1) {
            body.put("startDate", DateUtil.getFirstDayOfMonth(year, month));
            body.put("endDate", DateUtil.getLastDayOfMonth(year, month));
        } else if (rangeType == 3) {
            body.put("startDate", DateUtil.getStartTime(year, quarter));
            body.put("endDate", DateUtil.getEndTime(year, quarter));
        } else if (rangeType == 12) {
            body.put("startDate", DateUtil.getFirstDayOfYear(year));
            body.put("endDate", DateUtil.getLastDayOfYear(year));
        }
        // pageNum is 1-based. onRetryRequest and each picker reset it to 1, and load-more
        // increments it.
        body.put("pageNum", pageIndex);
        body.put("pageSize", pageSize);

        THHttpPlatFormRequest.builder(this,
                getApi(UrlConfig.getTCApiBaseUrl(),
                        R.string.API_getPointRankingsAwardForPage))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int errorCode, String msg, String detail) {
                        // Undoes the load-more increment so the next scroll asks for the same
                        // page; page 1 is never decremented.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        showToast(msg);
                        onRefreshFail();
                    }

                    @Override
                    public void success(String response) {
                        try {
                            org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                            // total is read before the list. If the response is not valid JSON,
                            // both steps are skipped and totalCount keeps its previous value.
                            totalCount = jsonObject.optInt("total");
                            // The list field is read back as a string and parsed into OwnerBalance
                            // rows with fastjson.
                            List<OwnerBalance> list = JSON.parseArray(jsonObject.optString("list"), OwnerBalance.class);
                            if (list != null && list.size() > 0) {
                                items.addAll(list);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Runs on every success callback, so the base class's success handling
                            // happens even when the body can't be parsed or holds no rows.
                            onRefreshSuccess();
                        }
                    }
                }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(body, true));
    }

    /**
     * Same bounds as the other pickers: years from last year to next year and months 1 to 12, both
     * starting at today.
     */
    private void initMonthDialog() {
        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR); // 获取当前年份
        int month = calendar.get(Calendar.MONTH) + 1;// 获取当前月份
        try {
            monthDialog = new SelectMonthDialog(this, R.style.AlertDialogStyle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (monthDialog != null) {
            monthDialog.getYearPicker().setMaxValue(year + 1);
            monthDialog.getYearPicker().setMinValue(year - 1);
            monthDialog.getYearPicker().setValue(year);
            monthDialog.getMonthPicker().setMaxValue(12);
            monthDialog.getMonthPicker().setMinValue(1);
            monthDialog.getMonthPicker().setValue(month);

            monthDialog.setOncompleteListener(v -> onMonthConfirm(v));
            monthDialog.setOnCancelListener((View.OnClickListener) v -> onMonthCancel(v));
        } else {
            Logger2.i("time", "创建失败");
        }
    }

    @SensorsDataInstrumented
    private void onMonthConfirm(View view) {
        if (monthDialog != null) {
            int month = monthDialog.getMonth();
            String monthStr = monthDialog.getYear() + "-" + (month < 10 ? "0" + month : month);
            Logger2.i("time", monthStr);
            if (!monthStr.equals(selectedMonth)) {
                selectedMonth = monthStr;
                items.clear();
                pageIndex = 1;
                // items is cleared and redrawn before the request, so rows from the old month
                // never mix with the new first page.
                adapter.notifyDataSetChanged();
                year = monthDialog.getYear();
                this.month = monthDialog.getMonth();
                loadRankings();
                rightView.setText(selectedMonth);
            }
            monthDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onMonthCancel(View view) {
        if (monthDialog != null) {
            monthDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Years run from 2017 up to next year, starting at the current year.
     */
    private void initYearDialog() {
        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR); // 获取当前年份
        int minYear = 2017;
        try {
            yearDialog = new YearSelectDialog(this, R.style.AlertDialogStyle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (yearDialog != null) {
            yearDialog.getYearPicker().setMaxValue(year + 1);
            yearDialog.getYearPicker().setMinValue(minYear);
            yearDialog.getYearPicker().setValue(year);

            yearDialog.setOncompleteListener(v -> onYearConfirm(v));
            yearDialog.setOnCancelListener((View.OnClickListener) v -> onYearCancel(v));
        } else {
            Logger2.i("time", "创建失败");
        }
    }

    /**
     * Compares the picked year, as text, with the last label. A different year resets to page one
     * and reloads with only the year changed.
     */
    @SensorsDataInstrumented
    private void onYearConfirm(View view) {
        if (yearDialog != null) {
            String yearStr = yearDialog.getYear() + "";
            Logger2.i("time", yearStr);
            if (!yearStr.equals(selectedMonth)) {
                selectedMonth = yearStr;
                items.clear();
                adapter.notifyDataSetChanged();
                year = yearDialog.getYear();
                pageIndex = 1;
                loadRankings();
                rightView.setText(selectedMonth);
            }
            yearDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onYearCancel(View view) {
        if (yearDialog != null) {
            yearDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The selection arrives through the callback given to the constructor rather than through a
     * confirm listener. Years span last year to next year, and the quarter picker starts at 1
     * whatever today's quarter is; its value is set before its bounds.
     */
    private void initQuarterDialog() {
        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR); // 获取当前年份
        try {
            quarterDialog = new QuarterSelectDialog(this, R.style.AlertDialogStyle, (year1, quarter1, selectedQuater) -> onQuarterSelected(year1, quarter1, selectedQuater));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (quarterDialog != null) {
            quarterDialog.getYearPicker().setMaxValue(year + 1);
            quarterDialog.getYearPicker().setMinValue(year - 1);
            quarterDialog.getYearPicker().setValue(year);
            quarterDialog.getNp_quarter().setValue(1);
            quarterDialog.getNp_quarter().setMaxValue(4);
            quarterDialog.getNp_quarter().setMinValue(1);

            quarterDialog.setOnCancelListener((View.OnClickListener) v -> onQuarterCancel(v));
        } else {
            Logger2.i("time", "创建失败");
        }
    }

    @SensorsDataInstrumented
    private void onQuarterCancel(View view) {
        if (quarterDialog != null) {
            quarterDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Unlike the month and year pickers, every selection reloads, even one for the quarter already
     * shown. The right-hand label takes the dialog's own string.
     */
    private void onQuarterSelected(int year, int quarter, String dateStr) {
        items.clear();
        adapter.notifyDataSetChanged();
        this.year = year;
        this.quarter = quarter;
        pageIndex = 1;
        loadRankings();
        rightView.setText(dateStr);
        quarterDialog.dismiss();
    }

    /**
     * Opens only the picker for this range type and creates it on first use. If creation failed,
     * the field stays null, and the exception from using it is caught and printed, so no dialog
     * appears.
     */
    public void showTimeDialog() {
        try {
            if (rangeType == 1) {
                if (monthDialog == null) {
                    initMonthDialog();
                }
                monthDialog.getWindow().setGravity(Gravity.BOTTOM);
                monthDialog.show();
            } else if (rangeType == 3) {
                if (quarterDialog == null) {
                    initQuarterDialog();
                }
                quarterDialog.getWindow().setGravity(Gravity.BOTTOM);
                quarterDialog.show();
            } else if (rangeType == 12) {
                if (yearDialog == null) {
                    initYearDialog();
                }
                yearDialog.getWindow().setGravity(Gravity.BOTTOM);
                yearDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SensorsDataInstrumented
    private void onDateClick(View view) {
        showTimeDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Pull-to-refresh entry point; behaves like a retry.
     */
    private void retryFromList(){
        onRetryRequest();
    }

    @SensorsDataInstrumented
    private void onRetryClick2(View view) {
        onRetryRequest();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
