/*
 * Holds one oil-change package as plain serializable data: a title, three price strings, a group
 * name, a default-checked flag, a list of product groups and a list of tags, plus a local
 * editEnable flag. Prices are kept as strings, and no arithmetic or parsing happens here. The two
 * list getters create an empty list on demand, so callers of getDtyProductItems and getTags never
 * receive null.
 */
package cn.dortemex.merchant.order_create.oil_change.model;

import cn.dortemex.merchant.order_create.maintenance.model.MaintenanceTag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 保养套餐
 */
public class OilChangePackageModel implements Serializable {

    private String Title;
    private String Price;
    private String OriginalPrice;
    private String DiscountPrice;
    private String GroupName;
    private boolean IsDefaultChecked;
    private List<OilChangeProductListModel> DtyProductItems;
    private List<MaintenanceTag> Tags;

    //            保养项目是否可以编辑
    private boolean editEnable;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getOriginalPrice() {
        return OriginalPrice;
    }

    public void setOriginalPrice(String OriginalPrice) {
        this.OriginalPrice = OriginalPrice;
    }

    public String getDiscountPrice() {
        return DiscountPrice;
    }

    public void setDiscountPrice(String DiscountPrice) {
        this.DiscountPrice = DiscountPrice;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public boolean getIsDefaultChecked() {
        return IsDefaultChecked;
    }

    public void setIsDefaultChecked(boolean IsDefaultChecked) {
        this.IsDefaultChecked = IsDefaultChecked;
    }

    public List<OilChangeProductListModel> getDtyProductItems() {
        // Creates and stores an empty list the first time it is read while null. The caller gets
        // the stored list itself, so adding to it changes this package. After
        // setDtyProductItems(null), the next read creates a fresh empty list.
        if (DtyProductItems == null)
            DtyProductItems = new ArrayList<>();
        return DtyProductItems;
    }

    public void setDtyProductItems(List<OilChangeProductListModel> DtyProductItems) {
        this.DtyProductItems = DtyProductItems;
    }

    public List<MaintenanceTag> getTags() {
        // Same lazy creation as getDtyProductItems: a null Tags field is replaced by a stored
        // empty list, which the caller can then change in place.
        if (Tags == null)
            Tags = new ArrayList<>();
        return Tags;
    }

    public void setTags(List<MaintenanceTag> Tags) {
        this.Tags = Tags;
    }

    public boolean isEditEnable() {
        return editEnable;
    }

    public void setEditEnable(boolean editEnable) {
        this.editEnable = editEnable;
    }

}
