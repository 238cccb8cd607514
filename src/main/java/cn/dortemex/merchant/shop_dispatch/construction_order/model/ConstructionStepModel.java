/*
 * Models one step of a check: a display name, description and id, an attention text, a list of
 * ConstructionGroupModel image groups, a list of ConstructionCheckOptionModel options, a text
 * value and a completion flag. Several getters replace nulls so that readers get empty values
 * instead.
 */
package cn.dortemex.merchant.shop_dispatch.construction_order.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConstructionStepModel implements Serializable {

    private String displayName;
    private String displayDes;
    private int displayId;
    private String attention;
    private List<ConstructionGroupModel> imageGroupList;
    private List<ConstructionCheckOptionModel> checkSubItemList;
    private String textValue;
    /**
     * isComplete starts false and changes only through setComplete.
     */
    private boolean isComplete = false;

    public String getAttention() {
        // Null is turned into an empty string and written back, so later reads skip this branch.
        // getDisplayDes does the same for displayDes.
        if (attention == null) {
            attention = "";
        }
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    /**
     * Unlike imageGroupList, checkSubItemList is not created on read and may be null.
     */
    public List<ConstructionCheckOptionModel> getCheckSubItemList() {
        return checkSubItemList;
    }

    public void setCheckSubItemList(List<ConstructionCheckOptionModel> checkSubItemList) {
        this.checkSubItemList = checkSubItemList;
    }

    public String getDisplayDes() {
        if (displayDes == null) {
            displayDes = "";
        }
        return displayDes;
    }

    public void setDisplayDes(String displayDes) {
        this.displayDes = displayDes;
    }

    public int getDisplayId() {
        return displayId;
    }

    public void setDisplayId(int displayId) {
        this.displayId = displayId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<ConstructionGroupModel> getImageGroupList() {
        // An empty ArrayList is created and stored on first read, so image groups added through
        // the returned list belong to this step.
        if (imageGroupList == null) {
            imageGroupList = new ArrayList<>();
        }
        return imageGroupList;
    }

    public void setImageGroupList(List<ConstructionGroupModel> imageGroupList) {
        this.imageGroupList = imageGroupList;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }
}
