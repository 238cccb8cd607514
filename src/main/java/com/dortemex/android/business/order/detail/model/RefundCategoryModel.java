package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;
import java.util.List;

public class RefundCategoryModel implements Serializable {
    private boolean checked;
    private String categoryId;
    private String serviceTypeId;
    private List<RefundPicTypeModel> picutres;
    private String categoryName;
    private String categoryDes;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public List<RefundPicTypeModel> getPicutres() {
        return picutres;
    }

    public void setPicutres(List<RefundPicTypeModel> picutres) {
        this.picutres = picutres;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryDes() {
        return categoryDes;
    }

    public void setCategoryDes(String categoryDes) {
        this.categoryDes = categoryDes;
    }
}
