/*
 * Describes one check item: its ids, display text, a text or numeric answer, images, nested child
 * groups and an optional abnormal-and-suggestion record. ChildProperties holds AllCheckListModel
 * groups, and their Data lists hold further CheckTemplateModel items, so templates can nest to any
 * depth. The click flags and the damage, bump and scratch counters are plain mutable fields with
 * no logic linking them.
 */
package com.dortemex.android.midlib.lanhu.model.three_check_model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckTemplateModel implements Serializable {
    private String TypeName;
    private int PKID;
    /**
     * The display strings and TextValue start as empty strings, so their getters return non-null
     * text unless a setter stores null.
     */
    private String DisplayName = "";
    private String DisplayDes = "";//--> 描述
    private String TextValue = "";
    /**
     * NumericValue and the three counters are 0 until set.
     */
    private int NumericValue;
    private ArrayList<CheckImgModel> Images;
    private List<AllCheckListModel> ChildProperties;
    private CheckAbnormalAndSuggestModel AbnormalAndSuggest;
    /**
     * isClicked and isFirstClick are independent; nothing here derives one from the other.
     */
    private boolean isClicked;
    private boolean isFirstClick;
    private int damageNum;
    private int bumpNum;
    private int scratchNum;
    private int ProjectPKID;
    private int RowNumber;

    public CheckTemplateModel() {
    }

    /**
     * Sets only the id and display name; every other field keeps its default.
     */
    public CheckTemplateModel(String name, int pkid) {
        this.PKID = pkid;
        this.DisplayName = name;
    }

    public int getProjectPKID() {
        return ProjectPKID;
    }

    public void setProjectPKID(int projectPKID) {
        ProjectPKID = projectPKID;
    }

    public int getRowNumber() {
        return RowNumber;
    }

    public void setRowNumber(int rowNumber) {
        RowNumber = rowNumber;
    }

    public boolean isFirstClick() {
        return isFirstClick;
    }

    public void setFirstClick(boolean firstClick) {
        isFirstClick = firstClick;
    }

    public int getDamageNum() {
        return damageNum;
    }

    public void setDamageNum(int damageNum) {
        this.damageNum = damageNum;
    }

    public int getBumpNum() {
        return bumpNum;
    }

    public void setBumpNum(int bumpNum) {
        this.bumpNum = bumpNum;
    }

    public int getScratchNum() {
        return scratchNum;
    }

    public void setScratchNum(int scratchNum) {
        this.scratchNum = scratchNum;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    public int getPKID() {
        return PKID;
    }

    public void setPKID(int PKID) {
        this.PKID = PKID;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public String getDisplayDes() {
        return DisplayDes;
    }

    public void setDisplayDes(String displayDes) {
        DisplayDes = displayDes;
    }

    public String getTextValue() {
        return TextValue;
    }

    public void setTextValue(String textValue) {
        TextValue = textValue;
    }

    public int getNumericValue() {
        return NumericValue;
    }

    public void setNumericValue(int numericValue) {
        NumericValue = numericValue;
    }

    /**
     * Creates an empty list on first access so images can be added without a null check;
     * setImages(null) makes the next call create a new list.
     */
    public ArrayList<CheckImgModel> getImages() {
        if (Images == null) {
            Images = new ArrayList<>();
        }
        return Images;
    }

    public void setImages(ArrayList<CheckImgModel> images) {
        Images = images;
    }

    /**
     * Not created lazily: returns null when no children were set, so callers must check before
     * iterating.
     */
    public List<AllCheckListModel> getChildProperties() {
        return ChildProperties;
    }

    public void setChildProperties(List<AllCheckListModel> childProperties) {
        ChildProperties = childProperties;
    }

    /**
     * May return null when no abnormal-and-suggestion record was set.
     */
    public CheckAbnormalAndSuggestModel getAbnormalAndSuggest() {
        return AbnormalAndSuggest;
    }

    public void setAbnormalAndSuggest(CheckAbnormalAndSuggestModel abnormalAndSuggest) {
        AbnormalAndSuggest = abnormalAndSuggest;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }
}
