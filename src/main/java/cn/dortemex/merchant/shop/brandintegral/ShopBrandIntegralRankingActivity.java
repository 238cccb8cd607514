/*
 * Shows a paged point ranking for one brand over a month, quarter or year, chosen by the intent's
 * "type" extra (1, 3 or 12). onCreate reads the brand and type, fills the title bar and the
 * current period, wires pull-to-refresh to onRetryRequest and load-more to loadNextPage, then asks
 * for page 1. checkGuideIfNeeded builds the request from year, month or quarter plus pageIndex and
 * appends each returned page to rankingItems, the list given to the adapter. Confirming a picker
 * dialog rewrites the period fields, clears the list, resets pageIndex to 1 and requests again. A
 * failed request steps pageIndex back so the same page is asked for next time.
 */
package cn.dortemex.merchant.shop.brandintegral;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.dialog.MonthPickerDialog;
import cn.dortemex.merchant.common.dialog.QuarterPickerDialog;
import cn.dortemex.merchant.common.dialog.YearPickerDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.group.recyelerview.decoration.DividerDecoration;
import com.dortemex.android.lib.widget.group.recyelerview.layoutmanager.FixedLinearLayoutManager;
import com.dortemex.android.midlib.lanhu.base.BaseListActivity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 积分排行榜的页面
 *
 */
public class ShopBrandIntegralRankingActivity extends BaseListActivity {

    private RelativeLayout backButton;
    private TextView titleText;
    private TextView rightText;
    private View statusBarView;
    /**
     * Each picker is built on its first use in showTimeDialog and then reused, so it keeps
     * whatever the user last picked.
     */
    private MonthPickerDialog monthDialog;
    private YearPickerDialog yearDialog;
    private QuarterPickerDialog quarterDialog;
    private Calendar calendar;
    /**
     * Last confirmed month ("yyyy-MM") or year string; starts null, so the first confirm always
     * reloads.
     */
    private String selectedDate;

    /**
     * 查询的年份
     */
    private int year;
    /**
     * 查询的月
     */
    private int month;
    /**
     * 查询的季度
     */
    private int quarter;
    /**
     * Read from the "brand" extra; supplies the title's short name and the brandID sent with every
     * request.
     */
    private IntegralBrand brand;

    // type值1代表月度，3季度，12年度排行
    private int type;

    /**
     * Accumulates all loaded pages; cleared whenever the period changes or a refresh starts.
     */
    private ArrayList<RankingItem> rankingItems;
    private BrandIntegralRandkingOfMonthAdapter rankingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shop_brand_integral_ranking);
        // The caller must put an IntegralBrand under "brand"; it is read before requestHasGuide
        // needs its name.
        brand = (IntegralBrand) getIntent().getExtras().get("brand");
        // A missing extra gives 0, which matches none of the type branches, so no title, period
        // label or date range is set.
        type = getIntent().getIntExtra("type", 0);
        pageSize = 20;
        // Must run after brand and type are read, since it builds the title from both.
        requestHasGuide();
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(com.dortemex.android.midlib.lanhu.R.id.recyclerView);
        rankingItems = new ArrayList<>();
        rankingAdapter = new BrandIntegralRandkingOfMonthAdapter();
        // The base class works through baseQuickAdapter, so the ranking adapter is handed to it
        // here.
        baseQuickAdapter = rankingAdapter;
        baseQuickAdapter.setNewData(rankingItems);
        // 下拉刷新
        initSwipeRefreshLayout(swipeRefreshLayout, this::refreshData);
        // Reaching the list end calls loadNextPage, which raises pageIndex before requesting.
        initRecycleView(recyclerView, new FixedLinearLayoutManager(this), baseQuickAdapter, this::loadNextPage);

        // The header uses the item layout as a column-title row; its employee-name column shows
        // only for employee logins, the same case that sends ownType "Tech".
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_shop_brand_integral_ranking, null);
        rankingAdapter.addHeaderView(headerView);
        if (LoginManager.getInstance().isEmployeeLogin()) {
            headerView.findViewById(R.id.tv_employee_name).setVisibility(View.VISIBLE);
        } else {
            headerView.findViewById(R.id.tv_employee_name).setVisibility(View.GONE);
        }

        recyclerView.addItemDecoration(new DividerDecoration());
        // First load: resets to page 1 and requests the current period.
        onRetryRequest();
    }

    private void refreshData() {
        onRetryRequest();
    }

    /**
     * 分页加载下一页
     */
    private void loadNextPage() {
        // Raised before the request; checkGuideIfNeeded and failed() lower it again on failure, so
        // no page is skipped.
        pageIndex++;
        checkGuideIfNeeded();
    }

    private void requestHasGuide() {
        backButton = findViewById(R.id.ll_back);
        titleText = findViewById(R.id.tv_title);
        rightText = findViewById(R.id.tv_right);
        statusBarView = findViewById(R.id.status_bar);
        backButton.setOnClickListener(this::onBackClick);
        Calendar instance = Calendar.getInstance();
        year = instance.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March gives 2 and month becomes 3.
        month = instance.get(Calendar.MONTH) + 1;
        quarter = DateUtil.getCurrentQuarter(year, month);
        if (type == 1) {
            // 月度排行榜
            titleText.setText(brand.getBrandSimpleName() + "月度积分排行榜");
            rightText.setText(DateUtil.getTodayDateFormatWithoutDay());
        } else if (type == 3) {
            titleText.setText(brand.getBrandSimpleName() + "季度积分排行榜");
            rightText.setText("第" + quarter + "季度");
        } else if (type == 12) {
            // 年度
            titleText.setText(brand.getBrandSimpleName() + "年度积分排行榜");
            rightText.setText("" + Calendar.getInstance().get(Calendar.YEAR));
        }
        titleText.setMaxLines(1);
        // Truncating at the start keeps the "…积分排行榜" suffix visible when the brand name is long.
        titleText.setEllipsize(TextUtils.TruncateAt.START);
        rightText.setOnClickListener(this::onTimeClick);
        setTitleBarColor(statusBarView, R.color.th_color_white);
    }

    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onTimeClick(View view) {
        showTimeDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Requests page pageIndex for the selected period; with no network it shows a toast, steps
     * the page back as failed() does and returns.
     */
    protected void checkGuideIfNeeded() {
        // With no network, page 3 of a load-more falls back to 2, so the next load-more asks for 3
        // again; pageIndex never drops below 1.
        if (!NetworkUtils.checkNet(this)) {
            if (pageIndex > 1) {
                pageIndex--;
            }
            showToast("您的网络已断开");
            onRefreshFail();
            return;
        }
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("shopId", LoginManager.getInstance().getShopId());
        jsonObject.put("brandID", brand.getBrandID());
        // Employees get rankings of type "Tech", other logins "Shop".
        jsonObject.put("ownType", LoginManager.getInstance().isEmployeeLogin() ? "Tech" : "Shop");
        // The period fields pick the date range: month bounds for type 1, quarter bounds for 3,
        // year bounds for 12; any other type sends no dates.
        if (type == 1) {
            jsonObject.put("startDate", DateUtil.getFirstDayOfMonth(year, month));
            jsonObject.put("endDate", DateUtil.getLastDayOfMonth(year, month));
        } else if (type == 3) {
            jsonObject.put("startDate", DateUtil.getStartTime(year, quarter));
            jsonObject.put("endDate", DateUtil.getEndTime(year, quarter));
        } else if (type == 12) {
            jsonObject.put("startDate", DateUtil.getFirstDayOfYear(year));
            jsonObject.put("endDate", DateUtil.getLastDayOfYear(year));
        }
        jsonObject.put("pageNum", pageIndex);
        jsonObject.put("pageSize", pageSize);
        doPostJsonRequest(getApi(ApiUrlProvider.getTCApiBaseUrl(), R.string.API_getPointRankingsAwardForPage), "postData",
                jsonObject, true, false, new ResponseCallback() {
                    @Override
                    public void success(ApiResponse response) {
                        org.json.JSONObject responseJSON = response.jsonObject.optJSONObject("data");
                        // total is kept in the base-class totalCount field.
                        totalCount = responseJSON.optInt("total");
                        // A missing, null or empty list adds nothing, but onRefreshSuccess still
                        // runs.
                        List<RankingItem> tempList = JSONArray.parseArray(responseJSON.optString("list"), RankingItem.class);
                        if (tempList != null && tempList.size() > 0) {
                            // Pages are appended, not replaced; onRetryRequest and the picker
                            // confirms are what clear the list.
                            rankingItems.addAll(tempList);
                        }
                        onRefreshSuccess();
                    }

                    @Override
                    public void failed(int errorCode, String failedMsg) {
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        showToast(failedMsg);
                        onRefreshFail();
                    }
                });
    }

    /**
     * 父类重写，请求重试接口
     */
    @Override
    public void onRetryRequest() {
        // isRefresh set to true makes onRefreshFail skip the load-more failure footer and rely on
        // the empty retry view.
        isRefresh = true;
        pageIndex = 1;
        // Clears the adapter's data list, the one handed over through setNewData, before page 1 is
        // fetched.
        baseQuickAdapter.getData().clear();
        baseQuickAdapter.notifyDataSetChanged();
        checkGuideIfNeeded();
    }

    /**
     * 父类重写
     */
    @Override
    public void onRefreshFail() {
        if (!isRefresh) {
            baseQuickAdapter.loadMoreFail();
        }
        // The retry view appears only when nothing is loaded; a failed later page keeps the rows
        // already shown.
        if (baseQuickAdapter.getData().size() == 0) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.layout_load_fail, null);
            inflate.findViewById(R.id.bt_retry).setOnClickListener(this::onRetryClick2);
            baseQuickAdapter.setEmptyView(inflate);
            baseQuickAdapter.isUseEmpty(true);
        }
        baseQuickAdapter.notifyDataSetChanged();
        // Stops the pull spinner and re-enables pull so the user can retry by hand.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(true);
    }

    private void onRetryClick2(View view) {
        onRetryRequest();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Only the picker matching type is built and shown; exceptions from building or showing it are
     * printed and swallowed.
     */
    public void showTimeDialog() {
        try {
            if (type == 1) {
                if (monthDialog == null) {
                    initMonthDialog();
                }
                monthDialog.getWindow().setGravity(Gravity.BOTTOM);
                monthDialog.show();
            } else if (type == 3) {
                if (quarterDialog == null) {
                    initQuarterDialog();
                }
                quarterDialog.getWindow().setGravity(Gravity.BOTTOM);
                quarterDialog.show();
            } else if (type == 12) {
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

    private void initMonthDialog() {
        // The picker spans last year to next year and opens on today's month; the locals shadow
        // the year and month fields, so the chosen period does not set the start position.
        calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH) + 1;
        try {
            monthDialog = new MonthPickerDialog(this, R.style.AlertDialogStyle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (monthDialog != null) {
            monthDialog.getYearPicker().setMaxValue(year + 1);
            monthDialog.getYearPicker().setMinValue(year - 1);
            monthDialog.getYearPicker().setValue(year);
            monthDialog.getMonthPicker().setMaxValue(12);
            monthDialog.getMonthPicker().setMinValue(1);
            // 设置当前值
            monthDialog.getMonthPicker().setValue(month);
            // The cast picks the View.OnClickListener overload of setOnCancelListener.
            monthDialog.setOncompleteListener((this::onMonthConfirmClick));
            monthDialog.setOnCancelListener((View.OnClickListener) this::onMonthCancelClick);
        } else {
            AppLog.i("time", "创建失败");
        }
    }

    /**
     * 确认选择了月份
     */
    private void onMonthConfirmClick(View v) {
        if (monthDialog != null) {
            // 获取选择器中的日期
            final int month = monthDialog.getMonth();
            // Months below 10 are padded, so month 3 gives "<year>-03" and month 11 gives
            // "<year>-11".
            final String string = monthDialog.getYear() + "-" + (month < 10 ? "0" + month : month);
            AppLog.i("time", string);
            // Confirming the same month as last time only closes the dialog without reloading.
            if (!string.equals(selectedDate)) {
                selectedDate = string;
                rankingItems.clear();
                pageIndex = 1;
                rankingAdapter.notifyDataSetChanged();
                // The fields must be set before checkGuideIfNeeded, which reads them to build the
                // date range.
                year = monthDialog.getYear();
                this.month = monthDialog.getMonth();
                checkGuideIfNeeded();
                rightText.setText(selectedDate);
            }
            monthDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 取消选择了月份
     */
    private void onMonthCancelClick(View v) {
        if (monthDialog != null) monthDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initYearDialog() {
        calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        try {
            yearDialog = new YearPickerDialog(this, R.style.AlertDialogStyle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (yearDialog != null) {
            yearDialog.getYearPicker().setMaxValue(year + 1);
            // Years from 2017 through next year can be picked.
            yearDialog.getYearPicker().setMinValue(2017);
            yearDialog.getYearPicker().setValue(year);
            yearDialog.setOncompleteListener(this::onYearConfirmClick);
            yearDialog.setOnCancelListener((View.OnClickListener) this::onYearCancelClick);
        } else {
            AppLog.i("time", "创建失败");
        }
    }

    /**
     * 确认选择了年度
     */
    private void onYearConfirmClick(View v) {
        if (yearDialog != null) {
            // 获取选择器中的日期
            final String string = "" + yearDialog.getYear();
            AppLog.i("time", string);
            // As with months, confirming the same year again just closes the dialog.
            if (!string.equals(selectedDate)) {
                selectedDate = string;
                rankingItems.clear();
                rankingAdapter.notifyDataSetChanged();
                this.year = yearDialog.getYear();
                pageIndex = 1;
                checkGuideIfNeeded();
                rightText.setText(selectedDate);
            }
            yearDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 取消选择了年度
     */
    private void onYearCancelClick(View v) {
        if (yearDialog != null) yearDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initQuarterDialog() {
        calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        try {
            // The quarter dialog takes its confirm callback here, which receives year, quarter and
            // the label to show.
            quarterDialog = new QuarterPickerDialog(this, R.style.AlertDialogStyle, this::onQuarterConfirm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (quarterDialog != null) {
            quarterDialog.getYearPicker().setMaxValue(year + 1);
            quarterDialog.getYearPicker().setMinValue(year - 1);
            quarterDialog.getYearPicker().setValue(year);
            quarterDialog.getNp_quarter().setValue(1);
            // Quarters run from 1 to 4.
            quarterDialog.getNp_quarter().setMaxValue(4);
            quarterDialog.getNp_quarter().setMinValue(1);
            // The cancel button only dismisses the dialog, through onRetryClick.
            quarterDialog.setOnCancelListener((View.OnClickListener) this::onRetryClick);
        } else {
            AppLog.i("time", "创建失败");
        }
    }

    /**
     * Unlike month and year, there is no check against the previous choice, so every confirm
     * clears the list and reloads.
     */
    private void onQuarterConfirm(int year, int quarter, String string) {
        rankingItems.clear();
        rankingAdapter.notifyDataSetChanged();
        this.year = year;
        this.quarter = quarter;
        pageIndex = 1;
        checkGuideIfNeeded();
        rightText.setText(string);
        quarterDialog.dismiss();
    }

    private void onRetryClick(View v) {
        if (quarterDialog != null) quarterDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the page with finishTransparent, then still passes the event to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }
}
