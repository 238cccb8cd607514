package com.dortemex.android.business.widget.tirescalewheelview;

/**
 * Items of a TireScaleWheelView taken from an array; each item is shown as its text.
 */
public class WheelArrayAdapter<T> {

    private final T[] items;

    public WheelArrayAdapter(T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount() || items[index] == null) {
            return "";
        }
        return items[index].toString();
    }
}
