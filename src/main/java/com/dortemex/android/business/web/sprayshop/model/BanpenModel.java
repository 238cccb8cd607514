/*
 * Serializable record for one picture category: its title, its id, its picture list and the counts
 * num, imgNum and maxLimit, with plain getters and setters.
 */
package com.dortemex.android.business.web.sprayshop.model;

import java.io.Serializable;
import java.util.List;

public class BanpenModel implements Serializable {
    private String title;
    private String id;

    public void setId(String id) {
        this.id = id;
    }

    public int getImgNum() {
        return imgNum;
    }

    public void setImgNum(int imgNum) {
        this.imgNum = imgNum;
    }

    private int imgNum;

    /**
     * DotAdapter treats 0 as no upper limit. For any other value it marks the category complete
     * only when num equals this value.
     */
    private int maxLimit;/*图片最大数*/

    public void setNum(int num) {
        this.num = num;
    }

    private int num;
    private List<ImgModel> picUrls;

    public List<ImgModel> getPicUrls() {
        return picUrls;
    }

    public void setPicUrls(List<ImgModel> picUrls) {
        this.picUrls = picUrls;
    }

    public BanpenModel() {
    }

    public String getId() {
        return id;
    }

    public int getMaxLimit() {
        return maxLimit;
    }

    public void setMaxLimit(int maxLimit) {
        this.maxLimit = maxLimit;
    }

    public int getNum() {
        return num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Leaves num at 0, and id and picUrls null, until their setters are called.
     */
    public BanpenModel(String title, int maxLimit, int imgNum) {
        this.title = title;
        this.maxLimit = maxLimit;
        this.imgNum = imgNum;
    }
}
