package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

public class ArriveShopDetailValuablesAlertModel implements Serializable {

    private String message;
    private boolean show;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
