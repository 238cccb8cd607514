/*
 * Tracks two confirmation needs, one for the car plate and one for mileage, and two remake flags
 * for the same two fields. All four flags are independent booleans that start false.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

/**
 * 到店记录UI的json配置类
 */
public class ArriveShopCarConfirmModel implements Serializable {
    private boolean needConfirmCarPlate;
    private boolean needConfirmMileage;
    /**
     * The explicit false initialisers match Java's default for boolean fields, so removing them
     * would change nothing.
     */
    private boolean isCarPlateRemake = false;
    private boolean isMileageRemake = false;

    public boolean isCarPlateRemake() {
        return isCarPlateRemake;
    }

    public boolean isMileageRemake() {
        return isMileageRemake;
    }

    public boolean isNeedConfirmCarPlate() {
        return needConfirmCarPlate;
    }

    public boolean isNeedConfirmMileage() {
        return needConfirmMileage;
    }

    /**
     * The setter names drop the is prefix of the fields, so setCarPlateRemake writes
     * isCarPlateRemake and the getter is isCarPlateRemake(). Under JavaBeans naming the accessors
     * expose a property called carPlateRemake, not isCarPlateRemake.
     */
    public void setCarPlateRemake(boolean carPlateRemake) {
        isCarPlateRemake = carPlateRemake;
    }

    public void setMileageRemake(boolean mileageRemake) {
        isMileageRemake = mileageRemake;
    }

    public void setNeedConfirmCarPlate(boolean needConfirmCarPlate) {
        this.needConfirmCarPlate = needConfirmCarPlate;
    }

    public void setNeedConfirmMileage(boolean needConfirmMileage) {
        this.needConfirmMileage = needConfirmMileage;
    }

    public ArriveShopCarConfirmModel() {
    }

    /**
     * The argument order is plate confirmation, mileage confirmation, plate remake, then mileage
     * remake. For example, new ArriveShopCarConfirmModel(true, false, false, false) asks only for
     * plate confirmation.
     */
    public ArriveShopCarConfirmModel(boolean needConfirmCarPlate, boolean needConfirmMileage, boolean isCarPlateRemake, boolean isMileageRemake) {
        this.needConfirmCarPlate = needConfirmCarPlate;
        this.needConfirmMileage = needConfirmMileage;
        this.isCarPlateRemake = isCarPlateRemake;
        this.isMileageRemake = isMileageRemake;
    }
}
