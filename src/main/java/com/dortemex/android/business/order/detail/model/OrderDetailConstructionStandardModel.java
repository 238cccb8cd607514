/*
 * Serializable multi-item list entry holding two lists of related models, one of construction
 * records and one of installation guides. Both lists are null until set, and the getters return
 * them as stored without creating empty lists.
 */
package com.dortemex.android.business.order.detail.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class OrderDetailConstructionStandardModel implements Serializable, MultiItemEntity {

    private List<ConstructionStandardListModel> constructionStandardList;//施工信息
    private List<InstallationGuideListModel> installationGuideList;//安装指南

    public List<ConstructionStandardListModel> getConstructionStandardList() {
        return constructionStandardList;
    }

    public List<InstallationGuideListModel> getInstallationGuideList() {
        return installationGuideList;
    }

    public void setConstructionStandardList(List<ConstructionStandardListModel> constructionStandardList) {
        this.constructionStandardList = constructionStandardList;
    }

    public void setInstallationGuideList(List<InstallationGuideListModel> installationGuideList) {
        this.installationGuideList = installationGuideList;
    }

    /**
     * Returns the fixed type 0, so every instance of this model maps to the same view type in a
     * multi-type list.
     */
    @Override
    public int getListItemType() {
        return 0;
    }
}
