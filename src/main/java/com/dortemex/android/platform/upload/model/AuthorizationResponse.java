package com.dortemex.android.platform.upload.model;

import java.io.Serializable;
import java.util.List;

/**
 * 获取上传授权的结果：上传地址、文件字段名、表单项和请求头
 */
public class AuthorizationResponse implements Serializable {
    private String uri; // 上传地址
    private String fileKey; // 文件的表单字段名
    private List<KeyValueModel> form; // 表单项
    private List<KeyValueModel> headers; // 请求头

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public List<KeyValueModel> getForm() {
        return form;
    }

    public void setForm(List<KeyValueModel> form) {
        this.form = form;
    }

    public List<KeyValueModel> getHeaders() {
        return headers;
    }

    public void setHeaders(List<KeyValueModel> headers) {
        this.headers = headers;
    }
}
