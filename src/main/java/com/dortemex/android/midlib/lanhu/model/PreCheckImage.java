/*
 * Holds one pre-check image record as a serializable bean of ten String fields: two ids, the image
 * URL, its type, part, status and sort order, a delete flag, and creator and creation-time
 * details. Nothing is parsed or checked; each setter stores its argument and each getter returns
 * it unchanged.
 */
package com.dortemex.android.midlib.lanhu.model;

import java.io.Serializable;

public class PreCheckImage implements Serializable {

    private String Id;
    private String RId;
    private String ImageUrl;
    private String ImageType;
    private String ImagePart;
    private String ImageStatus;
    /**
     * Kept as text, so any ordering done on this value as a String compares lexically: "10" would
     * sort before "9".
     */
    private String ImageSort;
    private String IsDelete;
    private String Creator;
    private String CreateTime;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        // The this. qualifier is required because the parameter shares the field's name; without
        // it the value would be assigned back to the parameter and the field would stay unchanged.
        this.Id = Id;
    }

    public String getRId() {
        return RId;
    }

    public void setRId(String RId) {
        this.RId = RId;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public String getImageType() {
        return ImageType;
    }

    public void setImageType(String ImageType) {
        this.ImageType = ImageType;
    }

    public String getImagePart() {
        return ImagePart;
    }

    public void setImagePart(String ImagePart) {
        this.ImagePart = ImagePart;
    }

    public String getImageStatus() {
        return ImageStatus;
    }

    public void setImageStatus(String ImageStatus) {
        this.ImageStatus = ImageStatus;
    }

    public String getImageSort() {
        return ImageSort;
    }

    public void setImageSort(String ImageSort) {
        this.ImageSort = ImageSort;
    }

    public String getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(String IsDelete) {
        this.IsDelete = IsDelete;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String Creator) {
        this.Creator = Creator;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

}
