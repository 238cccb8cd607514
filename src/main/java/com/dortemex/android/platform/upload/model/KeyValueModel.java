package com.dortemex.android.platform.upload.model;

import java.io.Serializable;

/**
 * 键值对：授权返回的表单项和请求头，上传返回的响应头
 */
public class KeyValueModel implements Serializable {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
