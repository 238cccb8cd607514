package com.dortemex.android.business.order.needbackv2.model;

import java.io.Serializable;

public class OrderBackPicTypeModel implements Serializable {
    private boolean uploadButtonStatus;
    private int code;
    private String name;

    public boolean isUploadButtonStatus() {
        return uploadButtonStatus;
    }

    public void setUploadButtonStatus(boolean uploadButtonStatus) {
        this.uploadButtonStatus = uploadButtonStatus;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
