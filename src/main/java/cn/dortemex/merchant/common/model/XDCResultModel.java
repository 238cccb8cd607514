/*
 * Serializable holder for one check result: its name, a display value and a colour, all kept as
 * plain strings.
 */
package cn.dortemex.merchant.common.model;

import java.io.Serializable;

public class XDCResultModel implements Serializable{

    /**
     * 检测结果名称
     */
    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    /**
     * 检测结果值，用于显示
     */
    private String Value;

    public String getValue() {
        return Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    /**
     * 颜色
     */
    private String Color;

    /**
     * The colour is stored as text. No parsing or validation happens here.
     */
    public String getColor() {
        return Color;
    }

    public void setColor(String Color) {
        this.Color = Color;
    }
}
