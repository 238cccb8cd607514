/*
 * Holds the work order header: customer name, phone in plain, encrypted and masked form, car plate
 * and model, brand icon, order id, salesperson and the photo categories. Everything is a plain
 * getter or setter except getPhotoStatus. That method folds the pass flags of every photo category
 * into one answer, which lets the page show a single overall photo state.
 */
package com.dortemex.android.business.checkcar.wash.model;

import com.dortemex.android.lib.util.ObjectUtil;

import java.util.List;

/**
 * 汽车养护-工单信息
 */
public class CarWashOrderInfoModel {

    /**
     * 用户名
     */
    private String name;
    /**
     * 加密手机号
     */
    private String userEncryptTel;
    /**
     * 明文手机号
     */
    private String userTel;
    /**
     * 掩码手机号
     */
    private String userMaskTel;
    /**
     * 车牌信息
     */
    private String carPlate;
    /**
     * 车型信息
     */
    private String vehicle;

    /**
     * 接车照片类型
     */
    private List<CarWashPictureTypeModel> pictureTypes;

    /**
     * 品牌图标
     */
    private String brandIconUrl;
    /**
     * 工单ID
     */
    private String orderId;
    /**
     * 销售人员
     */
    private String salesName;

    public String getBrandIconUrl() {
        return brandIconUrl;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * 照片状态(汇总) 全部合格时为true
     */
    public boolean getPhotoStatus() {
        // When checkNull reports no categories, the photos count as passed.
        if (ObjectUtil.checkNull(pictureTypes)) {
            return true;
        } else {
            for (CarWashPictureTypeModel typeModel : pictureTypes) {
                // Null categories are skipped, and the first category marked false decides the
                // result. For example, [true, null, false] gives false and [true, true] gives
                // true.
                if (typeModel != null && !typeModel.getPhotosStatus()) {
                    return false;
                }
            }
            return true;
        }
    }

    public List<CarWashPictureTypeModel> getPictureTypes() {
        return pictureTypes;
    }

    public String getSalesName() {
        return salesName;
    }

    public String getUserEncryptTel() {
        return userEncryptTel;
    }

    public String getUserMaskTel() {
        return userMaskTel;
    }

    public String getUserTel() {
        return userTel;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setBrandIconUrl(String brandIconUrl) {
        this.brandIconUrl = brandIconUrl;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPictureTypes(List<CarWashPictureTypeModel> pictureTypes) {
        this.pictureTypes = pictureTypes;
    }

    public void setSalesName(String salesName) {
        this.salesName = salesName;
    }

    public void setUserEncryptTel(String userEncryptTel) {
        this.userEncryptTel = userEncryptTel;
    }

    public void setUserMaskTel(String userMaskTel) {
        this.userMaskTel = userMaskTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }
}
