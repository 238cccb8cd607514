/*
 * Holds one recommended ad-space group: a list of ad-space items, each with its own product
 * groups, plus a string map of extra settings. Setting the map parses five display values at once,
 * and each getter re-parses while its value is still null, then falls back to a fixed default.
 * After both items and the map are set, callers run assignAdSpaceInfoToProjects and
 * assignItemTypeByExtend to push ad-space data and the view type down onto the product groups;
 * setItems alone does neither.
 */
package com.dortemex.android.business.welcome.arrive.model;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.lib.util.ObjectUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 明星推荐广告位组件
 */
public class StarRecommendedAdSpaceGroupModel implements Serializable {

    /**
     * Ad-space items in the order given; both assign methods skip null entries and items that have
     * no project list.
     */
    private List<StarRecommendedAdSpaceItemModel> items;

    private Map<String, String> recommendExtend;

    /**
     * Null means the key was missing or not an integer, and the getter then returns 4;
     * displayAdSpaceCount works the same way with 3.
     */
    private Integer displayAdMaxSpaceCount;

    private Integer displayAdSpaceCount;

    private String backgroundUrl;

    //是否使用新UI
    private Boolean useNewUI;

    private StarRecommendedTitleModel recommendTitle;
    //是否展开
    private boolean isExpanded = false;

    private String backgroundColor;

    /**
     * Each parse method overwrites its field and writes null (or false) when the map or key is
     * absent, so values left over from an earlier map are cleared.
     */
    private void parseBackgroundColorFromExtend() {

        if (ObjectUtil.checkNotNull(recommendExtend)) {
            backgroundColor = recommendExtend.get("BACK_GROUND_COLOR");
        } else {
            backgroundColor = null;
        }
    }

    private void parseBackgroundUrlFromExtend() {

        if (ObjectUtil.checkNotNull(recommendExtend)) {
            backgroundUrl = recommendExtend.get("BACK_GROUND_URL");

        } else {
            backgroundUrl = null;
        }
    }

    /**
     * Example: "6" gives 6, while "six", "" or "6 " throws NumberFormatException and leaves null,
     * as a missing key does.
     */
    private void parseDisplayAdMaxSpaceCountFromExtend() {
        if (ObjectUtil.checkNotNull(recommendExtend)) {
            String displayAdMaxSpaceCountString = recommendExtend.get("DISPLAY_AD_MAX_SPACE_COUNT");
            if (ObjectUtil.checkNotNull(displayAdMaxSpaceCountString)) {

                try {
                    displayAdMaxSpaceCount = Integer.parseInt(displayAdMaxSpaceCountString);

                } catch (NumberFormatException e) {
                    displayAdMaxSpaceCount = null;

                }
            } else {
                displayAdMaxSpaceCount = null;

            }
        } else {
            displayAdMaxSpaceCount = null;

        }

    }

    private void parseDisplayAdSpaceCountFromExtend() {

        if (ObjectUtil.checkNotNull(recommendExtend)) {
            String displayAdSpaceCountString = recommendExtend.get("DISPLAY_AD_SPACE_COUNT");
            if (ObjectUtil.checkNotNull(displayAdSpaceCountString)) {

                try {
                    displayAdSpaceCount = Integer.parseInt(displayAdSpaceCountString);

                } catch (NumberFormatException e) {
                    displayAdSpaceCount = null;

                }
            } else {
                displayAdSpaceCount = null;

            }
        } else {
            displayAdSpaceCount = null;

        }

    }

    /**
     * Only a case-insensitive "true" turns the new UI on: "TRUE" gives true, and "yes", "1" or a
     * missing key give false, so the field is never null after this runs.
     */
    private void parseNewUIFromExtend() {

        if (ObjectUtil.checkNotNull(recommendExtend)) {
            String newUI = this.recommendExtend.get("NEW_UI");
            useNewUI = "true".equalsIgnoreCase(newUI);
        } else {
            useNewUI = false;
        }
    }

    /**
     * 给每一个套餐赋上所属广告位的信息
     */
    public void assignAdSpaceInfoToProjects() {
        // 数据异常情况
        if (ObjectUtil.checkNull(this.items)) {
            return;
        }
        // 开始赋值
        for (StarRecommendedAdSpaceItemModel itemModel : this.items) {

            // A null item, or one whose project list ObjectUtil.checkNull flags, is skipped and
            // the loop goes on to the next item.
            if (itemModel == null || ObjectUtil.checkNull(itemModel.getProjectList())) {
                continue;
            }

            String adSpaceTitle = itemModel.getAdSpaceTitle();
            String adSpaceType = itemModel.getAdSpaceType();
            StarRecommendAdSpaceSellingDescModel adSpaceSellingDesc = itemModel.getAdSpaceSellingDesc();
            // Every project of one item receives the same title, type and selling-desc object, so
            // a later change to that object shows in all of them.
            for (StarRecommendedProductGroupModel projectModel : itemModel.getProjectList()) {
                if (projectModel == null) {
                    continue;
                }
                projectModel.setLocalAdSpaceTitle(adSpaceTitle);
                projectModel.setLocalAdSpaceType(adSpaceType);
                projectModel.setLocalAdSpaceSellingDesc(adSpaceSellingDesc);
                projectModel.setAdSpaceProject(true);
            }
        }
    }

    /**
     * 用extend中的数据给套餐子项赋类型
     */
    public void assignItemTypeByExtend() {
        // 数据异常情况
        if (ObjectUtil.checkNull(this.items)) {
            return;
        }
        // 没有新UI，无需赋其它的itemType
        if (!isUseNewUI()) {
            // With the new UI off, projects keep their current itemType, which is 1 unless it was
            // set earlier.
            return;
        }
        // 开始赋值
        for (StarRecommendedAdSpaceItemModel itemModel : this.items) {

            if (itemModel == null || ObjectUtil.checkNull(itemModel.getProjectList())) {
                continue;
            }

            for (StarRecommendedProductGroupModel projectModel : itemModel.getProjectList()) {
                if (projectModel == null) {
                    continue;
                }
                // 新UI样式
                projectModel.setItemType(2);

            }
        }
    }

    /**
     * A null field triggers a re-parse on every call; the "#FFF7F5" fallback is returned but never
     * stored in the field.
     */
    public String getBackgroundColor() {
        if (backgroundColor == null) {
            parseBackgroundColorFromExtend();
        }
        if (backgroundColor == null) {
            return "#FFF7F5";
        }
        return backgroundColor;
    }

    /**
     * Unlike the colour, there is no default: this returns null when the map or the key is absent.
     */
    public String getBackgroundUrl() {

        if (backgroundUrl == null) {
            parseBackgroundUrlFromExtend();
        }
        return backgroundUrl;
    }

    /**
     * Example: "2" returns 2, while a missing key or "x" returns 4; there is no range check, so
     * zero or negative values pass through.
     */
    public Integer getDisplayAdMaxSpaceCount() {
        if (displayAdMaxSpaceCount == null) {
            parseDisplayAdMaxSpaceCountFromExtend();
        }
        if (displayAdMaxSpaceCount != null) {
            return displayAdMaxSpaceCount;
        }
        return 4;
    }

    /**
     * Reads DISPLAY_AD_SPACE_COUNT and falls back to 3; nothing here keeps the result at or below
     * the max count.
     */
    public Integer getDisplayAdSpaceCount() {

        if (displayAdSpaceCount == null) {
            parseDisplayAdSpaceCountFromExtend();
        }
        if (displayAdSpaceCount != null) {
            return displayAdSpaceCount;
        }
        return 3;
    }

    public List<StarRecommendedAdSpaceItemModel> getItems() {
        return items;
    }

    public Map<String, String> getRecommendExtend() {
        return recommendExtend;
    }

    /**
     * Returns "" for a null map and fastjson text otherwise, so an empty map yields "{}".
     */
    public String getRecommendExtendJsonString() {
        if (recommendExtend == null) {
            return "";
        }

        return JSON.toJSONString(recommendExtend);
    }

    public StarRecommendedTitleModel getRecommendTitle() {
        return recommendTitle;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * Parses on the first call if the map was never passed through setRecommendExtend; the parse
     * always assigns a non-null value, so the unboxing in the return cannot hit null.
     */
    public boolean isUseNewUI() {


        if (useNewUI == null) {
            parseNewUIFromExtend();
        }
        return useNewUI;
    }

    /**
     * UI expansion state stored on the model; it is not taken from the map and starts as false.
     */
    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setItems(List<StarRecommendedAdSpaceItemModel> items) {
        this.items = items;
    }

    /**
     * Re-derives all five values from the new map; a null map sets each of them to null or false,
     * and the getters then supply their defaults.
     */
    public void setRecommendExtend(Map<String, String> recommendExtend) {
        this.recommendExtend = recommendExtend;
        parseNewUIFromExtend();
        parseDisplayAdSpaceCountFromExtend();
        parseDisplayAdMaxSpaceCountFromExtend();
        parseBackgroundUrlFromExtend();
        parseBackgroundColorFromExtend();
    }

    public void setRecommendTitle(StarRecommendedTitleModel recommendTitle) {
        this.recommendTitle = recommendTitle;
    }
}
