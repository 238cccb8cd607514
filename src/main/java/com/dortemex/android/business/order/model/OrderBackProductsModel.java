/*
 * Describes one product line inside a return task: its name, pid, entry time and two counts.
 * ResultsModel lists these, and every accessor stores or returns the value unchanged.
 */
package com.dortemex.android.business.order.model;

import java.io.Serializable;

public class OrderBackProductsModel implements Serializable{


    /**
     * name : 顶峰系列双Y臂头灯免拆更换（安装服务）
     * pid : S000000000091
     * realReturnNum : 0
     * needReturnNum : 1
     */

    private String name;
    private String pid;
    /**
     * Both counts are primitives that default to 0, and nothing here keeps realReturnNum at or
     * below needReturnNum, so any such comparison is left to callers.
     */
    private int realReturnNum;
    private int needReturnNum;
    /**
     * Kept as raw text; no parsing or format check happens here.
     */
    private String enteredDateTime;

    public String getEnteredDateTime() {
        return enteredDateTime;
    }

    public String getName() {
        return name;
    }

    public int getNeedReturnNum() {
        return needReturnNum;
    }

    public String getPid() {
        return pid;
    }

    public int getRealReturnNum() {
        return realReturnNum;
    }

    public void setEnteredDateTime(String enteredDateTime) {
        this.enteredDateTime = enteredDateTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedReturnNum(int needReturnNum) {
        this.needReturnNum = needReturnNum;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRealReturnNum(int realReturnNum) {
        this.realReturnNum = realReturnNum;
    }
}
