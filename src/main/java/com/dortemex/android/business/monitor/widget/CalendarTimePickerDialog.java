/*
 * Shows a bottom dialog with a seven-column month grid where the user picks a day that has
 * playback video, then reports that day and its time span to a listener. bindData builds the views
 * in initViews and only then calls initData, because refreshDays writes to the date label and
 * adapter that initViews creates. refreshDays rebuilds the shared dayList from the year and month
 * fields and marks which days are selectable, which day is today and which is selected. The
 * navigation buttons change those fields and rebuild the grid. Tapping a selectable day queries
 * the server, and only a non-empty answer sets selectedDate and videoList, which the confirm
 * button needs.
 */
package com.dortemex.android.business.monitor.widget;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.monitor.MonitorRoutes;
import com.dortemex.android.business.monitor.R;
import com.dortemex.android.business.monitor.detection.model.DetectionVideoInfoModel;
import com.dortemex.android.business.monitor.setting.model.VideoInfoModel;
import com.dortemex.android.business.monitor.widget.adapter.CalendarAdapter;
import com.dortemex.android.business.monitor.widget.model.THTimePickerModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import callback.CalendarCancelListener;
import callback.CalendarSelectTimeListener;
import callback.CalendarTimeListener;

public class CalendarTimePickerDialog extends BaseDialog {
    /**
     * Configures the dialog with the picker layout at full width and content height, anchored at
     * the bottom.
     */
    public static CalendarTimePickerDialog newInstance() {
        CalendarTimePickerDialog calendarTimePickerDialog = new CalendarTimePickerDialog();
        calendarTimePickerDialog.configs(
            -1, R.layout.business_monitor_dialog_calendar_time_picker,
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
            LayoutIndexs.Bottom, null);
        return calendarTimePickerDialog;
    }
    private RecyclerView recyclerView;
    private CalendarAdapter calendarAdapter;
    private List<THTimePickerModel> dayList;
    private THTextView cancelView;
    private THTextView titleView;
    private THTextView sureView;
    private THTextView reduceYearView;
    private THTextView reduceMonthView;
    private THTextView increaseYearView;
    private THTextView increaseMonthView;
    private THTextView dateLabelView;
    private Calendar calendar;
    /**
     * year and month hold the shown month, with month 1-based (1 to 12) as in THTimePickerModel.
     */
    private int year, month,selectedIndex = -1;
    private String functionCode,dialogTitle;
    /**
     * today drives the selectable ranges and the today mark; selectedDate is set only after a
     * successful video lookup.
     */
    private THTimePickerModel today,selectedDate;
    private CalendarTimeListener calendarTimeListener;
    private CalendarSelectTimeListener calendarSelectTimeListener;
    private CalendarCancelListener calendarCancelListener;
    /**
     * 可选时间日期
     * "all"：全部的都可选择
     * "past"：今天之前（包含今天）可选择
     * "future"：今天之后(包含今天)可选择
     * "pastSeven"：过去七天可选
     */
    private String canSelectDateType = "all";
    /**
     * Time ranges for selectedDate as returned by the server; the confirm button reads the first
     * and last entries.
     */
    private List<DetectionVideoInfoModel.VideoTimeRange> videoList;
    public VideoInfoModel videoInfoModel;
    /**
     * Falls back to the device's current date when setData was not called, adding 1 because
     * Calendar months are 0-based, then opens the grid on today's month.
     */
    private void initData() {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        if (today == null) {
            today = new THTimePickerModel(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        }
        year = today.getYear();
        month = today.getMonth();
        refreshDays();
    }

    /**
     * Clones the calendar so the shown one is untouched. Moving back one month from a day such as
     * 31 would roll past a short month and give the wrong length, so this relies on
     * getFirstDayOffset having already set the day to 1.
     */
    private int getPreviousMonthMaxDay() {
        Calendar previousMonth = (Calendar) calendar.clone();
        previousMonth.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
        return previousMonth.getActualMaximum(Calendar.DAY_OF_MONTH);

    }

    private int getMaxDayOfMonth(Calendar calendar){
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获得该月第一天的偏移量
     *
     * @param calendar 当前显示月份的日历
     * @return 该月第一天之前空出的天数
     */
    private int getFirstDayOffset(Calendar calendar) {
        // The shared calendar is left on day 1, which getPreviousMonthMaxDay relies on.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so weeks start on Sunday; a month
        // whose first day is a Wednesday (4) gets 3 blank cells.
        return dayOfWeek - 1;
    }

    /**
     * 获取回放视频列表
     * @param model 点击的日期
     */
    private void requestVideoList(THTimePickerModel model){
        HashMap<String, String> params = new HashMap<>();
        // The date is sent as year-month-day with a 1-based month and no zero padding.
        params.put("date", String.format("%s-%s-%s", model.getYear(), model.getMonth(), model.getDay()));
        // functionCode must be set through setFunctionCode with at least four characters before a
        // day is tapped; a null or shorter code throws here. A "YDHF" prefix sends type 1, "BDHF"
        // sends type 2, and any other prefix sends no type.
        switch (functionCode.substring(0, 4)){
            case "YDHF":
                params.put("type" ,"1");
                break;
            case "BDHF":
                params.put("type" ,"2");
                break;
            default:
        }
        // Channel, video and platform are added only when setVideoInfoModel supplied a model.
        if(videoInfoModel != null) {
            params.put("channelId", videoInfoModel.getChannelId());
            params.put("videoId", videoInfoModel.getVideoId());
            params.put("videoPlatform", String.valueOf(videoInfoModel.getPlatform()));
        }
        // Runs without a loading indicator; the success callback below is the only place
        // selectedDate and videoList are assigned.
        THHttpPlatFormRequest.builder(getActivity(),
                MonitorRoutes.getShopHost() + getResources().getString(R.string.business_monitor_get_video_list))
            .loading(false)
            .params(params)
            .response(new THHttpPlatFormResponse<DetectionVideoInfoModel>() {
                @Override
                public void failed(int code, String message, String htmlContent) {
                    // A failure shows the server message and leaves the current selection as it
                    // was.
                    THToast.getInstance().showTHToast(getActivity(), message);
                }

                @Override
                public void success(DetectionVideoInfoModel response) {
                    // A null response is ignored without any message.
                    if (response != null) {
                        // videoList and the selection only move when the day has videos, and the
                        // view then jumps to that day's month.
                        List<DetectionVideoInfoModel.VideoTimeRange> list = response.getVideoList();
                        // 判断是否有回放视频
                        if (list != null && list.size() != 0){
                            videoList = list;
                            selectedDate = model;
                            year = selectedDate.getYear();
                            month = selectedDate.getMonth();
                            refreshDays();
                        }else {
                            THToast.getInstance().showTHToast(getActivity(),"此日期无回放视频");
                        }
                    }
                }
            })
            .build().get();
    }
    /**
     * 根据年月获取日期列表
     */
    private void refreshDays() {
        // dayList is created once and cleared on each call, so the adapter and the click handler
        // keep reading the same list and positions match cells.
        if (dayList == null) {
            dayList = new ArrayList<>();
        }
        dayList.clear();
        THTimePickerModel timePickerModel;
        // A non-positive year or month leaves the calendar's current value in place.
        if(year>0) {
            calendar.set(Calendar.YEAR, year);
        }
        if(month>0) {
            calendar.set(Calendar.MONTH, month - 1);
        }

        // All fields are set before the first get, so with the day reset here a leftover day such
        // as 31 cannot roll a 30-day month forward.
        int firstDayOffset = getFirstDayOffset(calendar);
        int maxDay = getMaxDayOfMonth(calendar);
        // Trailing blanks fill the last week row. Example: offset 3 and 31 days give 34, and 34 %
        // 7 = 6, so 1 blank makes 35 cells; a sum divisible by 7 gives 0 instead of an empty row.
        int lastDayOffset = ((firstDayOffset + maxDay) % 7 == 0) ? 0 : (7 - ((firstDayOffset + maxDay) % 7));
        // 获取上一个月的最大天数，用于显示在界面上
        int preMaxDay = getPreviousMonthMaxDay();
        // Leading cells show the last days of the previous month, counted down from preMaxDay;
        // with offset 3 and preMaxDay 30 they read 28, 29, 30. Their month is calendar.get(MONTH),
        // the 0-based value, which is one less than the shown month.
        for (int i = firstDayOffset - 1; i >= 0; i--) {
            timePickerModel = new THTimePickerModel(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), preMaxDay - i,
                false, false, false);
            dayList.add(timePickerModel);
        }

        for (int i = 1; i <= maxDay; i++) {
            //设置是否可选
            timePickerModel = new THTimePickerModel(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, i);
            // Any other type string leaves the flag as the constructor set it.
            switch (canSelectDateType) {
                case "future":
                    // Compares year, then month, then day, so today itself counts as selectable.
                    timePickerModel.setCanSelect(today.getYear() < timePickerModel.getYear() || (
                        today.getYear() == timePickerModel.getYear()//同一年
                            && today.getMonth() < timePickerModel.getMonth()//小于同年同月
                    ) || (today.getYear() == timePickerModel.getYear()//同一年
                        && today.getMonth() == timePickerModel.getMonth() //同年同月
                        && today.getDay() <= timePickerModel.getDay())//小于等于同年同月同日
                    );
                    break;
                case "past":
                    timePickerModel.setCanSelect(today.getYear() > timePickerModel.getYear() || (
                        today.getYear() == timePickerModel.getYear()//同一年
                            && today.getMonth() > timePickerModel.getMonth()//大于同年同月
                    ) || (today.getYear() == timePickerModel.getYear()//同一年
                        && today.getMonth() == timePickerModel.getMonth()//同月
                        && today.getDay() >= timePickerModel.getDay())//大于等于日期
                    );
                    break;
                case "pastSeven":
                    // The selectable days are today and the six before it, a window that can reach
                    // into the previous month or the previous year's December.
                    timePickerModel.setCanSelect(false);
                    // Covers the window inside today's month; today.getDay() - 6 may be zero or
                    // negative, which simply opens every day up to today.
                    if((today.getYear() == timePickerModel.getYear() //同一年
                        && today.getMonth() == timePickerModel.getMonth()//同月
                        && i >= (today.getDay()-6)
                        && i <= today.getDay())){
                        timePickerModel.setCanSelect(true);
                    }else if(today.getYear() == timePickerModel.getYear() //同一年
                        && today.getMonth() == timePickerModel.getMonth() + 1//上一个月
                        && today.getDay() < 7){
                        if (i > (today.getDay() + maxDay - 7)){
                            timePickerModel.setCanSelect(true);
                        }else {
                            timePickerModel.setCanSelect(false);
                        }
                    } else if (today.getYear() == timePickerModel.getYear() + 1   //前一年
                        && timePickerModel.getMonth() == 12 //递归到12月
                        && today.getMonth() == 1
                        && today.getDay() < 7){
                        if (i > (today.getDay() + maxDay - 7)){
                            timePickerModel.setCanSelect(true);
                        }else {
                            timePickerModel.setCanSelect(false);
                        }
                    }
                    break;
                case "all":
                    timePickerModel.setCanSelect(true);
                    break;
                default:
                    break;
            }
            //设置是否为当天
            timePickerModel.setNowTime(today !=null && i==today.getDay() && year== today.getYear() && month == today.getMonth());
            //设置是否选中
            timePickerModel.setSelected(selectedDate !=null && i==selectedDate.getDay() && year== selectedDate.getYear() && month == selectedDate.getMonth());
            //add model in list
            dayList.add(timePickerModel);
        }

        // 填充月末之后的空位
        for (int i = 1; i <= lastDayOffset; i++) {
            // Trailing cells also carry the 0-based month value.
            timePickerModel = new THTimePickerModel(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), i,
                false, false, false);
            dayList.add(timePickerModel);
        }
        // The label shows the year and the 1-based month.
        dateLabelView.setText(String.format("%s年%s月",year,month));
        calendarAdapter.setNewData(dayList);
        calendarAdapter.notifyDataSetChanged();
    }

    private void initViews(ViewHolder holder) {
        recyclerView = holder.getView(R.id.rl_container);
        // Seven columns, one per weekday, matching the offsets counted from Sunday.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 7);
        recyclerView.setLayoutManager(gridLayoutManager);
        calendarAdapter = new CalendarAdapter();
        calendarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes dayList directly, which works because the adapter is fed
                // that same list. Unselectable cells are ignored, and a selectable day starts a
                // lookup instead of being selected at once.
                THTimePickerModel model = dayList.get(position);
                if (model.isCanSelect()){
                    requestVideoList(model);
                }
            }
        });

        // dayList is still null on the first bind; initData fills it right after this method.
        calendarAdapter.setNewData(dayList);
        recyclerView.setAdapter(calendarAdapter);

        cancelView = holder.getView(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before notifying the cancel listener.
                dismiss();
                if (calendarCancelListener!=null){
                    calendarCancelListener.cancelCallBack();
                }
            }
        });

        titleView = holder.getView(R.id.tv_title);
        if(!TextUtils.isEmpty(dialogTitle)){
            titleView.setText(dialogTitle);
        }
        sureView = holder.getView(R.id.tv_sure);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm needs a day chosen through a successful lookup and a registered time
                // listener; otherwise it only warns and keeps the dialog open.
                if (selectedDate != null && calendarTimeListener != null && ObjectUtil.checkNotNull(videoList)) {
                    // Sends the date string with the start of the first range and the end of the
                    // last range, in list order, then closes.
                    long startTime = videoList.get(0).getStartTime();
                    long endTime = videoList.get(videoList.size() - 1).getEndTime();
                    calendarTimeListener.updateCalendarTime(String.format("%s-%s-%s", selectedDate.getYear(), selectedDate.getMonth(), selectedDate.getDay()),startTime,endTime);
                    dismiss();
                } else {
                    THToast.getInstance().showTHToast(getActivity(), "请选择回放日期", getResources().getString(R.string.uikit_icon_mianxing_jinggao));
                }
            }
        });

        reduceYearView = holder.getView(R.id.tv_reduce_year);
        reduceYearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Year steps leave the month unchanged, and refreshDays marks selection and today
                // only within the newly shown month.
                if (year>0){
                    year--;
                }
                refreshDays();
            }
        });

        reduceMonthView = holder.getView(R.id.tv_reduce_month);
        reduceMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Month steps wrap across the year: going back from 1 gives 12 of the year before.
                if (year>0&&month>0){
                    if(month==1){
                        year--;
                        month = 12;
                    }else{
                        month--;
                    }
                }
                refreshDays();
            }
        });
        // Must be assigned before the first refreshDays, which initData runs after this method.
        dateLabelView = holder.getView(R.id.tv_date);
        increaseMonthView = holder.getView(R.id.tv_increase_month);
        increaseMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (year>0&&month>0){
                    // Going forward from 12 gives 1 of the next year.
                    if(month==12){
                        year++;
                        month = 1;
                    }else{
                        month++;
                    }
                }
                refreshDays();
            }
        });

        increaseYearView = holder.getView(R.id.tv_increase_year);
        increaseYearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (year>0){
                    year++;
                }
                refreshDays();
            }
        });
    }

    @Override
    protected void bindData(ViewHolder holder) {
        initViews(holder);
        initData();
    }

    public void setCalendarCancelCallBack(CalendarCancelListener listener) {
        this.calendarCancelListener = listener;
    }

    public void setCalendarSelectTimeCallBack(CalendarSelectTimeListener listener) {
        this.calendarSelectTimeListener = listener;
    }

    public void setCalendarTimeCallBack(CalendarTimeListener calendarTimeListener) {
        this.calendarTimeListener = calendarTimeListener;
    }

    /**
     * Takes "all", "past", "future" or "pastSeven". It is read on every rebuild, so a change shows
     * after the next navigation.
     */
    public void setCanSelectDateType(String canSelectDateType) {
        this.canSelectDateType = canSelectDateType;
    }

    /**
     * Overrides the date treated as today, with a 1-based month. It must be called before binding,
     * because initData only creates today when it is null.
     */
    public void setData(THTimePickerModel today) {
        this.today = today;
    }

    public void setDialogTitle(String title){
        this.dialogTitle = title;
    }

    /**
     * Only the first four characters are read, in requestVideoList.
     */
    public void setFunctionCode(String functionCode){
        this.functionCode = functionCode;
    }

    public void setVideoInfoModel(VideoInfoModel videoInfoModel) {
        this.videoInfoModel = videoInfoModel;
    }
}
