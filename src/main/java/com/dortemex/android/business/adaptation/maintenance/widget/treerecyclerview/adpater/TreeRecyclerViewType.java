package com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.adpater;

/**
 * 树形列表的展示方式：SHOW_ALL 展开全部子行；SHOW_DEFUTAL 只展开 expanded 的父行
 */
public enum TreeRecyclerViewType {
    SHOW_ALL, SHOW_DEFUTAL
}
