/*
 * One node of the work-order process: a status, the current node and its description, a button
 * made up of name, url, show level and option status, two display strings, and a locally attached
 * list of verify orders. Every field, status values included, is held as a string or a list and is
 * only stored and returned.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;
import java.util.List;

public class ArriveShopProcessInfoModel implements Serializable {
    private String status; // 节点状态
    private String curNode; // 当前总节点
    private String curNodeDesc; // 当前节点描述
    private String url,buttonName, showLevel, optionStatus; // 按钮展示等级
    private String displayOther,display;

    public String getButtonName() {
        return buttonName;
    }

    public String getCurNode() {
        return curNode;
    }

    public String getCurNodeDesc() {
        return curNodeDesc;
    }

    public String getDisplay() {
        return display;
    }

    public String getDisplayOther() {
        return displayOther;
    }

    public String getOptionStatus() {
        return optionStatus;
    }

    public String getShowLevel() {
        return showLevel;
    }

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public void setCurNode(String curNode) {
        this.curNode = curNode;
    }

    public void setCurNodeDesc(String curNodeDesc) {
        this.curNodeDesc = curNodeDesc;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setDisplayOther(String displayOther) {
        this.displayOther = displayOther;
    }

    public void setOptionStatus(String optionStatus) {
        this.optionStatus = optionStatus;
    }

    public void setShowLevel(String showLevel) {
        this.showLevel = showLevel;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the stored list without copying it, and null until setLocalVerifyOrderInfo is
     * called.
     */
    public List<ArriveShopVerifyOrderInfoModel> getLocalVerifyOrderInfo() {
        return localVerifyOrderInfo;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through this node.
     */
    public void setLocalVerifyOrderInfo(List<ArriveShopVerifyOrderInfoModel> localVerifyOrderInfo) {
        this.localVerifyOrderInfo = localVerifyOrderInfo;

    }

    private List<ArriveShopVerifyOrderInfoModel> localVerifyOrderInfo;
}
