package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;

/**
 * Work experience of the employee outside the chain.
 */
public class ShopEmployeeExternalExperienceInfo implements Serializable {

    private String company;
    private String workPost;
    private String workType;
    private String startTime;
    private String endTime;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getWorkPost() {
        return workPost;
    }

    public void setWorkPost(String workPost) {
        this.workPost = workPost;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
