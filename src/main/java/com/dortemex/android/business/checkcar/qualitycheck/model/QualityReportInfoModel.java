package com.dortemex.android.business.checkcar.qualitycheck.model;

import java.io.Serializable;

/**
 * Carries the outcome of a submit: a success flag, a toast message, a report route, an optional
 * dialog and an int failure type. Java serialization covers the whole object because the nested
 * DialogInfoModel is Serializable too.
 */
public class QualityReportInfoModel implements Serializable {
    private DialogInfoModel dialogInfo;
    private String reportRouter;
    private String toastMessage;
    /**
     * Defaults to false, so an object that never had this set reads as an unsuccessful submit.
     */
    private boolean submitSuccess;
    private int failedOperateType;

    public DialogInfoModel getDialogInfo() {
        return dialogInfo;
    }

    public int getFailedOperateType() {
        return failedOperateType;
    }

    public String getReportRouter() {
        return reportRouter;
    }

    public String getToastMessage() {
        return toastMessage;
    }

    public boolean isSubmitSuccess() {
        return submitSuccess;
    }

    public void setDialogInfo(DialogInfoModel dialogInfo) {
        this.dialogInfo = dialogInfo;
    }

    public void setFailedOperateType(int failedOperateType) {
        this.failedOperateType = failedOperateType;
    }

    public void setReportRouter(String reportRouter) {
        this.reportRouter = reportRouter;
    }

    public void setSubmitSuccess(boolean submitSuccess) {
        this.submitSuccess = submitSuccess;
    }

    public void setToastMessage(String toastMessage) {
        this.toastMessage = toastMessage;
    }
}
