/*
 * Holds the settings and captured data for one photo-taking step: display texts, camera toggles,
 * the photos taken and their screen info, a photo limit, identifiers of the item and option being
 * checked, example images, tag rules and an image recognition config. It is a plain mutable bean
 * in which each getter returns exactly what its setter stored, with no validation or copying, so
 * code that shares an instance also shares its lists. It implements Serializable, so a whole
 * instance can be passed where Java serialization is used.
 */
package com.dortemex.android.business.checkcar.online2.takephoto.model;

import com.dortemex.android.business.checkcar.online2.model.OnlineImageRecognitionConfigModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineImageScreenInfoModel;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so the concrete lists and the
 * OnlineImageScreenInfoModel and OnlineImageRecognitionConfigModel objects placed here must be
 * serializable too, or writing the object throws NotSerializableException.
 */
public class OnlineTakePhotoModel implements Serializable {

    private String title;
    private String subTitle;
    /**
     * The three camera toggles start as true, so a model built without calling their setters asks
     * for flip, flash and flash light.
     */
    private boolean needFlip = true;
    private boolean needFlash = true;
    private boolean needFlashLight = true;
    private String optionContent;
    // 拍摄图片
    private List<String> imageList;
    /**
     * Kept apart from imageList; nothing here ties the two lists together in length or order.
     */
    private List<OnlineImageScreenInfoModel> imageInfoList;
    // 最大可拍摄张数
    private int maxPhotoCount;
    private String itemId;
    private String optionId;
    private String optionSv;
    private String batteryOptionKey;
    private String localAncestorItemSv;
    // 示例图片
    private List<String> exampleImageList;
    private String requiredFocusTagHint;
    /**
     * Tag defaults: adding a tag is allowed, but it is neither required nor done automatically
     * until the setters change it.
     */
    private boolean needAddTag = true;
    private boolean requiredTag = false;
    private boolean autoAddTag = false;
    /**
     * Starts as an empty string rather than null, so getTagName returns non-null unless a caller
     * passes null to setTagName.
     */
    private String tagName = "";
    private OnlineImageRecognitionConfigModel imageRecognitionConfig;
    /**
     * Defaults to false and is read through getIsNormalValidError rather than an is-prefixed
     * getter.
     */
    private boolean isNormalValidError;

    public List<OnlineImageScreenInfoModel> getImageInfoList() {
        return imageInfoList;
    }

    public void setImageInfoList(List<OnlineImageScreenInfoModel> imageInfoList) {
        this.imageInfoList = imageInfoList;
    }

    public boolean getIsNormalValidError() {
        return isNormalValidError;
    }

    public void setIsNormalValidError(boolean normalValidError) {
        isNormalValidError = normalValidError;
    }

    public OnlineImageRecognitionConfigModel getImageRecognitionConfig() {
        return imageRecognitionConfig;
    }

    public void setImageRecognitionConfig(OnlineImageRecognitionConfigModel imageRecognitionConfig) {
        this.imageRecognitionConfig = imageRecognitionConfig;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isAutoAddTag() {
        return autoAddTag;
    }

    public void setAutoAddTag(boolean autoAddTag) {
        this.autoAddTag = autoAddTag;
    }

    public boolean isRequiredTag() {
        return requiredTag;
    }

    public void setRequiredTag(boolean requiredTag) {
        this.requiredTag = requiredTag;
    }

    public boolean isNeedAddTag() {
        return needAddTag;
    }

    public void setNeedAddTag(boolean needAddTag) {
        this.needAddTag = needAddTag;
    }

    public void setRequiredFocusTagHint(String requiredFocusTagHint) {
        this.requiredFocusTagHint = requiredFocusTagHint;
    }

    public String getRequiredFocusTagHint() {
        return requiredFocusTagHint;
    }

    public String getBatteryOptionKey() {
        return batteryOptionKey;
    }

    public void setBatteryOptionKey(String batteryOptionKey) {
        this.batteryOptionKey = batteryOptionKey;
    }

    public List<String> getExampleImageList() {
        return exampleImageList;
    }

    public void setExampleImageList(List<String> exampleImageList) {
        this.exampleImageList = exampleImageList;
    }

    public String getLocalAncestorItemSv() {
        return localAncestorItemSv;
    }

    public void setLocalAncestorItemSv(String localAncestorItemSv) {
        this.localAncestorItemSv = localAncestorItemSv;
    }

    public String getOptionSv() {
        return optionSv;
    }

    public void setOptionSv(String optionSv) {
        this.optionSv = optionSv;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getMaxPhotoCount() {
        return maxPhotoCount;
    }

    public void setMaxPhotoCount(int maxPhotoCount) {
        this.maxPhotoCount = maxPhotoCount;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made by the caller change this model's
     * photos; null if never set.
     */
    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public boolean isNeedFlash() {
        return needFlash;
    }

    public void setNeedFlash(boolean needFlash) {
        this.needFlash = needFlash;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isNeedFlip() {
        return needFlip;
    }

    public void setNeedFlip(boolean needFlip) {
        this.needFlip = needFlip;
    }

    public boolean isNeedFlashLight() {
        return needFlashLight;
    }

    public void setNeedFlashLight(boolean needFlashLight) {
        this.needFlashLight = needFlashLight;
    }

    public String getOptionContent() {
        return optionContent;
    }

    public void setOptionContent(String optionContent) {
        this.optionContent = optionContent;
    }
}
