package com.dortemex.android.platform.upload.model;

import java.io.Serializable;

/**
 * 上报上传结果的请求
 */
public class UploadResultRequest implements Serializable {
    private String apiVersion;
    private String channel;
    private String riskControlNo; // 风控单号
    private PostData postData; // 上传文件的响应

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getRiskControlNo() {
        return riskControlNo;
    }

    public void setRiskControlNo(String riskControlNo) {
        this.riskControlNo = riskControlNo;
    }

    public PostData getPostData() {
        return postData;
    }

    public void setPostData(PostData postData) {
        this.postData = postData;
    }
}
