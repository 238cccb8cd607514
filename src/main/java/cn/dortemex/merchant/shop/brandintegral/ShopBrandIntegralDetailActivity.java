/*
 * Shows one brand's point records, one month at a time; the brand comes from the launching intent
 * under "brand". On create it builds the title bar, attaches an adapter over a shared records list
 * and loads the current month. The title bar's right text opens a year/month picker. Confirming a
 * different month clears the list, loads that month and retitles the screen. A request counter
 * lets only the newest load append to the list, so a late reply for an earlier month is discarded.
 */
package cn.dortemex.merchant.shop.brandintegral;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.dialog.MonthPickerDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.login.manager.LoginManager;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.group.recyelerview.decoration.DividerDecoration;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 积分明细
 */
public class ShopBrandIntegralDetailActivity extends BaseV2Activity {

    /**
     * Holds the title bar views; the title text is rewritten whenever a new month is confirmed.
     */
    private MessageInboxViewHolder titleBarHelper;
    private BrandIntegralDetailAdapter adapter;
    private IntegralBrand brand;
    /**
     * The adapter is built over this same list object, so the screen refreshes by mutating it and
     * then calling requestHasGuide.
     */
    private ArrayList<BrandIntegralRecord> records;
    private MonthPickerDialog timeDialog;
    /**
     * Holds the last confirmed month as year, dash and two-digit month. It stays null until the
     * first confirm, so that first confirm always reloads, even for the month already shown.
     */
    private String selectedMonth;
    /**
     * Incremented by each loadRecords call; each reply compares the value it captured against this
     * field.
     */
    private int recordsRequestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_brand_integral_detail);
        // The intent must carry extras holding a brand under "brand": if getExtras() returns null,
        // this line throws.
        brand = (IntegralBrand) getIntent().getExtras().get("brand");
        // Must run after brand is set, because the title is built from the brand's short name.
        initTitleBar();
        checkGuideIfNeeded();
    }

    /**
     * Builds the list and its adapter, then starts the first load.
     */
    private void checkGuideIfNeeded() {

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        records = new ArrayList<>();
        adapter = new BrandIntegralDetailAdapter(records);
        recyclerView.addItemDecoration(new DividerDecoration());
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        // Shows the empty view right away, before the first reply arrives.
        requestHasGuide();

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so January gives 0 + 1 = 1, the 1-12 range loadRecords
        // expects.
        loadRecords(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * Re-binds the shared list and turns the empty view on only when the list has no items.
     */
    private void requestHasGuide() {
        adapter.setNewData(records);
        if (adapter.getData().isEmpty()) {
            adapter.setEmptyView(R.layout.platform_widget_empty_view);
        }
        adapter.isUseEmpty(adapter.getData().isEmpty());
        adapter.notifyDataSetChanged();
    }

    private void initTitleBar() {
        View titleBar = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        titleBarHelper = new MessageInboxViewHolder(titleBar);
        // The first title uses today's month from DateUtil; later titles use the picker's format.
        titleBarHelper.title.setText(brand.getBrandSimpleName() + "积分(" + DateUtil.getTodayDateFormatWithoutDay() + ")");
        titleBarHelper.back.setVisibility(View.VISIBLE);
        titleBarHelper.back.setOnClickListener(this::onBackClick);

        titleBarHelper.rightText.setVisibility(View.VISIBLE);
        titleBarHelper.rightText.setText("月份");
        titleBarHelper.rightText.setOnClickListener(this::onMonthClick);

        setTitleBarColor(titleBarHelper.statusBar, R.color.th_color_white);
    }

    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onMonthClick(View view) {
        showTimeDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 获取积分明细
     *
     * @param startYear
     * @param startMonth
     */
    protected void loadRecords(int startYear, int startMonth) {
        // The range spans the whole month, from DateUtil's first day to its last. An employee
        // login sends owner type "Tech" with the tech id as a string; otherwise it sends "Shop"
        // with the shop id.
        JSONObject object = new JSONObject();
        object.put("shopId", LoginManager.getInstance().getShopId());
        object.put("brandId", brand.getBrandID());
        object.put("ownType", LoginManager.getInstance().isEmployeeLogin() ? "Tech" : "Shop");
        object.put("ownerId", LoginManager.getInstance().isEmployeeLogin() ? LoginManager.getInstance().getTechId() + "" : LoginManager.getInstance().getShopId());
        object.put("startDate", DateUtil.getFirstDayOfMonth(startYear, startMonth));
        object.put("endDate", DateUtil.getLastDayOfMonth(startYear, startMonth));
        // Captured before posting, so the callback can tell whether a newer load has started
        // since.
        final int requestSeq = ++recordsRequestSeq;

        doPostJsonRequestV2(getApi(AppConfig.getShopGateWayHost(), R.string.get_point_detail_list),
                object, true, false, new ResponseCallback() {
                    @Override
                    public void success(ApiResponse response) {
                        // A reply from an older request is dropped, so it cannot add its month's
                        // rows to the current list.
                        if (requestSeq != recordsRequestSeq) {
                            return;
                        }
                        List<BrandIntegralRecord> tempList = JSONArray.parseArray(response.getStringValue(), BrandIntegralRecord.class);
                        // A null or empty reply leaves the list as it is, so the empty view stays
                        // visible.
                        if (tempList != null && tempList.size() > 0) {
                            // Rows are appended, not replaced; when switching months the caller
                            // must clear the list first, as onTimeConfirm does.
                            records.addAll(tempList);
                            requestHasGuide();
                        }
                    }

                    @Override
                    public void failed(int errCode, String errDesc) {
                        // A failure only shows the server message and leaves the list unchanged.
                        showToast(errDesc);
                    }
                });


    }

    /**
     * 月份选择
     */
    public void showTimeDialog() {
        try {

            // The dialog is created once and reused, so reopening it keeps the last picked year
            // and month.
            if (null == timeDialog) {
                initTimeDialog();
            }
            // The try block also covers the case where construction failed and timeDialog is still
            // null here.
            timeDialog.getWindow().setGravity(Gravity.BOTTOM);
            timeDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTimeDialog() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        try {
            // If construction throws, timeDialog stays null; the check below then skips all setup.
            timeDialog = new MonthPickerDialog(this, R.style.AlertDialogStyle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != timeDialog) {
            // Years run from one year before the current year to one year after, so a current year
            // Y allows Y-1 to Y+1.
            timeDialog.getYearPicker().setMaxValue(year + 1); // 1年后
            timeDialog.getYearPicker().setMinValue(year - 1); // 1年前
            timeDialog.getYearPicker().setValue(year);
            timeDialog.getMonthPicker().setMaxValue(12);
            timeDialog.getMonthPicker().setMinValue(1);
            timeDialog.getMonthPicker().setValue(month);
            timeDialog.setOncompleteListener(this::onTimeConfirm);
            timeDialog.setOnCancelListener(this::onTimeCancel);
        } else {
            AppLog.i("time", "创建失败");
        }
    }

    private void onTimeConfirm(View view) {
        if (null != timeDialog) {
            int monty = timeDialog.getMonth();
            // Months below 10 get a leading zero: month 3 gives "-03" and month 12 gives "-12",
            // which keeps the comparison with selectedMonth consistent.
            String monthTime = timeDialog.getYear() + "-" + (monty >= 10 ? monty : "0" + monty);
            AppLog.i("time", monthTime);

            // Re-confirming the month already shown skips the reload and only closes the dialog.
            if (!monthTime.equals(selectedMonth)) {
                selectedMonth = monthTime;
                // Clearing before the new load shows the empty view while waiting and keeps the
                // new rows from joining the old ones.
                records.clear();
                requestHasGuide();
                loadRecords(timeDialog.getYear(), timeDialog.getMonth());
                titleBarHelper.title.setText(brand.getBrandSimpleName() + "积分(" + selectedMonth + ")");
            }

            // Runs whether or not the month changed.
            timeDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onTimeCancel(View view) {
        if (null != timeDialog) {
            timeDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen through finishTransparent and then still passes the event
        // to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }
}
