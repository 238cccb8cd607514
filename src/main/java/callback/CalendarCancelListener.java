package callback;

/**
 * Told when the calendar time picker is closed without a choice.
 */
public interface CalendarCancelListener {
    void cancelCallBack();
}
