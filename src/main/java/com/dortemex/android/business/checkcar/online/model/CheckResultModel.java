/*
 * Serializable bundle of one check report's results: a report id, a module id, package ids, a
 * battery result, image results and per-item results. The getters for image results and item
 * results create and store an empty ArrayList on first read, so a caller can add to the returned
 * list and the additions stay in the model. The other references stay null until set.
 */
package com.dortemex.android.business.checkcar.online.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckResultModel implements Serializable {
    private OtherCheckItemResult batteryCheckResult; //蓄电池检查项结果
    private String checkId; //检查报告id
    private List<OtherCheckItemResult> checkItemImages; //检查项图片
    private List<CheckItemResult> checkItemResults; //检查项结果
    private int checkModuleId;
    private List<Integer> packageIds;


    public OtherCheckItemResult getBatteryCheckResult() {
        return batteryCheckResult;
    }

    public String getCheckId() {
        return checkId;
    }

    public List<OtherCheckItemResult> getCheckItemImages() {
        if (checkItemImages == null) {
            checkItemImages = new ArrayList<>();
        }
        return checkItemImages;
    }

    public List<CheckItemResult> getCheckItemResults() {
        if (checkItemResults == null) {
            checkItemResults = new ArrayList<>();
        }
        return checkItemResults;
    }

    public void setBatteryCheckResult(OtherCheckItemResult batteryCheckResult) {
        this.batteryCheckResult = batteryCheckResult;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    /**
     * Passing null here is undone by the next getCheckItemImages call, which replaces it with a
     * fresh empty list.
     */
    public void setCheckItemImages(List<OtherCheckItemResult> checkItemImages) {
        this.checkItemImages = checkItemImages;
    }

    public void setCheckItemResults(List<CheckItemResult> checkItemResults) {
        this.checkItemResults = checkItemResults;
    }

    public int getCheckModuleId() {
        return checkModuleId;
    }

    public void setCheckModuleId(int checkModuleId) {
        this.checkModuleId = checkModuleId;
    }

    /**
     * No lazy default here: returns null until setPackageIds is called.
     */
    public List<Integer> getPackageIds() {
        return packageIds;
    }

    public void setPackageIds(List<Integer> packageIds) {
        this.packageIds = packageIds;
    }

}
