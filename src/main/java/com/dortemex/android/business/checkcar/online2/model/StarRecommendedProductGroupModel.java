/*
 * Describes one recommended project: display name, price texts, its own selling description, total
 * price and its product entries. It also carries local fields (ad-space title, type, selling
 * description and a flag). StarRecommendedAdSpaceGroupModel.assignAdSpaceInfoToProjects fills
 * these from the owning ad-space item; they stay null and false for projects never passed through
 * it.
 */
package com.dortemex.android.business.checkcar.online2.model;

import com.dortemex.android.business.welcome.arrive.model.StarRecommendAdSpaceSellingDescModel;
import java.io.Serializable;
import java.util.List;

public class StarRecommendedProductGroupModel implements Serializable {

    private String displayName;      //项目标题
    private String priceTitle;       //价格标题
    private String priceTitleFormat; //价格标题格式
    private String priceTips;        //价格提示
    /**
     * The project's own selling description, kept apart from localAdSpaceSellingDesc, which is
     * copied from the parent ad space.
     */
    private StarRecommendAdSpaceSellingDescModel sellingDesc; //卖点描述
    /**
     * Defaults to false and is set true only by the parent group's copy step, so true marks a
     * project taken from an ad-space item's project list.
     */
    private boolean isAdSpaceProject;   //默认非从广告位接口取得项目，根据从接口取得的项目赋值
    private String localAdSpaceTitle;   //广告位标题,本地属性
    private String localAdSpaceType;    //广告位类型,本地属性
    private StarRecommendAdSpaceSellingDescModel localAdSpaceSellingDesc;//广告位卖点描述,本地属性
    /**
     * Held as long while each product's skuPrice is int; nothing here derives one from the other.
     */
    private long sumPrice;           //总售价
    private String projectName; //项目名称
    private List<StarRecommendedProductModel> item;

    public String getDisplayName() {
        return displayName;
    }

    public List<StarRecommendedProductModel> getItem() {
        return item;
    }

    public StarRecommendAdSpaceSellingDescModel getLocalAdSpaceSellingDesc() {
        return localAdSpaceSellingDesc;
    }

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

    public long getSumPrice() {
        return sumPrice;
    }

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

    /**
     * Stores the reference as given; the copy step passes one object to every project of an ad
     * space, so a change made through one project shows in the others.
     */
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
