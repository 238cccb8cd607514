/*
 * Serializable bean for one pre-check item inside a car entry's children list. The transit
 * activity looks for the item whose keyName is "motor_item", uses its imgs to choose the next
 * screen, and passes its photoConfig to video capture. Lists are stored and returned by reference,
 * with no copying or null checks.
 */
package com.dortemex.android.business.checkcar.motorcycle.model;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 摩托预检
 */
public class MotorcyclePreCheckItemModel implements Serializable {
    private String displayName;
    private List<MotorcycleImageMarkerModel> imageMarkers;
    /**
     * May be null; loadMotorItem falls back to a new empty list rather than changing this field.
     */
    private List<MotorcycleImgModel> imgs;
    /**
     * Matched exactly and case-sensitively against "motor_item" in loadMotorItem.
     */
    private String keyName;
    private List<MotorcycleOptionModel> options;
    /**
     * Passed whole, as JSON text, to the video screen; it may be null.
     */
    private MotorcyclePhotoConfigModel photoConfig;
    /**
     * Because this is a primitive, it is false unless set.
     */
    private boolean required;
    private int sort;
    private String sv;
    private String type;

    public String getDisplayName() {
        return displayName;
    }

    public List<MotorcycleImageMarkerModel> getImageMarkers() {
        return imageMarkers;
    }

    public List<MotorcycleImgModel> getImgs() {
        return imgs;
    }

    public String getKeyName() {
        return keyName;
    }

    public List<MotorcycleOptionModel> getOptions() {
        return options;
    }

    public MotorcyclePhotoConfigModel getPhotoConfig() {
        return photoConfig;
    }

    public int getSort() {
        return sort;
    }

    public String getSv() {
        return sv;
    }

    public String getType() {
        return type;
    }

    public boolean isRequired() {
        return required;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setImageMarkers(List<MotorcycleImageMarkerModel> imageMarkers) {
        this.imageMarkers = imageMarkers;
    }

    public void setImgs(List<MotorcycleImgModel> imgs) {
        this.imgs = imgs;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setOptions(List<MotorcycleOptionModel> options) {
        this.options = options;
    }

    public void setPhotoConfig(MotorcyclePhotoConfigModel photoConfig) {
        this.photoConfig = photoConfig;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSv(String sv) {
        this.sv = sv;
    }

    public void setType(String type) {
        this.type = type;
    }

}
