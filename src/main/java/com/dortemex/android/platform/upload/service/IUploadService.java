package com.dortemex.android.platform.upload.service;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;

import org.json.JSONObject;

/**
 * What the upload component needs from the app: the authorization and result addresses, the token
 * white list and the tracking of upload events.
 */
@THServiceInterfaceDeclare
public interface IUploadService {

    /**
     * 获取上传授权url
     */
    String getAuthorizationUrl();

    /**
     * 上传结果通知url
     */
    String getResultUrl();

    /**
     * 将上传请求地址加入token白名单
     */
    void setRequestUrl(String url);

    /**
     * 追踪上传点击元素事件
     */
    void trackResult(String elementId, String url, String elementContent, String elementType);

    /**
     * 追踪上传事件
     */
    void trackUploadEvent(String event, JSONObject jsonObj);

    /**
     * 追踪上传异常结果事件
     */
    void trackUploadResult(String event, JSONObject jsonObj);
}
