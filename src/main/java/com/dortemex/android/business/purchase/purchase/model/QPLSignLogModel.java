package com.dortemex.android.business.purchase.purchase.model;

import java.io.Serializable;

/**
 * 采购单签收记录
 */
public class QPLSignLogModel implements Serializable {

    private String userName;
    private int number;
    private String signDateTime;
    private String signTypeName;

    public String getUserName() {
        return userName;
    }

    public int getNumber() {
        return number;
    }

    public String getSignDateTime() {
        return signDateTime;
    }

    public String getSignTypeName() {
        return signTypeName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSignDateTime(String signDateTime) {
        this.signDateTime = signDateTime;
    }

    public void setSignTypeName(String signTypeName) {
        this.signTypeName = signTypeName;
    }

}
