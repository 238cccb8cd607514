/*
 * Serializable record of one checked point. It holds a pass or fail flag, the options chosen, a
 * title, and media for two stages, each kept both as plain URL strings and as
 * QualityResourceListModel entries, plus the rework reason. Only the two reason strings have
 * defaults, so every list getter can return null.
 */
package com.dortemex.android.business.checkcar.threecheck.model;

import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.model.QualityResourceListModel;

import java.io.Serializable;
import java.util.List;

/**
 * 品质检测项目
 */

public class QualityCheckPreview implements Serializable {
    /**
     * Primitive boolean, so a record with no result set reads as not passed.
     */
    private boolean checkResult;//检测结果 true检测通过 false 检测不通过
    private List<QualityCheckOptionModel> chooseOptions;//选择的数据
    private String contentTitle;//检查标题
    private List<String> imageUrlList;//返修后的图片
    /**
     * Pairs with imageUrlList: this list holds the earlier images and imageUrlList holds those
     * taken after rework.
     */
    private List<String> processImageUrlList;//之前的图片

    private List<QualityResourceListModel> resourceList; //新的资源类型 返修后
    /**
     * Mirrors the two URL lists in the newer resource form, with resourceList for after rework and
     * this list for before.
     */
    private List<QualityResourceListModel> processResourceList; //新的资源类型 之前的
    /**
     * Defaults to 0 when no reason has been set.
     */
    private int reworkReasonCode;//返修原因id
    /**
     * Name and remark start as empty strings, so display code gets non-null text unless a setter
     * passes null.
     */
    private String reworkReasonName="";//返修类型name
    private String reworkReasonRemark="";//返修备注

    public List<QualityCheckOptionModel> getChooseOptions() {
        return chooseOptions;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public List<String> getProcessImageUrlList() {
        return processImageUrlList;
    }

    public List<QualityResourceListModel> getProcessResourceList() {
        return processResourceList;
    }

    public List<QualityResourceListModel> getResourceList() {
        return resourceList;
    }

    public int getReworkReasonCode() {
        return reworkReasonCode;
    }

    public String getReworkReasonName() {
        return reworkReasonName;
    }

    public String getReworkReasonRemark() {
        return reworkReasonRemark;
    }

    public boolean isCheckResult() {
        return checkResult;
    }

    public void setCheckResult(boolean checkResult) {
        this.checkResult = checkResult;
    }

    public void setChooseOptions(List<QualityCheckOptionModel> chooseOptions) {
        this.chooseOptions = chooseOptions;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public void setProcessImageUrlList(List<String> processImageUrlList) {
        this.processImageUrlList = processImageUrlList;
    }

    public void setProcessResourceList(List<QualityResourceListModel> processResourceList) {
        this.processResourceList = processResourceList;
    }

    public void setResourceList(List<QualityResourceListModel> resourceList) {
        this.resourceList = resourceList;
    }

    public void setReworkReasonCode(int reworkReasonCode) {
        this.reworkReasonCode = reworkReasonCode;
    }

    public void setReworkReasonName(String reworkReasonName) {
        this.reworkReasonName = reworkReasonName;
    }

    public void setReworkReasonRemark(String reworkReasonRemark) {
        this.reworkReasonRemark = reworkReasonRemark;
    }
}
