/*
 * Models one check step: display id, name, description and attention text, its selectable options,
 * grouped images, free text and a completion flag. Attention, description and the image groups are
 * made non-null on first read, while the options list and other strings can be null.
 */
package com.dortemex.android.business.checkcar.constructionorder.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 检测 step bean
 */
public class ConstructionStepModel implements Serializable {

    private int displayId;
    private String displayName;
    private String displayDes;
    private String attention;

    private List<ConstructionCheckOptionModel> checkSubItemList;
    private List<ConstructionGroupModel> imageGroupList;
    private String textValue;

    /**
     * Set only through setComplete; nothing here derives it from the options or images.
     */
    private boolean isComplete = false;

    public String getAttention() {
        // Stores "" back in the field, so later reads skip the check; setAttention(null) makes the
        // next read store "" again.
        if (attention == null) {
            attention = "";
        }
        return attention;
    }

    /**
     * No lazy default, so callers must handle null before iterating.
     */
    public List<ConstructionCheckOptionModel> getCheckSubItemList() {
        return checkSubItemList;
    }

    public String getDisplayDes() {
        // Same null-to-"" rule as getAttention, kept in the field.
        if (displayDes == null) {
            displayDes = "";
        }
        return displayDes;
    }

    /**
     * Primitive int, reading 0 if never set.
     */
    public int getDisplayId() {
        return displayId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<ConstructionGroupModel> getImageGroupList() {
        // Creates and keeps an empty list, so added groups are kept on the model.
        if (imageGroupList == null) {
            imageGroupList = new ArrayList<>();
        }
        return imageGroupList;
    }

    /**
     * May be null; no default is applied.
     */
    public String getTextValue() {
        return textValue;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public void setCheckSubItemList(List<ConstructionCheckOptionModel> checkSubItemList) {
        this.checkSubItemList = checkSubItemList;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public void setDisplayDes(String displayDes) {
        this.displayDes = displayDes;
    }

    public void setDisplayId(int displayId) {
        this.displayId = displayId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setImageGroupList(List<ConstructionGroupModel> imageGroupList) {
        this.imageGroupList = imageGroupList;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }
}
