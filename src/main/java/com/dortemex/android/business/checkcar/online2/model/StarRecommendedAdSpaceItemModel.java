/*
 * Holds one ad-space entry: its description, type, title, selling description and the project
 * groups under it. StarRecommendedAdSpaceGroupModel reads the title, type and selling description
 * from here and copies them onto each project in projectList.
 */
package com.dortemex.android.business.checkcar.online2.model;

import com.dortemex.android.business.welcome.arrive.model.StarRecommendAdSpaceSellingDescModel;
import java.io.Serializable;
import java.util.List;

/**
 * @des 摇摆卡片推荐广告位一级标签模型
 */
public class StarRecommendedAdSpaceItemModel implements Serializable {

    private String adSpaceDesc;      //广告位描述
    private String adSpaceType;      //广告位类型
    private String adSpaceTitle;     //广告位标题:标签标题
    /**
     * Once the parent group copies it down, this one object is shared by reference with every
     * project in projectList.
     */
    private StarRecommendAdSpaceSellingDescModel adSpaceSellingDesc; //广告位卖点描述
    /**
     * When ObjectUtil.checkNull reports this list, the parent group skips the whole item and its
     * projects stay unflagged.
     */
    private List<StarRecommendedProductGroupModel> projectList;   //项目列表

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
