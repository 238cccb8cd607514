/*
 * Holds one key/value entry with an example image, an image remark, a list of image URLs and
 * required/selected flags. Product items and the top-level feedback model use it as the element
 * type of their lists.
 */
package com.dortemex.android.business.order.feedback.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedBackVehicleInformationItem implements Serializable {
    private String DicKey;
    private String DicValue;
    private String ExampleImg;
    private String ImgRemark;
    private List<String> ImgUrlItems;
    /**
     * Both flags default to false until set.
     */
    private boolean required;
    private boolean IsSelected;

    public FeedBackVehicleInformationItem() {
    }

    public String getDicKey() {
        return DicKey;
    }

    public String getDicValue() {
        return DicValue;
    }

    public String getExampleImg() {
        return ExampleImg;
    }

    public String getImgRemark() {
        return ImgRemark;
    }

    /**
     * Creates and stores an empty list when none is set, so callers can append URLs to the result
     * without a null check.
     */
    public List<String> getImgUrlItems() {
        if (ImgUrlItems == null) {
            ImgUrlItems = new ArrayList<>();
        }
        return ImgUrlItems;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isSelected() {
        return IsSelected;
    }

    public void setDicKey(String dicKey) {
        DicKey = dicKey;
    }

    public void setDicValue(String dicValue) {
        DicValue = dicValue;
    }

    public void setExampleImg(String exampleImg) {
        ExampleImg = exampleImg;
    }

    public void setImgRemark(String imgRemark) {
        ImgRemark = imgRemark;
    }

    public void setImgUrlItems(List<String> imgUrlItems) {
        ImgUrlItems = imgUrlItems;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setSelected(boolean selected) {
        IsSelected = selected;
    }
}
