package callback;

/**
 * Listener the calendar time picker keeps for a chosen time; the picker holds it without calling it.
 */
public interface CalendarSelectTimeListener {
}
