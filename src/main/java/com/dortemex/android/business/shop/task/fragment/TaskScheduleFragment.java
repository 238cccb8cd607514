package com.dortemex.android.business.shop.task.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.PositionModel;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.task.adapter.CalendarAdapter;
import com.dortemex.android.business.shop.task.adapter.TaskCalendarAdapter;
import com.dortemex.android.business.shop.task.model.CalendarModel;
import com.dortemex.android.business.shop.task.model.DayDates;
import com.dortemex.android.business.shop.task.model.TaskInfo;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The task centre's schedule: this month's days with how many tasks each has, and the tasks of the day chosen. */
public class TaskScheduleFragment extends BaseFragment2 {

    private final PositionModel selectedDay = new PositionModel(-1);
    private CalendarAdapter calendarAdapter;
    private TaskCalendarAdapter taskAdapter;
    private String month;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_schedule, container, false);
        RecyclerView calendar = view.findViewById(R.id.rv_calendar);
        calendar.setLayoutManager(new GridLayoutManager(getActivity(), 7));
        calendarAdapter = new CalendarAdapter(selectedDay);
        calendarAdapter.setOnItemClickListener((a, v, position) -> selectDay(position));
        calendar.setAdapter(calendarAdapter);
        RecyclerView tasks = view.findViewById(R.id.recyclerView);
        tasks.setLayoutManager(new LinearLayoutManager(getActivity()));
        taskAdapter = new TaskCalendarAdapter();
        taskAdapter.bindToRecyclerView(tasks);
        taskAdapter.setEmptyView(R.layout.platform_widget_empty_view);
        month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
        loadMonth();
        return view;
    }

    private void loadMonth() {
        Map<String, String> params = new HashMap<>(1);
        params.put("month", month);
        THHttpPlatFormRequest.builder(getActivity(), getApi(AppConfig.getShopGateWayHost(), R.string.business_shop_task_center_calendar))
                .response(new THHttpPlatFormResponse<CalendarModel>() {
                    @Override
                    public void success(CalendarModel calendar) {
                        if (calendar == null || calendar.getDayDates() == null) {
                            return;
                        }
                        calendarAdapter.setNewData(calendar.getDayDates());
                        for (int i = 0; i < calendar.getDayDates().size(); i++) {
                            if (calendar.getDayDates().get(i).getIsCurDay() == 1) {
                                selectDay(i);
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String message, String detail) {
                        showToast(message);
                    }
                }).build().get(params);
    }

    private void selectDay(int position) {
        DayDates day = calendarAdapter.getData().get(position);
        if (day.getSolarCalendar() == null || day.getSolarCalendar().isEmpty()) {
            return;
        }
        selectedDay.setPosition(position);
        calendarAdapter.notifyDataSetChanged();
        Map<String, String> params = new HashMap<>(1);
        params.put("date", month + "-" + (day.getSolarCalendar().length() == 1 ? "0" : "") + day.getSolarCalendar());
        THHttpPlatFormRequest.builder(getActivity(), getApi(AppConfig.getShopGateWayHost(), R.string.business_shop_task_center_day))
                .response(new THHttpPlatFormResponse<TaskInfo>() {
                    @Override
                    public void success(TaskInfo info) {
                        taskAdapter.setNewData(info == null ? null : info.getRules());
                    }

                    @Override
                    public void failed(int code, String message, String detail) {
                        showToast(message);
                    }
                }).build().get(params);
    }
}
