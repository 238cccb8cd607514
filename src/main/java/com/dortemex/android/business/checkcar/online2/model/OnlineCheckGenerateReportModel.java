/*
 * Serializable result of generating a report: the report URL, rec and check ids, a submitted flag
 * and an optional dialog described by a CheckProcessModel from the precheck package.
 */
package com.dortemex.android.business.checkcar.online2.model;

import com.dortemex.android.business.checkcar.precheck.model.CheckProcessModel;

import java.io.Serializable;

public class OnlineCheckGenerateReportModel implements Serializable {

    private String reportUrl;
    private String recId;
    private String checkId;
    /**
     * False unless set.
     */
    private boolean submitted;
    //对话框
    private CheckProcessModel dialog;

    public String getCheckId() {
        return checkId;
    }

    /**
     * Null when no dialog was set.
     */
    public CheckProcessModel getDialog() {
        return dialog;
    }

    public String getRecId() {
        return recId;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public void setDialog(CheckProcessModel dialog) {
        this.dialog = dialog;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }
}
