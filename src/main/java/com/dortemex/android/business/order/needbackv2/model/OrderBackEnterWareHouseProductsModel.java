package com.dortemex.android.business.order.needbackv2.model;

import java.io.Serializable;

public class OrderBackEnterWareHouseProductsModel implements Serializable {
    private String name;
    private String needReturnNum;
    private boolean realReturnNum;
    private boolean enteredDateTime;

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

    public boolean getRealReturnNum() {
        return realReturnNum;
    }

    public void setRealReturnNum(boolean realReturnNum) {
        this.realReturnNum = realReturnNum;
    }

    public boolean getEnteredDateTime() {
        return enteredDateTime;
    }

    public void setEnteredDateTime(boolean enteredDateTime) {
        this.enteredDateTime = enteredDateTime;
    }
}
