package com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview;

import java.util.List;

/**
 * 分组行：子行均为 TreeItem
 */
public abstract class TreeItemGroup<D> extends TreeParentItem<D> {

    @Override
    public abstract List<? extends TreeItem> initChildsList(D data);
}
