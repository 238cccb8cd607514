/*
 * Serializable recommended-product item for the wash and beauty list, with a selection flag.
 * Equality and hashing use only pid, productName and salesStrategyType, so two items that differ
 * only in price, image or activity data count as the same product in sets and maps. When one of
 * those three is null, equals and hashCode fall back to Object's identity versions; equals also
 * reports the failure to the usability tracker when one is registered.
 */
package com.dortemex.android.business.order.washCar.model;

import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.io.Serializable;

/**
 * 洗车美容 推荐产品的 model
 */
public class OrderWashBeautyServiceModel implements Serializable {
    private String pid;  //产品pid
    private String adaptiveCar;  //适用车型
    /**
     * A primitive int that defaults to 0 when never set.
     */
    private int price;  //价格
    private String dayLimit;   //时限
    private String description;  //产品描述
    private String productName;  //产品名称
    private String image;   //图片地址

    private String recommendationCar;  //推荐车型
    private String activityName;   //活动名称
    private String activityTitle;   //活动标题
    private String activityId;  //推荐活动id
    private String salesStrategyType;  //销售策略类型


    /**
     * Excluded from equals and hashCode, so toggling selection leaves an item's position in a
     * HashSet or HashMap unchanged.
     */
    private boolean isChecked = false;

    @Override
    public boolean equals(Object obj) {
        // A null argument is never equal.
        if (obj == null) return false;
        if(obj instanceof OrderWashBeautyServiceModel){
            try {
                // A null pid, productName or salesStrategyType on this object throws
                // NullPointerException, which is caught below; a null on the other object just
                // yields false.
                return getPid().equals(((OrderWashBeautyServiceModel) obj).getPid()) &&
                        getProductName().equals(((OrderWashBeautyServiceModel) obj).getProductName()) &&
                        getSalesStrategyType().equals(((OrderWashBeautyServiceModel) obj).getSalesStrategyType());
            }catch (Exception e){
                e.printStackTrace();
                // The service is looked up twice; if none is registered, the error is only
                // printed.
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
                // The fallback is identity, so two distinct objects with matching but partly null
                // keys are not equal.
                return super.equals(obj);
            }

        }else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // If any key field is null, the identity hash is used, in line with the identity fallback
        // in equals.
        if (getPid() == null || getProductName() == null || getSalesStrategyType() == null) {
            return super.hashCode();
        }
        // Example: pid "a" (97), productName "b" (98), salesStrategyType "c" (99) give 97, then
        // 31*97+98 = 3105, then 31*3105+99 = 96354.
        int result = getPid().hashCode();
        result = 31 * result + getProductName().hashCode();
        result = 31 * result + getSalesStrategyType().hashCode();
        return result;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getAdaptiveCar() {
        return adaptiveCar;
    }

    public void setAdaptiveCar(String adaptiveCar) {
        this.adaptiveCar = adaptiveCar;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getDayLimit() {
        return dayLimit;
    }

    public void setDayLimit(String dayLimit) {
        this.dayLimit = dayLimit;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRecommendationCar() {
        return recommendationCar;
    }

    public void setRecommendationCar(String recommendationCar) {
        this.recommendationCar = recommendationCar;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getSalesStrategyType() {
        return salesStrategyType;
    }

    public void setSalesStrategyType(String salesStrategyType) {
        this.salesStrategyType = salesStrategyType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
