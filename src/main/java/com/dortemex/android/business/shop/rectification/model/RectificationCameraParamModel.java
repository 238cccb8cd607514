/*
 * Serializable bundle of capture parameters: a title, three string ids for the task-center task,
 * the rectify task and the rectify list, an int voucher type and a list of result image strings.
 * It only stores values through plain getters and setters, with no validation or defaults beyond
 * Java's.
 */
package com.dortemex.android.business.shop.rectification.model;

import java.io.Serializable;
import java.util.List;

/**
 * 拍摄整改凭证参数模型
 */

public class RectificationCameraParamModel implements Serializable {
    private String title;

    private String taskCenterTaskId;

    private String rectifyTaskId;

    private String rectifyListId;

    /**
     * A primitive, so it is 0 until set, which matches neither TakeType value (1 for image, 2 for
     * video).
     */
    private int rectifyVoucherType;

    /**
     * Null until set. The setter keeps the caller's list reference, so later changes to that list
     * show through this model.
     */
    private List<String> resultImageList;

    public String getRectifyListId() {
        return rectifyListId;
    }

    public String getRectifyTaskId() {
        return rectifyTaskId;
    }

    public int getRectifyVoucherType() {
        return rectifyVoucherType;
    }

    public List<String> getResultImageList() {
        return resultImageList;
    }

    public String getTaskCenterTaskId() {
        return taskCenterTaskId;
    }

    public String getTitle() {
        return title;
    }

    public void setRectifyListId(String rectifyListId) {
        this.rectifyListId = rectifyListId;
    }

    public void setRectifyTaskId(String rectifyTaskId) {
        this.rectifyTaskId = rectifyTaskId;
    }

    public void setRectifyVoucherType(int rectifyVoucherType) {
        this.rectifyVoucherType = rectifyVoucherType;
    }

    public void setResultImageList(List<String> resultImageList) {
        this.resultImageList = resultImageList;
    }

    public void setTaskCenterTaskId(String taskCenterTaskId) {
        this.taskCenterTaskId = taskCenterTaskId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
