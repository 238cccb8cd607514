/*
 * Groups images under a name, with an optional example image URL, as a plain serializable bean.
 */
package com.dortemex.android.business.checkcar.constructionorder.model;

import java.io.Serializable;
import java.util.List;

/**
 * 检测单照片信息结构
 */
public class ConstructionGroupModel implements Serializable {

    private String groupName;
    /**
     * No lazy creation here, unlike the other models' lists, so getImageList can return null.
     */
    private List<ConstructionImgModel> imageList;

    /**
     * Stays null until a URL is set.
     */
    private String exampleImageUrl;

    public String getExampleImageUrl() {
        return exampleImageUrl;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<ConstructionImgModel> getImageList() {
        return imageList;
    }

    public void setExampleImageUrl(String exampleImageUrl) {
        this.exampleImageUrl = exampleImageUrl;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setImageList(List<ConstructionImgModel> imageList) {
        this.imageList = imageList;
    }
}
