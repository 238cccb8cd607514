// Stand-in for Android-PickerView / WheelView (com.bigkoo.pickerview, com.contrarywind), which the registry does not serve.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

/**
 * Date/time picker: one wheel per shown field (year, month, day, hour, minute, second), kept
 * within the start and end dates.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final WheelView[] wheels = new WheelView[FIELDS.length];
    private final int[] minimum = new int[FIELDS.length];
    private final Calendar current;
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = copyOrDefault(options.startDate, 1900, Calendar.JANUARY, 1, 0, 0, 0);
        end = copyOrDefault(options.endDate, 2100, Calendar.DECEMBER, 31, 23, 59, 59);
        current = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        if (!options.type[3]) {
            current.set(Calendar.HOUR_OF_DAY, 0);
        }
        if (!options.type[4]) {
            current.set(Calendar.MINUTE, 0);
        }
        if (!options.type[5]) {
            current.set(Calendar.SECOND, 0);
        }
        current.set(Calendar.MILLISECOND, 0);
        clampToRange();
        for (int i = 0; i < FIELDS.length; i++) {
            WheelView wheel = new WheelView(options.context);
            wheel.setDividerColor(options.dividerColor);
            wheel.setTextColor(options.textColorCenter);
            wheel.setTextSize(options.textSizeContent * options.context.getResources().getDisplayMetrics().scaledDensity);
            wheel.setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
            final int index = i;
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged(index, newVal));
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            wheels[i] = wheel;
        }
        refreshWheels();
    }

    private static Calendar copyOrDefault(Calendar given, int y, int m, int d, int h, int min, int s) {
        if (given != null) {
            return (Calendar) given.clone();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(y, m, d, h, min, s);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private void clampToRange() {
        if (current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        } else if (current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
    }

    private void onWheelChanged(int index, int wheelValue) {
        int value = minimum[index] + wheelValue;
        // Keep the day valid when year or month change (e.g. 31 -> February).
        current.set(Calendar.DAY_OF_MONTH, 1);
        if (index == 2) {
            current.set(Calendar.DAY_OF_MONTH, value);
        } else {
            current.set(FIELDS[index], value);
        }
        if (index != 2) {
            int day = wheels[2] == null ? 1 : minimum[2] + wheels[2].getValue();
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        clampToRange();
        refreshWheels();
    }

    /** Recomputes each wheel's bounds from the range and the fields above it. */
    private void refreshWheels() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int low = current.getActualMinimum(field);
            int high = current.getActualMaximum(field);
            if (i == 0) {
                low = start.get(field);
                high = end.get(field);
            } else {
                if (atStart) {
                    low = Math.max(low, start.get(field));
                }
                if (atEnd) {
                    high = Math.min(high, end.get(field));
                }
            }
            int value = current.get(field);
            atStart = atStart && value == start.get(field);
            atEnd = atEnd && value == end.get(field);
            minimum[i] = low;
            String[] labels = new String[high - low + 1];
            for (int k = 0; k < labels.length; k++) {
                int shown = field == Calendar.MONTH ? low + k + 1 : low + k;
                String text = field == Calendar.YEAR ? String.valueOf(shown) : String.format("%02d", shown);
                labels[k] = text + mPickerOptions.labels[i];
            }
            wheels[i].setLabels(labels, value - low);
            wheels[i].setVisibility(mPickerOptions.type[i] ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void returnData(View submitView) {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(current.getTime(), submitView);
        }
    }
}
