/*
 * Holds one image record for an order: its picture URL, picture and upload types, shop and order
 * ids, creator and updater with their times, a remark and a delete flag. It only stores what it is
 * given, with no checks or derived values.
 */
package com.dortemex.android.business.order.needback.model;

public class OrderBackImageModel {
    /**
     * Times are kept as strings and are not parsed here.
     */
    private String creatTime;
    private String creator;
    private String orderId;
    private int picType;
    private String picUrl;
    /**
     * pkid is an int, unlike the String ids for the order and the shop.
     */
    private int pkid;
    private String remark;
    private String shopId;
    private String updateTime;
    private String updater;
    /**
     * uploadType and uploadTypeStr are set separately; setting one does not update the other.
     */
    private int uploadType;
    private String uploadTypeStr;
    /**
     * With getter isDelete() and setter setDelete(), bean-style tools see this as a property named
     * delete, not isDelete.
     */
    private boolean isDelete;

    public String getCreatTime() {
        return creatTime;
    }
    public String getCreator() {
        return creator;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPicType() {
        return picType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getPkid() {
        return pkid;
    }

    public String getRemark() {
        return remark;
    }

    public String getShopId() {
        return shopId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdater() {
        return updater;
    }

    public int getUploadType() {
        return uploadType;
    }

    public String getUploadTypeStr() {
        return uploadTypeStr;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPkid(int pkid) {
        this.pkid = pkid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public void setUploadTypeStr(String uploadTypeStr) {
        this.uploadTypeStr = uploadTypeStr;
    }

}
