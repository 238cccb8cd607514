/*
 * Serializable set of six boolean flags that say which car fields to show: model, plate, single
 * tire size, frame number, engine number and mileage. The flags are set through two constructors
 * or individual setters.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

public class ArriveShowFieldModel implements Serializable {

    /**
     * 车型
     */
    private boolean showCarInfo;
    /**
     * 车牌
     */
    private boolean showCarPlate;
    /**
     * 单条轮胎尺寸
     */
    private boolean showTireSizeForSingle;
    /**
     * 车架号
     */
    private boolean showVinCode;

    /**
     * 发动机号
     */
    private boolean showEngineNo;

    /**
     * 当前里程
     */
    private boolean showMileage;

    public boolean isShowCarInfo() {
        return showCarInfo;
    }

    public boolean isShowCarPlate() {
        return showCarPlate;
    }

    public boolean isShowEngineNo() {
        return showEngineNo;
    }

    public boolean isShowMileage() {
        return showMileage;
    }

    public boolean isShowTireSizeForSingle() {
        return showTireSizeForSingle;
    }

    public boolean isShowVinCode() {
        return showVinCode;
    }

    public void setShowCarInfo(boolean showCarInfo) {
        this.showCarInfo = showCarInfo;
    }

    public void setShowCarPlate(boolean showCarPlate) {
        this.showCarPlate = showCarPlate;
    }

    public void setShowEngineNo(boolean showEngineNo) {
        this.showEngineNo = showEngineNo;
    }

    public void setShowMileage(boolean showMileage) {
        this.showMileage = showMileage;
    }

    public void setShowTireSizeForSingle(boolean showTireSizeForSingle) {
        this.showTireSizeForSingle = showTireSizeForSingle;
    }

    public void setShowVinCode(boolean showVinCode) {
        this.showVinCode = showVinCode;
    }

    /**
     * Leaves all six flags false, so nothing is shown until setters are called.
     */
    public ArriveShowFieldModel() {
    }

    /**
     * Parameter order differs from field declaration order. The third argument is showEngineNo,
     * not showTireSizeForSingle. For example, (true, true, false, true, false, false) shows car
     * info, plate and mileage only.
     */
    public ArriveShowFieldModel(boolean showCarInfo,
                                boolean showCarPlate,
                                boolean showEngineNo,
                                boolean showMileage,
                                boolean showTireSizeForSingle,
                                boolean showVinCode) {
        this.showCarInfo = showCarInfo;
        this.showCarPlate = showCarPlate;
        this.showEngineNo = showEngineNo;
        this.showMileage = showMileage;
        this.showTireSizeForSingle = showTireSizeForSingle;
        this.showVinCode = showVinCode;
    }
}
