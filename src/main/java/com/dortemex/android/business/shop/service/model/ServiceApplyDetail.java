/*
 * Plain data holder for a service application's detail: audit condition entries, a completion
 * flag, a status code and its label, the responsible contact, and four settlement strings. Getters
 * and setters pass values through unchanged, with no checks and no derived values.
 */
package com.dortemex.android.business.shop.service.model;

import java.util.List;

/**
 * 服务详情
 *
 */
public class ServiceApplyDetail {
    /**
     * Each entry pairs an audit condition with its images kept as plain strings. The field is null
     * until set.
     */
    private List<ServiceConditionInfo> conditionImgsInfo;//审核详情信息

    /**
     * Exposed through getIsOver and setIsOver, which bean-style mappers read as a property named
     * isOver.
     */
    private boolean isOver;
    private String responsiblePerson;
    private String responsiblePersonTel;
    private String statusName;
    /**
     * Numeric status that pairs with the display label in statusName. It is 0 when never set.
     */
    private int status;

    /**
     * The four settlement fields are package-private, so other classes in this package can reach
     * them without the accessors.
     */
    String settlementParam;
    String settlementType;
    String settlementTypeDesc;
    String settlementTypeUnit;

    public List<ServiceConditionInfo> getConditionImgsInfo() {
        return conditionImgsInfo;
    }

    public boolean getIsOver() {
        return isOver;
    }

    public String getResponsiblePerson() {
        return responsiblePerson;
    }

    public String getResponsiblePersonTel() {
        return responsiblePersonTel;
    }

    public String getSettlementParam() {
        return settlementParam;
    }

    public String getSettlementType() {
        return settlementType;
    }

    public String getSettlementTypeDesc() {
        return settlementTypeDesc;
    }

    public String getSettlementTypeUnit() {
        return settlementTypeUnit;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setConditionImgsInfo(List<ServiceConditionInfo> conditionImgsInfo) {
        this.conditionImgsInfo = conditionImgsInfo;
    }

    public void setIsOver(boolean over) {
        isOver = over;
    }

    public void setResponsiblePerson(String responsiblePerson) {
        this.responsiblePerson = responsiblePerson;
    }

    public void setResponsiblePersonTel(String responsiblePersonTel) {
        this.responsiblePersonTel = responsiblePersonTel;
    }

    public void setSettlementParam(String settlementParam) {
        this.settlementParam = settlementParam;
    }

    public void setSettlementType(String settlementType) {
        this.settlementType = settlementType;
    }

    public void setSettlementTypeDesc(String settlementTypeDesc) {
        this.settlementTypeDesc = settlementTypeDesc;
    }

    public void setSettlementTypeUnit(String settlementTypeUnit) {
        this.settlementTypeUnit = settlementTypeUnit;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
