/*
 * Data holder for one audit condition: an int id, the condition text, and its images as plain
 * strings. ServiceApplyDetail holds a list of these.
 */
package com.dortemex.android.business.shop.service.model;

import java.util.List;

/**
 * 审核信息
 *
 */
public class ServiceConditionInfo {
    private int pkid;
    private String auditCondition;
    /**
     * Raw strings rather than the ShopServiceApplyImg records used in ServiceAuditInfo. The field
     * is null until set.
     */
    private List<String> serviceConditionImgList;

    public String getAuditCondition() {
        return auditCondition;
    }

    public void setAuditCondition(String auditCondition) {
        this.auditCondition = auditCondition;
    }

    public int getPkid() {
        return pkid;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public List<String> getServiceConditionImgList() {
        return serviceConditionImgList;
    }

    public void setServiceConditionImgList(List<String> serviceConditionImgList) {
        this.serviceConditionImgList = serviceConditionImgList;
    }
}
