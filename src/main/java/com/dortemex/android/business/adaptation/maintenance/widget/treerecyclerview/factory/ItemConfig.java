package com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.factory;

/**
 * 树形列表的配置常量
 */
public class ItemConfig {

    /**
     * 行的类型：分类标题、项目（可展开）、商品
     */
    public static class HolderTypes {
        public static final int TITLE = 1;
        public static final int GROUP = 2;
        public static final int CHILD = 3;
    }
}
