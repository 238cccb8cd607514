package com.dortemex.android.platform.dialog.model;

import java.io.Serializable;

/**
 * 勾选列表中的一行：显示的文字和是否勾选。
 */
public class MultiCheckItem implements Serializable {

    private String value;
    private boolean checked;

    public MultiCheckItem() {
    }

    public MultiCheckItem(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
