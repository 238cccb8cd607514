/*
 * Serializable node in a tree of check groups: each node holds its own sub-items, example images
 * and child nodes of the same type, plus display text, error images and an error count, state
 * flags and the parent's name, id and position. The getters for sub-items, children, error images
 * and the description create and store an empty value when the field is null, so those never
 * return null and callers can add to what they get back. Several flags start true (expansion,
 * complete, input) and displayNum starts at -1.
 */
package com.dortemex.android.business.checkcar.online.model;

import com.dortemex.android.platform.takephoto.model.ExampleImageModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubCheckItemModel implements Serializable {

    private String ImageBaseUrl;
    private boolean checkItemMain;
    private List<CheckSubItemModel> checkSubItems;
    private List<ExampleImageModel> checkSubItemsAllExampleImageInfos;
    private List<SubCheckItemModel> children;
    private String displayDes;
    private String displayName;
    private boolean edit;
    private ArrayList<String> errorImages;
    private int pkId;
    /**
     * Starts at 0; the capitalized name is read and written directly by getErrorCount and
     * setErrorCount.
     */
    private int ErrorCount = 0;
    private boolean needPhoto;
    /**
     * Starts true, so a new node reports expanded until setExpansion(false) is called.
     */
    private boolean expansion = true;
    private boolean isNormal = false;
    private boolean isComplete = true;
    private boolean isInput = true;
    /**
     * Starts at -1, so getDisplayNum returns -1 until setDisplayNum is called.
     */
    private int displayNum = -1;
    private boolean required;


    //分类
    private String parentName;
    /**
     * parentName, parentPkId and parentPosition start as null, 0 and 0 and change only through
     * their setters.
     */
    private int parentPkId;
    private int parentPosition;

    private boolean ignore;

    private String lastUnRepairedCheckRemindText; //提示文案
    private String lastUnRepairedCheckTime;//上次车辆轮廓检查时间
    private String posMark; //在上次车辆轮廓检查时间最新一次设置的标记

    public List<CheckSubItemModel> getCheckSubItems() {
        if (checkSubItems == null)
            checkSubItems = new ArrayList<>();
        return checkSubItems;
    }

    /**
     * No lazy default: returns null until setCheckSubItemsAllExampleImageInfos is called.
     */
    public List<ExampleImageModel> getCheckSubItemsAllExampleImageInfos() {
        return checkSubItemsAllExampleImageInfos;
    }

    public List<SubCheckItemModel> getChildren() {
        if (children == null)
            children = new ArrayList<>();
        return children;
    }

    public String getDisplayDes() {
        // A null description becomes "" and is stored, so later reads and display code get an
        // empty string rather than null.
        if (displayDes == null) {
            displayDes = "";
        }
        return displayDes;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getDisplayNum() {
        return displayNum;
    }


    public int getErrorCount() {
        return ErrorCount;
    }

    /**
     * Returns the concrete ArrayList type, matching setErrorImages; an empty list is created and
     * kept when the field is null.
     */
    public ArrayList<String> getErrorImages() {
        if (errorImages == null) {
            errorImages = new ArrayList<>();
        }

        return errorImages;
    }

    public boolean getExpansion() {
        return expansion;
    }

    public String getImageBaseUrl() {
        return ImageBaseUrl;
    }

    public String getLastUnRepairedCheckRemindText() {
        return lastUnRepairedCheckRemindText;
    }

    public String getLastUnRepairedCheckTime() {
        return lastUnRepairedCheckTime;
    }

    public String getParentName() {
        return parentName;
    }

    public int getParentPkId() {
        return parentPkId;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public int getPkId() {
        return pkId;
    }

    public String getPosMark() {
        return posMark;
    }

    public boolean isCheckItemMain() {
        return checkItemMain;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public boolean isEdit() {
        return edit;
    }

    public boolean isIgnore() {
        return ignore;
    }


    public boolean isInput() {
        return isInput;
    }

    public boolean isNeedPhoto() {
        return needPhoto;
    }

    public boolean isNormal() {
        return isNormal;
    }

    public boolean isRequired() {
        return required;
    }

    public void setCheckItemMain(boolean checkItemMain) {
        this.checkItemMain = checkItemMain;
    }

    public void setCheckSubItems(List<CheckSubItemModel> checkSubItems) {
        this.checkSubItems = checkSubItems;
    }

    public void setCheckSubItemsAllExampleImageInfos(List<ExampleImageModel> checkSubItemsAllExampleImageInfos) {
        this.checkSubItemsAllExampleImageInfos = checkSubItemsAllExampleImageInfos;
    }

    /**
     * Passing null is undone on the next getChildren call, which puts an empty list back.
     */
    public void setChildren(List<SubCheckItemModel> children) {
        this.children = children;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public void setDisplayDes(String displayDes) {
        this.displayDes = displayDes;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayNum(int displayNum) {
        this.displayNum = displayNum;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public void setErrorCount(int errorCount) {
        ErrorCount = errorCount;
    }

    /**
     * Setting null is undone on the next getErrorImages call.
     */
    public void setErrorImages(ArrayList<String> errorImages) {
        this.errorImages = errorImages;
    }

    public void setExpansion(boolean expansion) {
        this.expansion = expansion;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }

    /**
     * Writes the capitalized ImageBaseUrl field, which has no default and stays null until set.
     */
    public void setImageBaseUrl(String imageBaseUrl) {
        ImageBaseUrl = imageBaseUrl;
    }

    /**
     * Writes isInput, which starts true; setComplete writes isComplete and setNormal writes
     * isNormal in the same is-prefix pattern.
     */
    public void setInput(boolean input) {
        isInput = input;
    }

    public void setLastUnRepairedCheckRemindText(String lastUnRepairedCheckRemindText) {
        this.lastUnRepairedCheckRemindText = lastUnRepairedCheckRemindText;
    }

    public void setLastUnRepairedCheckTime(String lastUnRepairedCheckTime) {
        this.lastUnRepairedCheckTime = lastUnRepairedCheckTime;
    }

    public void setNeedPhoto(boolean needPhoto) {
        this.needPhoto = needPhoto;
    }

    public void setNormal(boolean normal) {
        isNormal = normal;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setParentPkId(int parentPkId) {
        this.parentPkId = parentPkId;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public void setPosMark(String posMark) {
        this.posMark = posMark;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }
}
