package com.dortemex.android.business.checkcar.threecheck.model;

import java.io.Serializable;

public class QualityDispatchModel implements Serializable {
    private int employeeId;
    private String employeeName;
    private String sortLetters;
    private String statusName;
    private String tips;
    private boolean canChoose;
    private boolean enable;
    private boolean withDriverLicence;
    private QualityCheckDialogInfoModel dialog;

    public int getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public boolean isCanChoose() {
        return canChoose;
    }

    public void setCanChoose(boolean canChoose) {
        this.canChoose = canChoose;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isWithDriverLicence() {
        return withDriverLicence;
    }

    public void setWithDriverLicence(boolean withDriverLicence) {
        this.withDriverLicence = withDriverLicence;
    }

    public QualityCheckDialogInfoModel getDialog() {
        return dialog;
    }

    public void setDialog(QualityCheckDialogInfoModel dialog) {
        this.dialog = dialog;
    }
}
