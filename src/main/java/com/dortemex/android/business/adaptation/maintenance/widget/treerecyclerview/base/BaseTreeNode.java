package com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.base;

/**
 * 可作为树形列表节点数据的模型的基类
 */
public class BaseTreeNode {
}
