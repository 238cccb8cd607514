/*
 * Carries one oil-change package: its title, tags, price strings, default-check flag and product
 * groups, plus a local editEnable flag. OilChangeParentAdapter reads these fields to draw a row
 * and writes IsDefaultChecked and editEnable back as the user selects and edits packages.
 */
package com.dortemex.android.business.adaptation.oil_change.model;

import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 换油套餐Model
 */
public class OilChangePackageModel implements Serializable {
    /**
     * Prices are kept as strings and passed unchanged to the callback's updatePrice.
     */
    private String DiscountPrice;
    private List<OilChangeProductListModel> DtyProductItems;
    private String GroupName;
    /**
     * The parent adapter overwrites this once a selection exists, so after the first pick it
     * mirrors the adapter's selectPos rather than the loaded value.
     */
    private boolean IsDefaultChecked;
    private String OriginalPrice;
    private String Price;
    private List<MaintenanceTag> Tags;
    private String Title;

    /**
     * Local UI state, false until the package's edit button is pressed.
     */
    private boolean editEnable;

    public String getDiscountPrice() {
        return DiscountPrice;
    }

    public List<OilChangeProductListModel> getDtyProductItems() {
        // Replaces a null list with an empty one and keeps it, so callers can iterate over the
        // result, or add to it, without null checks.
        if (DtyProductItems == null) {
            DtyProductItems = new ArrayList<>();
        }
        return DtyProductItems;
    }

    public String getGroupName() {
        return GroupName;
    }

    public boolean getIsDefaultChecked() {
        return IsDefaultChecked;
    }

    public String getOriginalPrice() {
        return OriginalPrice;
    }

    public String getPrice() {
        return Price;
    }

    public List<MaintenanceTag> getTags() {
        // Same lazily stored empty list as the product groups; the parent adapter relies on it
        // when it calls size().
        if (Tags == null){
            Tags = new ArrayList<>();
        }
        return Tags;
    }

    public String getTitle() {
        return Title;
    }

    public boolean isEditEnable() {
        return editEnable;
    }

    public void setDiscountPrice(String discountPrice) {
        DiscountPrice = discountPrice;
    }

    public void setDtyProductItems(List<OilChangeProductListModel> dtyProductItems) {
        DtyProductItems = dtyProductItems;
    }

    public void setEditEnable(boolean editEnable) {
        this.editEnable = editEnable;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public void setIsDefaultChecked(boolean isDefaultChecked) {
        IsDefaultChecked = isDefaultChecked;
    }

    public void setOriginalPrice(String originalPrice) {
        OriginalPrice = originalPrice;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public void setTags(List<MaintenanceTag> tags) {
        Tags = tags;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
