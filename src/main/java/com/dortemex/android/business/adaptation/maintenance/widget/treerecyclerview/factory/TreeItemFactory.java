package com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.factory;

import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.TreeNode;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.TreeParentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 按数据生成树形列表的行：每条数据生成一个 cls 的实例，挂到 parent 下并设置数据
 * （父行设置数据时会生成自己的子行）。
 */
public class TreeItemFactory {

    public static <D, T extends TreeNode> List<T> createTreeItemList(List<D> list, Class<? extends T> cls) {
        return createTreeItemList(list, cls, null);
    }

    public static <D, T extends TreeNode> List<T> createTreeItemList(List<D> list, Class<? extends T> cls, TreeParentItem parent) {
        List<T> items = new ArrayList<>();
        if (list == null) {
            return items;
        }
        for (D data : list) {
            T item = createItem(data, cls, parent);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    public static <D, T extends TreeNode> List<T> createItemList(List<D> list, Class<? extends T> cls, TreeParentItem parent) {
        return createTreeItemList(list, cls, parent);
    }

    /**
     * Returns null when cls cannot be instantiated through its no-argument constructor.
     */
    @SuppressWarnings("unchecked")
    public static <D, T extends TreeNode> T createItem(D data, Class<? extends T> cls, TreeParentItem parent) {
        try {
            T item = cls.getDeclaredConstructor().newInstance();
            item.setParentItem(parent);
            item.setData(data);
            return item;
        } catch (Exception e) {
            return null;
        }
    }
}
