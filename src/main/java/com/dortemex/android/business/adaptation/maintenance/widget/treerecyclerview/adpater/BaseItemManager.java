package com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.adpater;

import java.util.List;

/**
 * 对树形列表扁平数据的增删改查；实现负责同时维护父行的子行列表并通知 adapter。
 */
public abstract class BaseItemManager<T> {

    private final BaseTreeAdapter<T> adapter;

    public BaseItemManager(BaseTreeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public BaseTreeAdapter<T> getAdapter() {
        return adapter;
    }

    /**
     * 整表刷新
     */
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    public abstract void addItem(T item);

    public abstract void addItem(int position);

    public abstract void addItem(int position, T item);

    public abstract void addItem(int position, int childIndex, T item);

    public abstract void addItems(List<T> items);

    public abstract void addItems(int position, List<T> items);

    public abstract void removeItem(T item);

    public abstract void removeItem(int position);

    public abstract void removeItem(int position, T item);

    public abstract void removeItems(List<T> items);

    public abstract void removeItems(int position, List<T> items);

    public abstract void replaceItem(int position);

    public abstract void replaceItem(int position, T item);

    public abstract void replaceItem(int position, int childIndex, T item);

    public abstract void replaceItems(List<T> items);

    public abstract void replaceItems(int position, List<T> items);

    public abstract void replaceItems(int position, int childIndex, List<T> items);

    public abstract T getItem(int position);

    public abstract T getItem(Object data);

    public abstract int getItemPosition(T item);
}
