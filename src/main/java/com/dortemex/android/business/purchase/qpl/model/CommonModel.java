package com.dortemex.android.business.purchase.qpl.model;

import java.io.Serializable;

/**
 * 通用键值项（如评价满意度选项）
 */
public class CommonModel implements Serializable {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

}
