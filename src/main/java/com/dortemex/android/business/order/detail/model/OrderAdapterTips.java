package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class OrderAdapterTips implements Serializable {
    private boolean show;
    private String title;
    private String message;
    private String tips;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
