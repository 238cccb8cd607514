/*
 * Shows a month calendar for choosing a day and hands the chosen day back to the calling screen.
 * `onCreate` reads the preselected day from the `clickDate` extra, falling back to today, and
 * loads that day's month. The prev/next arrows step the `year`/`month` fields and call
 * `loadMonth`, which fetches the month's days over HTTP and feeds them, padded to a 7-column grid,
 * into the adapter. Tapping a real day puts it in the result Intent under `clickDate` with
 * `RESULT_OK` and closes the screen.
 */
package com.dortemex.android.business.welcome.takesendcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.takesendcar.adapter.TakeSendCarCalendarAdapter;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarCalendarModel;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.widget.EmptyView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also registered as the click listener for the month row and both arrow buttons, and all of them
 * are routed by view id in `onClick`.
 */
public class SelectDateActivity extends TuhuShopBaseActivity implements View.OnClickListener {


    private LinearLayout monthLayout;
    private TextView monthText;
    /**
     * 1-based month (1..12) of the month on screen; it is kept in step with `year` by the arrow
     * handlers.
     */
    private int month;
    /**
     * Year of the month on screen; it is set from `clickDate` in `onCreate` and changed only when
     * the month wraps.
     */
    private int year;
    private View nextMonthButton;
    private View prevMonthButton;
    /**
     * Selected day in the format `DateUtil.formatDate` produces; it is also the result extra
     * returned to the caller.
     */
    private String clickDate;
    private TakeSendCarCalendarAdapter calendarAdapter;

    /**
     * The field initializer uses today's month so the label has a value; `onCreate` then replaces
     * it with the month of `clickDate`.
     */
    public SelectDateActivity(){
        month = DateUtil.getMonth(new Date());
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.calendar_more) {
            // Jumps back to the month that contains the selected day and resets `year` and `month`
            // from it.
            loadMonth(DateUtil.getYearMonth(DateUtil.parseDate(clickDate)));
            year = DateUtil.getYear(clickDate);
            month = DateUtil.getMonth(DateUtil.parseDate(clickDate));
            monthLayout.setVisibility(View.VISIBLE);
            monthText.setText(month + "月");
        } else if (i == R.id.select_date_left) {
            // Steps back one month with wrap-around: month 1 becomes 12, and the check below then
            // also moves `year` back by one.
            if (month <= 1) {
                month = 12;
            } else {
                month = month - 1;
            }
            monthText.setText(month + "月");
            if (month == 12) {
                year = year - 1;
            }
            // Builds the query month as year + "-" + month with no zero padding, so month 3 of
            // year Y is sent as "Y-3".
            String yearMth = year + "-" + month;
            loadMonth(yearMth);
        } else if (i == R.id.select_date_right) {
            // Steps forward with wrap-around: month 12 becomes 1, and `year` is then increased by
            // one.
            if (month >= 12) {
                month = 1;
            } else {
                month = month + 1;
            }
            monthText.setText(month + "月");
            if (month == 1) {
                year = year + 1;
            }
            String yearMth = year + "-" + month;
            loadMonth(yearMth);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 请求日历--月
     */
    private void loadMonth(String yearMonth) {
        // Shows the loading indicator, which both callbacks dismiss; the arrows have already
        // changed `month`/`year` before the response arrives.
        loading();
        requestCalendar(null, yearMonth, new THHttpPlatFormResponse<TakeSendCarCalendarModel>() {
            @Override
            public void failed(int code, String errorMessage, String bizErrorCode) {
                dismissLoading();
                showToast(errorMessage);
                // On failure the old days are cleared and an empty view is shown, so no stale
                // month stays visible under the new month label.
                if (ObjectUtil.checkNotNull(calendarAdapter.getData())) {
                    calendarAdapter.getData().clear();
                }
                calendarAdapter.setEmptyView(new EmptyView(SelectDateActivity.this));
                calendarAdapter.notifyDataSetChanged();
            }


            @Override
            public void success(TakeSendCarCalendarModel bean) {
                dismissLoading();
                if (bean == null) { return; }
                // With no previous month the left arrow stays in place but stops taking clicks,
                // while the right arrow is hidden entirely when there is no next month.
                if (bean.getHasPrevious()) {
                    prevMonthButton.setVisibility(View.VISIBLE);
                    prevMonthButton.setClickable(true);
                } else {
                    prevMonthButton.setClickable(false);
                }
                if (bean.getHasNext()) {
                    nextMonthButton.setVisibility(View.VISIBLE);
                    nextMonthButton.setClickable(true);
                } else {
                    nextMonthButton.setVisibility(View.INVISIBLE);
                    nextMonthButton.setClickable(false);
                }
                if (ObjectUtil.checkNotNull(bean)) {
                    List<TakeSendCarCalendarModel.DateList> dateList = bean.getDateList();
                    if (ObjectUtil.checkNotNull(dateList)) {
                        // `convertWeek` gives the grid column (1..7) of the month's first day, and
                        // `week - 1` null cells are put before it; for example, a value of 3 adds
                        // two nulls so day one lands in the third column.
                        int week = DateUtil.convertWeek(dateList.get(0).getDate());
                        List<TakeSendCarCalendarModel.DateList> list = new ArrayList<>();
                        // 月初第一天之前用空格补齐
                        if (week != 1) {
                            for (int i = 1; i < week; i++) {
                                list.add(null);
                            }
                        }
                        list.addAll(bean.getDateList());
                        calendarAdapter.setNewData(list);
                    } else {
                        calendarAdapter.setNewData(new ArrayList<>());
                        calendarAdapter.setEmptyView(new EmptyView(SelectDateActivity.this));
                    }
                }
            }
        });
    }

    /**
     * Sends `date` and `month` only when they are non-null; `loadMonth` always passes null for
     * `date`, so only `month` is sent.
     */
    private void requestCalendar(String date, String month, THHttpPlatFormResponse<TakeSendCarCalendarModel> listener) {
        Map<String, String> params = new HashMap<>();
        if (ObjectUtil.checkNotNull(date)) {
            params.put("date", date);
        }
        if (ObjectUtil.checkNotNull(month)) {
            params.put("month", month);
        }
        String url = AppConfig.getShopGateWayHost() + getString(R.string.welcome_take_calendar);
        THHttpPlatFormRequest.builder(this, url).params(params).response(listener).build().get();
    }

    private void initTitleBar() {
        View titleView = findViewById(R.id.select_date_bar);
        TitleBarViews bar = new TitleBarViews(titleView);
        bar.titleView.setText("日期选择");
        bar.backContainer.setVisibility(View.VISIBLE);
        bar.backContainer.setOnClickListener(view -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        setTitleBarColor(bar.statusBarView, R.color.th_color_white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_date);
        initTitleBar();
        clickDate = getIntent().getStringExtra("clickDate");
        if (ObjectUtil.checkNull(clickDate)) {
            clickDate = DateUtil.formatDate(new Date());
        }
        monthLayout = findViewById(R.id.select_date_ll);
        monthLayout.setOnClickListener(this);
        monthText = findViewById(R.id.select_month);
        monthText.setText(month + "月");
        prevMonthButton = findViewById(R.id.select_date_left);
        nextMonthButton = findViewById(R.id.select_date_right);
        findViewById(R.id.select_date_right).setOnClickListener(this);
        prevMonthButton.setOnClickListener(this);
        nextMonthButton.setOnClickListener(this);
        RecyclerView calendarRV = findViewById(R.id.calendar_select_rv);
        // Seven columns, one per weekday, which the null padding in `loadMonth` relies on.
        calendarRV.setLayoutManager(new GridLayoutManager(this, 7));
        // Removes item animations, so full `notifyDataSetChanged` refreshes redraw without
        // animating.
        calendarRV.setItemAnimator(null);
        // The adapter is given the starting `clickDate`.
        calendarAdapter = new TakeSendCarCalendarAdapter(this, clickDate);
        calendarRV.setAdapter(calendarAdapter);
        calendarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TakeSendCarCalendarModel.DateList item = calendarAdapter.getData().get(position);
                // Null padding cells and entries without a date are ignored.
                if (item == null || ObjectUtil.checkNull(item.getDate())) {
                    return;
                }
                calendarAdapter.notifyDataSetChanged();
                setTitle("上门取送车");
                // The tapped day becomes the result; the caller reads it from the `clickDate`
                // extra after `RESULT_OK`.
                clickDate = calendarAdapter.getData().get(position).getDate();
                Intent intent = new Intent();
                intent.putExtra("clickDate", clickDate);
                setResult(RESULT_OK, intent);
                finishTransparent();
            }
        });
        // The request is asynchronous, so `year` and `month` are set from `clickDate` before the
        // response arrives and the arrows can use them.
        loadMonth(DateUtil.getYearMonth(DateUtil.parseDate(clickDate)));
        year = DateUtil.getYear(clickDate);
        month = DateUtil.getMonth(DateUtil.parseDate(clickDate));
        monthText.setText(month + "月");
    }
}
