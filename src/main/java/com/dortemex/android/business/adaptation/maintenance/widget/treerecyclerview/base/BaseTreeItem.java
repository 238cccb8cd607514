package com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.base;

/**
 * 树形列表中的一行：持有该行绑定的数据
 */
public interface BaseTreeItem {

    Object getData();
}
