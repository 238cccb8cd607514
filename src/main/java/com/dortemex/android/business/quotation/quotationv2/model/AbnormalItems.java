/*
 * Serializable data holder for one abnormal check item: its display name, serial number, result
 * text, image list, list of Options and a connect flag. Each field has a plain getter and setter
 * with no validation. Lists are stored and returned as the same references, so changes made
 * through either side show up here, and unset fields read as null.
 */
package com.dortemex.android.business.quotation.quotationv2.model;

import java.io.Serializable;
import java.util.List;

public class AbnormalItems implements Serializable {
    private boolean isConnect;
    private String displayName;
    private List<String> images;
    /**
     * Serializing this object also serializes each Options element, so those elements must
     * themselves be Serializable.
     */
    private List<Options> options;
    private String resultWord;
    private String serialNumber;

    public boolean isConnect() {
        return isConnect;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<String> getImages() {
        return images;
    }

    public List<Options> getOptions() {
        return options;
    }

    public String getResultWord() {
        return resultWord;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setOptions(List<Options> options) {
        this.options = options;
    }

    public void setResultWord(String resultWord) {
        this.resultWord = resultWord;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
