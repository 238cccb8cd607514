/*
 * Serializable bean describing one bay entry of the arrive-shop queue. It carries a raw bay
 * number, a display string, a status name, a type, a record string and an int status. Each field
 * has only a plain getter and setter, with no validation or derived values.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

/**
 * description： 到店管理车位信息实体
 *
 */
public class ArriveShopQueueInfoModel implements Serializable {
    private String bayNumber;
    private String bayNumberShowStr;
    private String bayNumberStatusName;
    private String bayNumberType;
    private String record;
    /**
     * Kept as a primitive int, so it reads 0 until setStatus is called, while every String field
     * in this class starts as null.
     */
    private int status;

    public String getBayNumber() {
        return bayNumber;
    }

    public String getBayNumberShowStr() {
        return bayNumberShowStr;
    }

    public String getBayNumberStatusName() {
        return bayNumberStatusName;
    }

    public String getBayNumberType() {
        return bayNumberType;
    }

    public String getRecord() {
        return record;
    }

    public int getStatus() {
        return status;
    }

    public void setBayNumber(String bayNumber) {
        this.bayNumber = bayNumber;
    }

    public void setBayNumberShowStr(String bayNumberShowStr) {
        this.bayNumberShowStr = bayNumberShowStr;
    }

    public void setBayNumberStatusName(String bayNumberStatusName) {
        this.bayNumberStatusName = bayNumberStatusName;
    }

    public void setBayNumberType(String bayNumberType) {
        this.bayNumberType = bayNumberType;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
