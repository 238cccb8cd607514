/*
 * Groups checklist items under one ItemType and TyepName. ShopInfo holds a list of these groups,
 * which gives a two-level tree from shop to group to item.
 */
package cn.dortemex.merchant.common.model;

import java.util.List;

/**
 * 环境列表model
 */

public class ShopEnviormentListModel {


    /**
     * Items : [{"ItemID":1,"ItemName":"店内装修整洁","Flag":true},{"ItemID":2,"ItemName":"店内地面干净","Flag":true},{"ItemID":3,"ItemName":"轮胎摆放整齐","Flag":true},{"ItemID":4,"ItemName":"叉车电动轮胎举升机等设备摆放有序","Flag":true},{"ItemID":5,"ItemName":"安全通道无遮挡","Flag":true}]
     * ItemType : 1
     * TyepName : 店内环境
     */

    private int ItemType;
    private String TyepName;
    private List<ShopEnviormentDetailModel> Items;


    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int ItemType) {
        this.ItemType = ItemType;
    }

    public String getTyepName() {
        return TyepName;
    }

    public void setTyepName(String TyepName) {
        this.TyepName = TyepName;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes items changes this model.
     * The list is null until setItems is called.
     */
    public List<ShopEnviormentDetailModel> getItems() {
        return Items;
    }

    public void setItems(List<ShopEnviormentDetailModel> Items) {
        this.Items = Items;
    }
}
