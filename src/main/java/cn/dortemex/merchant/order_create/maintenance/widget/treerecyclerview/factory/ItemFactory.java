/*
 * Builds tree-list items from data objects by reflection: each method creates an item class
 * through its no-argument constructor and gives it the data. Depending on the method, it also
 * links the item to a parent and copies the parent's expand state. The class comes either from
 * ItemConfig, keyed by each BaseItemData's view type, or from an explicit class argument. Each
 * method prints and skips per-item failures, so a returned list can be shorter than its input.
 */
package cn.dortemex.merchant.order_create.maintenance.widget.treerecyclerview.factory;

import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.TreeItem;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.TreeItemGroup;
import cn.dortemex.merchant.order_create.maintenance.widget.treerecyclerview.base.BaseItem;
import cn.dortemex.merchant.order_create.maintenance.widget.treerecyclerview.base.BaseItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据项创建工厂
 *
 * 根据BaseItemData类型创建BaseItem/TreeItem
 */
public class ItemFactory {
    
    /**
     * Returns null for a null list and an empty list for an empty one. Otherwise it returns one
     * BaseItem per element whose view type maps to a class, in input order. The cast to T is
     * unchecked, so a wrong class only fails where the caller uses the element.
     */
    public static <T extends BaseItem> List<T> createItemList(List<? extends BaseItemData> list) {
        if (list == null) {
            return null;
        }
        
        int count = list.size();
        List<T> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            BaseItemData itemData = list.get(i);
            try {
                // When ItemConfig gives no class for this view type, the element is dropped
                // without any message.
                Class viewHolderClass = ItemConfig.getViewHolderType(itemData.getViewItemType());
                if (viewHolderClass != null) {
                    BaseItem item = (BaseItem) viewHolderClass.newInstance();
                    item.setData(itemData);
                    result.add((T) item);
                }
            } catch (Exception e) {
                // A null element, a class without an accessible no-arg constructor or a failed
                // cast all land here; the element is skipped and the loop goes on.
                e.printStackTrace();
            }
            
        }
        
        return result;
    }

    /**
     * Each item is attached to parent and starts with parent's expand state. parent must be
     * non-null, otherwise reading parent.isExpand throws and every element is skipped, giving an
     * empty list. A null itemClass also gives an empty list.
     */
    public static <T extends TreeItem<D>, D>List<T> createItemList(List<D> list, Class<T> itemClass, TreeItemGroup parent) {
        if (list == null) {
            return null;
        }

        int count = list.size();
        List<T> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            D itemData = list.get(i);
            try {
                if (itemClass != null) {
                    T item = itemClass.newInstance();
                    item.setData(itemData);
                    item.isExpand = parent.isExpand;
                    item.setParentItem(parent);
                    result.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return result;
    }

    /**
     * Returns null for null data or a null itemClass. If an exception comes after newInstance, the
     * item is returned as far as it got; for example, with a null parent it has data set but no
     * parent.
     */
    public static <T extends TreeItem<D>, D>T createItem(D data, Class<T> itemClass, TreeItemGroup parent) {
        if (data == null) {
            return null;
        }

        T result = null;
        try {
            if (itemClass != null) {
                result = itemClass.newInstance();
                result.setData(data);
                result.isExpand = parent.isExpand;
                result.setParentItem(parent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    
    /**
     * Unlike the other parent-taking methods, this one leaves isExpand at the new item's own
     * default. parent is passed to setParentItem without being read here.
     */
    public static List<TreeItem> createTreeItemList(List<? extends BaseItemData> list, TreeItemGroup parent) {
        if (list == null) {
            return null;
        }
        
        int count = list.size();
        List<TreeItem> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            BaseItemData itemData = list.get(i);
            try {
                Class viewHolderClass = ItemConfig.getViewHolderType(itemData.getViewItemType());
                if (viewHolderClass != null) {
                    TreeItem item = (TreeItem) viewHolderClass.newInstance();
                    item.setData(itemData);
                    item.setParentItem(parent);
                    result.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        }
        
        return result;
    }
    
    /**
     * isExpand is copied before setData, so with a null parent the read throws first and no
     * element gets data or is added.
     */
    public static <D extends BaseItemData> List<TreeItem> createTreeItemList(List<D> list, Class<? extends TreeItem> clz, TreeItemGroup parent) {
        if (list == null) {
            return null;
        }

        int count = list.size();
        List<TreeItem> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            D itemData = list.get(i);
            if (clz != null) {
                try {
                    TreeItem item = clz.newInstance();
                    item.isExpand = parent.isExpand;
                    item.setData(itemData);
                    item.setParentItem(parent);
                    result.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return result;
    }
    
    /**
     * Top-level form: items get no parent and start expanded; for example, two data elements give
     * two expanded, parentless items of clz.
     */
    public static <D extends BaseItemData> List<TreeItem> createTreeItemList(List<D> list, Class<? extends TreeItem> clz) {
        if (list == null) {
            return null;
        }

        int count = list.size();
        List<TreeItem> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            D itemData = list.get(i);
            if (clz != null) {
                try {
                    TreeItem item = clz.newInstance();
                    item.isExpand = true;
                    item.setData(itemData);
                    result.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
}
