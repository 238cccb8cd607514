/*
 * Serializable bean that carries the car and customer details shown for a quality check: brand
 * name and logo address, plate, model, sales field, phone number and mileage. All values are plain
 * strings stored exactly as set.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v3.model;

import java.io.Serializable;

public class QualityCheckCarInfo implements Serializable {
    String carBrand;            // 汽车品牌名称
    String carBrandUrl;         // 汽车品牌 Logo 地址
    String carPlate;            // 车牌号码
    String carStyle;            // 车型
    String carSales;
    String mobile;              // 手机号
    /**
     * Mileage is kept as text, so any number format or unit comes from whoever sets it; nothing
     * here parses or checks it.
     */
    String travelDistance;      // 行驶里程

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarBrandUrl() {
        return carBrandUrl;
    }

    public void setCarBrandUrl(String carBrandUrl) {
        this.carBrandUrl = carBrandUrl;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public String getCarStyle() {
        return carStyle;
    }

    public void setCarStyle(String carStyle) {
        this.carStyle = carStyle;
    }

    public String getCarSales() {
        return carSales;
    }

    public void setCarSales(String carSales) {
        this.carSales = carSales;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTravelDistance() {
        return travelDistance;
    }

    public void setTravelDistance(String travelDistance) {
        this.travelDistance = travelDistance;
    }
}
