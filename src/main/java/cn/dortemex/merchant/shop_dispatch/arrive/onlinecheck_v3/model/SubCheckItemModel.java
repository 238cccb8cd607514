/*
 * Serializable data holder for one check item that can nest to any depth through its children list
 * of the same type. Each node carries its own id, its parent's id and name, display text, flags
 * for editing, skipping, photos, required and main state, and result flags. The getters for
 * checkSubItems, children, errorImages and displayDes each create an empty value on first read
 * when the field is null and store it, so callers can read or add without null checks. Those list
 * getters return the stored list itself, so changes made through them change the model.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model;

import cn.dortemex.merchant.second_car.photo.model.ExampleImageModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubCheckItemModel implements Serializable {
    /**
     * Set only through its setter and stays 0 until then.
     */
    private int parentPosition;

    private int pkId;
    /**
     * Links this node to a parent's pkId; nothing here checks it against the node that actually
     * holds this one in its children list.
     */
    private int parentPkId;
    private String parentName;
    private String displayName;
    private String displayDes;
    private boolean edit;
    private boolean ignore;

    private boolean needPhoto;
    private boolean required;
    private boolean checkItemMain;
    private boolean isNormal;
    /**
     * Both flags start true, so a freshly built item counts as complete and as input until a
     * setter clears them.
     */
    private boolean isComplete = true;
    private boolean isInput = true;

    private String posMark;

    private ArrayList<String> errorImages;
    /**
     * Sub-items and child nodes are separate lists: checkSubItems holds CheckSubItemModel entries,
     * while children holds further nodes of this same type.
     */
    private List<CheckSubItemModel> checkSubItems;
    private List<SubCheckItemModel> children;

    private String ImageBaseUrl;//图片基础路径
    /**
     * Starts at 0 and is never computed from errorImages here; callers must keep it up to date
     * through the setter.
     */
    private int ErrorCount = 0;//错误数量
    private String lastUnRepairedCheckTime;
    private String lastUnRepairedCheckRemindText;
    private boolean expansion = true;
    /**
     * Starts at -1 rather than 0, so a value of 0 or more means a setter has run, unless a caller
     * sets -1 itself.
     */
    private int displayNum = -1;
    /**
     * Unlike the other lists this one has no lazy default, so its getter returns null until the
     * setter is called.
     */
    private List<ExampleImageModel> checkSubItemsAllExampleImageInfos;

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public int getParentPkId() {
        return parentPkId;
    }

    public void setParentPkId(int parentPkId) {
        this.parentPkId = parentPkId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<CheckSubItemModel> getCheckSubItems() {
        // A null list, whether never set or set to null, is replaced by a new empty list that
        // stays in the field, so later reads return the same instance.
        if (checkSubItems == null) {
            checkSubItems = new ArrayList<>();
        }
        return checkSubItems;
    }

    public boolean isIgnore() {
        return ignore;
    }

    public void setIgnore(boolean ignore) {
        this.ignore = ignore;
    }

    public boolean isCheckItemMain() {
        return checkItemMain;
    }

    public void setCheckItemMain(boolean checkItemMain) {
        this.checkItemMain = checkItemMain;
    }

    public String getPosMark() {
        return posMark;
    }

    public void setPosMark(String posMark) {
        this.posMark = posMark;
    }

    public boolean isNormal() {
        return isNormal;
    }

    public void setNormal(boolean normal) {
        isNormal = normal;
    }

    public String getDisplayDes() {
        // A null description is turned into an empty string and stored, so callers never receive
        // null here.
        if (displayDes == null) {
            displayDes = "";
        }
        return displayDes;
    }

    public void setDisplayDes(String displayDesc) {
        this.displayDes = displayDesc;
    }

    public void setCheckSubItems(List<CheckSubItemModel> checkSubItems) {
        this.checkSubItems = checkSubItems;
    }

    /**
     * Same lazy default as the sub-item list: the new empty list is kept, so children added
     * through it become part of this node.
     */
    public List<SubCheckItemModel> getChildren() {
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }

    public void setChildren(List<SubCheckItemModel> children) {
        this.children = children;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public int getErrorCount() {
        return ErrorCount;
    }

    public void setErrorCount(int errorCount) {
        ErrorCount = errorCount;
    }

    public boolean isNeedPhoto() {
        return needPhoto;
    }

    public void setNeedPhoto(boolean needPhoto) {
        this.needPhoto = needPhoto;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public boolean isInput() {
        return isInput;
    }

    public void setInput(boolean input) {
        isInput = input;
    }

    /**
     * Typed as ArrayList rather than List, so the setter only accepts an ArrayList; a null field
     * is replaced by an empty one on read.
     */
    public ArrayList<String> getErrorImages() {
        if (errorImages == null) {
            errorImages = new ArrayList<>();
        }
        return errorImages;
    }

    public void setErrorImages(ArrayList<String> errorImages) {
        this.errorImages = errorImages;
    }

    public String getImageBaseUrl() {
        return ImageBaseUrl;
    }

    public void setImageBaseUrl(String imageBaseUrl) {
        ImageBaseUrl = imageBaseUrl;
    }

    public int getDisplayNum() {
        return displayNum;
    }

    public void setDisplayNum(int displayNum) {
        this.displayNum = displayNum;
    }

    public String getLastUnRepairedCheckTime() {
        return lastUnRepairedCheckTime;
    }

    public void setLastUnRepairedCheckTime(String lastUnRepairedCheckTime) {
        this.lastUnRepairedCheckTime = lastUnRepairedCheckTime;
    }

    public boolean getExpansion() {
        return expansion;
    }

    public void setExpansion(boolean expansion) {
        this.expansion = expansion;
    }

    public String getLastUnRepairedCheckRemindText() {
        return lastUnRepairedCheckRemindText;
    }

    public void setLastUnRepairedCheckRemindText(String lastUnRepairedCheckRemindText) {
        this.lastUnRepairedCheckRemindText = lastUnRepairedCheckRemindText;
    }

    /**
     * May return null; callers must check before iterating.
     */
    public List<ExampleImageModel> getCheckSubItemsAllExampleImageInfos() {
        return checkSubItemsAllExampleImageInfos;
    }

    public void setCheckSubItemsAllExampleImageInfos(List<ExampleImageModel> checkSubItemsAllExampleImageInfos) {
        this.checkSubItemsAllExampleImageInfos = checkSubItemsAllExampleImageInfos;
    }
}
