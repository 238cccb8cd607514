/*
 * Exposes a list to the wheel through the ItemProvider interface. An index outside the list yields
 * "" instead of throwing, and indexOf follows List.indexOf, which returns -1 when the item is
 * absent.
 */
package app.wheel;

import app.list.ItemProvider;

import java.util.List;

public class ListWheelAdapter<T> implements ItemProvider {
    private List<T> items;

    public ListWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return "";
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int indexOf(Object o) {
        return items.indexOf(o);
    }
}
