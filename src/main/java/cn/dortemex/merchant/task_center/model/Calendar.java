/*
 * Serializable holder that pairs a list of DayDates entries with an int firstDayOfWeek. Both
 * values are stored and returned as given, with no checks.
 */
package cn.dortemex.merchant.task_center.model;

import java.io.Serializable;
import java.util.List;

public class Calendar implements Serializable{
   private List<DayDates> dayDates;
   private int firstDayOfWeek;

   public int getFirstDayOfWeek() {
      return firstDayOfWeek;
   }

   public void setFirstDayOfWeek(int firstDayOfWeek) {
      this.firstDayOfWeek = firstDayOfWeek;
   }

   public List<DayDates> getDayDates() {
      return dayDates;
   }

   public void setDayDates(List<DayDates> dayDates) {
      this.dayDates = dayDates;
   }
}
