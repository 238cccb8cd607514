package com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.adpater.BaseItemManager;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.adpater.BaseTreeAdapter;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.adpater.TreeViewHolder;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.base.BaseTreeItem;

import java.util.List;

/**
 * 树形列表中的一行。子类给出布局（initLayoutId）并把数据绑定到 TreeViewHolder；
 * 行所在的父节点、所属的 adapter 由工厂和 adapter 设置。
 */
public abstract class TreeNode<D> implements BaseTreeItem {

    protected D data;
    private TreeParentItem parentItem;
    private BaseTreeAdapter adapter;
    private int layoutId;

    @Override
    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    public TreeParentItem getParentItem() {
        return parentItem;
    }

    public void setParentItem(TreeParentItem parentItem) {
        this.parentItem = parentItem;
    }

    public BaseTreeAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseTreeAdapter adapter) {
        this.adapter = adapter;
    }

    public BaseItemManager getItemManager() {
        return adapter == null ? null : adapter.getItemManager();
    }

    /**
     * Position of node in the adapter's flat list, as the item manager reports it.
     */
    public int getItemPosition(TreeNode node) {
        BaseItemManager manager = getItemManager();
        return manager == null ? -1 : manager.getItemPosition(node);
    }

    /**
     * The layout is asked for once and cached; it also serves as the row's view type.
     */
    public int getLayoutId() {
        if (layoutId == 0) {
            layoutId = initLayoutId();
        }
        return layoutId;
    }

    public abstract int initLayoutId();

    public abstract void onBindViewHolder(TreeViewHolder holder);

    public void onBindViewHolder(TreeViewHolder holder, @NonNull List<Object> payloads) {
        onBindViewHolder(holder);
    }

    /**
     * 行被点击，position 为该行在列表中的位置
     */
    public void onClick(int position) {
    }
}
