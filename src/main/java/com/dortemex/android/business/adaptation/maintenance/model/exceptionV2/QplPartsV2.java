/*
 * Has the same shape as MaintenancesV2 without the selection flag and its cascade: abnormal items,
 * recommended PackageDependItem entries and a bottom-display flag, with plain accessors.
 */
package com.dortemex.android.business.adaptation.maintenance.model.exceptionV2;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.maintenance2.PackageDependItem;

import java.io.Serializable;
import java.util.List;

/**
 * 异常信息编辑页面 -- 保内清单
 */
public class QplPartsV2 implements MultiItemEntity, Serializable {


    private List<AbnormalItemsV2> abnormalItems;
    /**
     * No setter here pushes any selection into these recommendations.
     */
    private List<PackageDependItem> recommendItems;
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

    public boolean isShowBottom24() {
        return isShowBottom24;
    }

    public void setShowBottom24(boolean showBottom24) {
        isShowBottom24 = showBottom24;
    }


    @Override
    public int getListItemType() {
        // Returns 0, the same as MaintenancesV2, so a multi-type adapter cannot tell the two apart
        // by item type.
        return 0;
    }

}
