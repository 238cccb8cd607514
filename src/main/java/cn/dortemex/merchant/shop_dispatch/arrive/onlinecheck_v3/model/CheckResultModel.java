/*
 * Gathers the results of one check into a single Serializable object: a list of per-item results,
 * a list of image entries, one battery entry, and the check, module and package ids. The two item
 * lists are created on first read, so callers can append to them without a null check. The battery
 * entry and packageIds are returned exactly as they were set.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckResultModel implements Serializable {

    /**
     * A single entry, not a list, so at most one battery result is held per check.
     */
    private OtherCheckItemResult batteryCheckResult;
    private int checkId;
    private List<CheckItemResult> checkItemResults;
    private List<OtherCheckItemResult> checkItemImages;
    private int checkModuleId;
    private List<Integer> packageIds;

    public OtherCheckItemResult getBatteryCheckResult() {
        return batteryCheckResult;
    }

    public void setBatteryCheckResult(OtherCheckItemResult batteryCheckResult) {
        this.batteryCheckResult = batteryCheckResult;
    }

    public int getCheckId() {
        return checkId;
    }

    public void setCheckId(int checkId) {
        this.checkId = checkId;
    }

    /**
     * Lazily creates and stores an empty ArrayList on first call, so this never returns null and
     * items added to the returned list stay in the model. A later setCheckItemResults(null) resets
     * this, and the next call makes a fresh empty list.
     */
    public List<CheckItemResult> getCheckItemResults() {
        if (checkItemResults == null) {
            checkItemResults = new ArrayList<>();
        }
        return checkItemResults;
    }

    public void setCheckItemResults(List<CheckItemResult> checkItemResults) {
        this.checkItemResults = checkItemResults;
    }

    /**
     * Follows the same lazy rule as getCheckItemResults, so repeated calls return the same stored
     * list.
     */
    public List<OtherCheckItemResult> getCheckItemImages() {
        if (checkItemImages == null) {
            checkItemImages = new ArrayList<>();
        }
        return checkItemImages;
    }

    public void setCheckItemImages(List<OtherCheckItemResult> checkItemImages) {
        this.checkItemImages = checkItemImages;
    }

    public int getCheckModuleId() {
        return checkModuleId;
    }

    public void setCheckModuleId(int checkModuleId) {
        this.checkModuleId = checkModuleId;
    }

    /**
     * No lazy creation here, so this returns null until setPackageIds is called.
     */
    public List<Integer> getPackageIds() {
        return packageIds;
    }

    public void setPackageIds(List<Integer> packageIds) {
        this.packageIds = packageIds;
    }

}
