/*
 * Presents the inclusive integer range start..end as wheel items. With start 1 and end 12, there
 * are 12 items and getItem(0) returns 1.
 */
package app.wheel;

import app.list.ItemProvider;

public class RangeWheelAdapter implements ItemProvider {
    private int start;
    private int end;

    public RangeWheelAdapter(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return start + index;
        }
        return 0;
    }

    @Override
    public int getItemsCount() {
        return end - start + 1;
    }

    @Override
    public int indexOf(Object o) {
        // A non-Integer argument throws ClassCastException, and a null argument fails on unboxing.
        // Either way the method returns -1.
        try {
            return (Integer) o - start;
        } catch (Exception e) {
            return -1;
        }
    }
}
