/*
 * Abstract base for list adapters over a caller-supplied list, answering count, item and id
 * straight from that list; subclasses still supply the row views.
 */
package com.android.tuhukefu.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

abstract public class ContextListAdapter<E> extends BaseAdapter {
    protected Context context;
    protected List<E> items;

    public ContextListAdapter(Context context, List<E> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever items are inserted or removed ahead of a
        // row.
        return position;
    }

}
