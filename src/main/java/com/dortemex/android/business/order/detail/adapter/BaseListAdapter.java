/*
 * Adapts a list to Android's BaseAdapter so subclasses only supply row views through getItemView.
 * Count and item lookups read the public list field directly, and each row's position doubles as
 * its id.
 */
package com.dortemex.android.business.order.detail.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    public Activity activity;

    public List<T> list;

    public BaseListAdapter(List<T> list) {
        this.list = list;
    }

    public BaseListAdapter(Activity activity, List<T> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Starts with an empty ArrayList, so getCount returns 0 instead of failing before data is set.
     */
    public BaseListAdapter(Activity activity) {
        this.activity = activity;
        this.list = new ArrayList<>();

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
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

    public List<T> getMlist() {
        return list;
    }

    /**
     * Only the reference is replaced and no redraw is triggered, so the caller must call
     * notifyDataSetChanged for the list to refresh.
     */
    public void setMlist(List<T> list) {
        this.list = list;
    }

}
