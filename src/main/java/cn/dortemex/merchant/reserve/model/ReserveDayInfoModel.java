/*
 * Carries the display details for one day: a month title, the day-of-month number, a day label,
 * that day's midnight as a string and a weekday title.
 */
package cn.dortemex.merchant.reserve.model;

import java.io.Serializable;

public class ReserveDayInfoModel implements Serializable {
  /**
   * 月份标题
   */
  private String monthTitle;
  /**
   * 第几天 e.g. 19日（只显示19）
   */
  private int nextDay;
  /**
   * 休息日描述 e.g. 今天
   */
  private String positionHour;
  /**
   * 今天的零点 e.g. 1539878400000
   */
  private String todayString;
  /**
   * 星期几标题 e.g. 周五
   */
  private String weekTitle;

  public String getMonthTitle() {
    return monthTitle;
  }

  public void setMonthTitle(String monthTitle) {
    this.monthTitle = monthTitle;
  }

  public int getNextDay() {
    return nextDay;
  }

  /**
   * nextDay is a primitive int, so it reads 0 until it is set.
   */
  public void setNextDay(int nextDay) {
    this.nextDay = nextDay;
  }

  public String getPositionHour() {
    return positionHour;
  }

  public void setPositionHour(String positionHour) {
    this.positionHour = positionHour;
  }

  /**
   * The midnight value is kept as a String, so a caller that needs it as a millisecond count, such
   * as "1539878400000", must parse it to a long first.
   */
  public String getTodayString() {
    return todayString;
  }

  public void setTodayString(String todayString) {
    this.todayString = todayString;
  }

  public String getWeekTitle() {
    return weekTitle;
  }

  public void setWeekTitle(String weekTitle) {
    this.weekTitle = weekTitle;
  }

}
