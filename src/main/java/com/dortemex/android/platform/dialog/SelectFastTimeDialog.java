/*
 * Shows a full-width dialog with year, month and day wheels, a weekday label, complete and cancel
 * buttons and an optional reset text, and reads the chosen date back as numbers or a formatted
 * string. A caller first sets the wheel ranges with initDefaultValue, one of the
 * initYearAndAllValue overloads or initTime, may preset a date with initDate, and installs either
 * the internal wheel listeners through initDefaultListener or its own. The internal listeners pass
 * each change to updateDate, which recomputes the day wheel's maximum for the chosen month and
 * refreshes the weekday label. initTime also sets isQPL, after which updateDate additionally caps
 * the wheels at today's date.
 */
package com.dortemex.android.platform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.widget.view.NumberPicker;

import java.util.Calendar;
import java.util.Date;

import logging.Logger2;

public class SelectFastTimeDialog extends Dialog {

    private LinearLayout ll_dialog;

    private NumberPicker np_year;
    private NumberPicker np_month;
    private NumberPicker np_day;

    private TextView tv_week;
    private TextView tv_reset;
    private Button btn_complete;
    private Button btn_cancel;
    private TextView tvDayUnit;
    /**
     * Set to true only by initTime and never cleared, so once that mode is chosen every later
     * updateDate call keeps the cap at today.
     */
    private boolean isQPL = false; //当前月, 当前日是否要单独判断

    public SelectFastTimeDialog(Context context, int theme) {
        super(context, theme);
        this.setContentView(R.layout.platform_dialog_select_time_dialog);
        this.getWindow().setWindowAnimations(R.style.platform_dialog_select_fast_time_BottomToTopAnim);
        setContentView(R.layout.platform_dialog_select_time_dialog);
        //初始化控件对象
        ll_dialog = findViewById(R.id.ll_dialog);
        np_year = findViewById(R.id.np_year);
        np_month = findViewById(R.id.np_month);
        np_day = findViewById(R.id.np_day);
        tv_week = findViewById(R.id.tv1);
        btn_complete = findViewById(R.id.btn_complete);
        btn_cancel = findViewById(R.id.btn_cancel);
        tv_reset = findViewById(R.id.tv_reset);
        tvDayUnit = findViewById(R.id.tvDayUnit);
        // Shared by both buttons: greys the pressed button's background on press and clears it to
        // transparent on release or cancel, so the press feedback does not stick.
        View.OnTouchListener touchListener = (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setBackgroundColor(Color.parseColor("#DFDFDF"));
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                v.setBackgroundColor(Color.parseColor("#00000000"));
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.setBackgroundColor(Color.parseColor("#00000000"));
            }
            // Returning false leaves the event unconsumed, so the button still handles it and its
            // click listener still fires.
            return false;
        };
        btn_cancel.setOnTouchListener(touchListener);
        btn_complete.setOnTouchListener(touchListener);


        //设置布局宽度为屏幕宽度
        FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(ScreenUtils2.getScreenWidth(context), FrameLayout.LayoutParams.WRAP_CONTENT);
        // Height still wraps the content, so only the width is forced.
        ll_dialog.setLayoutParams(childParams);
    }

    //设置日期监听事件
    private NumberPicker.OnValueChangeListener yearListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker view, int oldVal, int newVal, EditText pickerEditText) {
            // The wheel that changed passes its new value (newVal); the other two are read from their
            // pickers.
            updateDate(newVal, getMonth(), getDay());
        }
    };

    /**
     * Takes the month from newVal so updateDate can shrink or grow the day wheel to that month's
     * length.
     */
    private NumberPicker.OnValueChangeListener monthListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker view, int oldVal, int newVal, EditText pickerEditText) {
            updateDate(getYear(), newVal, getDay());
        }
    };

    /**
     * A day change alters no maximum outside isQPL mode, but still reaches updateDate so the
     * weekday label follows the chosen day.
     */
    private NumberPicker.OnValueChangeListener dayListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker view, int oldVal, int newVal, EditText pickerEditText) {
            updateDate(getYear(), getMonth(), newVal);
        }
    };


    //更新星期动态变化
    private void updateDate(int year, int month, int day) {
        // Chooses the day wheel's maximum and, in isQPL mode, the month wheel's maximum too; in
        // the normal mode the day maximum is just the month's length from
        // DateUtil.getDaysByYearMonth, with the month taken as 1 to 12.
        int max;
        if (isQPL) {
            //特殊日期处理(类型为:到当前)
            Calendar today = Calendar.getInstance();
            int todayYear = today.get(Calendar.YEAR);
            int todayMonth = today.get(Calendar.MONTH) + 1;
            int todayDay = today.get(Calendar.DAY_OF_MONTH);
            // Only the current year is capped: there the month wheel stops at today's month, and
            // the day wheel stops at today's day when the chosen month is today's month or later.
            // For example, with today being day 15 of month 6, choosing month 6 caps days at 15
            // while month 4 gets its full length; other years get all 12 months and full-length
            // months.
            if (todayYear == year) {
                getMonthPicker().setMaxValue(todayMonth);
                if (todayMonth <= month) {
                    getDayPicker().setMaxValue(todayDay);
                } else {
                    max = DateUtil.getDaysByYearMonth(year, month);
                    getDayPicker().setMaxValue(max);
                }
            } else {
                getMonthPicker().setMaxValue(12);
                max = DateUtil.getDaysByYearMonth(year, month);
                getDayPicker().setMaxValue(max);
            }
        } else {
            max = DateUtil.getDaysByYearMonth(year, month);
            getDayPicker().setMaxValue(max);
        }
        // The weekday comes from an unpadded year-month-day string with a trailing dash built from
        // the arguments rather than from the wheels, so the new value of the wheel that just moved
        // is the one used.
        String week = year + "-" + month + "-" + day + "-";
        String weekStr = DateUtil.getWeek(week);
        setWeek(weekStr);
    }

    /**
     * 根据@param pattern格式化日期
     *
     * @param pattern 返回日期的格式
     * @return 按 pattern 格式化的日期
     */
    public String formatDate(String pattern) {
        // Reads the three wheels, month as 1 to 12, into a Date and formats it with the given
        // pattern; formatDate() passes yyyy-MM-dd.
        Date date = DateUtil.parseDate(getYear(), getMonth(), getDay());
        return DateUtil.format(date, pattern);
    }

    /**
     * 获取 "取消"按钮对象
     */
    public Button getButtonCancel() {
        return btn_cancel;
    }

    /**
     * 获取 "完成" 按钮对象
     */
    public Button getButtonComplete() {
        return btn_complete;
    }

    /**
     * 获取选中的天
     */
    public int getDay() {
        return np_day.getValue();
    }

    /**
     * 获取天对应的 NumberPicker 对象
     */
    public NumberPicker getDayPicker() {
        return np_day;
    }

    /**
     * 获取选中的月
     */
    public int getMonth() {
        return np_month.getValue();
    }

    /**
     * 获取月对应的 NumberPicker 对象。
     */
    public NumberPicker getMonthPicker() {
        return np_month;
    }

    /**
     * 获取当前周， eg:星期一
     */
    public String getWeek() {
        // Returns whatever label text was last set by setWeek, updateDate, initDate or an init
        // method, not a value recomputed from the wheels.
        return tv_week.getText().toString();
    }


    /**
     * 获取选中的年
     */
    public int getYear() {
        return np_year.getValue();
    }

    /**
     * 获取年对应的NumberPicker对象
     */
    public NumberPicker getYearPicker() {
        return np_year;
    }

    /**
     * 通过yyyy-MM-dd格式的日期，初始化YearPicker，MonthPicker，DayPicker
     */
    public void initDate(String date) {
        // The wheels change only when ObjectUtil.checkNotNull accepts both the input string and
        // the Date parsed from it; otherwise the dialog is left as it was.
        if (ObjectUtil.checkNotNull(date)) {
            // 通过yyyy-MM-dd格式的日期，得到Date对象
            Date parseDate = DateUtil.parseDate(date);
            if (ObjectUtil.checkNotNull(parseDate)) {
                try {
                    Calendar c = Calendar.getInstance();
                    c.setTime(parseDate);
                    getYearPicker().setValue(c.get(Calendar.YEAR));
                    getMonthPicker().setValue(c.get(Calendar.MONTH) + 1);
                    // updateDate runs before the day is set so the day wheel's maximum already
                    // matches the parsed month when the day value arrives; it also sets the
                    // weekday, which the next lines replace with one computed from the original
                    // string.
                    updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                    getDayPicker().setValue(c.get(Calendar.DAY_OF_MONTH));
                    //设置星期
                    String weekForDate = DateUtil.getWeek(date);
                    setWeek(weekForDate);
                } catch (Exception e) {
                    Logger2.e(e.getMessage());
                }
            }
        }
    }

    /**
     * 设置默认的事件监听器
     */
    public void initDefaultListener() {
        // Without this call, wheel changes never reach updateDate, so the day maximum and weekday
        // label stay as the init method left them.
        np_year.setOnValueChangedListener(yearListener);
        np_month.setOnValueChangedListener(monthListener);
        np_day.setOnValueChangedListener(dayListener);
    }

    /**
     * 年  -1  -  1
     * 月  不设限
     * 日  不设限
     */
    public void initDefaultValue() {
        // Same ranges as initYearAndAllValue(1, 1): one year either side of the current year,
        // months 1 to 12 and days from 1 to the current month's length.
        initYearAndAllValue(1, 1, 1, 1);
    }

    /**
     * 类型为:到当前
     */
    public void initTime() {
        // Turns on the isQPL cap and starts all three wheels at today, with years from 2018 to the
        // current year and month and day capped at today's month and day; updateDate lifts these
        // caps for earlier years only when the default listeners are installed.
        isQPL = true;
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        String week = year + "-" + month + "-" + day;
        setWeek(DateUtil.getWeek(week));
        getYearPicker().setMaxValue(year);
        getYearPicker().setMinValue(2018);
        getYearPicker().setValue(year);
        getMonthPicker().setMaxValue(month);
        getMonthPicker().setMinValue(1);
        getMonthPicker().setValue(month);
        getDayPicker().setMaxValue(day);
        getDayPicker().setMinValue(1);
        getDayPicker().setValue(day);
    }

    /**
     * 初始化起始时间，年份，月份，号
     *
     * @param maxYearLimit 向后多少年
     * @param minYearLimit 向前多少年
     */
    public void initYearAndAllValue(int maxYearLimit, int minYearLimit) {
        // Starts the wheels at today; for example, with maxYearLimit 2, minYearLimit 5 and a
        // current year Y, the year wheel runs from Y - 5 to Y + 2. The day maximum stays at the
        // current month's length until updateDate recomputes it.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);

        int maxCurrentMonthDay = DateUtil.getDaysByYearMonth(year, month);

        String week = year + "-" + month + "-" + day;


        setWeek(DateUtil.getWeek(week));

        getYearPicker().setMaxValue(year + maxYearLimit);
        getYearPicker().setMinValue(year - minYearLimit);
        getYearPicker().setValue(year);

        //月份
        getMonthPicker().setMaxValue(12);
        getMonthPicker().setMinValue(1);
        getMonthPicker().setValue(month);


        getDayPicker().setMaxValue(maxCurrentMonthDay);
        getDayPicker().setMinValue(1);
        getDayPicker().setValue(day);

    }

    /**
     * 设置天的显示隐藏
     */
    public void setDayView(boolean isShow) {
        // The day wheel, its unit and the weekday label are shown or hidden together; getDay and
        // formatDate still read the hidden day wheel.
        tvDayUnit.setVisibility(isShow ? View.VISIBLE : View.GONE);
        np_day.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tv_week.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * This overloads rather than overrides Dialog's own setOnCancelListener, which takes a
     * DialogInterface.OnCancelListener. Neither button dismisses the dialog in this class, so the
     * listeners given here and to setOncompleteListener decide when it closes.
     */
    public void setOnCancelListener(View.OnClickListener _onClickListener) {
        btn_cancel.setOnClickListener(_onClickListener);
    }

    /**
     * 设置天滚轮监听事件
     */
    public void setOnDayChangedListener(NumberPicker.OnValueChangeListener _OnNumberPickerChangeListener) {
        np_day.setOnValueChangedListener(_OnNumberPickerChangeListener);
    }

    /**
     * 设置月滚轮监听事件
     */
    public void setOnMonthChangedListener(NumberPicker.OnValueChangeListener _OnNumberPickerChangeListener) {
        np_month.setOnValueChangedListener(_OnNumberPickerChangeListener);
    }

    /**
     * 设置重置的监听事件 和 重置为显示
     */
    public void setOnResetListener(View.OnClickListener _onClickListener) {
        // The reset text is made visible only here, so it appears only for callers that supply a
        // reset handler.
        tv_reset.setVisibility(View.VISIBLE);
        tv_reset.setOnClickListener(_onClickListener);
    }

    /**
     * 设置年滚轮监听事件
     */
    public void setOnYearChangedListener(NumberPicker.OnValueChangeListener _OnNumberPickerChangeListener) {
        np_year.setOnValueChangedListener(_OnNumberPickerChangeListener);
    }

    /**
     * 完成 设置监听事件
     */
    public void setOncompleteListener(View.OnClickListener _onClickListener) {
        btn_complete.setOnClickListener(_onClickListener);
    }

    public void setWeek(String week) {
        tv_week.setText(week);
    }

    /**
     * yyyy-MM-dd格式日期
     */
    public String formatDate() {
        return formatDate("yyyy-MM-dd");
    }

    /**
     * 初始化起始时间，年份，月份，号
     *
     * @param maxYearLimit 向后多少年
     * @param minYearLimit 向前多少年
     */
    public void initYearAndAllValue(int maxYearLimit, int minYearLimit, int minmonth, int mindays) {
        // Like the two-argument overload but with caller-chosen lower bounds for the month and day
        // wheels; the wheels still start at today's month and day.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);

        int maxCurrentMonthDay = DateUtil.getDaysByYearMonth(year, month);

        String week = year + "-" + month + "-" + day;


        setWeek(DateUtil.getWeek(week));

        getYearPicker().setMaxValue(year + maxYearLimit);
        getYearPicker().setMinValue(year - minYearLimit);
        getYearPicker().setValue(year);

        //月份
        getMonthPicker().setMaxValue(12);
        getMonthPicker().setMinValue(minmonth);
        getMonthPicker().setValue(month);


        getDayPicker().setMaxValue(maxCurrentMonthDay);
        getDayPicker().setMinValue(mindays);
        getDayPicker().setValue(day);

    }
}
