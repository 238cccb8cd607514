/*
 * Describes one order-taking employee offered when opening a tire order in the shop: id, name, the
 * most recent off-duty time, whether the entry is the default, and real-name certification. The
 * defaultStatus flag marks the entry to preselect, but nothing in this class ensures that only one
 * entry has it set.
 */
package com.dortemex.android.business.order.tire.model;

import java.io.Serializable;

/**
 * 轮胎门店开单 塞车人model
 */
public class ShopGuideManModel implements Serializable {
    /**
     * This class does not override equals or hashCode, unlike DispatchEmploee, so two instances
     * with the same empId stay distinct in lists and sets.
     */
    private int empId;
    private String empName;
    /**
     * Stored as raw text and never parsed here, so any time comparison has to parse it elsewhere.
     */
    private String nearestWorkOffTime; //接单专员最近下班时间
    private boolean defaultStatus;  //false: 不是默认的接单专员 true:是默认的接单专员  UI上需要默认选中

    private boolean techCertified; // true:实名认作;false:未实名认作

    public int getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public String getNearestWorkOffTime() {
        return nearestWorkOffTime;
    }

    public boolean isDefaultStatus() {
        return defaultStatus;
    }

    public boolean isTechCertified() {
        return techCertified;
    }

    public void setDefaultStatus(boolean defaultStatus) {
        this.defaultStatus = defaultStatus;
    }

    public void setEmpId(int empId) {
        this.empId = empId;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setNearestWorkOffTime(String nearestWorkOffTime) {
        this.nearestWorkOffTime = nearestWorkOffTime;
    }

    public void setTechCertified(boolean techCertified) {
        this.techCertified = techCertified;
    }
}
