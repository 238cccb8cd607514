/*
 * Groups the check items of one named structure into two lists of OnlineRoutineCheckDetailModel,
 * called shrink and expand. It also holds a switch for automatic jumping between items, which is
 * on by default. It only stores these values and holds no logic of its own.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;
import java.util.List;

/**
 * 在线预检项目总Model
 */

public class OnlineRoutineCheckModel implements Serializable {

    private String checkStructName;
    private boolean itemAutoRedirectOpen = true; //检项自动跳转是否开启
    /**
     * Both lists start as null, unlike the detail model's option list. Their setters store the
     * caller's list by reference.
     */
    private List<OnlineRoutineCheckDetailModel> shrinkItemList;
    private List<OnlineRoutineCheckDetailModel> expandItemList;


    public String getCheckStructName() {
        return checkStructName;
    }

    public List<OnlineRoutineCheckDetailModel> getExpandItemList() {
        return expandItemList;
    }

    public List<OnlineRoutineCheckDetailModel> getShrinkItemList() {
        return shrinkItemList;
    }

    public boolean isItemAutoRedirectOpen() {
        return itemAutoRedirectOpen;
    }

    public void setCheckStructName(String checkStructName) {
        this.checkStructName = checkStructName;
    }

    public void setExpandItemList(List<OnlineRoutineCheckDetailModel> expandItemList) {
        this.expandItemList = expandItemList;
    }

    public void setItemAutoRedirectOpen(boolean itemAutoRedirectOpen) {
        this.itemAutoRedirectOpen = itemAutoRedirectOpen;
    }

    public void setShrinkItemList(List<OnlineRoutineCheckDetailModel> shrinkItemList) {
        this.shrinkItemList = shrinkItemList;
    }

}
