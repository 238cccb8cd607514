/*
 * Holds the result of recognising one check item: the item, its type key and link, an int status,
 * a result id, a remark, a failure code, a hint and a flag telling whether all check items are
 * done. Every member only reads or writes its own field; status values and failure codes pass
 * through unchecked.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

public class OnlineImageRecognitionResultModel implements Serializable {

    /**
     * 检测项
     */
    private String checkItem;

    /**
     * 检测项标识
     */
    private String checkType;

    /**
     * 检测项链接
     */
    private String checkLink;

    /**
     * 检测状态
     */
    private int checkStatus;

    /**
     * 识别结果ID
     */
    private String id;

    /**
     * 检测结果提示文案
     */
    private String remark;

    /**
     * 检测失败码
     */
    private String failCode;

    /**
     * 识别失败提示信息
     */
    private String hint;

    /**
     * 是否完成了所有检测项
     */
    private boolean finishCheck;

    public String getCheckItem() {
        return checkItem;
    }

    public String getCheckLink() {
        return checkLink;
    }

    /**
     * The int status defaults to 0 when unset, so 0 cannot be told apart from a missing value.
     */
    public int getCheckStatus() {
        return checkStatus;
    }

    public String getCheckType() {
        return checkType;
    }

    /**
     * Kept as a string next to hint; either may be null independently.
     */
    public String getFailCode() {
        return failCode;
    }

    public String getHint() {
        return hint;
    }

    public String getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Describes the whole set of check items, not just the one this object names.
     */
    public boolean isFinishCheck() {
        return finishCheck;
    }

    public void setCheckItem(String checkItem) {
        this.checkItem = checkItem;
    }

    public void setCheckLink(String checkLink) {
        this.checkLink = checkLink;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public void setFailCode(String failCode) {
        this.failCode = failCode;
    }

    public void setFinishCheck(boolean finishCheck) {
        this.finishCheck = finishCheck;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
