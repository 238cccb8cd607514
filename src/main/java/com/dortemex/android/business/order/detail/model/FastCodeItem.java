package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class FastCodeItem implements Serializable {
    private boolean fastStatus;
    private boolean selectStatus;
    private String fastCode;

    public FastCodeItem(String fastCode, boolean fastStatus, boolean selectStatus) {
        this.fastCode = fastCode;
        this.fastStatus = fastStatus;
        this.selectStatus = selectStatus;
    }

    public boolean isFastStatus() {
        return fastStatus;
    }

    public void setFastStatus(boolean fastStatus) {
        this.fastStatus = fastStatus;
    }

    public boolean isSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(boolean selectStatus) {
        this.selectStatus = selectStatus;
    }

    public String getFastCode() {
        return fastCode;
    }

    public void setFastCode(String fastCode) {
        this.fastCode = fastCode;
    }
}
