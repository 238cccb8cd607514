/*
 * Data holder for an order card: title, tips text, scene type, an optional cancel button and a
 * list of data regions, each reached through a plain getter and setter.
 */
package com.android.tuhukefu.bean;

import java.util.List;

public class DynamicOrderBean extends BaseBean {

    private String title;
    private String tipsInfo;
    private String sceneType;
    /**
     * Null until set, so test it before reading button fields.
     */
    private DynamicOrderBtnBean cancelBtn;
    /**
     * Stored and returned as is, without copying; it is null when never set.
     */
    private List<DynamicOrderDataRegionBean> dataRegion;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTipsInfo() {
        return tipsInfo;
    }

    public void setTipsInfo(String tipsInfo) {
        this.tipsInfo = tipsInfo;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public DynamicOrderBtnBean getCancelBtn() {
        return cancelBtn;
    }

    public void setCancelBtn(DynamicOrderBtnBean cancelBtn) {
        this.cancelBtn = cancelBtn;
    }

    public List<DynamicOrderDataRegionBean> getDataRegion() {
        return dataRegion;
    }

    public void setDataRegion(List<DynamicOrderDataRegionBean> dataRegion) {
        this.dataRegion = dataRegion;
    }

}
