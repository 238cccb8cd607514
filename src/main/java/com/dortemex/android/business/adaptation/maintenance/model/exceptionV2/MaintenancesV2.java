/*
 * A list row for the exception edit page that holds abnormal items, recommended PackageDependItem
 * entries, a selection flag and a bottom-display flag. setSelected pushes the flag down to each
 * recommendation and to the RecItemsV2 entries nested in it. setSelectedOnly changes only this
 * row's own flag and leaves the nested selections as they are.
 */
package com.dortemex.android.business.adaptation.maintenance.model.exceptionV2;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.maintenance2.PackageDependItem;

import java.io.Serializable;
import java.util.List;

/**
 * 异常信息编辑页面 -- 保内清单
 */
public class MaintenancesV2 implements MultiItemEntity,Serializable {

    private boolean isSelected;

    private List<AbnormalItemsV2> abnormalItems;
    private List<PackageDependItem> recommendItems;
    /**
     * Starts false; only its own getter and setter touch it.
     */
    private boolean isShowBottom24 = false;


    public List<AbnormalItemsV2> getAbnormalItems() {
        return abnormalItems;
    }

    public void setAbnormalItems(List<AbnormalItemsV2> abnormalItems) {
        this.abnormalItems = abnormalItems;
    }

    public List<PackageDependItem> getRecommendItems() {
        return recommendItems;
    }

    public void setRecommendItems(List<PackageDependItem> recommendItems) {
        this.recommendItems = recommendItems;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
        // With no recommendations, only this row's own flag changes.
        if (recommendItems == null || recommendItems.isEmpty()) {
            return;
        }
        for (PackageDependItem packageDependItem : recommendItems) {
            // Each PackageDependItem gets the flag before the null checks, even one without nested
            // items.
            packageDependItem.setSelect(isSelected);
            if (packageDependItem.getDependItem() == null) {
                continue;
            }
            if (packageDependItem.getDependItem().getItems() == null
                    || packageDependItem.getDependItem().getItems().isEmpty()
                    ) {
                continue;
            }
            for (RecItemsV2 o : packageDependItem.getDependItem().getItems()) {
                // Entries with power true follow the flag both ways; others are only ever cleared.
                // Selecting true leaves a power-false entry as it was, and selecting false clears
                // all of them.
                if (o.getPower()) {
                    o.setSelect(isSelected);
                } else {
                    // 只有当前不勾选装填的时候，才会去取消选中不勾选状态
                    if (!isSelected) {
                        o.setSelect(false);
                    }
                }
            }
        }
    }

    /**
     * Use this when the nested recommendation selections must not be touched.
     */
    public void setSelectedOnly(boolean selected) {
        isSelected = selected;
    }


    public boolean isShowBottom24() {
        return isShowBottom24;
    }

    public void setShowBottom24(boolean showBottom24) {
        isShowBottom24 = showBottom24;
    }

    @Override
    public int getListItemType() {
        // Always 0, the same value QplPartsV2 returns, so a type-keyed adapter treats every row
        // alike.
        return 0;
    }
}
