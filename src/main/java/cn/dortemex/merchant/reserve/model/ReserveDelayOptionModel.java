/*
 * Describes one choice in a delay picker: its label text, the delay in minutes, whether it can be
 * picked and whether it is preselected.
 */
package cn.dortemex.merchant.reserve.model;

import java.io.Serializable;

public class ReserveDelayOptionModel implements Serializable {
    private String Text;            //显示文本  1小时
    private int Value;              //推迟后的具体分钟数
    private boolean Enable;         //是否可选
    private boolean DefaultChoosed; //是否默认

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }

    /**
     * Both flags are primitives that default to false, so a new option is neither selectable nor
     * preselected until its setters are called.
     */
    public boolean isEnable() {
        return Enable;
    }

    public void setEnable(boolean enable) {
        Enable = enable;
    }

    public boolean isDefaultChoosed() {
        return DefaultChoosed;
    }

    public void setDefaultChoosed(boolean defaultChoosed) {
        DefaultChoosed = defaultChoosed;
    }
}
