/*
 * Renders a month grid whose columns run Monday to Sunday, with year and month navigation buttons,
 * for picking either a single day or a start/end period. Public setters store the range,
 * selection, texts or disable callback, then usually call normalizeSelection, refreshCalendarItems
 * and updateTextColors in that order. The first decides which month is shown, the second rebuilds
 * the item list for the seven-column grid, and the third works out which navigation moves are
 * allowed and greys out the rest. Taps on grid cells and buttons change the same shared fields
 * (currentYear, currentMonth and the selection calendars) and redraw. The disable callback is
 * asked about each day while the grid is built and whenever a selection is checked.
 */
package com.dortemex.android.lib.uikit.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.calendar.adapter.CalendarItemAdapter;
import com.dortemex.android.lib.uikit.calendar.enumtype.THCalendarItemStatusType;
import com.dortemex.android.lib.uikit.calendar.enumtype.THCalendarType;
import com.dortemex.android.lib.uikit.calendar.model.THCalendarItemModel;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.uikit.util.DateUtil;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the four navigation buttons; taps on grid cells go to the adapter
 * callback set up in initViews instead.
 */
public class THCalendarView extends LinearLayout implements View.OnClickListener {

    private String logTag = "THCalendarView";

    private THTextView reduceYearView;//减一年
    private THTextView addYearView;//加一年
    private THTextView reduceMonthView;//减一月
    private THTextView addMonthView;//加一月
    private THTextView dateTitleView;//日历顶部日期标题
    private RecyclerView calendarList;//日历列表
    /**
     * Created in initViews, so it already exists when initData runs its first refresh; each
     * refresh hands it the rebuilt items list.
     */
    private CalendarItemAdapter adapter;

    /**
     * Pattern used to parse the strings passed to both setSelectedDate overloads.
     */
    private final String dateFormat = "yyyy-MM-dd";

    /**
     * Selection and range calendars are kept at midnight with zero milliseconds so that equals,
     * before and after compare whole days; startRange and endRange also sit on the first day of
     * their month, and each selection field is null while nothing is selected.
     */
    private Calendar currentCalendar, startRange, endRange, selectedDate,
            startSelectDate, endSelectDate, initialDate;//当前日期、起始日期、截止日期、指定日期、开始日期、截止日期、初始日期
    /**
     * Grid cells in display order: leading blank placeholders, then one model per day.
     * refreshCalendarItems rebuilds it, and the item tap handler looks cells up in it by adapter
     * position.
     */
    private List<THCalendarItemModel> items;
    /**
     * Set by updateTextColors after each state change and read by onClick, so on a click they
     * still describe the month shown before that click.
     */
    private boolean canReduceYear, canAddYear, canReduceMonth, canAddMonth;//是否有资格操作减一年、加一年、减一月、加一月
    /**
     * currentMonth runs from 1 to 12, unlike Calendar.MONTH, so every hand-off to Calendar
     * subtracts or adds one; a value of zero or less makes the navigation buttons do nothing.
     */
    private int currentYear, currentMonth;//当前年份、当前月份
    /**
     * Decides which selection fields are read and written: SINGLE_DAY uses selectedDate,
     * TIME_PERIOD uses startSelectDate and endSelectDate.
     */
    private THCalendarType calendarType;
    private OnButtonClickListener reduceYearListener;//点击向前一年回调
    private OnButtonClickListener addYearListener;//点击向后一年回调
    private OnButtonClickListener reduceMonthListener;//点击向前一月回调
    private OnButtonClickListener addMonthListener;//点击向后一月回调
    private OnCalendarItemClickListener itemClickListener;//点击日历日期回调
    /**
     * While null, no day counts as disabled and every range check passes.
     */
    private OnDisableTimeListener disableTimeListener;
    private Map<String, String> topTexts;//顶部文案，Map的key对应指定日期格式为：yyyy-MM-dd
    private Map<String, String> bottomTexts;//底部文案，Map的key对应指定日期格式为：yyyy-MM-dd

    public THCalendarView(Context context) {
        this(context, null);
    }

    public THCalendarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews has to run first, because initData ends with a refresh and a colour update that
     * write into the views it looks up.
     */
    public THCalendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initData();
    }

    //获取指定月份的天数
    private int getMaxDayOfMonth(Calendar calendar) {
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    //获取指定月份第一天在日历上的对应位置
    private int getFirstDayOffset(Calendar calendar) {
        // Moves the passed calendar to day 1 as a side effect; refreshCalendarItems then sets the
        // day again inside its loop.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Converts to a Monday-first column: Calendar numbers Sunday 1 and Monday 2, so Monday
        // gives 0, Saturday 5, and Sunday gives -1, which the fallback below maps to column 6.
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 2;
        if (week >= 0) {
            return week;
        }
        return 6;
    }

    //判断开始、截止日期之间是否包含不可选日期
    private boolean hasDisabledTimeInRange(Calendar start, Calendar end) {
        // Nulls or a reversed pair count as no conflict, so callers can pass a period that is not
        // fully set.
        if (start == null || end == null || start.after(end)) {
            return false;
        }
        // Walks a midnight copy, so the caller's calendars are never moved.
        Calendar temp = Calendar.getInstance();
        temp.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        temp.set(Calendar.MILLISECOND, 0);
        // Returns true at the first day the listener disables; the loop runs while before(end)
        // holds, so for a midnight start on day 5 and end on day 8 the listener is asked about
        // days 5, 6 and 7.
        while (temp.before(end)) {
            // Without a listener no day can be disabled, so the scan stops at once.
            if (disableTimeListener == null) {
                return false;
            }
            if (disableTimeListener.onDisableTime(temp)) {
                return true;
            }
            temp.add(Calendar.DAY_OF_MONTH, 1);
        }
        return false;
    }

    //刷新日历内容
    private void refreshCalendarItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        // The list is cleared and refilled in place rather than replaced.
        items.clear();
        // These guards leave the scratch calendar on its previous year or month when the fields
        // hold zero or less.
        if (currentYear > 0) {
            currentCalendar.set(Calendar.YEAR, currentYear);
        }
        if (currentMonth > 0) {
            currentCalendar.set(Calendar.MONTH, currentMonth - 1);
        }
        // For a month whose first day is a Wednesday the offset is 2, so two blank models, with
        // zero year, month and day and a null status, fill the Monday and Tuesday columns.
        int offset = getFirstDayOffset(currentCalendar);
        int days = getMaxDayOfMonth(currentCalendar);
        for (int i = offset - 1; i >= 0; i--) {
            items.add(new THCalendarItemModel(0, 0, 0, "", "", null));
        }
        for (int i = 1; i <= days; i++) {
            currentCalendar.set(Calendar.DAY_OF_MONTH, i);
            // Builds a zero-padded yyyy-MM-dd key to look up topTexts and bottomTexts; month 3,
            // day 5 give the suffix -03-05, so map keys must be padded the same way to be found.
            String key = currentYear + "-" + (currentMonth < 10 ? "0" + currentMonth : currentMonth) + "-" +
                    (i < 10 ? "0" + i : i);
            String topText = ObjectUtil.checkNull(topTexts) || ObjectUtil.checkNull(topTexts.get(key)) ? "" : topTexts.get(key);
            String bottomText = ObjectUtil.checkNull(bottomTexts) || ObjectUtil.checkNull(bottomTexts.get(key)) ? "" : bottomTexts.get(key);
            // A fresh midnight calendar for each day is what the selection fields are compared
            // against; Calendar.equals compares the instant together with the calendar's settings,
            // so both sides come from Calendar.getInstance and are zeroed.
            Calendar temp = Calendar.getInstance();
            temp.set(currentYear, currentMonth - 1, i, 0, 0, 0);
            temp.set(Calendar.MILLISECOND, 0);
            // A disabled day stays ITEM_DISABLED even when it is selected; only enabled days are
            // checked against the selection.
            THCalendarItemStatusType statusType = isDisabledTime(temp) ?
                    THCalendarItemStatusType.ITEM_DISABLED : THCalendarItemStatusType.ITEM_DEFAULT;
            if (statusType != THCalendarItemStatusType.ITEM_DISABLED) {
                switch (calendarType) {
                    // The start day gets a status that tells whether an end exists and whether it
                    // falls on the same day; days strictly between start and end get
                    // SELECTED_PERIOD, the end day gets SELECTED_END, and with no start nothing is
                    // marked.
                    case TIME_PERIOD:
                        if (startSelectDate != null) {
                            if (startSelectDate.equals(temp)) {
                                if (endSelectDate != null) {
                                    if (endSelectDate.equals(temp)) {
                                        statusType = THCalendarItemStatusType.SELECTED_PERIOD_SAME_DAY;
                                    } else {
                                        statusType = THCalendarItemStatusType.SELECTED_START_WITH_END;
                                    }
                                } else {
                                    statusType = THCalendarItemStatusType.SELECTED_START;
                                }
                            } else if (endSelectDate != null) {
                                if (endSelectDate.equals(temp)) {
                                    statusType = THCalendarItemStatusType.SELECTED_END;
                                } else if (startSelectDate.before(temp) && endSelectDate.after(temp)) {
                                    statusType = THCalendarItemStatusType.SELECTED_PERIOD;
                                }
                            }
                        }
                        break;
                    case SINGLE_DAY:
                    default:
                        if (selectedDate != null && selectedDate.equals(temp)) {
                            statusType = THCalendarItemStatusType.SELECTED_SINGLE;
                        }
                        break;
                }
            }
            THCalendarItemModel model = new THCalendarItemModel(currentYear, currentMonth, i, topText, bottomText, statusType);
            items.add(model);
        }
        // Title shows the year and the unpadded month.
        dateTitleView.setText(String.format("%s年%s月", currentYear, currentMonth));
        if (adapter != null) {
            adapter.setList(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Default state: single-day mode, the current month shown, and a range from the first day of
     * this month three years back to the first day of this month three years ahead.
     */
    private void initData() {
        items = new ArrayList<>();
        topTexts = new HashMap<>();
        bottomTexts = new HashMap<>();
        calendarType = THCalendarType.SINGLE_DAY;
        currentCalendar = Calendar.getInstance();
        currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
        currentCalendar.set(Calendar.MINUTE, 0);
        currentCalendar.set(Calendar.SECOND, 0);
        currentCalendar.set(Calendar.MILLISECOND, 0);
        startRange = Calendar.getInstance();
        // Only the year and day are changed, so both bounds keep the current month; if it is month
        // 6, the range runs from month 6 three years ago to month 6 three years ahead.
        startRange.set(Calendar.YEAR, startRange.get(Calendar.YEAR) - 3);
        startRange.set(Calendar.DAY_OF_MONTH, 1);
        startRange.set(Calendar.HOUR_OF_DAY, 0);
        startRange.set(Calendar.MINUTE, 0);
        startRange.set(Calendar.SECOND, 0);
        startRange.set(Calendar.MILLISECOND, 0);
        endRange = Calendar.getInstance();
        endRange.set(Calendar.YEAR, endRange.get(Calendar.YEAR) + 3);
        endRange.set(Calendar.DAY_OF_MONTH, 1);
        endRange.set(Calendar.HOUR_OF_DAY, 0);
        endRange.set(Calendar.MINUTE, 0);
        endRange.set(Calendar.SECOND, 0);
        endRange.set(Calendar.MILLISECOND, 0);
        // currentMonth becomes 1-based here, before the first refresh reads it.
        currentYear = currentCalendar.get(Calendar.YEAR);
        currentMonth = currentCalendar.get(Calendar.MONTH) + 1;
        refreshCalendarItems();
        updateTextColors();
    }

    private void initViews() {
        // Inflates the layout with attach set to true, so the child ids below are looked up inside
        // this view.
        LayoutInflater.from(getContext()).inflate(R.layout.uikit_tuhu_layout_calendar, this, true);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(getContext().getResources().getColor(R.color.white100));
        reduceYearView = findViewById(R.id.tv_utlc_reduce_year);
        addYearView = findViewById(R.id.tv_utlc_add_year);
        reduceMonthView = findViewById(R.id.tv_utlc_reduce_month);
        addMonthView = findViewById(R.id.tv_utlc_add_month);
        dateTitleView = findViewById(R.id.tv_utlc_date_title);
        calendarList = findViewById(R.id.rv_utlc_calendar_list);
        reduceYearView.setOnClickListener(this);
        addYearView.setOnClickListener(this);
        reduceMonthView.setOnClickListener(this);
        addMonthView.setOnClickListener(this);
        // Seven columns, one for each weekday, with vertical scrolling turned off on the grid
        // itself.
        calendarList.setLayoutManager(new GridLayoutManager(getContext(), 7) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new CalendarItemAdapter();
        calendarList.setAdapter(adapter);

        adapter.setOnItemClickListener(new CalendarItemAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(CalendarItemAdapter adapter, View view, int position) {
                // A tap at a position outside the current items list is ignored.
                if (ObjectUtil.checkNotNull(items)) {
                    if (position >= items.size() || position < 0) {
                        return;
                    }
                    THCalendarItemModel model = items.get(position);
                    // Rebuilds the tapped day at midnight so it compares equal to the calendars
                    // that refreshCalendarItems builds.
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, model.getYear());
                    cal.set(Calendar.MONTH, model.getMonth() - 1);
                    cal.set(Calendar.DAY_OF_MONTH, model.getDay());
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    switch (calendarType) {
                        // Period mode cycles through three taps: the first sets the start, the
                        // second sets the end, and the third starts over with the tapped day as
                        // the new start. Taps on disabled days change nothing and do not redraw.
                        case TIME_PERIOD:
                            if (!isDisabledTime(cal)) {
                                if (startSelectDate == null) {
                                    startSelectDate = Calendar.getInstance();
                                    startSelectDate.set(Calendar.HOUR_OF_DAY, 0);
                                    startSelectDate.set(Calendar.MINUTE, 0);
                                    startSelectDate.set(Calendar.SECOND, 0);
                                    startSelectDate.set(Calendar.MILLISECOND, 0);
                                    startSelectDate.setTime(cal.getTime());
                                } else if (endSelectDate == null) {
                                    endSelectDate = Calendar.getInstance();
                                    endSelectDate.set(Calendar.HOUR_OF_DAY, 0);
                                    endSelectDate.set(Calendar.MINUTE, 0);
                                    endSelectDate.set(Calendar.SECOND, 0);
                                    endSelectDate.set(Calendar.MILLISECOND, 0);
                                    // A second tap earlier than the start swaps the two, so the
                                    // start never lies after the end; with the start on day 10,
                                    // tapping day 4 gives start 4 and end 10.
                                    if (cal.before(startSelectDate)) {
                                        endSelectDate.setTime(startSelectDate.getTime());
                                        startSelectDate.setTime(cal.getTime());
                                    } else {
                                        endSelectDate.setTime(cal.getTime());
                                    }
                                    // If the new period covers a disabled day, it is dropped and
                                    // the tapped day becomes the only start, waiting for another
                                    // end tap.
                                    if (hasDisabledTimeInRange(startSelectDate, endSelectDate)) {
                                        startSelectDate.setTime(cal.getTime());
                                        endSelectDate = null;
                                    }
                                } else {
                                    startSelectDate.setTime(cal.getTime());
                                    endSelectDate = null;
                                }
                                refreshCalendarItems();
                            }
                            break;
                        case SINGLE_DAY:
                        default:
                            // In single-day mode each enabled tap replaces the selection.
                            if (!isDisabledTime(cal)) {
                                if (selectedDate == null) {
                                    selectedDate = Calendar.getInstance();
                                    selectedDate.set(Calendar.HOUR_OF_DAY, 0);
                                    selectedDate.set(Calendar.MINUTE, 0);
                                    selectedDate.set(Calendar.SECOND, 0);
                                    selectedDate.set(Calendar.MILLISECOND, 0);
                                }
                                selectedDate.setTime(cal.getTime());
                                refreshCalendarItems();
                            }
                            break;
                    }
                    // Runs for every in-range tap, disabled days included, after the grid has been
                    // redrawn; the disabled flag is worked out again for the listener.
                    if (itemClickListener != null) {
                        itemClickListener.onCalendarItemClick(position, isDisabledTime(cal), model.getYear(), model.getMonth(), model.getDay(),
                                model.getTopText(), model.getBottomText());
                    }
                }
            }
        });
    }

    /**
     * A null target or a missing listener counts as enabled.
     */
    private boolean isDisabledTime(Calendar target) {
        if (target != null && disableTimeListener != null) {
            if (disableTimeListener.onDisableTime(target)) {
                return true;
            }
        }
        return false;
    }

    private void updateTextColors() {
        // A null bound allows moving in that direction. Year moves compare years only, while month
        // moves also compare the month: with startRange in year Y, month 3, showing Y month 3
        // blocks going back a month, showing Y month 4 allows it, and any month of Y+1 allows
        // going back a year.
        canReduceYear = startRange == null || currentYear > startRange.get(Calendar.YEAR);
        canAddYear = endRange == null || currentYear < endRange.get(Calendar.YEAR);
        canReduceMonth = startRange == null || currentYear > startRange.get(Calendar.YEAR)
                || (currentYear == startRange.get(Calendar.YEAR) && currentMonth > startRange.get(Calendar.MONTH) + 1);
        canAddMonth = endRange == null || (currentYear == endRange.get(Calendar.YEAR) && currentMonth < endRange.get(Calendar.MONTH) + 1)
                || currentYear < endRange.get(Calendar.YEAR);
        // Allowed moves use the darker grey and blocked ones the lighter grey; clicks on blocked
        // buttons are still handled by onClick, which shows a toast.
        reduceYearView.setTextColor(getContext().getResources().getColor(canReduceYear ?
                R.color.gray600 : R.color.gray300));
        addYearView.setTextColor(getContext().getResources().getColor(canAddYear ?
                R.color.gray600 : R.color.gray300));
        reduceMonthView.setTextColor(getContext().getResources().getColor(canReduceMonth ?
                R.color.gray600 : R.color.gray300));
        addMonthView.setTextColor(getContext().getResources().getColor(canAddMonth ?
                R.color.gray600 : R.color.gray300));
    }

    //将当前年月及选中日期限制在可展示的日期范围内
    private void normalizeSelection() {
        // Without both bounds nothing is clamped or cleared.
        if (startRange == null || endRange == null) return;
        // Replaces the scratch calendar with the first day of the shown month, so it can be
        // compared with the first-of-month bounds.
        currentCalendar = Calendar.getInstance();
        currentCalendar.set(Calendar.YEAR, currentYear);
        currentCalendar.set(Calendar.MONTH, currentMonth - 1);
        currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
        currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
        currentCalendar.set(Calendar.MINUTE, 0);
        currentCalendar.set(Calendar.SECOND, 0);
        currentCalendar.set(Calendar.MILLISECOND, 0);
        // A shown month outside the range snaps to the month of the bound it passed.
        if (currentCalendar.before(startRange)) {
            currentYear = startRange.get(Calendar.YEAR);
            currentMonth = startRange.get(Calendar.MONTH) + 1;
        } else if (currentCalendar.after(endRange)) {
            currentYear = endRange.get(Calendar.YEAR);
            currentMonth = endRange.get(Calendar.MONTH) + 1;
        }
        // A stored initial month then takes precedence over the clamped month.
        if (initialDate != null) {
            currentYear = initialDate.get(Calendar.YEAR);
            currentMonth = initialDate.get(Calendar.MONTH) + 1;
        }
        // The bounds check covers the whole end month, so any date in that month is kept.
        Calendar endBound = (Calendar) endRange.clone();
        // With endRange on the first day of month 6, endBound is the first day of month 7, so day
        // 30 of month 6 passes before(endBound).
        endBound.add(Calendar.MONTH, 1);
        switch (calendarType) {
            case TIME_PERIOD:
                // The start is kept only if it lies from startRange up to endBound; the end is
                // kept only if the start survived and the end lies in the same span. A surviving
                // start then sets the shown month, so the order of precedence is selection, then
                // initial month, then clamped month.
                startSelectDate = startSelectDate != null &&
                        (startSelectDate.after(startRange) || startSelectDate.equals(startRange)) &&
                        startSelectDate.before(endBound) ?
                        startSelectDate : null;
                endSelectDate = startSelectDate != null && endSelectDate != null &&
                        (endSelectDate.after(startRange) || endSelectDate.equals(startRange)) &&
                        endSelectDate.before(endBound) ?
                        endSelectDate : null;
                if (startSelectDate != null) {
                    currentYear = startSelectDate.get(Calendar.YEAR);
                    currentMonth = startSelectDate.get(Calendar.MONTH) + 1;
                }
                break;
            case SINGLE_DAY:
            default:
                // Same range test for the single day; a surviving selection sets the shown month
                // over both the clamp and the initial month.
                selectedDate = selectedDate != null &&
                        (selectedDate.after(startRange) || selectedDate.equals(startRange)) &&
                        selectedDate.before(endBound) ?
                        selectedDate : null;
                if (selectedDate != null) {
                    currentYear = selectedDate.get(Calendar.YEAR);
                    currentMonth = selectedDate.get(Calendar.MONTH) + 1;
                }
                break;
        }
    }

    /**
     * Clears the selections of both modes; the shown month stays where it is.
     */
    public void clearSelectDate() {
        endSelectDate = null;
        startSelectDate = null;
        selectedDate = null;
        refreshCalendarItems();
        updateTextColors();
    }

    /**
     * Formats without zero padding, so month 3, day 5 give year-3-5, unlike the yyyy-MM-dd form
     * setSelectedDate accepts; returns an empty string when nothing is selected.
     */
    public String getSelectedDate() {
        if (selectedDate != null) {
            return selectedDate.get(Calendar.YEAR) + "-"
                    + (selectedDate.get(Calendar.MONTH) + 1) + "-"
                    + selectedDate.get(Calendar.DAY_OF_MONTH);
        } else {
            return "";
        }
    }

    /**
     * Same unpadded format as getSelectedDate, for the end of the period.
     */
    public String getSelectedEndDate() {
        if (endSelectDate != null) {
            return endSelectDate.get(Calendar.YEAR) + "-"
                    + (endSelectDate.get(Calendar.MONTH) + 1) + "-"
                    + endSelectDate.get(Calendar.DAY_OF_MONTH);
        } else {
            return "";
        }
    }

    /**
     * Same unpadded format as getSelectedDate, for the start of the period.
     */
    public String getSelectedStartDate() {
        if (startSelectDate != null) {
            return startSelectDate.get(Calendar.YEAR) + "-"
                    + (startSelectDate.get(Calendar.MONTH) + 1) + "-"
                    + startSelectDate.get(Calendar.DAY_OF_MONTH);
        } else {
            return "";
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each branch returns early if the year or month is unset. Otherwise it moves if the flag
        // from the last updateTextColors allows it, or shows a toast if not, then passes that flag
        // to the matching listener and recomputes the flags. The tracking call runs exactly once
        // on every path, including the early returns.
        int id = view.getId();
        if (id == R.id.tv_utlc_reduce_year) {
            if (currentYear <= 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (canReduceYear) {
                // Going back a year into the start year is clamped: with startRange at year Y,
                // month 5, and Y+1 month 2 shown, one year back would give Y month 2, which is
                // before the range, so Y month 5 is shown instead.
                if (currentYear - 1 == startRange.get(Calendar.YEAR) &&
                        currentMonth < startRange.get(Calendar.MONTH) + 1) {
                    currentYear = startRange.get(Calendar.YEAR);
                    currentMonth = startRange.get(Calendar.MONTH) + 1;
                } else {
                    currentYear--;
                }
                refreshCalendarItems();
            } else {
                THToast.getInstance().showTHToast(getContext(), "已经到底了");
            }
            if (reduceYearListener != null) {
                reduceYearListener.onBtnClick(view, canReduceYear);
            }
            updateTextColors();
        } else if (id == R.id.tv_utlc_add_year) {
            if (currentYear <= 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (canAddYear) {
                // Same clamp at the end: with endRange at year Y, month 8, and Y-1 month 11 shown,
                // one year ahead shows Y month 8.
                if (currentYear + 1 == endRange.get(Calendar.YEAR) &&
                        currentMonth > endRange.get(Calendar.MONTH) + 1) {
                    currentYear = endRange.get(Calendar.YEAR);
                    currentMonth = endRange.get(Calendar.MONTH) + 1;
                } else {
                    currentYear++;
                }
                refreshCalendarItems();
            } else {
                THToast.getInstance().showTHToast(getContext(), "已经到底了");
            }
            if (addYearListener != null) {
                addYearListener.onBtnClick(view, canAddYear);
            }
            updateTextColors();
        } else if (id == R.id.tv_utlc_reduce_month) {
            if (currentYear <= 0 || currentMonth <= 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (canReduceMonth) {
                // Month 1 wraps to month 12 of the year before; canReduceMonth being true already
                // means that December is not before the start month.
                if (currentMonth == 1) {
                    currentYear--;
                    currentMonth = 12;
                } else {
                    currentMonth--;
                }
                refreshCalendarItems();
            } else {
                THToast.getInstance().showTHToast(getContext(), "已经到底了");
            }
            if (reduceMonthListener != null) {
                reduceMonthListener.onBtnClick(view, canReduceMonth);
            }
            updateTextColors();
        } else if (id == R.id.tv_utlc_add_month) {
            if (currentYear <= 0 || currentMonth <= 0) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if (canAddMonth) {
                // Month 12 wraps to month 1 of the next year; canAddMonth being true means that
                // month is not past the end month.
                if (currentMonth == 12) {
                    currentYear++;
                    currentMonth = 1;
                } else {
                    currentMonth++;
                }
                refreshCalendarItems();
            } else {
                THToast.getInstance().showTHToast(getContext(), "已经到底了");
            }
            if (addMonthListener != null) {
                addMonthListener.onBtnClick(view, canAddMonth);
            }
            updateTextColors();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 设置日历底部文案，为空则不显示，注意Key对应指定日期格式为：yyyy-mm-dd
     * @param bottomText 底部文案
     */
    public void setBottomText(Map<String, String> bottomText) {
        // When the helper check rejects the argument, an empty map is stored and every day's
        // bottom text becomes an empty string; otherwise the caller's map itself is stored and
        // read again on each refresh.
        this.bottomTexts = !ObjectUtil.checkNotNull(bottomText) ?
                new HashMap<String, String>() : bottomText;
        refreshCalendarItems();
    }

    /**
     * 设置日历可展示的日期范围，格式为：yyyy-mm
     * @param startYearAndMonth 日历显示的开始年月，格式为：yyyy-mm
     * @param endYearAndMonth 日历显示的结束年月，格式为：yyyy-mm
     */
    public void setCalendarRange(String startYearAndMonth, String endYearAndMonth) {
        // Empty input, unparsable input (a parse result of -1) and a start later than the end are
        // logged and ignored, and the old range is kept.
        if (ObjectUtil.checkNull(startYearAndMonth) || ObjectUtil.checkNull(endYearAndMonth)) {
            Log.e(logTag, "setCalendarRange: startYearAndMonth or endYearAndMonth cannot be empty");
            return;
        }
        long startMillis = DateUtil.dateToStamp(startYearAndMonth, "yyyy-MM");
        long endMillis = DateUtil.dateToStamp(endYearAndMonth, "yyyy-MM");
        if (startMillis == -1 || endMillis == -1) {
            Log.e(logTag, "setCalendarRange: startYearAndMonth or endYearAndMonth may be wrong");
            return;
        }
        if (startMillis > endMillis) {
            Log.e(logTag, "setCalendarRange: The start date cannot be later than the end date");
            return;
        }
        if (startRange == null) {
            startRange = Calendar.getInstance();
        }
        // Both bounds are moved to the first day of their month at midnight, the form that
        // normalizeSelection and updateTextColors compare against.
        startRange.setTimeInMillis(startMillis);
        startRange.set(Calendar.DAY_OF_MONTH, 1);
        startRange.set(Calendar.HOUR_OF_DAY, 0);
        startRange.set(Calendar.MINUTE, 0);
        startRange.set(Calendar.SECOND, 0);
        startRange.set(Calendar.MILLISECOND, 0);
        if (endRange == null) {
            endRange = Calendar.getInstance();
        }
        endRange.setTimeInMillis(endMillis);
        endRange.set(Calendar.DAY_OF_MONTH, 1);
        endRange.set(Calendar.HOUR_OF_DAY, 0);
        endRange.set(Calendar.MINUTE, 0);
        endRange.set(Calendar.SECOND, 0);
        endRange.set(Calendar.MILLISECOND, 0);
        // The shown month is clamped first, then the grid and the button colours are redrawn.
        normalizeSelection();
        refreshCalendarItems();
        updateTextColors();
        Log.d(logTag, "setCalendarRange: mStartRange.get(Calendar.YEAR) = " + startRange.get(Calendar.YEAR) +
                ", mStartRange.get(Calendar.MONTH) + 1 = " + (startRange.get(Calendar.MONTH) + 1));
        Log.d(logTag, "setCalendarRange: mEndRange.get(Calendar.YEAR) = " + endRange.get(Calendar.YEAR) +
                ", mEndRange.get(Calendar.MONTH) + 1 = " + (endRange.get(Calendar.MONTH) + 1));
    }

    /**
     * 设置日历类型，单天选择或时间段选择
     * @param type 日历类型，单天选择或时间段选择
     */
    public void setCalendarType(THCalendarType type) {
        // Only stores the type; the grid shows it on the next refresh, and selections made in the
        // other mode are left as they are.
        this.calendarType = type == null ? THCalendarType.SINGLE_DAY : type;
    }

    /**
     * 设置不可选时间的回调监听
     * @param disableTimeListener 不可选时间的判断回调
     */
    public void setDisableTime(OnDisableTimeListener disableTimeListener) {
        this.disableTimeListener = disableTimeListener;
        // A new listener checks the stored selections again: in period mode, a period that now
        // covers a disabled day is cleared and the view returns to the current month. The
        // single-day selection is then checked the same way in either mode.
        if (disableTimeListener != null) {
            switch (calendarType) {
                case TIME_PERIOD:
                    if (hasDisabledTimeInRange(startSelectDate, endSelectDate)) {
                        startSelectDate = null;
                        endSelectDate = null;
                        // Resetting to the current month before normalizeSelection lets the clamp
                        // and any initial month decide what is shown.
                        currentCalendar = Calendar.getInstance();
                        currentYear = currentCalendar.get(Calendar.YEAR);
                        currentMonth = currentCalendar.get(Calendar.MONTH) + 1;
                        normalizeSelection();
                        refreshCalendarItems();
                        updateTextColors();
                    } else {
                        refreshCalendarItems();
                    }
                    break;
                case SINGLE_DAY:
                default:
                    break;
            }
            if (isDisabledTime(selectedDate)) {
                selectedDate = null;
                currentCalendar = Calendar.getInstance();
                currentYear = currentCalendar.get(Calendar.YEAR);
                currentMonth = currentCalendar.get(Calendar.MONTH) + 1;
                normalizeSelection();
                refreshCalendarItems();
                updateTextColors();
            } else {
                refreshCalendarItems();
            }
        }
    }

    /**
     * 设置日历视图的初始化年、月，若选择日期，则以选择日期为主
     * @param year 年
     * @param month 月
     */
    public void setInitialYearAndMonth(int year, int month) {
        // Both values must be positive, and month runs from 1. Only the year and month of
        // initialDate are read later, and a selected date still overrides them in
        // normalizeSelection.
        if (year <= 0 || month <= 0) {
            Log.e(logTag, "setInitialCalendar: year or month may be wrong");
            return;
        }
        if (initialDate == null) {
            initialDate = Calendar.getInstance();
        }
        initialDate.set(Calendar.YEAR, year);
        initialDate.set(Calendar.MONTH, month - 1);
        normalizeSelection();
        refreshCalendarItems();
        updateTextColors();
    }

    /**
     * 设置点击下个月按钮的回调监听
     * @param listener 点击下个月按钮的回调监听
     */
    public void setOnAddMonthClickListener(OnButtonClickListener listener) {
        this.addMonthListener = listener;
    }

    /**
     * 设置点击下一年按钮的回调监听
     * @param listener 点击下一年按钮的回调监听
     */
    public void setOnAddYearClickListener(OnButtonClickListener listener) {
        this.addYearListener = listener;
    }

    /**
     * 设置点击日历item的回调监听
     * @param listener 点击日历item的回调监听
     */
    public void setOnCalendarItemClickListener(OnCalendarItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 设置点击上个月按钮的回调监听
     * @param listener 点击上个月按钮的回调监听
     */
    public void setOnReduceMonthClickListener(OnButtonClickListener listener) {
        this.reduceMonthListener = listener;
    }

    /**
     * 设置点击上一年按钮的回调监听
     * @param listener 点击上一年按钮的回调监听
     */
    public void setOnReduceYearClickListener(OnButtonClickListener listener) {
        this.reduceYearListener = listener;
    }

    /**
     * 设置单天选择的日期，格式为：yyyy-mm-dd，仅对CalendarType.SINGLE_DAY时有效
     * @param selectDate 选择的日期，格式为：yyyy-mm-dd，仅对CalendarType.SINGLE_DAY时有效
     */
    public void setSelectedDate(String selectDate) {
        if (selectedDate == null) {
            selectedDate = Calendar.getInstance();
        }
        // The parsed time is reduced to midnight so it equals the day calendars in the grid.
        long selectMillis = DateUtil.dateToStamp(selectDate, dateFormat);
        selectedDate.setTimeInMillis(selectMillis);
        selectedDate.set(Calendar.HOUR_OF_DAY, 0);
        selectedDate.set(Calendar.MINUTE, 0);
        selectedDate.set(Calendar.SECOND, 0);
        selectedDate.set(Calendar.MILLISECOND, 0);
        // An enabled date is clamped by normalizeSelection, which may null it, hence the null
        // check before logging; a disabled date clears the selection, and the change is only
        // logged.
        if (!isDisabledTime(selectedDate)) {
            normalizeSelection();
            refreshCalendarItems();
            updateTextColors();
            if (selectedDate != null)
                Log.d(logTag, "setSelectedDate: SINGLE_DAY, mSelectDate = " + selectedDate.get(Calendar.YEAR)
                        + "-" + (selectedDate.get(Calendar.MONTH) + 1) + "-" +
                        selectedDate.get(Calendar.DAY_OF_MONTH));
        } else {
            selectedDate = null;
            Log.d(logTag, "setSelectedDate: SINGLE_DAY, mSelectDate = null");
        }
    }

    /**
     * 设置时间段选择的开始、截止日期，需传入的开始、截止日期格式为：yyyy-mm-dd
     * @param startDate 开始日期，格式为：yyyy-mm-dd
     * @param endDate 截止日期，格式为：yyyy-mm-dd
     */
    public void setSelectedDate(String startDate, String endDate) {
        // Same checks as setCalendarRange: empty, unparsable (-1) or reversed input is logged and
        // ignored, and the previous period is kept.
        if (ObjectUtil.checkNull(startDate) || ObjectUtil.checkNull(endDate)) {
            Log.e(logTag, "setSelectedDate: startDate or endDate cannot be empty");
            return;
        }
        long startMillis = DateUtil.dateToStamp(startDate, dateFormat);
        long endMillis = DateUtil.dateToStamp(endDate, dateFormat);
        if (startMillis == -1 || endMillis == -1) {
            Log.e(logTag, "setSelectedDate: startDate or endDate may be wrong");
            return;
        }
        if (startMillis > endMillis) {
            Log.e(logTag, "setSelectedDate: The start date cannot be later than the end date");
            return;
        }
        // Both period fields are filled whatever calendarType currently is.
        if (startSelectDate == null) {
            startSelectDate = Calendar.getInstance();
        }
        startSelectDate.setTimeInMillis(startMillis);
        startSelectDate.set(Calendar.HOUR_OF_DAY, 0);
        startSelectDate.set(Calendar.MINUTE, 0);
        startSelectDate.set(Calendar.SECOND, 0);
        startSelectDate.set(Calendar.MILLISECOND, 0);
        if (endSelectDate == null) {
            endSelectDate = Calendar.getInstance();
        }
        endSelectDate.setTimeInMillis(endMillis);
        endSelectDate.set(Calendar.HOUR_OF_DAY, 0);
        endSelectDate.set(Calendar.MINUTE, 0);
        endSelectDate.set(Calendar.SECOND, 0);
        endSelectDate.set(Calendar.MILLISECOND, 0);
        // A period covering a disabled day is cleared entirely; otherwise normalizeSelection can
        // still drop an end that lies outside the range.
        if (!hasDisabledTimeInRange(startSelectDate, endSelectDate)) {
            normalizeSelection();
            refreshCalendarItems();
            updateTextColors();
            if (startSelectDate != null) {
                Log.d(logTag, "setSelectedDate: TIME_PERIOD, mStartSelectDate = " + startSelectDate.get(Calendar.YEAR) +
                        "-" + (startSelectDate.get(Calendar.MONTH) + 1) + "-" +
                        startSelectDate.get(Calendar.DAY_OF_MONTH));
            }
            if (endSelectDate != null) {
                Log.d(logTag, "setSelectedDate: TIME_PERIOD, mEndSelectDate = " + endSelectDate.get(Calendar.YEAR) +
                        "-" + (endSelectDate.get(Calendar.MONTH) + 1) + "-" +
                        endSelectDate.get(Calendar.DAY_OF_MONTH));
            }
        } else {
            startSelectDate = null;
            endSelectDate = null;
            Log.d(logTag, "setSelectedDate: TIME_PERIOD, mStartSelectDate = null, mEndSelectDate = null");
        }
    }

    /**
     * 设置日历顶部文案，为空则不显示，注意Key对应指定日期格式为：yyyy-mm-dd
     * @param topText 顶部文案
     */
    public void setTopText(Map<String, String> topText) {
        // Same as setBottomText, for the text shown above each day.
        this.topTexts = !ObjectUtil.checkNotNull(topText) ?
                new HashMap<String, String>() : topText;
        refreshCalendarItems();
    }

    /**
     * 回调接口，点击日历（向前/后）年、（向前/后）月按钮
     */
    public interface OnButtonClickListener {
        /**
         * 点击日历（向前/后）年、（向前/后）月按钮时的回调监听
         * @param view 点击的日历（向前/后）年、（向前/后）月按钮
         * @param canClick 是否能触发点击事件
         */
        void onBtnClick(View view, boolean canClick);
    }

    /**
     * 回调接口，点击日历item
     */
    public interface OnCalendarItemClickListener {
        /**
         * 点击日历item时的回调监听
         * @param position 在日历中的位置
         * @param isDisableTime 是否不可选时间
         * @param year 年
         * @param month 月
         * @param day 日
         * @param topText 顶部文案
         * @param bottomText 底部文案
         */
        void onCalendarItemClick(int position, boolean isDisableTime, int year, int month, int day, String topText, String bottomText);
    }

    /**
     * 回调接口，是否为不可选时间
     */
    public interface OnDisableTimeListener {
        /**
         * 是否为不可选时间
         * @param date 日历日期
         * @return 是否为不可选时间
         */
        boolean onDisableTime(Calendar date);
    }
}
