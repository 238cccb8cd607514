/*
 * Serializable set of flags saying which vehicle fields must be filled in, plus whether the
 * vehicle is an enterprise vehicle and whether deletion is allowed. Each flag is a primitive
 * boolean, so any flag never set or missing from the parsed data is false, which means not
 * required or not allowed.
 */
package com.dortemex.android.business.welcome.welcoming.model;

import java.io.Serializable;

/**
 *
 * @desc : 必要车辆属性实体类，用于判断车辆信息属性是显示必填提示
 */

public class RequirdCarPropertyModel implements Serializable {

    /**
     * Fixed so that serialized copies stay compatible across builds while the fields remain
     * compatible.
     */
    private static final long serialVersionUID = -7208420260091385884L;

    /**
     * Unlike the other flags, its getter is getEnterprise rather than isEnterprise, so any code
     * that finds getters by name must expect that form.
     */
    private boolean enterprise;// 是否企业车辆

    private boolean engineNoRequired;// 发动机号是否必填

    /**
     * Like the other *Required flags, it marks whether the year field must be filled in.
     */
    private boolean nianRequired;// 年份

    private boolean carFrameNumberRequired;// 车架号是否必填

    private boolean tidRequired;// 车型是否必填

    private boolean paiLiangRequired;// 排量是否必填

    private boolean carNumberRequired;// 车牌是否必填

    private boolean totalMileageRequired;// 累计里程是否必填

    private boolean vehicleRequired;// 车系是否必填

    private boolean brandRequired;// 品牌是否必填

    /**
     * Separate from vehicleRequired, so a screen may require the vehicle series name, its id, both
     * or neither.
     */
    private boolean vehicleIdRequired;// 车系id是否必填

    private boolean salesNameRequired;// 车系销售名称是否必填

    /**
     * Refers to the single tire size field, not the general tire size.
     */
    private boolean tireSizeForSingleRequired;// 轮胎规格是否必填

    // 是否支持删除
    private boolean deleteSupport;

    /**
     * Named with the get prefix, and setEnterprise is its matching setter.
     */
    public boolean getEnterprise() {
        return enterprise;
    }

    public boolean isBrandRequired() {
        return brandRequired;
    }

    public boolean isCarFrameNumberRequired() {
        return carFrameNumberRequired;
    }

    public boolean isCarNumberRequired() {
        return carNumberRequired;
    }

    /**
     * False by default, so deletion is not offered unless it is set to true.
     */
    public boolean isDeleteSupport() {
        return deleteSupport;
    }

    public boolean isEngineNoRequired() {
        return engineNoRequired;
    }

    public boolean isNianRequired() {
        return nianRequired;
    }

    public boolean isPaiLiangRequired() {
        return paiLiangRequired;
    }

    public boolean isSalesNameRequired() {
        return salesNameRequired;
    }

    public boolean isTidRequired() {
        return tidRequired;
    }

    public boolean isTireSizeForSingleRequired() {
        return tireSizeForSingleRequired;
    }

    public boolean isTotalMileageRequired() {
        return totalMileageRequired;
    }

    public boolean isVehicleIdRequired() {
        return vehicleIdRequired;
    }

    public boolean isVehicleRequired() {
        return vehicleRequired;
    }

    public void setBrandRequired(boolean brandRequired) {
        this.brandRequired = brandRequired;
    }

    public void setCarFrameNumberRequired(boolean carFrameNumberRequired) {
        this.carFrameNumberRequired = carFrameNumberRequired;
    }

    public void setCarNumberRequired(boolean carNumberRequired) {
        this.carNumberRequired = carNumberRequired;
    }

    public void setDeleteSupport(boolean deleteSupport) {
        this.deleteSupport = deleteSupport;
    }

    public void setEngineNoRequired(boolean engineNoRequired) {
        this.engineNoRequired = engineNoRequired;
    }

    public void setEnterprise(boolean enterprise) {
        this.enterprise = enterprise;
    }

    public void setNianRequired(boolean nianRequired) {
        this.nianRequired = nianRequired;
    }

    public void setPaiLiangRequired(boolean paiLiangRequired) {
        this.paiLiangRequired = paiLiangRequired;
    }

    public void setSalesNameRequired(boolean salesNameRequired) {
        this.salesNameRequired = salesNameRequired;
    }

    public void setTidRequired(boolean tidRequired) {
        this.tidRequired = tidRequired;
    }

    public void setTireSizeForSingleRequired(boolean tireSizeForSingleRequired) {
        this.tireSizeForSingleRequired = tireSizeForSingleRequired;
    }

    public void setTotalMileageRequired(boolean totalMileageRequired) {
        this.totalMileageRequired = totalMileageRequired;
    }

    public void setVehicleIdRequired(boolean vehicleIdRequired) {
        this.vehicleIdRequired = vehicleIdRequired;
    }

    public void setVehicleRequired(boolean vehicleRequired) {
        this.vehicleRequired = vehicleRequired;
    }
}
