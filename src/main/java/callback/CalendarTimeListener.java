package callback;

/**
 * Told the date (year-month-day) and the recorded span picked in the calendar time picker.
 */
public interface CalendarTimeListener {
    void updateCalendarTime(String date, long startTime, long endTime);
}
