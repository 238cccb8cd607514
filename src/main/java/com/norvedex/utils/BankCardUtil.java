/*
 * Formats card numbers typed into an EditText into space-separated groups of four, and supplies
 * two parallel lists: bank display names and, for each, the date shown as its arrival day. The
 * watcher snapshots the text before each change, copies the new text into a buffer, and in
 * afterTextChanged strips the spaces, reinserts them, writes the text back and moves the cursor
 * past any spaces it added. getIconNames and getToAccountDate refill instance fields on each call,
 * and their entries must stay index-aligned.
 */
package com.norvedex.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/***
 * 银行卡号四位分隔的通用方法
 *
 */
public class BankCardUtil {

	/**
	 * getIconNames returns this same list object, so each call clears and refills a list that an
	 * earlier caller may still hold.
	 */
	private List<String> bankNames = new ArrayList<String>();

	/**
	 * 银行卡号四位分隔
	 */
	public static void bankCardNumAddSpace(final EditText et) {
		// One watcher instance serves every edit of et, so its fields carry state from one
		// callback to the next.
		et.addTextChangedListener(new TextWatcher() {
			int prevLength = 0;
			int curLength = 0;
			boolean formatPending = false;
			int selectionEnd = 0;

			private char[] chars;
			// 用来保存输入框的每一个字符 若为空格 就删除
			private StringBuffer buffer = new StringBuffer();
			// Number of spaces before the edit, compared with the count after reformatting to
			// decide how far to push the cursor.
			int prevSpaceCount = 0;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				prevLength = s.length();

				// 如果buffer长度大于0 清空他
				if (buffer.length() > 0) {
					// Cleared here so that onTextChanged leaves only the new text in buffer.
					buffer.delete(0, buffer.length());
				}
				// 计算输入框中空格的数量
				prevSpaceCount = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ') {
						prevSpaceCount++;
					}
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				curLength = s.length();
				buffer.append(s.toString());

				// Reformats only when the length changed and at least four characters remain, e.g.
				// typing a fifth digit after 1234 goes from length 4 to 5. During the nested
				// callbacks fired by setText, formatPending is still true, so this takes the else
				// branch and the nested afterTextChanged does nothing, which keeps the rewrite
				// from looping.
				if ((curLength != prevLength) && (curLength > 3)
						&& !formatPending) {
					formatPending = true;
				} else {
					formatPending = false;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (formatPending) {
					selectionEnd = et.getSelectionEnd();
					int tempSpaceCount = 0;
					// 遍历buffer的字符 是空格就删除
					for (int i = 0; i < buffer.length();) {
						if (buffer.charAt(i) == ' ') {
							buffer.deleteCharAt(i);
							continue;
						}
						i++;
					}
					// 每四位插入空格 并统计插入的空格数量
					for (int i = 0; i < buffer.length(); i++) {
						// The positions count spaces already inserted, so groups land at 0-3, 5-8,
						// 10-13 and 15-18; e.g. 123456789 becomes 1234 5678 9. There are at most
						// four spaces, so every digit after the sixteenth stays in the group after
						// the last one.
						if (i == 4 || i == 9 || i == 14 || i == 19) {
							buffer.insert(i, ' ');
							tempSpaceCount++;
						}
					}

					// Example: typing 5 after 1234 with the cursor at 5 gives one space where
					// there were none, so the cursor moves to 6, just after 1234 5. When the space
					// count falls, the cursor is left where it was.
					if (tempSpaceCount > prevSpaceCount) {
						selectionEnd = selectionEnd
								+ (tempSpaceCount - prevSpaceCount);
					}

					chars = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), chars, 0);

					String str = buffer.toString();
					// Clamped to the new text's length so that setSelection receives an index
					// inside the text.
					if (selectionEnd > str.length()) {
						selectionEnd = str.length();
					} else if (selectionEnd < 0) {
						selectionEnd = 0;
					}

					et.setText(str);

					Editable etable = et.getText();
					Selection.setSelection(etable, selectionEnd);

					formatPending = false;
				}
			}
		});
	}

	/**
	 * 获取到账日期，月份加上给定的值
	 * 
	 * @param distanceDay
	 *            加到月份上的值
	 * @return 年月日格式的日期
	 */
	public String calToAccountDate(int distanceDay) {
		// The month from Calendar starts at 0 and distanceDay is added to it as is, with no carry
		// into the year: a MONTH of 11 plus 2 gives 13月. The day is not zero-padded.
		Calendar cal = Calendar.getInstance();// 使用日历类
		int year = cal.get(Calendar.YEAR);// 得到年
		int month = cal.get(Calendar.MONTH);// 得到月，从0开始
		int day = cal.get(Calendar.DAY_OF_MONTH);// 得到天

		String moth = Integer.toString(month + distanceDay);// 月份加上参数给定的值

		String currentDate = year + "年" + moth + "月" + day + "日";
		return currentDate;
	}

	/**
	 * 顺序很重要，与到账日期一一对应
	 * 
	 * @return
	 */
	public List<String> getIconNames() {
		// The field is refilled on every call. Their order must match getToAccountDate
		// entry by entry.
		bankNames.clear();
		bankNames.add("中国银行");
		bankNames.add("农业银行");
		bankNames.add("中信银行");
		bankNames.add("兴业银行");
		bankNames.add("民生银行");
		bankNames.add("光大银行");
		bankNames.add("平安银行");
		bankNames.add("华夏银行");
		bankNames.add("浦东发展银行");
		bankNames.add("东亚银行");
		bankNames.add("哈尔滨银行");
		bankNames.add("重庆银行");
		bankNames.add("盛京银行");
		bankNames.add("广东南粤银行（原湛江商行）");
		bankNames.add("温州银行");
		bankNames.add("徽商银行");
		bankNames.add("包商银行");
		bankNames.add("台州银行");
		bankNames.add("浙江泰隆商业银行");
		bankNames.add("青岛银行");
		bankNames.add("乌鲁木齐银行");
		bankNames.add("花旗银行");
		bankNames.add("南洋商业银行（中国）");
		bankNames.add("广州银行");
		bankNames.add("江苏银行");
		bankNames.add("南京银行");
		bankNames.add("青海银行");
		bankNames.add("上海银行");
		bankNames.add("浙江稠州商业银行");
		bankNames.add("绍兴银行");
		bankNames.add("渣打银行");
		bankNames.add("宁夏银行");
		bankNames.add("大连银行");
		bankNames.add("浙江民泰商业银行");
		bankNames.add("内蒙古银行 ");
		bankNames.add("宁波银行");
		bankNames.add("广发银行");
		bankNames.add("重庆农商行");
		bankNames.add("上海农商行");
		bankNames.add("成都农商行");
		bankNames.add("福建农信社");
		bankNames.add("青海省农村信用社联合社");
		bankNames.add("鄞州农村合作银行");

		return bankNames;
	}

	// 各银行的到账日期，与银行名称顺序一一对应
	private List<String> accountDates = new ArrayList<String>();

	/**
	 * 根据当天 判断 银行 显示的时间
	 */
	public List<String> getToAccountDate() {
		// Entry i is the date shown for bank i of getIconNames, so both lists must be edited
		// together. Each call refills the same field.
		Date dt = new Date();

		// 当前日期
		String currentDay = DateUtils2.getToday("yyyy年MM月dd日");
		String tomorrow = DateUtils2.formatDate(DateUtils2.getNextIDay(dt, 1), "yyyy年MM月dd日");
		String dayAfterTomorrow = DateUtils2.formatDate(DateUtils2.getNextIDay(dt, 2), "yyyy年MM月dd日");
		Log.e("CardUtil", "today:" + currentDay);
		Log.e("CardUtil", "addOneDate:" + tomorrow);
		Log.e("CardUtil", "addTwoDate:" + dayAfterTomorrow);

		// Cleared first so repeated calls do not grow the list. All 43 entries use one of the
		// three dates above, and index 21 is the only one with dayAfterTomorrow.
		accountDates.clear();
		accountDates.add(tomorrow);//中国银行
		accountDates.add(tomorrow);//农行
		accountDates.add(currentDay);//中信
		accountDates.add(currentDay);//兴业
		accountDates.add(tomorrow);//民生
		accountDates.add(currentDay);//光大
		accountDates.add(currentDay);//平安
		accountDates.add(tomorrow);//华夏
		accountDates.add(tomorrow);//浦发
		accountDates.add(currentDay);//东亚
		accountDates.add(currentDay);//哈尔滨
		accountDates.add(currentDay);//重庆
		accountDates.add(currentDay);//盛京
		accountDates.add(currentDay);//广东南粤
		accountDates.add(currentDay);//温州
		accountDates.add(currentDay);//徽商
		accountDates.add(currentDay);//包商
		accountDates.add(currentDay);//台州
		accountDates.add(currentDay);//浙江泰隆
		accountDates.add(currentDay);//青岛
		accountDates.add(currentDay);//乌鲁
		accountDates.add(dayAfterTomorrow);//花旗
		accountDates.add(tomorrow);//南洋

		accountDates.add(currentDay);//广州银行
		accountDates.add(currentDay);//江苏银行
		accountDates.add(currentDay);//南京银行
		accountDates.add(currentDay);//青海银行
		accountDates.add(currentDay);//上海银行
		accountDates.add(currentDay);//浙江稠州
		accountDates.add(currentDay);//绍兴
		accountDates.add(currentDay);//渣打
		accountDates.add(currentDay);//宁夏
		accountDates.add(currentDay);//大连
		accountDates.add(currentDay);//浙江民泰
		accountDates.add(currentDay);//内蒙古
		accountDates.add(currentDay);//宁波
		accountDates.add(tomorrow);//广发
		accountDates.add(currentDay);//重庆农商

		accountDates.add(currentDay);//上海农商
		accountDates.add(currentDay);//成都农商
		accountDates.add(currentDay);//福建农村
		accountDates.add(currentDay);//青海农村
		accountDates.add(currentDay);//鄞州农村
		return accountDates;

	}
}
