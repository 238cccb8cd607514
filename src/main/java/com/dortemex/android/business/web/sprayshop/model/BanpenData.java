/*
 * Serializable bundle of BanpenModel entries, a list of picture positions and two flags,
 * onlyPreview and photography. Its getters and setters store and return these values without
 * checking them.
 */
package com.dortemex.android.business.web.sprayshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 车辆品质需要对外的数据结构
 */
public class BanpenData  implements Serializable {

    public List<BanpenModel> getData() {
        return data;
    }

    public void setData(List<BanpenModel> data) {
        this.data = data;
    }

    private List<BanpenModel> data;
    /**
     * Integer positions kept beside data; nothing in this class ties their count or their values
     * to the entries of data.
     */
    private List<Integer> picPosition;

    public boolean isOnlyPreview() {
        return onlyPreview;
    }

    public void setOnlyPreview(boolean onlyPreview) {
        this.onlyPreview = onlyPreview;
    }

    private boolean onlyPreview;//用于标识当前是否只查看图片预览,是的话,不能调用 拍照组件.只能调用预览组件

    public boolean isPhotography() {
        return photography;
    }

    public void setPhotography(boolean photography) {
        this.photography = photography;
    }

    private boolean photography;

    public List<Integer> getPicPosition() {
        return picPosition;
    }
    public void setPicPosition(List<Integer> picPosition) {
        this.picPosition = picPosition;
    }
}
