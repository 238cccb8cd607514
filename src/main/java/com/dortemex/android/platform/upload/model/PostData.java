package com.dortemex.android.platform.upload.model;

import java.io.Serializable;
import java.util.List;

/**
 * 上传文件的响应：响应体、响应头、状态码和文件类型
 */
public class PostData implements Serializable {
    private String body; // 响应体
    private List<KeyValueModel> headers; // 响应头
    private int statusCode; // 状态码
    private int type; // 文件类型，见 UploadConfig.Type

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public List<KeyValueModel> getHeaders() {
        return headers;
    }

    public void setHeaders(List<KeyValueModel> headers) {
        this.headers = headers;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
