/*
 * Serializable entry for one quality-check item: a title, a description and the list of
 * QualityCheckPreview results under it.
 */
package com.dortemex.android.business.checkcar.threecheck.model;

import java.io.Serializable;
import java.util.List;

/**
 * 品质检测项目
 */

public class QualityCheckListModel implements Serializable {
    private String checkItemTitle;
    private String checkItemDesc;
    private List<QualityCheckPreview> checkResult;

    /**
     * The empty constructor leaves all three fields null, so callers must handle a null result
     * list until setCheckResult is called.
     */
    public QualityCheckListModel() {
    }

    public String getCheckItemDesc() {
        return checkItemDesc;
    }

    public String getCheckItemTitle() {
        return checkItemTitle;
    }

    public List<QualityCheckPreview> getCheckResult() {
        return checkResult;
    }

    public void setCheckItemDesc(String checkItemDesc) {
        this.checkItemDesc = checkItemDesc;
    }

    public void setCheckItemTitle(String checkItemTitle) {
        this.checkItemTitle = checkItemTitle;
    }

    public void setCheckResult(List<QualityCheckPreview> checkResult) {
        this.checkResult = checkResult;
    }

    /**
     * Sets all three fields in one step and keeps the given list by reference.
     */
    public QualityCheckListModel(String checkItemTitle, String checkItemDesc, List<QualityCheckPreview> checkResult) {
        this.checkItemTitle = checkItemTitle;
        this.checkItemDesc = checkItemDesc;
        this.checkResult = checkResult;
    }
}
