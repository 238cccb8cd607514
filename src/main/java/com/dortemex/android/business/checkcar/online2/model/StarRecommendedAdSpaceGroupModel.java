/*
 * Models a recommendation group: a title, a string extension map, and ad-space items that each own
 * a list of project groups. After the items are set, assignAdSpaceInfoToProjects walks both
 * levels. It copies each ad space's title, type and selling description onto its projects and
 * flags them, so later readers need only the project object.
 */
package com.dortemex.android.business.checkcar.online2.model;

import com.dortemex.android.business.welcome.arrive.model.StarRecommendAdSpaceSellingDescModel;
import com.alibaba.fastjson.JSON;
import com.dortemex.android.lib.util.ObjectUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * @des 广告位推荐配置实体
 */
public class StarRecommendedAdSpaceGroupModel implements Serializable {

    /**
     * Free-form string pairs, turned into one JSON string on demand by
     * getRecommendExtendJsonString.
     */
    private Map<String, String> recommendExtend;
    private StarRecommendedTitleModel recommendTitle;
    private List<StarRecommendedAdSpaceItemModel> items;

    /**
     * 将广告位信息赋值到广告位项目中
     */
    public void assignAdSpaceInfoToProjects(){
        // Run this after items is filled; until then every project keeps Java defaults, a false
        // flag and null local fields.
        if (ObjectUtil.checkNull(items)) {
            return;
        }
        String adSpaceTitle;
        String adSpaceType;
        StarRecommendAdSpaceSellingDescModel adSpaceSellingDesc;
        List<StarRecommendedProductGroupModel> projectList;
        for (StarRecommendedAdSpaceItemModel adSpaceItem : items) {
            // Null items, and items whose project list ObjectUtil.checkNull reports, are skipped,
            // so their projects stay unflagged.
            if (adSpaceItem == null || ObjectUtil.checkNull(adSpaceItem.getProjectList())) {
                continue;
            }
            adSpaceTitle = adSpaceItem.getAdSpaceTitle();
            adSpaceType = adSpaceItem.getAdSpaceType();
            adSpaceSellingDesc = adSpaceItem.getAdSpaceSellingDesc();
            projectList = adSpaceItem.getProjectList();
            // Each non-null project gets the same title, type and selling-description reference;
            // calling again just overwrites with current values.
            for (StarRecommendedProductGroupModel projectItem : projectList) {
                if (projectItem != null) {
                    projectItem.setLocalAdSpaceTitle(adSpaceTitle);
                    projectItem.setLocalAdSpaceType(adSpaceType);
                    projectItem.setLocalAdSpaceSellingDesc(adSpaceSellingDesc);
                    projectItem.setAdSpaceProject(true);
                }
            }
        }
    }

    public List<StarRecommendedAdSpaceItemModel> getItems() {
        return items;
    }

    public Map<String, String> getRecommendExtend() {
        return recommendExtend;
    }

    public String getRecommendExtendJsonString() {
        // A null map yields an empty string, not the text null; a map {a=1} becomes {"a":"1"}
        // through fastjson.
        if (recommendExtend == null) {
            return "";
        }
        return JSON.toJSONString(recommendExtend);
    }

    public StarRecommendedTitleModel getRecommendTitle() {
        return recommendTitle;
    }

    public void setItems(List<StarRecommendedAdSpaceItemModel> items) {
        this.items = items;
    }

    public void setRecommendExtend(Map<String, String> recommendExtend) {
        this.recommendExtend = recommendExtend;
    }

    public void setRecommendTitle(StarRecommendedTitleModel recommendTitle) {
        this.recommendTitle = recommendTitle;
    }
}
