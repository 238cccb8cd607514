/*
 * Abstract base for list data that carries an int view type; ItemFactory reads this type to pick
 * the item class to build.
 */
package cn.dortemex.merchant.order_create.maintenance.widget.treerecyclerview.base;

/**
 * 数据项基类
 *
 * 所有实体数据类继承此类
 */
public abstract class BaseItemData {
    
    protected int viewItemType;
    
    public int getViewItemType() {
        return viewItemType;
    }
    
    public void setViewItemType(int viewItemType) {
        this.viewItemType = viewItemType;
    }
}
