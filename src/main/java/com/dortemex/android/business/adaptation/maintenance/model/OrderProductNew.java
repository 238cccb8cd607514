package com.dortemex.android.business.adaptation.maintenance.model;

import java.io.Serializable;
import java.util.List;

/**
 * 下单商品（保养）
 */
public class OrderProductNew implements Serializable {

    private String item;
    private String count;
    private String price;
    private Integer priceType;
    private String image;
    private String displayName;
    private String installType;
    private String activityId;
    private String activityName;
    private String activityType;
    private String activityEndTimeTip;
    private long activityCountDown;
    private String sellingDescription;
    private String takePrice;
    private List<ProductTag> productPreTagList;
    private List<RouteList> routeList;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Integer getPriceType() {
        return priceType;
    }

    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getInstallType() {
        return installType;
    }

    public void setInstallType(String installType) {
        this.installType = installType;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setActivityEndTimeTip(String activityEndTimeTip) {
        this.activityEndTimeTip = activityEndTimeTip;
    }

    public void setActivityCountDown(long activityCountDown) {
        this.activityCountDown = activityCountDown;
    }

    public void setSellingDescription(String sellingDescription) {
        this.sellingDescription = sellingDescription;
    }

    public void setTakePrice(String takePrice) {
        this.takePrice = takePrice;
    }

    public void setProductPreTagList(List<ProductTag> productPreTagList) {
        this.productPreTagList = productPreTagList;
    }

    public void setRouteList(List<RouteList> routeList) {
        this.routeList = routeList;
    }

}
