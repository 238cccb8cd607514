package com.dortemex.android.business.order.insurance.model;

import java.io.Serializable;

public class InsuranceImgModel implements Serializable {
    private boolean editPic;
    private String url;
    private int isRequired;
    private String code;
    private String demoUrl;
    private String orderId;
    private int exception;
    private String name;
    private String remark;

    public boolean isEditPic() {
        return editPic;
    }

    public void setEditPic(boolean editPic) {
        this.editPic = editPic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(int isRequired) {
        this.isRequired = isRequired;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDemoUrl() {
        return demoUrl;
    }

    public void setDemoUrl(String demoUrl) {
        this.demoUrl = demoUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getException() {
        return exception;
    }

    public void setException(int exception) {
        this.exception = exception;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
