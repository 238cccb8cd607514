/*
 * Receives the chosen Date together with a View.
 */
package app.picker2;

import android.view.View;

import java.util.Date;

public interface TimeSelectListener {
    void onTimeSelect(Date date,View v);
}
