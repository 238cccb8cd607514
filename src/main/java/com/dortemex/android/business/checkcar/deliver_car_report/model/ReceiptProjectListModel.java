package com.dortemex.android.business.checkcar.deliver_car_report.model;

import java.io.Serializable;

public class ReceiptProjectListModel implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
