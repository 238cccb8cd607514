/*
 * Wraps one int position, set at construction and read back through getPosition.
 */
package com.dortemex.android.business.employee.performance.eventmodel;

/**
 * 携带位置的事件
 */
public class PositionEvent {

    int position ;

    public PositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

}
