/*
 * Serializable holder for the constructionStandardList and installationGuideList lists and a
 * popupTips string. It implements MultiItemEntity from the BaseRecyclerViewAdapterHelper library,
 * so it can sit in a multi-type list.
 */
package com.dortemex.android.business.document.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class OrderDetailConstructionStandardModel implements Serializable, MultiItemEntity {

    /**
     * Both lists stay null until set; there is no lazy empty list here as in
     * ConstructionKnowledgeModel.
     */
    private List<ConstructionStandardListModel> constructionStandardList;
    private List<InstallationGuideListModel> installationGuideList;

    private String popupTips;


    public List<ConstructionStandardListModel> getConstructionStandardList() {
        return constructionStandardList;
    }

    public List<InstallationGuideListModel> getInstallationGuideList() {
        return installationGuideList;
    }

    public String getPopupTips() {
        return popupTips;
    }

    public void setConstructionStandardList(List<ConstructionStandardListModel> constructionStandardList) {
        this.constructionStandardList = constructionStandardList;
    }

    public void setInstallationGuideList(List<InstallationGuideListModel> installationGuideList) {
        this.installationGuideList = installationGuideList;
    }

    public void setPopupTips(String popupTips) {
        this.popupTips = popupTips;
    }

    @Override
    public int getListItemType() {
        // Returns 0 for every instance, so all items of this class share a single list item type.
        return 0;
    }
}
