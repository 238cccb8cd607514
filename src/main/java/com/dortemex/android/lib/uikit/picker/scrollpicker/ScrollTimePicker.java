/*
 * Shows a bottom popup of up to five scroll wheels (year, month, day, hour, minute) for picking a
 * date-time inside a start/end range, and returns the choice as a string. The constructor parses
 * the range and creates the wheels. It clamps the current time into the range and fills the wheel
 * lists. The first show positions the wheels, and each wheel scroll then updates the shared
 * currentCalendar through onSelect. Changing the year or month rebuilds the month and day lists so
 * they stay inside the range. getResult reads the wheels' current labels and joins as many parts
 * as the column type shows.
 */
package com.dortemex.android.lib.uikit.picker.scrollpicker;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.picker.enumtype.THScrollColType;
import com.dortemex.android.lib.uikit.picker.enumtype.THTimeFormatType;
import com.dortemex.android.lib.uikit.popup.BottomPopup;
import com.dortemex.android.lib.uikit.util.DateUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One instance serves as the select listener for all five wheels; onSelect tells them apart by
 * view id.
 */
public class ScrollTimePicker extends BottomPopup implements THWheelView.WheelSelectListener{


	private final static int MAX_MINUTE = 59;
	private final static int MAX_HOUR = 23;
	private final static int MONTHS_PER_YEAR = 12;
	private String TAG = getClass().getName();
	private OnItemSelectListener listener;
	/**
	 * valid is false when construction failed; show, setLoopEnabled, setSelectedTime and
	 * onScrollPickerDestroy return early then. initialized makes the first-show wheel setup run
	 * once.
	 */
	private boolean valid , initialized = false;
	private View contentView;
	private THWheelView yearWheel , monthWheel, dayWheel, hourWheel,minuteWheel;
	/**
	 * Month fields are 1-based, unlike Calendar.MONTH.
	 */
	private int startYear, endYear, startMonth, endMonth, startDay, endDay, startHour, endHour, startMinute, endMinute;
	private Calendar startCalendar, endCalendar, currentCalendar;
	/**
	 * Two-digit number strings without the label suffix; buildResult joins them.
	 */
	private String selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute;
	private THScrollColType columnType;

	/**
	 * These same list objects are handed to the wheels in populateLists; updateMonths and
	 * updateDays clear and refill them in place.
	 */
	private List<String> yearList = new ArrayList<>();
	private List<String> monthList = new ArrayList<>();
	private List<String> dayList = new ArrayList<>();
	private List<String> hourList = new ArrayList<>();
	private List<String> minuteList = new ArrayList<>();

	/**
	 * Pads to two digits, e.g. 7 becomes "07".
	 */
	private DecimalFormat twoDigitFormat = new DecimalFormat("00");

	private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";

	/**
	 * 获取结果
	 */
	private String buildResult() {

		// Each wheel label ends in one suffix character, which is cut off, e.g. "05月" gives "05";
		// a wheel with no result keeps the previous value.
		if (null != yearWheel.getResult()) {
			selectedYear = yearWheel.getResult().substring(0, yearWheel.getResult().length() - 1);
		}
		if (null != monthWheel.getResult()) {
			selectedMonth = monthWheel.getResult().substring(0, monthWheel.getResult().length() - 1);
		}
		if (null != dayWheel.getResult()) {
			selectedDay = dayWheel.getResult().substring(0, dayWheel.getResult().length() - 1);
		}
		if (null != hourWheel.getResult()) {
			selectedHour = hourWheel.getResult().substring(0, hourWheel.getResult().length() - 1);
		}
		if (null != minuteWheel.getResult()) {
			selectedMinute = minuteWheel.getResult().substring(0, minuteWheel.getResult().length() - 1);
		}

		String result = "";
		// The column type decides how many parts are joined: THREE_COL gives year-month-day, and
		// any type not listed gives the year alone.
		switch (columnType) {
			case TWO_COL:
				result = selectedYear + "-" + selectedMonth;
				break;
			case THREE_COL:
				result = selectedYear + "-" + selectedMonth + "-" + selectedDay;
				break;
			case FOUR_COL:
				result = selectedYear + "-" + selectedMonth + "-" + selectedDay + " " + selectedHour;
				break;
			case FIVE_COL:
				result = selectedYear + "-" + selectedMonth + "-" + selectedDay + " " + selectedHour
						+ ":" + selectedMinute;
				break;
			default:
				result = selectedYear;
				break;
		}
		return result;
	}

	private void initValues() {

		startYear = startCalendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so +1 puts it in the 1..12 form used by the list builders.
		startMonth = startCalendar.get(Calendar.MONTH) + 1;
		startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
		startHour = startCalendar.get(Calendar.HOUR_OF_DAY);
		startMinute = startCalendar.get(Calendar.MINUTE);

		endYear = endCalendar.get(Calendar.YEAR);
		endMonth = endCalendar.get(Calendar.MONTH) + 1;
		endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
		endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
		endMinute = endCalendar.get(Calendar.MINUTE);

		selectedYear = currentCalendar.get(Calendar.YEAR) + "";
		selectedMonth = twoDigitFormat.format((currentCalendar.get(Calendar.MONTH) + 1));
		selectedDay = twoDigitFormat.format(currentCalendar.get(Calendar.DAY_OF_MONTH));
		// Hour and minute start at "00", not the current time; setSelectedTime can overwrite them
		// before the first show.
		selectedHour = "00";
		selectedMinute = "00";

		// The month and day bounds read currentCalendar, so clampToRange must already have run, as
		// the constructor ensures.
		populateLists();
	}

	private void populateLists() {
		// Inclusive on both ends: a range of 3 years gives 3 labels.
		for (int i = startYear; i <= endYear; i++) {
			yearList.add(i + "年");
		}
		// The month range narrows only when the current year is a boundary year; otherwise it is
		// 1..12.
		for (int i = getMinMonth(); i <= getMaxMonth(); i++) {
			monthList.add(twoDigitFormat.format(i) + "月");
		}
		for (int i = getMinDay(); i <= getMaxDay(); i++) {
			dayList.add(twoDigitFormat.format(i) + "日");
		}
		for (int i = 0; i <= MAX_HOUR; i++) {
			hourList.add(twoDigitFormat.format(i) + "时");
		}
		for (int i = 0; i <= MAX_MINUTE; i++) {
			minuteList.add(twoDigitFormat.format(i) + "分");
		}
		yearWheel.setDataList(yearList);
		monthWheel.setDataList(monthList);
		dayWheel.setDataList(dayList);
		hourWheel.setDataList(hourList);
		minuteWheel.setDataList(minuteList);
	}

	private void initViews(Context context) {

		contentView = LayoutInflater.from(context).inflate(R.layout.uikit_tuhu_layout_scroll_picker,null);


		yearWheel = contentView.findViewById(R.id.wv_lytsp_wheelView_1);
		yearWheel.setOnSelectListener(this);
		monthWheel = contentView.findViewById(R.id.wv_lytsp_wheelView_2);
		monthWheel.setOnSelectListener(this);
		dayWheel = contentView.findViewById(R.id.wv_lytsp_wheelView_3);
		dayWheel.setOnSelectListener(this);
		hourWheel = contentView.findViewById(R.id.wv_lytsp_wheelView_4);
		hourWheel.setOnSelectListener(this);
		minuteWheel = contentView.findViewById(R.id.wv_lytsp_wheelView_5);
		minuteWheel.setOnSelectListener(this);

		// Every wheel is still filled with data; unused trailing columns are only hidden.
		switch (columnType) {
			case TWO_COL:
				dayWheel.setVisibility(View.GONE);
				hourWheel.setVisibility(View.GONE);
				minuteWheel.setVisibility(View.GONE);
				break;
			case THREE_COL:
				hourWheel.setVisibility(View.GONE);
				minuteWheel.setVisibility(View.GONE);
				break;
			case FOUR_COL:
				minuteWheel.setVisibility(View.GONE);
				break;
			case FIVE_COL:
				break;
			default:
				monthWheel.setVisibility(View.GONE);
				dayWheel.setVisibility(View.GONE);
				hourWheel.setVisibility(View.GONE);
				minuteWheel.setVisibility(View.GONE);
				break;
		}
	}

	public ScrollTimePicker(@NonNull Context context, int startYear, int endYear, THScrollColType columnType) {
		// Year-only picker: both bounds go through the YEAR branch, and looping is on for every
		// wheel except the year wheel.
		this(context, String.valueOf(startYear), String.valueOf(endYear), THTimeFormatType.YEAR, true, columnType);
	}

	public ScrollTimePicker(@NonNull Context context, String startDate, String endDate, THTimeFormatType formatType,
	                        boolean canCycle, THScrollColType columnType) {
		// Returning here leaves the wheels null and valid false, so the public methods do nothing.
		if (null == context || null == columnType ) {
			valid = false;
			return;
		}
		long startTime;
		long endTime;
		// Each bound is padded out to the full "yyyy-MM-dd HH:mm" pattern: the start goes to the
		// first minute of its period and the end to the last. A year end gets "-12-31 23:59", so
		// whole years are covered.
		if(formatType == THTimeFormatType.YEAR_MONTH_DAY){
			startTime = DateUtil.dateToStamp(startDate+" 00:00",DATE_TIME_PATTERN);
			endTime = DateUtil.dateToStamp(endDate+" 23:59",DATE_TIME_PATTERN);
		}else if(formatType == THTimeFormatType.YEAR_MONTH){
			startTime = DateUtil.dateToStamp(startDate+"-01 00:00",DATE_TIME_PATTERN);
			endTime = DateUtil.dateToStamp(endDate+"-01 23:59",DATE_TIME_PATTERN);
		}else{
			startTime = DateUtil.dateToStamp(startDate+"-01-01 00:00",DATE_TIME_PATTERN);
			endTime = DateUtil.dateToStamp(endDate+"-12-31 23:59",DATE_TIME_PATTERN);
		}
		startCalendar = Calendar.getInstance();
		startCalendar.setTimeInMillis(startTime);
		endCalendar = Calendar.getInstance();
		endCalendar.setTimeInMillis(endTime);
		// The YEAR_MONTH end was parsed on day 1, so it is moved to the month's last day, e.g. day
		// 30 for a 30-day month, keeping 23:59.
		if(formatType == THTimeFormatType.YEAR_MONTH){
			endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		}

		// A reversed range is logged and the picker stays invalid.
		if(startCalendar.after(endCalendar)){
			Log.e(TAG, "开始时间 晚于 结束时间");
			valid = false;
			return;
		}
		//设置当前默认选择时间
		currentCalendar = Calendar.getInstance();
		// Starts from now, pulled to the nearest bound if it falls outside the range.
		clampToRange();

		this.columnType = columnType;
		// Order matters: columnType must be set before initViews reads it, and the wheels must
		// exist before initValues gives them lists. valid must be true before setLoopEnabled,
		// which returns early otherwise.
		initViews(context);
		initValues();
		valid = true;
		setLoopEnabled(false,canCycle,canCycle,canCycle,canCycle);
	}

	private void clampToRange() {

		// Copies the bound's millis, so time of day moves to the bound as well.
		if (currentCalendar.before(startCalendar)) {
			currentCalendar.setTimeInMillis(startCalendar.getTimeInMillis());
		} else if (currentCalendar.after(endCalendar)) {
			currentCalendar.setTimeInMillis(endCalendar.getTimeInMillis());
		}
	}

	/**
	 * Limits value to [min, max], e.g. value 31 with range 1..30 gives 30.
	 */
	private int clampValue(int value, int min, int max) {
		if (value < min) {
			return min;
		} else if (value > max) {
			return max;
		}
		return value;
	}

	private int getMinMonth() {

		// E.g. a start month of 3 with the current year equal to the start year gives months
		// 3..12.
		if (null != currentCalendar && currentCalendar.get(Calendar.YEAR) == startYear) {
			return Math.max(startMonth, 1);
		}
		return 1;
	}

	private int getMaxMonth() {

		if (null != currentCalendar && currentCalendar.get(Calendar.YEAR) == endYear) {
			return Math.min(endMonth, MONTHS_PER_YEAR);
		}
		return MONTHS_PER_YEAR;
	}

	private int getMinDay() {

		// Needs both the year and the month to match the start before the first day is raised.
		if (null != currentCalendar && currentCalendar.get(Calendar.YEAR) == startYear
				&& currentCalendar.get(Calendar.MONTH) + 1 == startMonth) {
			return Math.max(startDay, 1);
		}
		return 1;
	}

	private int getMaxDay() {

		// 31 is the fallback only when currentCalendar is null.
		int maxDay = 31;

		if (null != currentCalendar) {
			if (currentCalendar.get(Calendar.YEAR) == endYear
					&& currentCalendar.get(Calendar.MONTH) + 1 == endMonth) {
				// In the end month the list stops at the end day, capped by the month's real
				// length.
				return Math.min(endDay, currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
			} else {
				maxDay = currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			}
		}

		return maxDay;
	}

	private void updateDays() {

		// Bounds are read before clearing, so the list and the wheel index share the same minDay.
		int minDay = getMinDay();
		int maxDay = getMaxDay();
		dayList.clear();
		for (int i = minDay; i <= maxDay; i++) {
			dayList.add(twoDigitFormat.format(i) + "日");
		}

		if (null != currentCalendar && null != dayWheel) {
			int maxCurDay = clampValue(currentCalendar.get(Calendar.DAY_OF_MONTH), minDay, maxDay);
			// Writes the clamped day back so currentCalendar stays a valid in-range date.
			currentCalendar.set(Calendar.DAY_OF_MONTH, maxCurDay);
			// The index is relative to the list start, e.g. minDay 10 and day 15 give index 5.
			dayWheel.setSelected(maxCurDay - minDay);
		}
	}

	private void updateMonths() {
		int minMonth = getMinMonth();
		int maxMonth = getMaxMonth();
		monthList.clear();
		for (int i = minMonth; i <= maxMonth; i++) {
			monthList.add(twoDigitFormat.format(i) + "月");
		}

		if (null != currentCalendar && null != monthWheel) {
			// E.g. bounds 3..12 with current month 1 give month 3 at index 0.
			int maxCurMonth = clampValue(currentCalendar.get(Calendar.MONTH) + 1, minMonth, maxMonth);
			currentCalendar.set(Calendar.MONTH, maxCurMonth - 1);
			// the month list starts at minMonth, so the index is relative to it
			monthWheel.setSelected(maxCurMonth - minMonth);
		}
		// Day bounds depend on the month just set, so days are rebuilt afterwards.
		updateDays();
	}

	/**
	 * 设置是否可以循环滑动
	 */
	private void setLoopEnabled(boolean canLoop1, boolean canLoop2, boolean canLoop3,
	                            boolean canLoop4, boolean canLoop5) {
		if (!valid) {
			return;
		}

		yearWheel.setCanScrollLoop(canLoop1);
		monthWheel.setCanScrollLoop(canLoop2);
		dayWheel.setCanScrollLoop(canLoop3);
		hourWheel.setCanScrollLoop(canLoop4);
		minuteWheel.setCanScrollLoop(canLoop5);

	}

	/**
	 * 初始化时间轮选择
	 */
	private void initWheelSelection() {

		// Runs only on the first show; later calls to setSelectedTime no longer move the wheels.
		if (!initialized) {
			clampToRange();

			// The year list begins at startYear, so the index is the offset from it.
			yearWheel.setSelected(currentCalendar.get(Calendar.YEAR) - startYear);
			monthWheel.setSelected(currentCalendar.get(Calendar.MONTH));
			dayWheel.setSelected(currentCalendar.get(Calendar.DAY_OF_MONTH) - 1);
			hourWheel.setSelected(Integer.parseInt(selectedHour));
			minuteWheel.setSelected(Integer.parseInt(selectedMinute));

			initialized = true;

			// Recomputes the month and day bounds for the current year and selects both wheels
			// again with indexes relative to their list starts.
			updateMonths();

			// The content view goes to the popup only once, on the first show.
			setCustomView(contentView);
		}
	}

	/**
	 * 获取结果
	 */
	public String getResult() {

		// Built from the wheels' labels, not from currentCalendar.
		return buildResult();
	}

	public void onScrollPickerDestroy() {
		if (!valid) {
			return;
		}
		// Drops the inherited popup reference before tearing down each wheel.
		popupImpl =  null;
		if (null != yearWheel) {
			yearWheel.onDestroy();
		}
		if (null != monthWheel) {
			monthWheel.onDestroy();
		}
		if (null != dayWheel) {
			dayWheel.onDestroy();
		}
		if (null != hourWheel) {
			hourWheel.onDestroy();
		}
		if (null != minuteWheel) {
			minuteWheel.onDestroy();
		}
	}

	@Override
	public void onSelect(View view, String str) {
		if (null == view || TextUtils.isEmpty(str)) {
			return;
		}
		// Removes the suffix character; a label that doesn't parse as a number is ignored
		// silently.
		String numberText = str.substring(0, str.length() - 1);

		int value;
		try {
			value = Integer.parseInt(numberText);
		}catch (Throwable throwable){
			return;
		}

		//更改当前选择日期
		if (view.getId() == R.id.wv_lytsp_wheelView_1) {
			// Adds the year difference so month and day are kept, e.g. moving from year N to N+2
			// adds 2. Calendar adjusts the day if it does not exist in the new year.
			int lastYear = currentCalendar.get(Calendar.YEAR);
			currentCalendar.add(Calendar.YEAR, value - lastYear);
			updateMonths();
			if (null != listener) {
				listener.onSelect(str);
			}
		} else if (view.getId() == R.id.wv_lytsp_wheelView_2) {
			// Only days need rebuilding here, since the year and so the month bounds are
			// unchanged.
			int lastMonth = currentCalendar.get(Calendar.MONTH) + 1;
			currentCalendar.add(Calendar.MONTH, value - lastMonth);
			updateDays();
			if (null != listener) {
				listener.onSelect(str);
			}
		} else if (view.getId() == R.id.wv_lytsp_wheelView_3) {
			// Day, hour and minute are set directly; nothing else depends on them.
			currentCalendar.set(Calendar.DAY_OF_MONTH, value);
			if (null != listener) {
				listener.onSelect(str);
			}
		} else if (view.getId() == R.id.wv_lytsp_wheelView_4) {
			currentCalendar.set(Calendar.HOUR_OF_DAY, value);
			if (null != listener) {
				listener.onSelect(str);
			}
		} else if (view.getId() == R.id.wv_lytsp_wheelView_5) {
			currentCalendar.set(Calendar.MINUTE, value);
			if (null != listener) {
				listener.onSelect(str);
			}
		}
	}

	/**
	 * 设置选择回调
	 */
	public void setItemSelectChangeListener(OnItemSelectListener listener) {

		this.listener = listener;
	}

	/**
	 * 设置初始选择时间
	 */
	public void setSelectedTime(String time, THTimeFormatType formatType) {
		if (!valid || TextUtils.isEmpty(time) ||  formatType == null ) {
			return;
		}
		// The format type provides the pattern for parsing; the parsed time is then clamped to the
		// range in millis.
		long currentTime = DateUtil.dateToStamp(time,formatType.getValue());

		if(currentTime < startCalendar.getTimeInMillis()){
			currentTime = startCalendar.getTimeInMillis();
		}else if(currentTime > endCalendar.getTimeInMillis()){
			currentTime = endCalendar.getTimeInMillis();
		}
		currentCalendar.setTimeInMillis(currentTime);

		// Refreshes all five parts, including hour and minute, from the clamped time.
		selectedYear = currentCalendar.get(Calendar.YEAR) + "";
		selectedMonth = twoDigitFormat.format(currentCalendar.get(Calendar.MONTH) + 1);
		selectedDay = twoDigitFormat.format(currentCalendar.get(Calendar.DAY_OF_MONTH));
		selectedHour = twoDigitFormat.format(currentCalendar.get(Calendar.HOUR_OF_DAY));
		selectedMinute = twoDigitFormat.format(currentCalendar.get(Calendar.MINUTE));

	}

	@Override
	public void show(Activity activity) {
		if (null == activity || !valid) {
			return;
		}
		// The wheels are positioned and the content view set before the popup appears.
		initWheelSelection();
		super.show(activity);
	}

	/**
	 * 选择回调
	 */
	public interface OnItemSelectListener {
		/**
		 * Receives the raw wheel label, suffix character included.
		 */
		void onSelect(String str);
	}

}
