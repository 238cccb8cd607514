/*
 * Serializable guide-state bean with three string fields: stage code, show flag and
 * unfinished-task count. All are kept as strings exactly as in the sample JSON in the field
 * comment.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class HomePageGuideInfoModel implements Serializable {

    /**
     * {"checkStage":"A","show":"N","unFinishedTaskNum":"0"}
     * {"checkStage":"N","show":"N","unFinishedTaskNum":"0"}
     */

    private String checkStage;
    /**
     * Holds a letter flag such as "N" from the sample, not a boolean, so callers compare strings.
     */
    private String show;
    /**
     * The count stays a string, "0" in the samples, so callers must parse it and handle null or
     * non-numeric text.
     */
    private String unFinishedTaskNum;

    //检测大类
    /*N:未启用（显示灰色sku）
    A:未检测(显示黄色sku)
    B:检测未结束(显示蓝色sku)
    C:检测已结束(显示黄色sku）
    E:维修结束/待结算（kong）
    D:结算（不显示）
    F:未开始维修（kong）
    G:维修中（恢复成正常首页）
    H:维修中断（恢复成正常首页*/

    public String getCheckStage() {
        return checkStage;
    }

    public void setCheckStage(String checkStage) {
        this.checkStage = checkStage;
    }


    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getUnFinishedTaskNum() {
        return unFinishedTaskNum;
    }

    public void setUnFinishedTaskNum(String unFinishedTaskNum) {
        this.unFinishedTaskNum = unFinishedTaskNum;
    }
}
