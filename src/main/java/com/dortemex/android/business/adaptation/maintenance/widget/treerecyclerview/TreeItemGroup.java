package com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview;

import java.util.List;

/**
 * 分组行：子行均为 TreeItem；分组行一出现即展开，显示它的子行
 */
public abstract class TreeItemGroup<D> extends TreeParentItem<D> {

    public TreeItemGroup() {
        expanded = true;
    }

    @Override
    public abstract List<? extends TreeItem> initChildsList(D data);
}
