/*
 * Holds one purchasable product group with its product list, price fields and selling points, plus
 * fields that are filled on the client. Those local fields are the ad-space title, type and
 * selling desc copied from the owning item, the ad-space flag, and the list view type. The group
 * model's assign methods write the local fields, and the multi-item list adapter library reads the
 * view type through getListItemType.
 */
package com.dortemex.android.business.welcome.arrive.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 明星推荐广告位团购套餐实体model
 */
public class StarRecommendedProductGroupModel implements Serializable, MultiItemEntity {

    //套餐名称
    private String displayName;

    //套餐明细
    private List<StarRecommendedProductModel> item;

    //是否广告位套餐
    private boolean isAdSpaceProject;

    //广告位相关字段，与项目一起赋值到本地
    //广告位卖点内容
    private StarRecommendAdSpaceSellingDescModel localAdSpaceSellingDesc;

    //广告位标题
    private String localAdSpaceTitle;

    //广告位类型
    private String localAdSpaceType;
    //价格提示
    private String priceTips;
    //价格标题
    private String priceTitle;
    //格式化价格标题
    private String priceTitleFormat;
    //显示名
    private String projectName;
    //卖点
    private StarRecommendAdSpaceSellingDescModel sellingDesc;
    //价格
    private long sumPrice;
    //列表项类型，本地赋值
    private int itemType = 1;

    public String getDisplayName() {
        return displayName;
    }

    public List<StarRecommendedProductModel> getItem() {
        return item;
    }

    /**
     * The value is 1 by default; assignItemTypeByExtend sets it to 2 when the owning group's
     * NEW_UI setting is true.
     */
    public int getItemType() {
        return itemType;
    }


    /**
     * MultiItemEntity hook that returns the same field as getItemType, so a value set through
     * setItemType is exactly what the adapter sees.
     */
    @Override
    public int getListItemType() {
        return itemType;
    }

    /**
     * Null until assignAdSpaceInfoToProjects runs; after that, one object is shared by every group
     * of the same ad-space item.
     */
    public StarRecommendAdSpaceSellingDescModel getLocalAdSpaceSellingDesc() {
        return localAdSpaceSellingDesc;
    }

    /**
     * Title and type likewise stay null until the owning group copies them from its ad-space item.
     */
    public String getLocalAdSpaceTitle() {
        return localAdSpaceTitle;
    }

    public String getLocalAdSpaceType() {
        return localAdSpaceType;
    }

    public String getPriceTips() {
        return priceTips;
    }

    public String getPriceTitle() {
        return priceTitle;
    }

    public String getPriceTitleFormat() {
        return priceTitleFormat;
    }

    public String getProjectName() {
        return projectName;
    }

    public StarRecommendAdSpaceSellingDescModel getSellingDesc() {
        return sellingDesc;
    }

    /**
     * Stored as given as a long, while each product's skuPrice is an int; this value is not
     * computed from the product prices.
     */
    public long getSumPrice() {
        return sumPrice;
    }

    /**
     * False until assignAdSpaceInfoToProjects marks the group, and nothing in these models sets it
     * back to false.
     */
    public boolean isAdSpaceProject() {
        return isAdSpaceProject;
    }

    public void setAdSpaceProject(boolean adSpaceProject) {
        isAdSpaceProject = adSpaceProject;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setItem(List<StarRecommendedProductModel> item) {
        this.item = item;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLocalAdSpaceSellingDesc(StarRecommendAdSpaceSellingDescModel localAdSpaceSellingDesc) {
        this.localAdSpaceSellingDesc = localAdSpaceSellingDesc;
    }

    public void setLocalAdSpaceTitle(String localAdSpaceTitle) {
        this.localAdSpaceTitle = localAdSpaceTitle;
    }

    public void setLocalAdSpaceType(String localAdSpaceType) {
        this.localAdSpaceType = localAdSpaceType;
    }

    public void setPriceTips(String priceTips) {
        this.priceTips = priceTips;
    }

    public void setPriceTitle(String priceTitle) {
        this.priceTitle = priceTitle;
    }

    public void setPriceTitleFormat(String priceTitleFormat) {
        this.priceTitleFormat = priceTitleFormat;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setSellingDesc(StarRecommendAdSpaceSellingDescModel sellingDesc) {
        this.sellingDesc = sellingDesc;
    }

    public void setSumPrice(long sumPrice) {
        this.sumPrice = sumPrice;
    }
}
