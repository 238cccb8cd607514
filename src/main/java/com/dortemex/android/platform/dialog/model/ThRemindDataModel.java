package com.dortemex.android.platform.dialog.model;

import java.io.Serializable;

/**
 * 提醒弹框中的一行：名称、值，以及该行的功能（CALL 电话、COPY 可复制，其它为纯文字）。
 */
public class ThRemindDataModel implements Serializable {

    public String itemName;
    public String itemValue;
    public String function;

    public ThRemindDataModel(String itemName, String itemValue, String function) {
        this.itemName = itemName;
        this.itemValue = itemValue;
        this.function = function;
    }
}
