package com.dortemex.android.business.order.detail.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one list of items; subclasses build each row in getItemView.
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {

    protected List<T> dataList;

    public SimpleListAdapter(List<T> list) {
        this.dataList = list != null ? list : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);
}
