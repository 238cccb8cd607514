/*
 * Holds one ad space: a description, title, type, selling desc and its product groups;
 * assignAdSpaceInfoToProjects copies the title, type and selling desc onto each group in
 * projectList.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;
import java.util.List;

public class StarRecommendedAdSpaceItemModel implements Serializable {

    /**
     * adSpaceDesc stays on this item and is not copied to the product groups, unlike the title,
     * type and selling desc.
     */
    private String adSpaceDesc;

    private StarRecommendAdSpaceSellingDescModel adSpaceSellingDesc;

    private String adSpaceTitle;

    private String adSpaceType;

    private List<StarRecommendedProductGroupModel> projectList;

    public String getAdSpaceDesc() {
        return adSpaceDesc;
    }

    public StarRecommendAdSpaceSellingDescModel getAdSpaceSellingDesc() {
        return adSpaceSellingDesc;
    }

    public String getAdSpaceTitle() {
        return adSpaceTitle;
    }

    public String getAdSpaceType() {
        return adSpaceType;
    }

    /**
     * Returns the stored list itself; the group model's assign methods change its elements in
     * place, and a null list makes them skip this item.
     */
    public List<StarRecommendedProductGroupModel> getProjectList() {
        return projectList;
    }

    public void setAdSpaceDesc(String adSpaceDesc) {
        this.adSpaceDesc = adSpaceDesc;
    }

    public void setAdSpaceSellingDesc(StarRecommendAdSpaceSellingDescModel adSpaceSellingDesc) {
        this.adSpaceSellingDesc = adSpaceSellingDesc;
    }

    public void setAdSpaceTitle(String adSpaceTitle) {
        this.adSpaceTitle = adSpaceTitle;
    }

    public void setAdSpaceType(String adSpaceType) {
        this.adSpaceType = adSpaceType;
    }

    public void setProjectList(List<StarRecommendedProductGroupModel> projectList) {
        this.projectList = projectList;
    }
}
