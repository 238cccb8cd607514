/*
 * Notified of a time selection change, without any value.
 */
package app.picker2;

public interface TimeSelectChangedListener {
    void onTimeSelectChanged();
}
