/*
 * Receives the Date after a time selection change.
 */
package app.picker2;

import java.util.Date;

public interface TimeSelectChangedDateListener {
    void onTimeSelectChanged(Date date);
}
