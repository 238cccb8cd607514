package com.dortemex.android.business.base.model.checkcar;

import java.io.Serializable;

/**
 * One check package that can be appended to an online check: its id and name, a short label, how
 * many check items it holds, and whether the user has picked it on the add screen.
 */
public class OnlineCheckAddItem implements Serializable {

    private String packageId;
    private String packageName;
    private String labelMsg;
    private int totalItemCount;
    /**
     * Local selection state; toggled by taps on the add screen.
     */
    private boolean choose;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLabelMsg() {
        return labelMsg;
    }

    public void setLabelMsg(String labelMsg) {
        this.labelMsg = labelMsg;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public void setTotalItemCount(int totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
