package com.dortemex.android.platform.upload.model;

import java.io.Serializable;

/**
 * 自定义上传：风控单号以及替换默认地址的授权地址、上报地址
 */
public class UploadCustomModel implements Serializable {
    private String riskControlNo; // 风控单号
    private String uploadAuthorizationUrl; // 获取授权地址
    private String reportUploadResult; // 上报结果地址

    public String getRiskControlNo() {
        return riskControlNo;
    }

    public void setRiskControlNo(String riskControlNo) {
        this.riskControlNo = riskControlNo;
    }

    public String getUploadAuthorizationUrl() {
        return uploadAuthorizationUrl;
    }

    public void setUploadAuthorizationUrl(String uploadAuthorizationUrl) {
        this.uploadAuthorizationUrl = uploadAuthorizationUrl;
    }

    public String getReportUploadResult() {
        return reportUploadResult;
    }

    public void setReportUploadResult(String reportUploadResult) {
        this.reportUploadResult = reportUploadResult;
    }
}
