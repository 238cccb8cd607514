package com.dortemex.android.business.order.needbackv2.model;

import java.io.Serializable;

public class OrderBackEnterWareHouseProductsModel implements Serializable {
    private String name;
    private String needReturnNum;
    private String realReturnNum;
    private String enteredDateTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNeedReturnNum() {
        return needReturnNum;
    }

    public void setNeedReturnNum(String needReturnNum) {
        this.needReturnNum = needReturnNum;
    }

    public String getRealReturnNum() {
        return realReturnNum;
    }

    public void setRealReturnNum(String realReturnNum) {
        this.realReturnNum = realReturnNum;
    }

    public String getEnteredDateTime() {
        return enteredDateTime;
    }

    public void setEnteredDateTime(String enteredDateTime) {
        this.enteredDateTime = enteredDateTime;
    }
}
