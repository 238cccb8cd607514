/*
 * Callback that receives a TtiReportBean to report.
 */
package com.dortemex.tti;

public interface ReportListener {
    void reportTTI(TtiReportBean ttiReportBean);
}
