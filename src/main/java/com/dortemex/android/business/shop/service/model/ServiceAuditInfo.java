/*
 * Data holder for one audit condition: an int id, the condition text, and a list of
 * ShopServiceApplyImg records. Unlike ServiceConditionInfo, which keeps images as plain strings,
 * this class keeps typed image objects.
 */
package com.dortemex.android.business.shop.service.model;

import java.util.List;

/**
 * 审核详情
 *
 */
public class ServiceAuditInfo {
    private int pkid;
    private String auditCondition;
    private List<ShopServiceApplyImg> serviceConditionImgList;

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

    public List<ShopServiceApplyImg> getServiceConditionImgList() {
        return serviceConditionImgList;
    }

    public void setServiceConditionImgList(List<ShopServiceApplyImg> serviceConditionImgList) {
        this.serviceConditionImgList = serviceConditionImgList;
    }
}
