package com.dortemex.android.business.reservation.model;

import java.io.Serializable;
import java.util.List;

public class ReserveHandleRecordModel implements Serializable {

    private List<String> detail;
    private String operator;
    private String optTime;
    private String optType;

    public List<String> getDetail() {
        return detail;
    }

    public void setDetail(List<String> detail) {
        this.detail = detail;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOptTime() {
        return optTime;
    }

    public void setOptTime(String optTime) {
        this.optTime = optTime;
    }

    public String getOptType() {
        return optType;
    }

    public void setOptType(String optType) {
        this.optType = optType;
    }
}
