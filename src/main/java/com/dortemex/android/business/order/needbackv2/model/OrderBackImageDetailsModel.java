package com.dortemex.android.business.order.needbackv2.model;

import java.io.Serializable;

public class OrderBackImageDetailsModel implements Serializable {
    private int pkid;
    private String picUrl;
    private String uploadTypeStr;
    private String creator;
    private String createTime;
    private String remark;

    public int getPkid() {
        return pkid;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUploadTypeStr() {
        return uploadTypeStr;
    }

    public void setUploadTypeStr(String uploadTypeStr) {
        this.uploadTypeStr = uploadTypeStr;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
