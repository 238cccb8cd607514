package com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview;

/**
 * 树形列表中的普通行
 */
public abstract class TreeItem<D> extends TreeNode<D> {
}
