/*
 * Serializable result for one check item in a save request: the item id and sv, the chosen option
 * id and sv, a free text value, image strings alongside a list of image screen info, and an
 * optional smart device check result.
 */
package com.dortemex.android.business.checkcar.online2.model;

import com.dortemex.android.business.checkcar.online2.model.battery.scanresult.SmartDeviceCheckResult;

import java.io.Serializable;
import java.util.List;

/**
 * Instances are collected into OnlineCheckSaveRequestModel's checkItemResultList.
 */
public class OnlineCheckSaveItemResultRequestModel implements Serializable {
    private String itemId;
    /**
     * The two image lists are set independently; nothing here keeps their sizes or order in step.
     */
    private List<String> imageList;
    private List<OnlineImageScreenInfoModel> imageInfoList;
    private String optionId;
    private String optionSv;
    private String itemSv;
    private String textValue;
    private SmartDeviceCheckResult smartDeviceCheckResult;

    /**
     * The list getters return the stored lists themselves, not copies.
     */
    public List<OnlineImageScreenInfoModel> getImageInfoList() {
        return imageInfoList;
    }

    public List<String> getImageList() {
        return imageList;
    }

    /**
     * Null unless a smart device result was set.
     */
    public SmartDeviceCheckResult getSmartDeviceCheckResult() {
        return smartDeviceCheckResult;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemSv() {
        return itemSv;
    }

    public String getOptionId() {
        return optionId;
    }

    public String getOptionSv() {
        return optionSv;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setImageInfoList(List<OnlineImageScreenInfoModel> imageInfoList) {
        this.imageInfoList = imageInfoList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setSmartDeviceCheckResult(SmartDeviceCheckResult smartDeviceCheckResult) {
        this.smartDeviceCheckResult = smartDeviceCheckResult;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemSv(String itemSv) {
        this.itemSv = itemSv;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setOptionSv(String optionSv) {
        this.optionSv = optionSv;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }
}
