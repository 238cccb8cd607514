package cn.dortemex.merchant.qipeilongv2.model;

import java.io.Serializable;

/**
 * 可选商品（全车件名称），选中与否
 */
public class Produce implements Serializable {

    private String name;
    private boolean checked;

    public Produce(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
