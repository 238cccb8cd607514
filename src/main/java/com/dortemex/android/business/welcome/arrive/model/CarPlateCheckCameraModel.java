/*
 * Serializable result of a plate check: an int overall status and a list of per-item
 * CarPlateCheckItemListModel results.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;
import java.util.List;

public class CarPlateCheckCameraModel implements Serializable {
    /**
     * Stays null until set; the getter returns this same reference.
     */
    private List<CarPlateCheckItemListModel> checkItemList;
    /**
     * A primitive int that reads 0 until setCheckStatus is called.
     */
    private int checkStatus;

    public List<CarPlateCheckItemListModel> getCheckItemList() {
        return checkItemList;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckItemList(List<CarPlateCheckItemListModel> checkItemList) {
        this.checkItemList = checkItemList;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }
}
