/*
 * Single-method callback that is handed a date string through finishSelectDate.
 */
package sendcar;

public interface DateSelectCallback {
    void finishSelectDate(String date);
}
